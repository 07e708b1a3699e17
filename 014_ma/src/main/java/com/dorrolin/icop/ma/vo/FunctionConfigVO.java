package com.dorrolin.icop.ma.vo;

import java.io.Serializable;

/**
 * 功能配置: a function switch of the mobile app. No caller in this repository reads its fields.
 */
public class FunctionConfigVO implements Serializable {

	private static final long serialVersionUID = 1L;
}
