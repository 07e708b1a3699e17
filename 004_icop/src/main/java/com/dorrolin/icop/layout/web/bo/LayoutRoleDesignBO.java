/*
 * Role layout design business object that adds nothing to the fields it inherits from
 * LayoutRoleVO.
 */
package com.dorrolin.icop.layout.web.bo;

import com.dorrolin.icop.layout.vo.LayoutRoleVO;

public class LayoutRoleDesignBO extends LayoutRoleVO {
	private static final long serialVersionUID = 6312258577441472292L;

}
