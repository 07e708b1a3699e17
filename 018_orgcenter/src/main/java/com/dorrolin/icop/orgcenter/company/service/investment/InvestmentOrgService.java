/*
 * Binds the shared management contract BaseService to InvestmentOrgVO and declares no methods
 * beyond the base interface.
 */
package com.dorrolin.icop.orgcenter.company.service.investment;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.investment.InvestmentOrgVO;

public interface InvestmentOrgService extends BaseService<InvestmentOrgVO> {
}
