package com.dorrolin.icop.orgcenter.company.service.financeaudit;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.financeaudit.FinanceAuditOrgVO;

/**
 * 财务审计查询
 */
public interface FinanceAuditOrgQryService extends BaseQryService<FinanceAuditOrgVO> {
}
