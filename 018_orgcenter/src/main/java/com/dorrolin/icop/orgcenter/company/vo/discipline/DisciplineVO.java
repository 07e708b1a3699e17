/*
 * Holds the department-level details of one organization, keyed by companyId: contact data,
 * discipline and supervision flags, the offices it supervises, and name strings for several coded
 * fields. DisciplineOrgVO wraps it without overriding anything. The flags are primitive ints, so
 * an unset flag reads as 0. Each code field has a separate name field that is set on its own, and
 * no method here derives one from the other.
 */
package com.dorrolin.icop.orgcenter.company.vo.discipline;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 用于保存组织属部门信息的VO类
 */
public class DisciplineVO extends SuperVO{

    private static final long serialVersionUID = 6611936784880622109L;
	/**
	 * 属组织id
	 */
	private String companyId;

	/**
	 *  上级部门
	 */
	private String parentId;
	/**
	 *  上级组织名称
	 */
	private String parentName;

	/**
	 * 部门简称
	 */
	private String orgDiscipline;

	/**
	 * 法人级别
	 */
	private String orgCompanyLevel;

	/**
	 * 地址
	 */
	private String orgAddress;

	/**
	 * 传真
	 */
	private String orgFax;

	/**
	 * 联系电话
	 */
	private String orgPhone;

	/**
	 * 汇报手机
	 */
	private String orgReportCall;

	/**
	 *汇报邮箱
	 */
	private String orgReportEmail;

	/**
	 * 是否纪委
	 */
	private int disciplineIsflag;

	/**
	 * 部门类型
	 */
	private String disciplineType;

	/**
	 * 是否监督岗
	 */
	private int supervisionIsflag;

	/**
	 * 监督直属上级
	 */
	private String supervisionName;

	/**
	 * 直属上级独立
	 */
	private int supervisionAlone;

	/**
	 * 监督部门和岗位
	 */
	private String[] offices;

	/**
	 * 是否启用
	 */
	private int enable;

	/**
	 * 部门简称名称
	 */
	private String orgDisciplineName;

	/**
	 * 法人级别名称
	 */
	private String orgCompanyLevelName;

	/**
	 * 部门类型名称
	 */
	private String disciplineTypeName;

	/**
	 * 监督部门和岗位名称
	 */
	private String officesName;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getOrgDiscipline() {
		return orgDiscipline;
	}

	public void setOrgDiscipline(String orgDiscipline) {
		this.orgDiscipline = orgDiscipline;
	}

	public String getOrgCompanyLevel() {
		return orgCompanyLevel;
	}

	public void setOrgCompanyLevel(String orgCompanyLevel) {
		this.orgCompanyLevel = orgCompanyLevel;
	}

	public String getOrgAddress() {
		return orgAddress;
	}

	public void setOrgAddress(String orgAddress) {
		this.orgAddress = orgAddress;
	}

	public String getOrgFax() {
		return orgFax;
	}

	public void setOrgFax(String orgFax) {
		this.orgFax = orgFax;
	}

	public String getOrgReportCall() {
		return orgReportCall;
	}

	public void setOrgReportCall(String orgReportCall) {
		this.orgReportCall = orgReportCall;
	}

	/**
	 * disciplineIsflag is a primitive int, so it is never null and a bean built without it reports
	 * 0; a caller cannot tell a missing value from 0. The same holds for supervisionIsflag,
	 * supervisionAlone and enable.
	 */
	public int getDisciplineIsflag() {
		return disciplineIsflag;
	}

	public void setDisciplineIsflag(int disciplineIsflag) {
		this.disciplineIsflag = disciplineIsflag;
	}

	public String getDisciplineType() {
		return disciplineType;
	}

	public void setDisciplineType(String disciplineType) {
		this.disciplineType = disciplineType;
	}

	public int getSupervisionIsflag() {
		return supervisionIsflag;
	}

	public void setSupervisionIsflag(int supervisionIsflag) {
		this.supervisionIsflag = supervisionIsflag;
	}

	public String getSupervisionName() {
		return supervisionName;
	}

	public void setSupervisionName(String supervisionName) {
		this.supervisionName = supervisionName;
	}

	public int getSupervisionAlone() {
		return supervisionAlone;
	}

	public void setSupervisionAlone(int supervisionAlone) {
		this.supervisionAlone = supervisionAlone;
	}

	/**
	 * Returns the stored array itself, so changing its elements from outside changes this bean.
	 * Returns null if setOffices was never called.
	 */
	public String[] getOffices() {
		return offices;
	}

	/**
	 * Keeps the caller's array reference, not a copy. officesName is not updated here, so the two
	 * can disagree until setOfficesName is also called.
	 */
	public void setOffices(String[] offices) {
		this.offices = offices;
	}

	/**
	 * Like the other int flags, enable is 0 on a new bean; no constant in this class says what 0
	 * or 1 mean.
	 */
	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	/**
	 * Set independently of orgDiscipline; nothing here looks the name up from the code or checks
	 * that they match.
	 */
	public String getOrgDisciplineName() {
		return orgDisciplineName;
	}

	public void setOrgDisciplineName(String orgDisciplineName) {
		this.orgDisciplineName = orgDisciplineName;
	}

	public String getOrgCompanyLevelName() {
		return orgCompanyLevelName;
	}

	public void setOrgCompanyLevelName(String orgCompanyLevelName) {
		this.orgCompanyLevelName = orgCompanyLevelName;
	}

	public String getDisciplineTypeName() {
		return disciplineTypeName;
	}

	public void setDisciplineTypeName(String disciplineTypeName) {
		this.disciplineTypeName = disciplineTypeName;
	}

	/**
	 * A single String beside the offices array; its relation to the array's entries is left to
	 * callers.
	 */
	public String getOfficesName() {
		return officesName;
	}

	public void setOfficesName(String officesName) {
		this.officesName = officesName;
	}

	public String getOrgPhone() {
		return orgPhone;
	}

	public void setOrgPhone(String orgPhone) {
		this.orgPhone = orgPhone;
	}

	public String getOrgReportEmail() {
		return orgReportEmail;
	}

	public void setOrgReportEmail(String orgReportEmail) {
		this.orgReportEmail = orgReportEmail;
	}

	/**
	 * parentId holds the superior department, with parentName beside it; both are plain fields
	 * with no check that they agree.
	 */
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
