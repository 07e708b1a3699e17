package com.dorrolin.icop.om.content.vo;

import java.io.Serializable;

/**
 * 内容: a published content item of the operation management. No caller in this repository reads its fields.
 */
public class ContentVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
