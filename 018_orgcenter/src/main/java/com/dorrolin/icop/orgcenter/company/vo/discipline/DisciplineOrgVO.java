/*
 * Binds OrgUnitVO to DisciplineVO as the wrapped record, overriding none of its accessors.
 */
package com.dorrolin.icop.orgcenter.company.vo.discipline;

import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

/**
 * 部门属性信息VO类
 */
public class DisciplineOrgVO extends OrgUnitVO<DisciplineVO> {

	private static final long serialVersionUID = 6611936784880622109L;

}
