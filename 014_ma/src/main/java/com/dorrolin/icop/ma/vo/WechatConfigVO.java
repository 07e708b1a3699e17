package com.dorrolin.icop.ma.vo;

import java.io.Serializable;

/**
 * 微信配置: the WeChat settings of a company or project. No caller in this repository reads its fields.
 */
public class WechatConfigVO implements Serializable {

	private static final long serialVersionUID = 1L;
}
