/*
 * Maps one row of bd_dept as a JPA entity whose columns are all named explicitly. The company, pid
 * and other ids are plain strings with no mapped relation, so references held in them are not
 * checked. The accessors only assign and return.
 */
package com.dorrolin.icop.orgcenter.dept.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 部门实体
 */
@Entity
@Table(name = "bd_dept")
public class DeptEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * companyId and belongCompany are separate columns, and nothing in this class requires them to
	 * hold the same value.
	 */
	@Column(name = "company_id")
	private String companyId;
	@Column(name = "belong_company")
	private String belongCompany;
	@Column(name = "dept_code")
	private String deptCode;
	@Column(name = "dept_name")
	private String deptName;
	@Column(name = "dept_sh_name")
	private String deptShName;
	/**
	 * deptType and deptOrder are boxed, so unset values are null rather than 0, and sorting by
	 * deptOrder must decide where nulls go.
	 */
	@Column(name = "dept_type")
	private Integer deptType;
	@Column(name = "dept_order")
	private Integer deptOrder;
	@Column(name = "deptgroupman_id")
	private String deptgroupmanId;
	/**
	 * The same DDL-only default as CompanyEntity.enabled: it takes effect only when the schema is
	 * generated, and a new entity's field is still null in Java.
	 */
	@Column(name = "enabled", columnDefinition = "integer default 0")
	private Integer enabled;
	/**
	 * This is the same innercode column as in CompanyEntity, but here the field is named
	 * innerCode, so field reflection sees different names in the two classes.
	 */
	@Column(name = "innercode")
	private String innerCode;
	@Column(name = "pid")
	private String pid;
	@Column(name = "pname")
	private String pname;
	/**
	 * sourceId and systemId are not declared unique, so this mapping does not reject two rows with
	 * the same pair.
	 */
	@Column(name = "source_id")
	private String sourceId;
	@Column(name = "system_id")
	private String systemId;
	/**
	 * venddate and vstartdate are mutable Date objects stored and returned by reference, so
	 * changing one after set or get changes this entity.
	 */
	@Column(name = "venddate")
	private Date venddate;
	@Column(name = "vid")
	private String vid;
	@Column(name = "vname")
	private String vname;
	/**
	 * A string, so numeric-looking values order lexically; for example, '10' sorts before '9'.
	 */
	@Column(name = "vno")
	private String vno;
	@Column(name = "vstartdate")
	private Date vstartdate;

	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getBelongCompany() { return belongCompany; }
	public void setBelongCompany(String belongCompany) { this.belongCompany = belongCompany; }
	public String getDeptCode() { return deptCode; }
	public void setDeptCode(String deptCode) { this.deptCode = deptCode; }
	public String getDeptName() { return deptName; }
	public void setDeptName(String deptName) { this.deptName = deptName; }
	public String getDeptShName() { return deptShName; }
	public void setDeptShName(String deptShName) { this.deptShName = deptShName; }
	public Integer getDeptType() { return deptType; }
	public void setDeptType(Integer deptType) { this.deptType = deptType; }
	public Integer getDeptOrder() { return deptOrder; }
	public void setDeptOrder(Integer deptOrder) { this.deptOrder = deptOrder; }
	public String getDeptgroupmanId() { return deptgroupmanId; }
	public void setDeptgroupmanId(String deptgroupmanId) { this.deptgroupmanId = deptgroupmanId; }
	public Integer getEnabled() { return enabled; }
	public void setEnabled(Integer enabled) { this.enabled = enabled; }
	public String getInnerCode() { return innerCode; }
	public void setInnerCode(String innerCode) { this.innerCode = innerCode; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getPname() { return pname; }
	public void setPname(String pname) { this.pname = pname; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getSystemId() { return systemId; }
	public void setSystemId(String systemId) { this.systemId = systemId; }
	public Date getVenddate() { return venddate; }
	public void setVenddate(Date venddate) { this.venddate = venddate; }
	public String getVid() { return vid; }
	public void setVid(String vid) { this.vid = vid; }
	public String getVname() { return vname; }
	public void setVname(String vname) { this.vname = vname; }
	public String getVno() { return vno; }
	public void setVno(String vno) { this.vno = vno; }
	public Date getVstartdate() { return vstartdate; }
	public void setVstartdate(Date vstartdate) { this.vstartdate = vstartdate; }
}
