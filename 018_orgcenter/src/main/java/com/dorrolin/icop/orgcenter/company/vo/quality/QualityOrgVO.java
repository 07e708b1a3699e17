/*
 * Binds OrgUnitVO to QualityVO and adds only a serialization version id.
 */
package com.dorrolin.icop.orgcenter.company.vo.quality;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

/**
 * 质量体系
 */
public class QualityOrgVO extends OrgUnitVO<QualityVO> {

    private static final long serialVersionUID = -6656818713198363035L;

}
