/*
 * Mapped base of main-table entities: the persistence provider adds these columns to each
 * subclass's own table, so a main bill entity gets tenant, company, deleted flag, timestamp, bill
 * state and reviewer columns without declaring them. The class only holds the values and sets none
 * of them.
 */
package com.dorrolin.icop.pubapp.platform.entity;

import com.dorrolin.icop.database.entity.SuperEntity;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * 主表实体基类: tenant, company, deleted flag (dr), timestamp (ts) and the bill state with its
 * reviewer.
 */
@MappedSuperclass
public abstract class SuperMainEntity extends SuperEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "tenantid")
	private String tenantid;

	@Column(name = "company_id")
	private String companyId;

	/**
	 * A new instance starts with dr 0, so a row inserted without setting dr is written as 0 rather
	 * than null.
	 */
	@Column(name = "dr")
	private Integer dr = 0;

	@Column(name = "ts")
	private Timestamp ts;

	/**
	 * Integer rather than int, so an unset state stays null instead of reading as 0.
	 */
	@Column(name = "bill_state")
	private Integer billState;

	@Column(name = "reviewerid")
	private String reviewerid;

	@Column(name = "reviewer")
	private String reviewer;

	@Column(name = "reviewtime")
	private Date reviewtime;

	public String getTenantid() { return tenantid; }
	public void setTenantid(String tenantid) { this.tenantid = tenantid; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public Integer getDr() { return dr; }
	public void setDr(Integer dr) { this.dr = dr; }
	public Timestamp getTs() { return ts; }
	public void setTs(Timestamp ts) { this.ts = ts; }
	public Integer getBillState() { return billState; }
	public void setBillState(Integer billState) { this.billState = billState; }
	public String getReviewerid() { return reviewerid; }
	public void setReviewerid(String reviewerid) { this.reviewerid = reviewerid; }
	public String getReviewer() { return reviewer; }
	public void setReviewer(String reviewer) { this.reviewer = reviewer; }
	public Date getReviewtime() { return reviewtime; }
	public void setReviewtime(Date reviewtime) { this.reviewtime = reviewtime; }
}
