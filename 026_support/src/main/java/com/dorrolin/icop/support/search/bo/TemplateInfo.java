/*
 * A Serializable bean that is not an entity, filled and read by other code to show one search plan
 * in a list. It carries each flag both as a Boolean and as a String, along with the sort order,
 * filter text and org id of the plan.
 */
package com.dorrolin.icop.support.search.bo;

import java.io.Serializable;

/**
 * 查询方案 as listed to the user; isGranted marks the public plan granted to the user's role
 */
public class TemplateInfo implements Serializable {

	private String tplId;
	private String tplName;
	/**
	 * Boxed, so it can be null as well as true or false. A caller that unboxes it must check for
	 * null first.
	 */
	private Boolean isDefault;
	private Boolean isPublic;
	/**
	 * A text form of isDefault. Nothing here derives it from the Boolean, so the two agree only if
	 * the caller sets both.
	 */
	private String strIsDefault;
	private String strIsPublic;
	/**
	 * A primitive, so it starts false and never holds null, unlike isDefault and isPublic.
	 */
	private boolean isGranted;
	private Integer sort;
	private String filter;
	private String orgId;

	public String getTplId() {
		return tplId;
	}

	public void setTplId(String tplId) {
		this.tplId = tplId;
	}

	public String getTplName() {
		return tplName;
	}

	public void setTplName(String tplName) {
		this.tplName = tplName;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Boolean getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	public String getStrIsDefault() {
		return strIsDefault;
	}

	public void setStrIsDefault(String strIsDefault) {
		this.strIsDefault = strIsDefault;
	}

	public String getStrIsPublic() {
		return strIsPublic;
	}

	public void setStrIsPublic(String strIsPublic) {
		this.strIsPublic = strIsPublic;
	}

	/**
	 * Because the getter is named isIsGranted, the java.beans property name becomes "isGranted".
	 * JSON mappers that follow bean naming therefore write the key "isGranted".
	 */
	public boolean isIsGranted() {
		return isGranted;
	}

	public void setIsGranted(boolean isGranted) {
		this.isGranted = isGranted;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

}
