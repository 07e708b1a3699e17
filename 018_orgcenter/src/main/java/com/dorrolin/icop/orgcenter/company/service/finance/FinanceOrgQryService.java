/*
 * Binds the shared query contract BaseQryService to FinanceOrgVO without declaring any further
 * methods.
 */
package com.dorrolin.icop.orgcenter.company.service.finance;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.finance.FinanceOrgVO;

public interface FinanceOrgQryService extends BaseQryService<FinanceOrgVO> {
}
