/*
 * Adapts IsFinanceVO to the generic org-unit accessors: parent id maps to parentFinanceid, parent
 * name to parentFinance, owner id to financeOrgid and owner name to financeOrg. Each override
 * reads or writes through getOrg() and keeps no state, so the wrapped IsFinanceVO must be set
 * first.
 */
package com.dorrolin.icop.orgcenter.company.vo.isfinance;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

public class IsFinanceOrgVO extends OrgUnitVO<IsFinanceVO> {

    /**
     * 财务单位
     */
    private static final long serialVersionUID = -6656818713198363035L;

    @Override
    public String getParentId() {
        return this.getOrg().getParentFinanceid();
    }

    @Override
    public void setParentId(String parentId) {
        this.getOrg().setParentFinanceid(parentId);
    }
    
    @Override
    public String getParentName() {
        return this.getOrg().getParentFinance();
    }

    @Override
    public void setParentName(String parentName) {
        this.getOrg().setParentFinance(parentName);
    }
    
    @Override
    public String getOwerOrgId() {
        return this.getOrg().getFinanceOrgid();
    }

    /**
     * Unlike FinanceVO, IsFinanceVO keeps one field per id, so this write touches only
     * financeOrgid.
     */
    @Override
    public void setOwerOrgId(String owerOrgId) {
        this.getOrg().setFinanceOrgid(owerOrgId);
    }

    @Override
    public String getOwerOrgName() {
        return this.getOrg().getFinanceOrg();
    }

    @Override
    public void setOwerOrgName(String owerOrgName) {
        this.getOrg().setFinanceOrg(owerOrgName);
    }


}
