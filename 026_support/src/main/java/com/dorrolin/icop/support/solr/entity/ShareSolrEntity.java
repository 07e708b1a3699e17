/*
 * A serializable bean carrying one document of the shared Solr index. Each of its 27 private
 * String fields is annotated with SolrJ @Field and, having no explicit name, is bound to a
 * document field named like the Java field. Its getters implement ISolrEntity. SolrSaveAspect
 * fills it through the setters from another ISolrEntity and passes it to the search client's
 * addBean.
 */
package com.dorrolin.icop.support.solr.entity;

import com.galnovex.iuap.search.query.pojo.BaseSolrEntity;

import java.io.Serializable;

import org.apache.solr.client.solrj.beans.Field;

/**
 * Because the class implements ISolrEntity itself, passing an instance to a service save method
 * also gets it indexed by SolrSaveAspect.
 */
public class ShareSolrEntity extends BaseSolrEntity implements ISolrEntity, Serializable {

	/**
	 * Renaming any field here renames the Solr document field, and the matching constant in
	 * SolrUrlConstants, such as SOLR_ID for this one, holds the same name and has to follow.
	 */
	@Field
	private String solrId;
	/**
	 * Organization id; ISolrQueryOrgParam exposes a value under the same getter name for queries.
	 */
	@Field
	private String solrOrgId;
	@Field
	private String solrCode;
	@Field
	private String solrName;
	/**
	 * Two independent group keys, matching getSolrGroup and getSolrGroup1 of ISolrQueryParam.
	 */
	@Field
	private String solrGroup;
	@Field
	private String solrGroup1;
	/**
	 * Document field solrIndex, also queried through ISolrQueryParam.getSolrIndex;
	 * SolrUrlConstants keeps its name in SOLRI_NDEX.
	 */
	@Field
	private String solrIndex;

	/**
	 * Ten def-name slots; SolrUrlConstants has name constants only for the first five,
	 * SOLR_DEFNAME1 to SOLR_DEFNAME5.
	 */
	@Field
	private String solrDefName1;
	@Field
	private String solrDefName2;
	@Field
	private String solrDefName3;
	@Field
	private String solrDefName4;
	@Field
	private String solrDefName5;
	@Field
	private String solrDefName6;
	@Field
	private String solrDefName7;
	@Field
	private String solrDefName8;
	@Field
	private String solrDefName9;
	@Field
	private String solrDefName10;

	/**
	 * Ten def slots, named in SolrUrlConstants by SOLR_DEF1 to SOLR_DEF10.
	 */
	@Field
	private String solrDef1;
	@Field
	private String solrDef2;
	@Field
	private String solrDef3;
	@Field
	private String solrDef4;
	@Field
	private String solrDef5;
	@Field
	private String solrDef6;
	@Field
	private String solrDef7;
	@Field
	private String solrDef8;
	@Field
	private String solrDef9;
	@Field
	private String solrDef10;

	/**
	 * Accessors are plain field reads and writes with no checks, so null and empty values are kept
	 * exactly as given.
	 */
	@Override
	public String getSolrIndex() {
		return solrIndex;
	}

	public void setSolrIndex(String solrIndex) {
		this.solrIndex = solrIndex;
	}

	@Override
	public String getSolrDefName1() {
		return solrDefName1;
	}

	public void setSolrDefName1(String solrDefName1) {
		this.solrDefName1 = solrDefName1;
	}

	@Override
	public String getSolrDefName2() {
		return solrDefName2;
	}

	public void setSolrDefName2(String solrDefName2) {
		this.solrDefName2 = solrDefName2;
	}

	@Override
	public String getSolrDefName3() {
		return solrDefName3;
	}

	public void setSolrDefName3(String solrDefName3) {
		this.solrDefName3 = solrDefName3;
	}

	@Override
	public String getSolrDefName4() {
		return solrDefName4;
	}

	public void setSolrDefName4(String solrDefName4) {
		this.solrDefName4 = solrDefName4;
	}

