package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 计量单位: a unit returned by UnitApiService. No caller in this repository reads its fields.
 */
public class UnitVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
