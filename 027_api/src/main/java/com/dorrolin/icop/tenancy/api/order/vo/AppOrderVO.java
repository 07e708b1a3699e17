package com.dorrolin.icop.tenancy.api.order.vo;

import java.io.Serializable;

/**
 * 租户应用订单: an app order of a tenant. No caller in this repository reads its fields.
 */
public class AppOrderVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