	@Override
	public String getSolrDefName5() {
		return solrDefName5;
	}

	public void setSolrDefName5(String solrDefName5) {
		this.solrDefName5 = solrDefName5;
	}

	@Override
	public String getSolrDef1() {
		return solrDef1;
	}

	public void setSolrDef1(String solrDef1) {
		this.solrDef1 = solrDef1;
	}

	@Override
	public String getSolrDef2() {
		return solrDef2;
	}

	public void setSolrDef2(String solrDef2) {
		this.solrDef2 = solrDef2;
	}

	@Override
	public String getSolrDef3() {
		return solrDef3;
	}

	public void setSolrDef3(String solrDef3) {
		this.solrDef3 = solrDef3;
	}

	@Override
	public String getSolrDef4() {
		return solrDef4;
	}

	public void setSolrDef4(String solrDef4) {
		this.solrDef4 = solrDef4;
	}

	@Override
	public String getSolrDef5() {
		return solrDef5;
	}

	public void setSolrDef5(String solrDef5) {
		this.solrDef5 = solrDef5;
	}

	/**
	 * This is the value SolrSaveAspect tests for emptiness before indexing any ISolrEntity.
	 */
	@Override
	public String getSolrId() {
		return solrId;
	}

	public void setSolrId(String solrId) {
		this.solrId = solrId;
	}

	@Override
	public String getSolrOrgId() {
		return solrOrgId;
	}

	public void setSolrOrgId(String solrOrgId) {
		this.solrOrgId = solrOrgId;
	}

	@Override
	public String getSolrCode() {
		return solrCode;
	}

	public void setSolrCode(String solrCode) {
		this.solrCode = solrCode;
	}

	@Override
	public String getSolrName() {
		return solrName;
	}

	public void setSolrName(String solrName) {
		this.solrName = solrName;
	}

	@Override
	public String getSolrGroup() {
		return solrGroup;
	}

	public void setSolrGroup(String solrGroup) {
		this.solrGroup = solrGroup;
	}

	@Override
	public String getSolrGroup1() {
		return solrGroup1;
	}

	public void setSolrGroup1(String solrGroup1) {
		this.solrGroup1 = solrGroup1;
	}

	@Override
	public String getSolrDefName6() {
		return solrDefName6;
	}

	public void setSolrDefName6(String solrDefName6) {
		this.solrDefName6 = solrDefName6;
	}

	@Override
	public String getSolrDefName7() {
		return solrDefName7;
	}

	public void setSolrDefName7(String solrDefName7) {
		this.solrDefName7 = solrDefName7;
	}

	@Override
	public String getSolrDefName8() {
		return solrDefName8;
	}

	public void setSolrDefName8(String solrDefName8) {
		this.solrDefName8 = solrDefName8;
	}

	@Override
	public String getSolrDefName9() {
		return solrDefName9;
	}

	public void setSolrDefName9(String solrDefName9) {
		this.solrDefName9 = solrDefName9;
	}

	@Override
	public String getSolrDefName10() {
		return solrDefName10;
	}

	public void setSolrDefName10(String solrDefName10) {
		this.solrDefName10 = solrDefName10;
	}

	@Override
	public String getSolrDef6() {
		return solrDef6;
	}

	public void setSolrDef6(String solrDef6) {
		this.solrDef6 = solrDef6;
	}

	@Override
	public String getSolrDef7() {
		return solrDef7;
	}

	public void setSolrDef7(String solrDef7) {
		this.solrDef7 = solrDef7;
	}

	@Override
	public String getSolrDef8() {
		return solrDef8;
	}

	public void setSolrDef8(String solrDef8) {
		this.solrDef8 = solrDef8;
	}

	@Override
	public String getSolrDef9() {
		return solrDef9;
	}

	public void setSolrDef9(String solrDef9) {
		this.solrDef9 = solrDef9;
	}

	@Override
	public String getSolrDef10() {
		return solrDef10;
	}

	public void setSolrDef10(String solrDef10) {
		this.solrDef10 = solrDef10;
	}

}
