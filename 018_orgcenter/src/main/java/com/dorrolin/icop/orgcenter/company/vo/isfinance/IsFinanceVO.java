/*
 * Plain holder for a finance unit's id and name, its parent's id and name, and the owning company
 * id. Each setter stores its value as given. IsFinanceOrgVO maps its parent and owner accessors
 * onto the first four fields.
 */
package com.dorrolin.icop.orgcenter.company.vo.isfinance;

import com.dorrolin.icop.base.vo.SuperVO;

public class IsFinanceVO extends SuperVO {

    private static final long serialVersionUID = -6656818713198363035L;
    //财务单位ID
    private String financeOrgid;
    //财务单位
    private String financeOrg;
    //上级单位id
    private String parentFinanceid;
    //上级单位
    private String parentFinance;
    //公司ID
    private String companyId;

    public String getFinanceOrgid() {
        return financeOrgid;
    }
    public void setFinanceOrgid(String financeOrgid) {
        this.financeOrgid = financeOrgid;
    }
    /**
     * IsFinanceOrgVO.getParentId returns this value as is, null included.
     */
    public String getParentFinanceid() {
        return parentFinanceid;
    }
    public void setParentFinanceid(String parentFinanceid) {
        this.parentFinanceid = parentFinanceid;
    }
    public String getCompanyId() {
        return companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getFinanceOrg() {
        return financeOrg;
    }

    public void setFinanceOrg(String financeOrg) {
        this.financeOrg = financeOrg;
    }

    public String getParentFinance() {
        return parentFinance;
    }

    public void setParentFinance(String parentFinance) {
        this.parentFinance = parentFinance;
    }

}
