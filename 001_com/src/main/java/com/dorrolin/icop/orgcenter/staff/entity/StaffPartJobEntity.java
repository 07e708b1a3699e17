/*
 * Maps rows of bd_staff_partjob, each tying a staffId to a company, department and position, with
 * two Integer codes and a start and end time; the ids are plain strings with no JPA relation, so
 * joins are written by hand.
 */
package com.dorrolin.icop.orgcenter.staff.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 人员兼职实体
 */
@Entity
@Table(name = "bd_staff_partjob")
public class StaffPartJobEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "staff_id")
	private String staffId;
	@Column(name = "company_id")
	private String companyId;
	@Column(name = "dept_id")
	private String deptId;
	/**
	 * positionId maps to column position, the same column name StaffEntity uses for its own
	 * positionId.
	 */
	@Column(name = "position")
	private String positionId;
	/**
	 * property and curState are nullable Integers; this class gives them no fixed set of values.
	 */
	@Column(name = "property")
	private Integer property;
	@Column(name = "cur_state")
	private Integer curState;
	/**
	 * jobStartTime and jobEndTime are java.sql.Timestamp values that keep the time of day; nothing
	 * here checks that either is set or that the end follows the start.
	 */
	@Column(name = "job_start_time")
	private Timestamp jobStartTime;
	@Column(name = "job_end_time")
	private Timestamp jobEndTime;

	public String getStaffId() { return staffId; }
	public void setStaffId(String staffId) { this.staffId = staffId; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public Integer getProperty() { return property; }
	public void setProperty(Integer property) { this.property = property; }
	public Integer getCurState() { return curState; }
	public void setCurState(Integer curState) { this.curState = curState; }
	public Timestamp getJobStartTime() { return jobStartTime; }
	public void setJobStartTime(Timestamp jobStartTime) { this.jobStartTime = jobStartTime; }
	public Timestamp getJobEndTime() { return jobEndTime; }
	public void setJobEndTime(Timestamp jobEndTime) { this.jobEndTime = jobEndTime; }
}
