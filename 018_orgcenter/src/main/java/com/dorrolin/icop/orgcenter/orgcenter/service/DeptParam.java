/*
 * Collects the fields of one department record for a sync call as plain strings. Unlike the VO
 * classes it extends no declared superclass and does not implement Serializable, so it cannot be
 * passed where a SuperVO is expected.
 */
package com.dorrolin.icop.orgcenter.orgcenter.service;

/**
 * 部门同步参数
 */
public class DeptParam {

	/**
	 * No field has a default, so each is null until set. Values that look numeric, such as
	 * unitLevel, are kept as unparsed strings and need converting by whoever reads them.
	 */
	private String uniqueKey;
	private String sourceId;
	private String companyCode;
	private String companyName;
	private String companyShName;
	private String parentCode;
	private String unitLevel;

	public String getUniqueKey() { return uniqueKey; }
	public void setUniqueKey(String uniqueKey) { this.uniqueKey = uniqueKey; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getCompanyCode() { return companyCode; }
	public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
	public String getCompanyShName() { return companyShName; }
	public void setCompanyShName(String companyShName) { this.companyShName = companyShName; }
	public String getParentCode() { return parentCode; }
	public void setParentCode(String parentCode) { this.parentCode = parentCode; }
	public String getUnitLevel() { return unitLevel; }
	public void setUnitLevel(String unitLevel) { this.unitLevel = unitLevel; }
}
