/*
 * Declares what an object must expose to be written into the shared Solr index: an id, a code, a
 * name, two group keys, an index name, an organization id, ten def-name strings and ten def
 * strings. SolrSaveAspect reads every getter when a service save method receives an
 * implementation.
 */
package com.dorrolin.icop.support.solr.entity;

/**
 * 共享Solr配置信息
 */
public interface ISolrEntity {

	/**
	 * A null or empty id makes SolrSaveAspect skip the object.
	 */
	public abstract String getSolrId();

	public abstract String getSolrCode();

	public abstract String getSolrName();

	public abstract String getSolrGroup();

	public abstract String getSolrGroup1();

	public abstract String getSolrIndex();

	public abstract String getSolrOrgId();

	public abstract String getSolrDefName1();

	public abstract String getSolrDefName2();

	public abstract String getSolrDefName3();

	public abstract String getSolrDefName4();

	public abstract String getSolrDefName5();

	public abstract String getSolrDefName6();

	public abstract String getSolrDefName7();

	public abstract String getSolrDefName8();

	public abstract String getSolrDefName9();

	public abstract String getSolrDefName10();

	public abstract String getSolrDef1();

	public abstract String getSolrDef2();

	public abstract String getSolrDef3();

	public abstract String getSolrDef4();

	public abstract String getSolrDef5();

	public abstract String getSolrDef6();

	public abstract String getSolrDef7();

	public abstract String getSolrDef8();

	public abstract String getSolrDef9();

	public abstract String getSolrDef10();

}
