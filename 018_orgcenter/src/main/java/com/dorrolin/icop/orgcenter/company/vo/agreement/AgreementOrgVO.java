/*
 * Binds OrgUnitVO to AgreementVO and adds nothing beyond the inherited members.
 */
package com.dorrolin.icop.orgcenter.company.vo.agreement;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

/**
 * 协议组织扩展VO
 *
 */
public class AgreementOrgVO extends OrgUnitVO<AgreementVO>{

	private static final long serialVersionUID = -6656818713198363035L;
}
