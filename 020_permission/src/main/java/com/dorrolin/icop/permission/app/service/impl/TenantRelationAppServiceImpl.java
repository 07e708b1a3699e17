/*
 * Registers the tenantRelationAppService Spring bean and has a TenantRelationAppDao injected; no
 * method in this class reads the dao.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.dorrolin.icop.permission.app.repository.TenantRelationAppDao;
import com.dorrolin.icop.permission.app.service.ITenantRelationAppService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value = "tenantRelationAppService")
public class TenantRelationAppServiceImpl implements ITenantRelationAppService {
    @Autowired
    private TenantRelationAppDao dao;
}
