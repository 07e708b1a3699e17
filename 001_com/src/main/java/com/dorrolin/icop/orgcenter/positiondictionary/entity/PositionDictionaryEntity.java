/*
 * Maps rows of bd_position_dictionary to a plain JPA entity whose orderNum is the value a
 * PositionDictionaryBO drag-sort carries; PositionEntity and PositionTemplateEntity keep a
 * dictionaryId string beside their own copy of a dictionary name.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 岗位字典实体
 */
@Entity
@Table(name = "bd_position_dictionary")
public class PositionDictionaryEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "position_code")
	private String positionCode;
	@Column(name = "position_name")
	private String positionName;
	@Column(name = "position_description")
	private String positionDescription;
	@Column(name = "position_type")
	private Integer positionType;
	/**
	 * Field and column names differ here: property-based queries use positionLevel, native SQL
	 * uses level_id.
	 */
	@Column(name = "level_id")
	private String positionLevel;
	/**
	 * isAdmin is an Integer while isRef is a Boolean, so queries compare isAdmin against numbers
	 * and isRef against true or false.
	 */
	@Column(name = "is_admin")
	private Integer isAdmin;
	@Column(name = "isref")
	private Boolean isRef;
	/**
	 * orderNum is a nullable Integer; nothing here keeps the values unique or without gaps.
	 */
	@Column(name = "order_num")
	private Integer orderNum;
	/**
	 * sourceId and systemId are stored as given; this class sets neither of them.
	 */
	@Column(name = "source_id")
	private String sourceId;
	@Column(name = "system_id")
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
