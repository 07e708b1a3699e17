package com.dorrolin.icop.orgcenter.staff.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 组织人员参照VO
 */
public class OrgStaffRefVO extends SuperVO {

	private static final long serialVersionUID = 1L;


}
