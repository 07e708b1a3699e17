/*
 * Describes one position template under a department: the department id, the dictionary entry it
 * draws from by id and name, and the template's own code, name and order. It is a plain SuperVO
 * bean with no logic.
 */
package com.dorrolin.icop.orgcenter.position.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 岗位模板VO
 */
public class PositionTemplateVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String deptId;
	private String dictionaryId;
	private String dictionaryName;
	private String positionCode;
	private String positionName;
	/**
	 * Boxed Integer, so an absent order stays null, and any code that unboxes it for sorting must
	 * handle that case.
	 */
	private Integer positionOrder;

	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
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
}
