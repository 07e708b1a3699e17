/*
 * Maps rows of bd_position_template with the position columns of PositionEntity minus sourceId and
 * systemId; deptId, dictionaryId and positionCode are plain strings with no JPA relation.
 */
package com.dorrolin.icop.orgcenter.position.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 岗位模板实体
 */
@Entity
@Table(name = "bd_position_template")
public class PositionTemplateEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "dept_id")
	private String deptId;
	/**
	 * dictionaryName is its own column beside dictionaryId, so changing one leaves the other as it
	 * was.
	 */
	@Column(name = "dictionary_id")
	private String dictionaryId;
	@Column(name = "dictionary_name")
	private String dictionaryName;
	@Column(name = "position_code")
	private String positionCode;
	@Column(name = "position_name")
	private String positionName;
	/**
	 * positionOrder is a nullable Integer; nothing in this class fills it or checks its range.
	 */
	@Column(name = "position_order")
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
