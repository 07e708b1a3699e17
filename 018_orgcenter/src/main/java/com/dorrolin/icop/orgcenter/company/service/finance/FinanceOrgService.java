/*
 * Binds the shared management contract BaseService to FinanceOrgVO and adds no methods here.
 */
package com.dorrolin.icop.orgcenter.company.service.finance;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.finance.FinanceOrgVO;

public interface FinanceOrgService extends BaseService<FinanceOrgVO> {
}
