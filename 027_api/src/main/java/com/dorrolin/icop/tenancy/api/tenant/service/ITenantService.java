package com.dorrolin.icop.tenancy.api.tenant.service;

import com.dorrolin.icop.tenancy.api.tenant.vo.TenantVO;

/**
 *
 * @Description: 租户接口
 */
public interface ITenantService {
	/**
	 * 根据id查询租户信息
	 * @param id
	 */
	TenantVO findById(String id);

	/**
	 * 保存租户信息
	 * @param tenantVO
	 */
	TenantVO saveTenant(TenantVO tenantVO);
}
