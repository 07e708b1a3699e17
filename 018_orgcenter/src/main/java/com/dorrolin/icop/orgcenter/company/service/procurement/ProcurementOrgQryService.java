/*
 * Binds the shared query contract BaseQryService to ProcurementOrgVO and adds no methods, so all
 * queries come from the base interface.
 */
package com.dorrolin.icop.orgcenter.company.service.procurement;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementOrgVO;

public interface ProcurementOrgQryService extends BaseQryService<ProcurementOrgVO> {
}
