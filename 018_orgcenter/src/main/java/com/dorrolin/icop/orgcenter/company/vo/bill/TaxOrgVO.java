/*
 * Presents a CompBillVO as an organization unit for the tax tree by redirecting the parent and
 * owner accessors of OrgUnitVO onto the tax fields of the wrapped record from getOrg().
 */
package com.dorrolin.icop.orgcenter.company.vo.bill;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

/**
 * 纳税组织
 */
public class TaxOrgVO extends OrgUnitVO<CompBillVO> {

    private static final long serialVersionUID = 2137667150714509078L;

    /**
     * Each override here calls getOrg() and uses the result with no null check, and keeps nothing
     * in this object itself.
     */
    @Override
    public String getParentId() {
        return this.getOrg().getParentOrgTax();
    }

    @Override
    public void setParentId(String pk_fatherorg) {
        this.getOrg().setParentOrgTax(pk_fatherorg);
    }

    @Override
    public String getParentName() {
        return this.getOrg().getParentOrgTaxName();
    }

    @Override
    public void setParentName(String parentName) {
        this.getOrg().setParentOrgTaxName(parentName);
    }

    @Override
    public String getOwerOrgId() {
        return this.getOrg().getOppoOrgTax();
    }

    @Override
    public void setOwerOrgId(String owerOrgId) {
        this.getOrg().setOppoOrgTax(owerOrgId);
    }

    @Override
    public String getOwerOrgName() {
        return this.getOrg().getOppoOrgTaxName();
    }

    @Override
    public void setOwerOrgName(String owerOrgName) {
        this.getOrg().setOppoOrgTaxName(owerOrgName);
    }
}
