/*
 * Binds the shared management contract BaseService to IsFinanceOrgVO and adds no methods beyond
 * the base interface.
 */
package com.dorrolin.icop.orgcenter.company.service.isfinance;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.isfinance.IsFinanceOrgVO;

public interface IsFinanceOrgService extends BaseService<IsFinanceOrgVO> {
}
