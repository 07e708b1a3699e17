package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * 消息模版消息: one message of a message template. No caller in this repository reads its fields.
 */
public class MsgTplMsgVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
