/*
 * Declares an empty generic contract whose type parameter must extend OrgUnitVO over SuperVO.
 */
package com.dorrolin.icop.orgcenter.company.service.orgunit;

import com.dorrolin.icop.base.vo.SuperVO;
import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

public interface OrgUnitService<OV extends OrgUnitVO<SuperVO>> {

}
