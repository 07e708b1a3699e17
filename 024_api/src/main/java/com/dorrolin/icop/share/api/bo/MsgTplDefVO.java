package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 消息模版定义: a message template definition. No caller in this repository reads its fields.
 */
public class MsgTplDefVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
