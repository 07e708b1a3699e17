package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 扩展标签页分页: one page of extend tab data. No caller in this repository reads its fields.
 */
public class ExtendTabPageVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
