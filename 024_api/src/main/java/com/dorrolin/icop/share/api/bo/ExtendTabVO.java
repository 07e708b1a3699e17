package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 扩展标签页: an extend tab of a bill, child of ExtendAggVO. No caller in this repository reads its fields.
 */
public class ExtendTabVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
