/*
 * Binds the shared query contract BaseQryService to EnvironmentOrgVO and adds no methods, so every
 * query operation comes from the base interface.
 */
package com.dorrolin.icop.orgcenter.company.service.environment;

import com.dorrolin.icop.orgcenter.company.service.base.BaseQryService;
import com.dorrolin.icop.orgcenter.company.vo.environment.EnvironmentOrgVO;

public interface EnvironmentOrgQryService extends BaseQryService<EnvironmentOrgVO> {
}
