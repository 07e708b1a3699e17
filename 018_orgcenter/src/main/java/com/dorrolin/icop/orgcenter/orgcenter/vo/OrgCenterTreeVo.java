package com.dorrolin.icop.orgcenter.orgcenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 组织中心树VO
 */
public class OrgCenterTreeVo extends SuperVO {

	private static final long serialVersionUID = 1L;


}
