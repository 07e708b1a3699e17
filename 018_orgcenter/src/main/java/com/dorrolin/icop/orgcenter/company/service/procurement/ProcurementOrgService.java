/*
 * Binds the shared management contract BaseService to ProcurementOrgVO and declares no methods
 * beyond the base interface.
 */
package com.dorrolin.icop.orgcenter.company.service.procurement;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementOrgVO;

public interface ProcurementOrgService extends BaseService<ProcurementOrgVO> {
}
