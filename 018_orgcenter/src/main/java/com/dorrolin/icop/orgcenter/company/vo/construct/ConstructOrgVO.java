/*
 * Binds OrgUnitVO to ConstructVO as the wrapped record, overriding none of its accessors.
 */
package com.dorrolin.icop.orgcenter.company.vo.construct;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

/**
 * 施工组织VO类
 */
public class ConstructOrgVO extends OrgUnitVO<ConstructVO> {

    private static final long serialVersionUID = -6656818713198363035L;


}
