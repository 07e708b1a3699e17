/*
 * Carries a department id and a position id as a plain SuperVO bean; both start null and change
 * only through their setters.
 */
package com.dorrolin.icop.orgcenter.opm.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 岗位模型VO
 */
public class PostionModelVo extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String deptId;
	private String positionId;

	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
}
