package com.dorrolin.icop.om.enterprise.vo;

import java.io.Serializable;

/**
 * 企业用户: a user of an enterprise of the operation management. No caller in this repository reads its fields.
 */
public class EnterpriseUserVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
