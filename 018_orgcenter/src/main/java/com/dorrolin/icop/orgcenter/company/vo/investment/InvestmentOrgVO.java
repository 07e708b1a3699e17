/*
 * Specialises OrgUnitVO for InvestmentVO and adds nothing beyond a serialization version id.
 */
package com.dorrolin.icop.orgcenter.company.vo.investment;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

public class InvestmentOrgVO extends OrgUnitVO<InvestmentVO> {

    private static final long serialVersionUID = -4675609271956172472L;

}
