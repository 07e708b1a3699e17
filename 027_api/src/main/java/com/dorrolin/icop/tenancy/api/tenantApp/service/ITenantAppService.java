package com.dorrolin.icop.tenancy.api.tenantApp.service;

import com.dorrolin.icop.tenancy.api.tenantApp.vo.TenantTenantAppVO;

/**
 * @Description:租户应用管理接口
 */

public interface ITenantAppService {

    /**
     * 更新租户应用信息
     * @param tenantTenantApp
     */
    void updateTenantTenantApp(TenantTenantAppVO tenantTenantApp);

}
