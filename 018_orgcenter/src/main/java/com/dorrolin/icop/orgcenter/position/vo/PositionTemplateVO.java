package com.dorrolin.icop.orgcenter.position.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 岗位模板VO
 */
public class PositionTemplateVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String deptId;

	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
}
