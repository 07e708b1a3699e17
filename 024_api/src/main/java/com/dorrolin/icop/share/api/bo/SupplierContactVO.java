package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 供应商联系人: a contact of a supplier in SupplierAggVO. No caller in this repository reads its fields.
 */
public class SupplierContactVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
