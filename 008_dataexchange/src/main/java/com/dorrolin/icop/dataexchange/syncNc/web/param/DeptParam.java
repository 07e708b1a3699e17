/*
 * Holds one department row bound from JSON, for example a row of DEPT_SQL whose aliases match
 * these property names. transDeptVo maps it to a DeptVO, using dataState and sourceId inherited
 * from BaseParam.
 */
package com.dorrolin.icop.dataexchange.syncNc.web.param;

import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;

/**
 * 部门参数对象
 *
 */
public class DeptParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	/** 部门编码 */
	private String deptCode;
	/** 部门名称 */
	private String deptName;
	/** 部门简称 */
	private String deptShName;
	/** 上级部门 */
	private String parentId;
	/** 所属组织 */
	private String companyId;

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptShName() {
		return deptShName;
	}

	public void setDeptShName(String deptShName) {
		this.deptShName = deptShName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	/**
	 * 自定义参数转为 部门VO
	 */
	public DeptVO transDeptVo() {
		DeptVO deptVo = new DeptVO();
		deptVo.setDeptCode(this.deptCode);
		deptVo.setDeptName(this.deptName);
		deptVo.setDeptShName(this.deptShName);
		// Both keys are copied as source keys. DoSyncHRService then swaps them for orgcenter ids,
		// or nulls the company when no match is found.
		deptVo.setPid(this.parentId);
		deptVo.setCompanyId(this.companyId);
		// The source's data state becomes the enabled flag.
		deptVo.setEnabled(this.dataState);
		// Kept so that later rows can find this department through getDeptBySourceId.
		deptVo.setSourceId(this.sourceId);
		return deptVo;
	}
}
