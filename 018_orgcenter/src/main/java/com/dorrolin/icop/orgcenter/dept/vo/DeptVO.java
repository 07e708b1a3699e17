/*
 * Department record in the organization tree: tenant and company ids, codes and names, type and
 * order, the deptgroupman id and name, enablement, parent, source-system and v-prefixed fields,
 * with innerCode mapped onto an inherited field. Every field is a private bean property with no
 * validation or defaults.
 */
package com.dorrolin.icop.orgcenter.dept.vo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import java.util.Date;

/**
 * 部门VO
 */
public class DeptVO extends SuperTreeVO {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String companyId;
	/**
	 * Kept next to companyId; the class puts no rule tying the two together.
	 */
	private String belongCompany;
	private String deptCode;
	private String deptName;
	private String deptShName;
	/**
	 * Integer wrappers, so null means unset; the class gives the numbers no meaning and does no
	 * range check.
	 */
	private Integer deptType;
	private Integer deptOrder;
	/**
	 * Id and name pair stored together; the name is a copy that this class does not refresh.
	 */
	private String deptgroupmanId;
	private String deptgroupmanName;
	/**
	 * Integer flag; null when unset.
	 */
	private Integer enabled;
	private String pid;
	private String pname;
	private String sourceId;
	private String systemId;
	/**
	 * The property names are lowercase venddate and vstartdate, unlike vendDate and vstartDate in
	 * CompanyVO, so JSON or bean mapping shared between the two must use each class's own
	 * spelling.
	 */
	private Date venddate;
	private String vid;
	private String vname;
	private String vno;
	private Date vstartdate;

	public String getTenantId() { return tenantId; }
	public void setTenantId(String tenantId) { this.tenantId = tenantId; }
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
	public String getDeptgroupmanName() { return deptgroupmanName; }
	public void setDeptgroupmanName(String deptgroupmanName) { this.deptgroupmanName = deptgroupmanName; }
	public Integer getEnabled() { return enabled; }
	public void setEnabled(Integer enabled) { this.enabled = enabled; }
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
	/**
	 * Exposes the superclass field innercode as the property innerCode, so bean tools see
	 * innerCode through these accessors.
	 */
	public String getInnerCode() { return innercode; }
	public void setInnerCode(String innerCode) { this.innercode = innerCode; }
}
