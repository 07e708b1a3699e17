/*
 * Binds the shared management contract BaseService to EnvironmentOrgVO and declares no methods
 * beyond those of the base interface.
 */
package com.dorrolin.icop.orgcenter.company.service.environment;

import com.dorrolin.icop.orgcenter.company.service.base.BaseService;
import com.dorrolin.icop.orgcenter.company.vo.environment.EnvironmentOrgVO;

public interface EnvironmentOrgService extends BaseService<EnvironmentOrgVO> {
}
