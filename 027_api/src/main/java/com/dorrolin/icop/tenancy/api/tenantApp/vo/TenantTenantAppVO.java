package com.dorrolin.icop.tenancy.api.tenantApp.vo;

import java.io.Serializable;

/**
 * 租户应用: an app of a tenant. No caller in this repository reads its fields.
 */
public class TenantTenantAppVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
