package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 往来单位证件: a certificate of a customer in CustomAggVO. No caller in this repository reads its fields.
 */
public class CustomCertVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
