/*
 * Adapts FinanceVO to the generic org-unit accessors by overriding them onto its capital-org
 * fields: parent id to capitalOrgPid, parent name to parentCapitalOrg, owner id to capitalOrgId
 * and owner name to capitalOrg. It keeps no state of its own, so getOrg() must return a non-null
 * FinanceVO before any of these calls.
 */
package com.dorrolin.icop.orgcenter.company.vo.finance;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

public class FinanceOrgVO extends OrgUnitVO<FinanceVO> {

    /**
     * 财务单位
     */
    private static final long serialVersionUID = -6656818713198363035L;

    @Override
    public String getParentId() {
        return this.getOrg().getCapitalOrgPid();
    }

    @Override
    public void setParentId(String parentId) {
        this.getOrg().setCapitalOrgPid(parentId);
    }
    
    @Override
    public String getParentName() {
        return this.getOrg().getParentCapitalOrg();
    }

    @Override
    public void setParentName(String parentName) {
        this.getOrg().setParentCapitalOrg(parentName);
    }
    
    @Override
    public String getOwerOrgId() {
        return this.getOrg().getCapitalOrgId();
    }

    /**
     * Goes through setCapitalOrgId, which also fills capitalOrgid, so both id spellings on
     * FinanceVO end up matching.
     */
    @Override
    public void setOwerOrgId(String owerOrgId) {
        this.getOrg().setCapitalOrgId(owerOrgId);
    }

    @Override
    public String getOwerOrgName() {
        return this.getOrg().getCapitalOrg();
    }

    @Override
    public void setOwerOrgName(String owerOrgName) {
        this.getOrg().setCapitalOrg(owerOrgName);
    }

}
