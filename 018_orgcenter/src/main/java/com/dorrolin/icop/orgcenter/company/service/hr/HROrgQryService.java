/*
 * Binds the shared query contract BaseQryService to HROrgVO and adds no methods of its own.
 */
package com.dorrolin.icop.orgcenter.company.service.hr;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.HR.HROrgVO;

public interface HROrgQryService extends BaseQryService<HROrgVO> {
}
