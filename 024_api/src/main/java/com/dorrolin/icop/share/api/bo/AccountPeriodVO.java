package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 会计期间: the account period returned by AccountPeriodAPIService. No caller in this repository reads its fields.
 */
public class AccountPeriodVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
