package com.dorrolin.icop.enterprisecenter.api.olddoc.vo;

import java.io.Serializable;

/**
 * 供应商档案银行: a bank account of an EnterpriseDocAPIVO. No caller in this repository reads its fields.
 */
public class EnterpriseDocAPIBankVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
