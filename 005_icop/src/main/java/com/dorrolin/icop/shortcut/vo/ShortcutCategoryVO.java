/*
 * Holds one shortcut group's id, name, code and display order. It inherits whatever SuperVO
 * provides.
 */
package com.dorrolin.icop.shortcut.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 快捷链接分组
 */
public class ShortcutCategoryVO extends SuperVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String code;
	/**
	 * Integer, so an unset order is null, and unboxing it during a sort throws
	 * NullPointerException.
	 */
	private Integer orderNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
}
