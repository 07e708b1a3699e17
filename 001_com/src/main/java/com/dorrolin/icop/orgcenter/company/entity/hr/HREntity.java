/*
 * Maps bd_hr, whose hr_unit, company_id and parent_id columns are all plain strings. No relation
 * or uniqueness is declared, so repeated ids, or ids that match no row, are not rejected by this
 * mapping.
 */
package com.dorrolin.icop.orgcenter.company.entity.hr;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 人力组织实体
 */
@Entity
@Table(name = "bd_hr")
public class HREntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "hr_unit")
	private String hrUnit;
	@Column(name = "company_id")
	private String companyId;
	@Column(name = "parent_id")
	private String parentId;

	public String getHrUnit() { return hrUnit; }
	public void setHrUnit(String hrUnit) { this.hrUnit = hrUnit; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
}
