package com.dorrolin.icop.enterprisecenter.api.olddoc.vo;

import java.io.Serializable;

/**
 * 供应商档案联系人: a contact of an EnterpriseDocAPIVO. No caller in this repository reads its fields.
 */
public class EnterpriseDocAPIContactVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
