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

	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
}
