package com.dorrolin.icop.enterprisecenter.api.olddoc.vo;

import java.io.Serializable;

/**
 * 供应商档案证件: a certificate of an EnterpriseDocAPIVO. No caller in this repository reads its fields.
 */
public class EnterpriseDocAPICertVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
