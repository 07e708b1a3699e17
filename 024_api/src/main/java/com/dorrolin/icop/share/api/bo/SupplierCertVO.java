package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 供应商证件: a certificate of a supplier in SupplierAggVO. No caller in this repository reads its fields.
 */
public class SupplierCertVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
