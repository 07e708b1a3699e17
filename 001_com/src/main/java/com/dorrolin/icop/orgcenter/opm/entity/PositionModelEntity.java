/*
 * Maps rows of bd_opm_position_model, each holding two id strings, deptId and positionId, as plain
 * columns with no JPA relation, so any join to other tables has to be written in the query.
 */
package com.dorrolin.icop.orgcenter.opm.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 组织模型岗位实体
 */
@Entity
@Table(name = "bd_opm_position_model")
public class PositionModelEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "dept_id")
	private String deptId;
	@Column(name = "position_id")
	private String positionId;

	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
}
