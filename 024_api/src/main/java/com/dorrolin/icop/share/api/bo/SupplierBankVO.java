package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 供应商银行: a bank account of a supplier in SupplierAggVO. No caller in this repository reads its fields.
 */
public class SupplierBankVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
