/*
 * Binds OrgUnitVO to HRVO and routes the owner-org id and name accessors straight to the wrapped
 * record's hrUnit and hrUnitName. Every read and write goes through getOrg(), so it must return a
 * non-null HRVO or these calls throw NullPointerException.
 */
package com.dorrolin.icop.orgcenter.company.vo.HR;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

/**
 * HR组织扩展VO
 *
 */
public class HROrgVO extends OrgUnitVO<HRVO>{

	private static final long serialVersionUID = 699831830722195350L;

	@Override
	public String getOwerOrgId() {
		// Nothing is cached: a later setHrUnit on the HRVO shows up here at once.
		return this.getOrg().getHrUnit();
	}

	@Override
	public void setOwerOrgId(String owerOrgId) {
		this.getOrg().setHrUnit(owerOrgId);
	}
	
	@Override
	public String getOwerOrgName() {
		return this.getOrg().getHrUnitName();
	}

	@Override
	public void setOwerOrgName(String owerOrgName) {
		this.getOrg().setHrUnitName(owerOrgName);
	}
	
}
