/*
 * Maps bd_finance_audit, which has the same company_id and parent_id string columns as
 * ConstructEntity. With no relation mapped, the accessors store whatever ids callers pass,
 * including null.
 */
package com.dorrolin.icop.orgcenter.company.entity.financeaudit;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 财务审计组织实体
 */
@Entity
@Table(name = "bd_finance_audit")
public class FinanceAuditEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "company_id")
	private String companyId;
	@Column(name = "parent_id")
	private String parentId;

	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
}
