/*
 * Maps one row of bd_opm_dept_model to a JPA entity with three plain string columns; modelId is a
 * bare id string, not a JPA relation, so reading a row loads or checks no other row through it.
 */
package com.dorrolin.icop.orgcenter.opm.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 组织模型部门实体
 */
@Entity
@Table(name = "bd_opm_dept_model")
public class DeptModelEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "model_id")
	private String modelId;
	@Column(name = "name")
	private String name;
	/**
	 * innercode is stored and returned as given; this class builds no value for it.
	 */
	@Column(name = "innercode")
	private String innercode;

	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getInnercode() { return innercode; }
	public void setInnercode(String innercode) { this.innercode = innercode; }
}
