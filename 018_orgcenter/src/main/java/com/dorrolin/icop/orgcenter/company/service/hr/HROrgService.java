/*
 * Binds the shared management contract BaseService to HROrgVO and adds nothing.
 */
package com.dorrolin.icop.orgcenter.company.service.hr;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.HR.HROrgVO;

public interface HROrgService extends BaseService<HROrgVO> {
}
