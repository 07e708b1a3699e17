/*
 * Request body for batch saves that wraps a list of RoleAuthTplBO; vos starts empty, so a body
 * without vos yields no items.
 */
package com.dorrolin.icop.permission.roleauthtpl.web.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 说明：rest接口body参数
 * </pre>
 */
public class RoleAuthTplsBO {
	
	List<RoleAuthTplBO> vos = new ArrayList<>();

	public List<RoleAuthTplBO> getVos() {
		return vos;
	}

	public void setVos(List<RoleAuthTplBO> vos) {
		this.vos = vos;
	}

}
