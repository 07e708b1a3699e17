/*
 * Binds the shared query contract BaseQryService to IsFinanceOrgVO and declares no methods of its
 * own.
 */
package com.dorrolin.icop.orgcenter.company.service.isfinance;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.isfinance.IsFinanceOrgVO;

public interface IsFinanceOrgQryService extends BaseQryService<IsFinanceOrgVO> {
}
