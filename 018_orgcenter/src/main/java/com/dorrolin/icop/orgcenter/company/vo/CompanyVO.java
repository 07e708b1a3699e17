/*
 * Full company record in the organization tree, extending SuperTreeVO with tenant, codes and
 * names, enablement, parent, source-system and v-prefixed fields, plus an ordered map of function
 * entries. Most members are plain bean properties; putFunction and the innerCode accessors are the
 * only ones with logic or renaming.
 */
package com.dorrolin.icop.orgcenter.company.vo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 公司VO
 */
public class CompanyVO extends SuperTreeVO {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	/**
	 * This field and the other protected ones here can be read and written directly by subclasses,
	 * unlike private fields such as tenantId and creditCode.
	 */
	protected String companyCode;
	protected String companyName;
	protected String companyShName;
	protected String companyType;
	private String creditCode;
	/**
	 * Integer, not int, so null means unset; nothing here gives meaning to particular values.
	 */
	protected Integer enabled;
	private Timestamp enabledTime;
	/**
	 * Boolean wrappers, so JavaBeans needs get-prefixed getters (getIsLeaf, getHasChildren); the
	 * property names come out as isLeaf and hasChildren, and null is possible when never set.
	 */
	private Boolean isLeaf;
	private Boolean hasChildren;
	private String mouldId;
	private String mouldName;
	private Integer orderNum;
	private String orgType;
	private String pid;
	protected String pname;
	private String sourceId;
	private String systemId;
	protected String vid;
	protected String vname;
	protected String vno;
	protected Date vstartDate;
	protected Date vendDate;
	/**
	 * Stays null until putFunction or setFunctions runs; the LinkedHashMap that putFunction
	 * creates keeps codes in insertion order.
	 */
	private Map<String,Object> functions;

	public String getTenantId() { return tenantId; }
	public void setTenantId(String tenantId) { this.tenantId = tenantId; }
	public String getCompanyCode() { return companyCode; }
	public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
	public String getCompanyShName() { return companyShName; }
	public void setCompanyShName(String companyShName) { this.companyShName = companyShName; }
	public String getCompanyType() { return companyType; }
	public void setCompanyType(String companyType) { this.companyType = companyType; }
	public String getCreditCode() { return creditCode; }
	public void setCreditCode(String creditCode) { this.creditCode = creditCode; }
	public Integer getEnabled() { return enabled; }
	public void setEnabled(Integer enabled) { this.enabled = enabled; }
	public Timestamp getEnabledTime() { return enabledTime; }
	public void setEnabledTime(Timestamp enabledTime) { this.enabledTime = enabledTime; }
	public Boolean getIsLeaf() { return isLeaf; }
	public void setIsLeaf(Boolean isLeaf) { this.isLeaf = isLeaf; }
	public Boolean getHasChildren() { return hasChildren; }
	public void setHasChildren(Boolean hasChildren) { this.hasChildren = hasChildren; }
	public String getMouldId() { return mouldId; }
	public void setMouldId(String mouldId) { this.mouldId = mouldId; }
	public String getMouldName() { return mouldName; }
	public void setMouldName(String mouldName) { this.mouldName = mouldName; }
	public Integer getOrderNum() { return orderNum; }
	public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }
	public String getOrgType() { return orgType; }
	public void setOrgType(String orgType) { this.orgType = orgType; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getPname() { return pname; }
	public void setPname(String pname) { this.pname = pname; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getSystemId() { return systemId; }
	public void setSystemId(String systemId) { this.systemId = systemId; }
	public String getVid() { return vid; }
	public void setVid(String vid) { this.vid = vid; }
	public String getVname() { return vname; }
	public void setVname(String vname) { this.vname = vname; }
	public String getVno() { return vno; }
	public void setVno(String vno) { this.vno = vno; }
	public Date getVstartDate() { return vstartDate; }
	public void setVstartDate(Date vstartDate) { this.vstartDate = vstartDate; }
	public Date getVendDate() { return vendDate; }
	public void setVendDate(Date vendDate) { this.vendDate = vendDate; }
	public Map<String,Object> getFunctions() { return functions; }
	public void setFunctions(Map<String,Object> functions) { this.functions = functions; }
	/**
	 * Creates the map lazily, then puts; a repeated code replaces the earlier value but keeps its
	 * first position, e.g. putting a, b, then a again gives {a=third value, b=second value}.
	 */
	public void putFunction(String code, Object function) { if (functions == null) functions = new LinkedHashMap<>(); functions.put(code, function); }
	/**
	 * Exposes the innercode field, declared in a superclass, under the property name innerCode, so
	 * bean tools see innerCode through these accessors.
	 */
	public String getInnerCode() { return innercode; }
	public void setInnerCode(String innerCode) { this.innercode = innerCode; }
}
