/*
 * Binds OrgUnitVO to CorporateVO as the wrapped record, overriding none of its accessors.
 */
package com.dorrolin.icop.orgcenter.company.vo.corporate;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

/**
 * 法人VO类
 */
public class CorporateOrgVO extends OrgUnitVO<CorporateVO> {

    private static final long serialVersionUID = 6195946739866330915L;
}
