/*
 * Maps rows of bd_org_funs to an entity with code, name and an order value;
 * OrgFunDivisionServiceApiImpl reads the same table through plain SQL, joining on its id and
 * filtering on code and dr.
 */
package com.dorrolin.icop.orgcenter.orgfuns.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 组织职能实体
 */
@Entity
@Table(name = "bd_org_funs")
public class OrgFunsEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "code")
	private String code;
	@Column(name = "name")
	private String name;
	/**
	 * order is a String over column order_num, so any sort on this field compares text, and "10"
	 * comes before "9".
	 */
	@Column(name = "order_num")
	private String order;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getOrder() { return order; }
	public void setOrder(String order) { this.order = order; }
}
