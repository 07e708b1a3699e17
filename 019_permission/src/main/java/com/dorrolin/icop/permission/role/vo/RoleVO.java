/*
 * Serializable role definition extending SuperVO, gathering the role's code, name, type, property
 * and category, its company, dictionary and position-dictionary links, layout settings, several
 * flags, source and supplier data, the system and the tenant. Each accessor stores or returns its
 * field as given, so rules about which combinations are valid belong to the code that fills a
 * role. Several facts are held twice, as an id and as a display name, and the list fields sit
 * beside single-value counterparts.
 */
package com.dorrolin.icop.permission.role.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;
import java.util.List;

/**
 * 角色
 */
public class RoleVO extends SuperVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String roleCode;
	private String roleName;
	private String roleType;
	private String roleProperty;
	/**
	 * A boxed Integer, so an unset category reads as null, and unboxing it in a comparison throws
	 * NullPointerException.
	 */
	private Integer category;
	private String companyId;
	private String companyName;
	/**
	 * Holds several company names beside the single companyId and companyName; the getter returns
	 * the stored list itself, so changes a caller makes to it show up in this role.
	 */
	private List<String> companyNames;
	private String dictionaryId;
	private String dictionaryCode;
	private String dictionaryName;
	private String instruction;
	private String isUsedForLayout;
	/**
	 * These flag fields are Strings, not booleans, so callers test exact text values, and null
	 * means the flag was never set.
	 */
	private String jobFlag;
	private String mainPartFlag;
	/**
	 * Boxed like category, so null and 0 are separate states.
	 */
	private Integer layoutCreated;
	private String layoutType;
	private String positionDictId;
	/**
	 * A list of ids, while positionDictionaryNames is a single String and positionDictId a single
	 * id, so the three can hold different numbers of entries, and nothing here keeps them in step.
	 */
	private List<String> positionDictionaryIds;
	private String positionDictionaryNames;
	private String sourceAuthType;
	private String sourceId;
	private String supplier;
	private String systemId;
	/**
	 * Like the other String fields, null until set; nothing here checks it against companyId or
	 * systemId.
	 */
	private String tenantId;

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

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public List<String> getCompanyNames() {
		return companyNames;
	}

	public void setCompanyNames(List<String> companyNames) {
		this.companyNames = companyNames;
	}

	public String getDictionaryId() {
		return dictionaryId;
	}

	public void setDictionaryId(String dictionaryId) {
		this.dictionaryId = dictionaryId;
	}

	public String getDictionaryCode() {
		return dictionaryCode;
	}

	public void setDictionaryCode(String dictionaryCode) {
		this.dictionaryCode = dictionaryCode;
	}

	public String getDictionaryName() {
		return dictionaryName;
	}

	public void setDictionaryName(String dictionaryName) {
		this.dictionaryName = dictionaryName;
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

	public String getJobFlag() {
		return jobFlag;
	}

	public void setJobFlag(String jobFlag) {
		this.jobFlag = jobFlag;
	}

	public String getMainPartFlag() {
		return mainPartFlag;
	}

	public void setMainPartFlag(String mainPartFlag) {
		this.mainPartFlag = mainPartFlag;
	}

	public Integer getLayoutCreated() {
		return layoutCreated;
	}

	public void setLayoutCreated(Integer layoutCreated) {
		this.layoutCreated = layoutCreated;
	}

	public String getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(String layoutType) {
		this.layoutType = layoutType;
	}

	public String getPositionDictId() {
		return positionDictId;
	}

	public void setPositionDictId(String positionDictId) {
		this.positionDictId = positionDictId;
	}

	public List<String> getPositionDictionaryIds() {
		return positionDictionaryIds;
	}

	public void setPositionDictionaryIds(List<String> positionDictionaryIds) {
		this.positionDictionaryIds = positionDictionaryIds;
	}

	public String getPositionDictionaryNames() {
		return positionDictionaryNames;
	}

	public void setPositionDictionaryNames(String positionDictionaryNames) {
		this.positionDictionaryNames = positionDictionaryNames;
	}

	public String getSourceAuthType() {
		return sourceAuthType;
	}

	public void setSourceAuthType(String sourceAuthType) {
		this.sourceAuthType = sourceAuthType;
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

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
