/*
 * Maps rows of bd_position_level to a plain JPA entity of string and Integer columns.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 岗位职级实体
 */
@Entity
@Table(name = "bd_position_level")
public class PositionLevelEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "name")
	private String name;
	@Column(name = "pid")
	private String pId;
	@Column(name = "innercode")
	private String innercode;
	@Column(name = "order_num")
	private Integer orderNum;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/**
	 * The accessors are named getpId and setpId so bean introspection names the property pId,
	 * matching the field; getPId would make it PId and property-name lookups such as
	 * BeanPropertyRowMapper would no longer find pId.
	 */
	public String getpId() { return pId; }
	public void setpId(String pId) { this.pId = pId; }
	public String getInnercode() { return innercode; }
	public void setInnercode(String innercode) { this.innercode = innercode; }
	public Integer getOrderNum() { return orderNum; }
	public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }
}
