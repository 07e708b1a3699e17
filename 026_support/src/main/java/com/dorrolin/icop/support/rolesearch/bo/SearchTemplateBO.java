/*
 * Plain bean holding a search template's id, name, filter and org id. Only the org id accessors
 * carry the refer annotations, with a refer code on the getter and the deserialization mark on the
 * setter.
 */
package com.dorrolin.icop.support.rolesearch.bo;

import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

public class SearchTemplateBO {

	/**
	 * Kept separate from id, and the shown code never sets one from the other.
	 */
	private String searchTemplateId;

	private String searchTemplateName;

	private String id;
	

	private String tplFilter;
	
	private String orgId;
	
	public String getSearchTemplateId() {
		return searchTemplateId;
	}

	public void setSearchTemplateId(String searchTemplateId) {
		this.searchTemplateId = searchTemplateId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSearchTemplateName() {
		return searchTemplateName;
	}

	public void setSearchTemplateName(String searchTemplateName) {
		this.searchTemplateName = searchTemplateName;
	}

	public String getTplFilter() {
		return tplFilter;
	}

	public void setTplFilter(String tplFilter) {
		this.tplFilter = tplFilter;
	}
	/**
	 * Uses the same annotation pair as the role link's bill type id, but with a different refer
	 * code.
	 */
	@ReferSerialTransfer(referCode = "0006")
	public String getOrgId() {
		return orgId;
	}

	@ReferDeserialTransfer
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	

}
