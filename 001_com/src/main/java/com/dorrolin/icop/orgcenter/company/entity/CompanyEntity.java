/*
 * Maps one row of bd_company as a JPA entity whose columns are all named explicitly. @Refer is
 * given id, companyCode and companyName as its id, code and name properties. Parent, source and
 * system values are plain strings with no mapped relation, and the accessors only assign and
 * return.
 */
package com.dorrolin.icop.orgcenter.company.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import com.dorrolin.icop.refer.annotation.Refer;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 公司实体
 */
@Entity
@Table(name = "bd_company")
@Refer(id = "id", code = "companyCode", name = "companyName", referCode = "0006")
public class CompanyEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "company_code")
	private String companyCode;
	@Column(name = "company_name")
	private String companyName;
	@Column(name = "company_sh_name")
	private String companyShName;
	@Column(name = "company_type")
	private String companyType;
	/**
	 * Column creditcode has no underscore, unlike CorporateEntity's credit_code, so native SQL
	 * must use each table's own spelling.
	 */
	@Column(name = "creditcode")
	private String creditCode;
	/**
	 * The default 0 is part of the column DDL and applies when the schema is generated from this
	 * mapping; the Java field stays null until set.
	 */
	@Column(name = "enabled", columnDefinition = "integer default 0")
	private Integer enabled;
	/**
	 * Held as java.sql.Timestamp, a subclass of java.util.Date that also carries nanoseconds.
	 */
	@Column(name = "enabled_time")
	private Timestamp enabledTime;
	/**
	 * The field is innercode, but the accessors are getInnerCode and setInnerCode, so bean tools
	 * see innerCode while field reflection sees innercode.
	 */
	@Column(name = "innercode")
	private String innercode;
	@Column(name = "mould_id")
	private String mouldId;
	/**
	 * Boxed, so a company without an order number holds null, and any sort on it must decide where
	 * nulls go.
	 */
	@Column(name = "order_num")
	private Integer orderNum;
	@Column(name = "pid")
	private String pid;
	@Column(name = "pname")
	private String pname;
	@Column(name = "source_id")
	private String sourceId;
	@Column(name = "system_id")
	private String systemId;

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
	public String getInnerCode() { return innercode; }
	public void setInnerCode(String innerCode) { this.innercode = innerCode; }
	public String getMouldId() { return mouldId; }
	public void setMouldId(String mouldId) { this.mouldId = mouldId; }
	public Integer getOrderNum() { return orderNum; }
	public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getPname() { return pname; }
	public void setPname(String pname) { this.pname = pname; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getSystemId() { return systemId; }
	public void setSystemId(String systemId) { this.systemId = systemId; }
}
