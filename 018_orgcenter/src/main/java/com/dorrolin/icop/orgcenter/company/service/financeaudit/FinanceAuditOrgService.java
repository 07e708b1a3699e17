package com.dorrolin.icop.orgcenter.company.service.financeaudit;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.financeaudit.FinanceAuditOrgVO;

/**
 * 财务审计 管理
 */
public interface FinanceAuditOrgService extends BaseService<FinanceAuditOrgVO> {
}
