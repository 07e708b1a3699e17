/*
 * Query conditions of ISolrQueryParam, narrowed by an organization id.
 */
package com.dorrolin.icop.support.solr.entity;

/**
 * 共享Solr查询条件 （含组织范围）
 */
public interface ISolrQueryOrgParam extends ISolrQueryParam{
    String getSolrOrgId();
}
