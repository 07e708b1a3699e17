/*
 * Describes one role offered for layout or carousel grants. It holds the role's own company and,
 * separately, the company and time of the grant binding. Every field is a plain property and
 * starts as null.
 */
package com.dorrolin.icop.layout.vo;

/**
 * 工作台/栏目授权的角色, bind* 为授权时绑定的组织与时间
 */
public class RolesVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String roleCode;
	private String roleName;
	/**
	 * Integer, so an unset category is null, and unboxing it throws NullPointerException.
	 */
	private Integer category;
	private String instruction;
	/**
	 * The role's own company, kept apart from bindCompanyId; the two can differ, and nothing here
	 * keeps them equal.
	 */
	private String companyId;
	private String companyName;
	private String bindCompanyId;
	private String bindCompanyName;
	/**
	 * Kept as text, so no date parsing or format checks happen in this class.
	 */
	private String bindTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getBindCompanyId() {
		return bindCompanyId;
	}

	public void setBindCompanyId(String bindCompanyId) {
		this.bindCompanyId = bindCompanyId;
	}

	public String getBindCompanyName() {
		return bindCompanyName;
	}

	public void setBindCompanyName(String bindCompanyName) {
		this.bindCompanyName = bindCompanyName;
	}

	public String getBindTime() {
		return bindTime;
	}

	public void setBindTime(String bindTime) {
		this.bindTime = bindTime;
	}
}
