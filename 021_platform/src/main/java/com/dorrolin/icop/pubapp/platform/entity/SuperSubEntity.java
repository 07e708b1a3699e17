/*
 * Mapped base of child-table entities: its columns are added to each subclass's table. Unlike the
 * main base it has no bill state or reviewer, but it carries the rowState the client sets on each
 * row.
 */
package com.dorrolin.icop.pubapp.platform.entity;

import com.dorrolin.icop.database.entity.SuperEntity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * 子表实体基类: tenant, company, deleted flag (dr), timestamp (ts), and the row state the client
 * sent (EntityStatus: add, edit, del), which is not stored.
 */
@MappedSuperclass
public abstract class SuperSubEntity extends SuperEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "tenantid")
	private String tenantid;

	@Column(name = "company_id")
	private String companyId;

	@Column(name = "dr")
	private Integer dr = 0;

	@Column(name = "ts")
	private Timestamp ts;

	@Transient
	private String rowState;

	public String getTenantid() { return tenantid; }
	public void setTenantid(String tenantid) { this.tenantid = tenantid; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public Integer getDr() { return dr; }
	public void setDr(Integer dr) { this.dr = dr; }
	public Timestamp getTs() { return ts; }
	public void setTs(Timestamp ts) { this.ts = ts; }
	/**
	 * The getter is marked as well, so mapping by property access also skips it.
	 */
	@Transient
	public String getRowState() { return rowState; }
	public void setRowState(String rowState) { this.rowState = rowState; }
}
