/*
 * Registers the tenantRelationAppGroupService Spring bean; the class declares no members of its
 * own.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.dorrolin.icop.permission.app.service.ITenantRelationAppGroupService;

import org.springframework.stereotype.Service;

@Service(value = "tenantRelationAppGroupService")
public class TenantRelationAppGroupServiceImpl implements ITenantRelationAppGroupService {
}
