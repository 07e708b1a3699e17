/*
 * Records one part-time job of a staff member: the staff, company, department and position it
 * concerns, by id and name, an affiliation code with its name, a state marker, and start and end
 * times. It is a SuperVO bean with accessors only.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.sql.Timestamp;

/**
 * 人员兼职VO
 */
public class StaffPartJobVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String staffId;
	private String staffName;
	private String companyId;
	private String companyName;
	private String deptId;
	private String deptName;
	private String positionId;
	/**
	 * The accessors for this field are getPositon and setPositon, so any mapping by property name
	 * must use positon.
	 */
	private String positon;
	private Integer property;
	private String propertyName;
	/**
	 * Boxed, so setCurState(null) is accepted and replaces the 0 default.
	 */
	private Integer curState = 0; // 0 the current job (what a new part job is), 1 a past one
	/**
	 * java.sql.Timestamp is mutable, and the getters hand back the stored reference, so a caller
	 * that changes a returned value changes this record.
	 */
	private Timestamp jobStartTime;
	private Timestamp jobEndTime;

	public String getStaffId() { return staffId; }
	public void setStaffId(String staffId) { this.staffId = staffId; }
	public String getStaffName() { return staffName; }
	public void setStaffName(String staffName) { this.staffName = staffName; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getDeptName() { return deptName; }
	public void setDeptName(String deptName) { this.deptName = deptName; }
	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public String getPositon() { return positon; }
	public void setPositon(String positon) { this.positon = positon; }
	public Integer getProperty() { return property; }
	public void setProperty(Integer property) { this.property = property; }
	public String getPropertyName() { return propertyName; }
	public void setPropertyName(String propertyName) { this.propertyName = propertyName; }
	public Integer getCurState() { return curState; }
	public void setCurState(Integer curState) { this.curState = curState; }
	public Timestamp getJobStartTime() { return jobStartTime; }
	public void setJobStartTime(Timestamp jobStartTime) { this.jobStartTime = jobStartTime; }
	public Timestamp getJobEndTime() { return jobEndTime; }
	public void setJobEndTime(Timestamp jobEndTime) { this.jobEndTime = jobEndTime; }
	/**
	 * getJobStartTime2 and getJobEndTime2 have no setters and return the same fields as
	 * getJobStartTime and getJobEndTime, so they form the read-only properties jobStartTime2 and
	 * jobEndTime2, which carry exactly those values.
	 */
	public Timestamp getJobStartTime2() { return jobStartTime; }
	public Timestamp getJobEndTime2() { return jobEndTime; }
}
