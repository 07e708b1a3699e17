package com.dorrolin.icop.pubapp.platform.query;

public enum InputType {
	/**
	 * 简单文本框
	 */
	INPUT,
	/**
	 * 日期
	 */
	DATE,
	/**
	 * 参照
	 */
	INPUTREFER,
	/**
	 * 是否
	 */
	SWITCH,
	/**
	 * 下拉选择框
	 */
	SELECT,
	/**
	 * 枚举下拉选择框
	 */
	ENUMSELECT,
	/**
	 * 数字型
	 */
	NUMBER,
	/**
	 * 币种型
	 */
	CURRENCY
}
