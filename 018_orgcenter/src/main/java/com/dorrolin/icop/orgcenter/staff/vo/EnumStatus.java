/*
 * Defines staff status constants, each with a display title; ONJOB is the only constant.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

/**
 * 人员状态
 */
public enum EnumStatus {
	ONJOB("在职");

	private final String title;

	EnumStatus(String title) {
		this.title = title;
	}

	public String getTitle() { return title; }
}
