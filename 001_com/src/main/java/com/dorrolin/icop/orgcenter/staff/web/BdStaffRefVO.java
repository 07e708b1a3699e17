/*
 * Row of the staff reference grid, from which RefPagableResponse reads the annotations that tell
 * the picker how to show it. Each field with DisplayText becomes a column under its field name,
 * since no field carries a Column name. The Hidden ids travel with the row but are not shown. name
 * is the value written back into the field that opened the reference.
 */
package com.dorrolin.icop.orgcenter.staff.web;

import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;

/**
 * 人员参照行（含兼职），由StaffUnionVO复制属性。
 */
public class BdStaffRefVO {

	/**
	 * id, positionId, deptId and companyId are Hidden: they are listed in hiddenFields and sent
	 * with the row, but get no column.
	 */
	@Hidden
	private String id;
	@DisplayText(value = "人员编码")
	private String code;
	@BackField
	@DisplayText(value = "姓名")
	private String name;
	@DisplayText(value = "岗位")
	private String positionName;
	@DisplayText(value = "部门")
	private String dept;
	@Hidden
	private String positionId;
	@Hidden
	private String deptId;
	@Hidden
	private String companyId;
	/**
	 * mobile, email and userId have no annotation, so they are sent with the row but appear
	 * neither among the columns nor in hiddenFields.
	 */
	private String mobile;
	private String email;
	private String userId;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPositionName() { return positionName; }
	public void setPositionName(String positionName) { this.positionName = positionName; }
	public String getDept() { return dept; }
	public void setDept(String dept) { this.dept = dept; }
	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
}
