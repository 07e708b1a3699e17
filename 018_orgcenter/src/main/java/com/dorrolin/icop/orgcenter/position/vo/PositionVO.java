/*
 * Carries one position: the department it sits in by id and name, the dictionary entry by id and
 * name, its own code, name and order, and source and system ids. It adds only accessors to
 * SuperVO, so nothing here keeps deptName in step with deptId or dictionaryName in step with
 * dictionaryId.
 */
package com.dorrolin.icop.orgcenter.position.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 岗位VO
 */
public class PositionVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String deptId;
	private String deptName;
	private String dictionaryId;
	private String dictionaryName;
	private String positionCode;
	private String positionName;
	/**
	 * Boxed, so it is null when no order was given, where a primitive would read 0.
	 */
	private Integer positionOrder;
	/**
	 * sourceId and systemId are free strings with no format check in this class.
	 */
	private String sourceId;
	private String systemId;

	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getDeptName() { return deptName; }
	public void setDeptName(String deptName) { this.deptName = deptName; }
	public String getDictionaryId() { return dictionaryId; }
	public void setDictionaryId(String dictionaryId) { this.dictionaryId = dictionaryId; }
	public String getDictionaryName() { return dictionaryName; }
	public void setDictionaryName(String dictionaryName) { this.dictionaryName = dictionaryName; }
	public String getPositionCode() { return positionCode; }
	public void setPositionCode(String positionCode) { this.positionCode = positionCode; }
	public String getPositionName() { return positionName; }
	public void setPositionName(String positionName) { this.positionName = positionName; }
	public Integer getPositionOrder() { return positionOrder; }
	public void setPositionOrder(Integer positionOrder) { this.positionOrder = positionOrder; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getSystemId() { return systemId; }
	public void setSystemId(String systemId) { this.systemId = systemId; }
}
