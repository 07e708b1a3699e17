/*
 * Marker base for main-table VOs; it adds nothing to SuperVO except its serial version.
 */
package com.dorrolin.icop.pubapp.platform.vo;

/**
 * 主表 VO 基类
 */
public abstract class SuperMainVO extends SuperVO {

	private static final long serialVersionUID = 1L;
}
