/*
 * Holds one staff row bound from JSON, for example a row of STAFF_SQL, and maps it to a StaffVO
 * through transStaffVo. sourceId is inherited from BaseParam, and dataState is not carried over
 * for staff.
 */
package com.dorrolin.icop.dataexchange.syncNc.web.param;

import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;

/**
 * 人员参数对象
 *
 */
public class StaffParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	/** 人员编码 */
	private String code;
	/** 人员姓名 */
	private String name;
	/** 性别 */
	private Integer sex;
	/** 手机 */
	private String mobile;
	/** 邮箱 */
	private String email;
	/** 所属组织 */
	private String companyId;
	/** 所属部门 */
	private String deptId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	/**
	 * 自定义参数转为 人员VO
	 */
	public StaffVO transStaffVo() {
		StaffVO staffVo = new StaffVO();
		staffVo.setCode(this.code);
		staffVo.setName(this.name);
		// The numeric sex code passes through unchanged; this class gives it no meaning.
		staffVo.setSex(this.sex);
		staffVo.setMobile(this.mobile);
		staffVo.setEmail(this.email);
		// STAFF_SQL selects no company column, so in the HR sync this stays null until it is set
		// from the resolved department.
		staffVo.setCompanyId(this.companyId);
		// Still a source department key at this point; the sync replaces it with the orgcenter id.
		staffVo.setDeptId(this.deptId);
		// The source key stays on the VO so the record can be matched to its source row.
		staffVo.setSourceId(this.sourceId);
		return staffVo;
	}
}
