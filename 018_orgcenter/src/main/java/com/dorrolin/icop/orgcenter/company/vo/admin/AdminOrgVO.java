/*
 * Binds OrgUnitVO to CompanyVO and maps the unit id to the company's id and the parent id and name
 * to its pid and pname. Every call needs getOrg() to be non-null.
 */
package com.dorrolin.icop.orgcenter.company.vo.admin;

import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

/**
 * 行政组织扩展VO
 *
 */
public class AdminOrgVO extends OrgUnitVO<CompanyVO>{

	private static final long serialVersionUID = -6656818713198363035L;

	@Override
	public String getOrgUnitId() {
		return this.getOrg().getId();
	}

	@Override
	public void setOrgUnitId(String orgUnitId) {
		// Stores nothing and only checks: with company id "A", passing "A" does nothing and
		// passing "B" throws. A null orgUnitId throws NullPointerException from equals.
		if(!orgUnitId.equals(this.getOrg().getId()))
			throw new RuntimeException("行政职能关联错误");
	}

	@Override
	public String getParentId() {
		return this.getOrg().getPid();
	}

	@Override
	public void setParentId(String parentId) {
		this.getOrg().setPid(parentId);
	}

	@Override
	public String getParentName() {
		return this.getOrg().getPname();
	}

	@Override
	public void setParentName(String parentName) {
		this.getOrg().setPname(parentName);
	}
	

}
