/*
 * Binds the generic OrgUnitVO wrapper to EnvironmentVO and adds only a serialization version id.
 */
package com.dorrolin.icop.orgcenter.company.vo.environment;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

/**
 * 环保
 */
public class EnvironmentOrgVO extends OrgUnitVO<EnvironmentVO> {

    private static final long serialVersionUID = -6656818713198363035L;

}
