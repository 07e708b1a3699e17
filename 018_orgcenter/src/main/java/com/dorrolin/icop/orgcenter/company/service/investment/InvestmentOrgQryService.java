/*
 * Binds the shared query contract BaseQryService to InvestmentOrgVO and declares no further
 * methods.
 */
package com.dorrolin.icop.orgcenter.company.service.investment;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.investment.InvestmentOrgVO;

public interface InvestmentOrgQryService extends BaseQryService<InvestmentOrgVO> {
}
