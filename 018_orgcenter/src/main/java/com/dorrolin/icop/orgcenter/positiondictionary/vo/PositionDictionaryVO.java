/*
 * Models one entry in a tree of position definitions, extending SuperTreeVO with a code, name,
 * description, type, level text, a level reference by id and name, two flags, an order, and source
 * and system ids. Every field is an object type and starts null. The class keeps no rule tying
 * positionLevel to levelId or levelName.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.vo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;

/**
 * 岗位字典VO
 */
public class PositionDictionaryVO extends SuperTreeVO {

	private static final long serialVersionUID = 1L;

	private String positionCode;
	private String positionName;
	private String positionDescription;
	/**
	 * positionType and isAdmin are Integer rather than Boolean or an enum, so this class does not
	 * limit which code values they take, and null means unset.
	 */
	private Integer positionType;
	private String positionLevel;
	private String levelId;
	private String levelName;
	private Integer isAdmin;
	/**
	 * isRef is a Boolean with getter getIsRef, so bean tools name the property isRef. It can be
	 * null, which is neither true nor false, so unboxing it needs a null check.
	 */
	private Boolean isRef;
	private Integer orderNum;
	private String sourceId;
	private String systemId;

	public String getPositionCode() { return positionCode; }
	public void setPositionCode(String positionCode) { this.positionCode = positionCode; }
	public String getPositionName() { return positionName; }
	public void setPositionName(String positionName) { this.positionName = positionName; }
	public String getPositionDescription() { return positionDescription; }
	public void setPositionDescription(String positionDescription) { this.positionDescription = positionDescription; }
	public Integer getPositionType() { return positionType; }
	public void setPositionType(Integer positionType) { this.positionType = positionType; }
	public String getPositionLevel() { return positionLevel; }
	public void setPositionLevel(String positionLevel) { this.positionLevel = positionLevel; }
	public String getLevelId() { return levelId; }
	public void setLevelId(String levelId) { this.levelId = levelId; }
	public String getLevelName() { return levelName; }
	public void setLevelName(String levelName) { this.levelName = levelName; }
	public Integer getIsAdmin() { return isAdmin; }
	public void setIsAdmin(Integer isAdmin) { this.isAdmin = isAdmin; }
	public Boolean getIsRef() { return isRef; }
	public void setIsRef(Boolean isRef) { this.isRef = isRef; }
	public Integer getOrderNum() { return orderNum; }
	public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getSystemId() { return systemId; }
	public void setSystemId(String systemId) { this.systemId = systemId; }
}
