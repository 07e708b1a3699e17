/*
 * Bundles the filter values of a role query into one serializable object, built through one of
 * four constructors. They differ in whether a single role category id or a list of them is given,
 * and in whether the layout-role flag is set. Each constructor fills only one of roleCategoryId
 * and roleCategoryIds and leaves the other null, so code reading a Params must check which one its
 * caller supplied. All fields can be changed afterwards through plain setters.
 */
package com.dorrolin.icop.permission.role.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Params implements Serializable {

	private static final long serialVersionUID = 1L;
	private String param;
	private String companyId;
	private String roleCategoryId;
	private String category;
	/**
	 * Every constructor overwrites this empty list with its companyIds argument, so the default
	 * never survives construction, and a null argument leaves the field null.
	 */
	private List<String> companyIds = new ArrayList<String>();
	private String property;
	/**
	 * Has no initializer, so it stays null unless a list-taking constructor or setRoleCategoryIds
	 * supplies it.
	 */
	private List<String> roleCategoryIds;
	/**
	 * Starts as false and is changed only by the two seven-argument constructors or the setter.
	 * Because it is boxed, setOnLayoutRole(null) is accepted, and a caller that then unboxes
	 * getOnLayoutRole() gets a NullPointerException.
	 */
	private Boolean onLayoutRole = false;
	

	
	public Params(String param, String companyId, String roleCategoryId,
			String category, List<String> companyIds, String property) {
		super();
		this.param = param;
		this.companyId = companyId;
		this.roleCategoryId = roleCategoryId;
		this.category = category;
		this.companyIds = companyIds;
		this.property = property;
	}
	
	

	/**
	 * List form of the first constructor: roleCategoryId is left null and onLayoutRole keeps its
	 * false default.
	 */
	public Params(String param, String companyId,
			List<String> roleCategoryIds, String category,
			List<String> companyIds, String property) {
		super();
		this.param = param;
		this.companyId = companyId;
		this.category = category;
		this.companyIds = companyIds;
		this.property = property;
		this.roleCategoryIds = roleCategoryIds;
	}



	/**
	 * The primitive onLayoutRole argument is autoboxed into the Boolean field, so this path can
	 * never store null there.
	 */
	public Params(String param, String companyId, List<String> roleCategoryIds,
			String category, List<String> companyIds, String property,
			boolean onLayoutRole) {
		super();
		this.param = param;
		this.companyId = companyId;
		this.category = category;
		this.companyIds = companyIds;
		this.property = property;
		this.roleCategoryIds = roleCategoryIds;
		this.onLayoutRole = onLayoutRole;
	}



	/**
	 * Single-id form with the flag: roleCategoryIds is left null.
	 */
	public Params(String param, String companyId, String roleCategoryId,
			String category, List<String> companyIds, String property,
			boolean onLayoutRole) {
		super();
		this.param = param;
		this.companyId = companyId;
		this.roleCategoryId = roleCategoryId;
		this.category = category;
		this.companyIds = companyIds;
		this.property = property;
		this.onLayoutRole = onLayoutRole;
	}



	public List<String> getRoleCategoryIds() {
		return roleCategoryIds;
	}



	public void setRoleCategoryIds(List<String> roleCategoryIds) {
		this.roleCategoryIds = roleCategoryIds;
	}



	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getRoleCategoryId() {
		return roleCategoryId;
	}

	public void setRoleCategoryId(String roleCategoryId) {
		this.roleCategoryId = roleCategoryId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<String> getCompanyIds() {
		return companyIds;
	}

	public void setCompanyIds(List<String> companyIds) {
		this.companyIds = companyIds;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}



	public Boolean getOnLayoutRole() {
		return onLayoutRole;
	}



	public void setOnLayoutRole(Boolean onLayoutRole) {
		this.onLayoutRole = onLayoutRole;
	}

	
}
