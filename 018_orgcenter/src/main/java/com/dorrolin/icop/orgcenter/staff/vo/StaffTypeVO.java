/*
 * Describes one staff type node on SuperTreeVO with a tenant id, its code and name, its parent id
 * and name, an enabled flag and a source id. It is the element type that StaffTypeService reads,
 * saves and syncs.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;

/**
 * 人员分类VO
 */
public class StaffTypeVO extends SuperTreeVO {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String staffTypeCode;
	private String staffTypeName;
	private String pid;
	private String pname;
	/**
	 * enabled is a boxed Integer here, while OrgCenterVO uses a primitive int, so a staff type's
	 * enabled value can be null when not given.
	 */
	private Integer enabled;
	private String sourceId;

	public String getTenantId() { return tenantId; }
	public void setTenantId(String tenantId) { this.tenantId = tenantId; }
	public String getStaffTypeCode() { return staffTypeCode; }
	public void setStaffTypeCode(String staffTypeCode) { this.staffTypeCode = staffTypeCode; }
	public String getStaffTypeName() { return staffTypeName; }
	public void setStaffTypeName(String staffTypeName) { this.staffTypeName = staffTypeName; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getPname() { return pname; }
	public void setPname(String pname) { this.pname = pname; }
	public Integer getEnabled() { return enabled; }
	public void setEnabled(Integer enabled) { this.enabled = enabled; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
}
