/*
 * Carries one user-to-company link in a single object: the link's id, the user id, the company's
 * id, code, name, property and org type, an auth time, the authorizing user id and a list of ids.
 */
package com.dorrolin.icop.permission.userauth.web.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 用户与组织关系
 */
public class UserCompanyBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String companyId;
	private String companyCode;
	private String companyName;
	private Integer companyProperty;
	/**
	 * orgType is an Integer here but a String in role.web.bo.RequestBO, so passing it between the
	 * two needs a conversion.
	 */
	private Integer orgType;
	/**
	 * authTime is a String, so no date parsing happens in this class.
	 */
	private String authTime;
	private String authUserId;
	/**
	 * ids sits beside the single-record fields, so one object can describe a record and also name
	 * several ids; it is null until set.
	 */
	private List<String> ids;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Integer getCompanyProperty() {
		return companyProperty;
	}

	public void setCompanyProperty(Integer companyProperty) {
		this.companyProperty = companyProperty;
	}

	public Integer getOrgType() {
		return orgType;
	}

	public void setOrgType(Integer orgType) {
		this.orgType = orgType;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public String getAuthUserId() {
		return authUserId;
	}

	public void setAuthUserId(String authUserId) {
		this.authUserId = authUserId;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

}
