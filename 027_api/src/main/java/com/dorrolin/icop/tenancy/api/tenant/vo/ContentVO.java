package com.dorrolin.icop.tenancy.api.tenant.vo;

import java.io.Serializable;

/**
 * 内容: a news item of the content management. No caller in this repository reads its fields.
 */
public class ContentVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
