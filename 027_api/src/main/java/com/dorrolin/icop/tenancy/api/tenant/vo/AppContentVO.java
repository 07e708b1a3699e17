package com.dorrolin.icop.tenancy.api.tenant.vo;

import java.io.Serializable;

/**
 * 租户应用内容: content of a tenant's app. No caller in this repository reads its fields.
 */
public class AppContentVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
