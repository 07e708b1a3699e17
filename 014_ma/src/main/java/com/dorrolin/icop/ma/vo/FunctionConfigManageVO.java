package com.dorrolin.icop.ma.vo;

import java.io.Serializable;

/**
 * 功能配置管理: a function switch as the tenant admin manages it. No caller in this repository reads its fields.
 */
public class FunctionConfigManageVO implements Serializable {

	private static final long serialVersionUID = 1L;
}
