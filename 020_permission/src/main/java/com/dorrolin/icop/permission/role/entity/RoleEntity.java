/*
 * Maps one row of table sm_role: a role's code, name, type, property and category, the company,
 * dictionary, source, supplier and system ids it points to, and two layout fields. Every field is
 * a nullable column bound by name and read or written only through its accessor pair. The class
 * holds no logic or defaults.
 */
package com.dorrolin.icop.permission.role.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色
 */
@Entity
@Table(name = "sm_role")
public class RoleEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "role_code")
	private String roleCode;

	@Column(name = "role_name")
	private String roleName;

	@Column(name = "role_type")
	private String roleType;

	@Column(name = "role_property")
	private String roleProperty;

	/**
	 * The Java property is category while the column is role_category, so JPQL, criteria paths and
	 * sort keys must say category; roleCategory would not resolve.
	 */
	@Column(name = "role_category")
	private Integer category;

	@Column(name = "company_id")
	private String companyId;

	@Column(name = "dictionary_id")
	private String dictionaryId;

	@Column(name = "instruction")
	private String instruction;

	/**
	 * Held as a String, not a Boolean, so whatever values the column stores pass through
	 * unchanged; the getter name getIsUsedForLayout makes the bean property isUsedForLayout.
	 */
	@Column(name = "is_usedfor_layout")
	private String isUsedForLayout;

	/**
	 * An Integer, unlike isUsedForLayout, so the two layout fields are read and compared
	 * differently; null means the column is empty.
	 */
	@Column(name = "layout_created")
	private Integer layoutCreated;

	@Column(name = "source_id")
	private String sourceId;

	@Column(name = "supplier")
	private String supplier;

	@Column(name = "system_id")
	private String systemId;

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

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getRoleProperty() {
		return roleProperty;
	}

	public void setRoleProperty(String roleProperty) {
		this.roleProperty = roleProperty;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDictionaryId() {
		return dictionaryId;
	}

	public void setDictionaryId(String dictionaryId) {
		this.dictionaryId = dictionaryId;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getIsUsedForLayout() {
		return isUsedForLayout;
	}

	public void setIsUsedForLayout(String isUsedForLayout) {
		this.isUsedForLayout = isUsedForLayout;
	}

	public Integer getLayoutCreated() {
		return layoutCreated;
	}

	public void setLayoutCreated(Integer layoutCreated) {
		this.layoutCreated = layoutCreated;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

}
