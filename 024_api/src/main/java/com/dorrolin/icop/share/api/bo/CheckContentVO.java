package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 检查内容: one detail line of a KnowledgeVO. No caller in this repository reads its fields.
 */
public class CheckContentVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
