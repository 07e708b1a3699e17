/*
 * Specialises OrgUnitVO for ProcurementVO and adds nothing beyond a serialization version id.
 */
package com.dorrolin.icop.orgcenter.company.vo.procurement;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

public class ProcurementOrgVO extends OrgUnitVO<ProcurementVO> {

    /**
     * 采购单位
     */
    private static final long serialVersionUID = 1190961739426051906L;

}
