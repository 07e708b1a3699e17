/*
 * Binds OrgUnitVO to FinanceAuditVO with no overrides, so the parent and owner accessors keep
 * their inherited behaviour.
 */
package com.dorrolin.icop.orgcenter.company.vo.financeaudit;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

public class FinanceAuditOrgVO extends OrgUnitVO<FinanceAuditVO> {

    /**
     * 财务单位
     */
    private static final long serialVersionUID = -6656818713198363035L;

}
