package com.dorrolin.icop.tenancy.api.tenant.vo;

import java.io.Serializable;

/**
 * 租户: a tenant of the tenancy server. No caller in this repository reads its fields.
 */
public class TenantVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
