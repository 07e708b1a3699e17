/*
 * Maps bd_company_discipline: each row is tied to a company by the companyId string and holds a
 * parentId, contact and reporting strings, and several Integer flags. The accessors only assign
 * and return, so no value is checked or defaulted in this class.
 */
package com.dorrolin.icop.orgcenter.company.entity.discipline;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 纪检组织实体
 */
@Entity
@Table(name = "bd_company_discipline")
public class DisciplineEntity extends AbsIdEntity {

	/**
	 * A fixed serialization id; keep it at 1 unless older serialized instances must stop
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

	@Column(name = "company_id")
	private String companyId;
	/**
	 * A plain string with no mapped relation, so it is not checked against any row.
	 */
	@Column(name = "parent_id")
	private String parentId;
	@Column(name = "org_discipline")
	private String orgDiscipline;
	/**
	 * Level is stored as text, so ordering by it is lexical; for example, '10' sorts before '2'.
	 */
	@Column(name = "org_company_level")
	private String orgCompanyLevel;
	@Column(name = "org_address")
	private String orgAddress;
	@Column(name = "org_fax")
	private String orgFax;
	@Column(name = "org_phone")
	private String orgPhone;
	/**
	 * The report phone and email are free text with no format check here.
	 */
	@Column(name = "org_report_call")
	private String orgReportCall;
	@Column(name = "org_report_email")
	private String orgReportEmail;
	/**
	 * disciplineIsflag, supervisionIsflag and supervisionAlone are boxed Integers, so an unset
	 * flag reads back as null, not 0, and code that unboxes them must handle null.
	 */
	@Column(name = "discipline_isflag")
	private Integer disciplineIsflag;
	/**
	 * Text, while the flags are Integer; its allowed values are not defined here.
	 */
	@Column(name = "discipline_type")
	private String disciplineType;
	@Column(name = "supervision_isflag")
	private Integer supervisionIsflag;
	@Column(name = "supervision_name")
	private String supervisionName;
	@Column(name = "supervision_alone")
	private Integer supervisionAlone;
	@Column(name = "offices")
	private String offices;
	/**
	 * The column is enable, not enabled as in CompanyEntity and DeptEntity, and it has no
	 * columnDefinition default, so a generated schema gives it no default value.
	 */
	@Column(name = "enable")
	private Integer enable;

	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getOrgDiscipline() { return orgDiscipline; }
	public void setOrgDiscipline(String orgDiscipline) { this.orgDiscipline = orgDiscipline; }
	public String getOrgCompanyLevel() { return orgCompanyLevel; }
	public void setOrgCompanyLevel(String orgCompanyLevel) { this.orgCompanyLevel = orgCompanyLevel; }
	public String getOrgAddress() { return orgAddress; }
	public void setOrgAddress(String orgAddress) { this.orgAddress = orgAddress; }
	public String getOrgFax() { return orgFax; }
	public void setOrgFax(String orgFax) { this.orgFax = orgFax; }
	public String getOrgPhone() { return orgPhone; }
	public void setOrgPhone(String orgPhone) { this.orgPhone = orgPhone; }
	public String getOrgReportCall() { return orgReportCall; }
	public void setOrgReportCall(String orgReportCall) { this.orgReportCall = orgReportCall; }
	public String getOrgReportEmail() { return orgReportEmail; }
	public void setOrgReportEmail(String orgReportEmail) { this.orgReportEmail = orgReportEmail; }
	public Integer getDisciplineIsflag() { return disciplineIsflag; }
	public void setDisciplineIsflag(Integer disciplineIsflag) { this.disciplineIsflag = disciplineIsflag; }
	public String getDisciplineType() { return disciplineType; }
	public void setDisciplineType(String disciplineType) { this.disciplineType = disciplineType; }
	public Integer getSupervisionIsflag() { return supervisionIsflag; }
	public void setSupervisionIsflag(Integer supervisionIsflag) { this.supervisionIsflag = supervisionIsflag; }
	public String getSupervisionName() { return supervisionName; }
	public void setSupervisionName(String supervisionName) { this.supervisionName = supervisionName; }
	public Integer getSupervisionAlone() { return supervisionAlone; }
	public void setSupervisionAlone(Integer supervisionAlone) { this.supervisionAlone = supervisionAlone; }
	public String getOffices() { return offices; }
	public void setOffices(String offices) { this.offices = offices; }
	public Integer getEnable() { return enable; }
	public void setEnable(Integer enable) { this.enable = enable; }
}
