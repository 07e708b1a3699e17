/*
 * Query conditions for the shared Solr index: index, two groups and text.
 */
package com.dorrolin.icop.support.solr.entity;

/**
 * 共享Solr查询条件
 */
public interface ISolrQueryParam {
	String getSolrIndex();
	String getSolrGroup();
	String getSolrGroup1();
	String getSolrText();
}
