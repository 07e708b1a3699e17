/*
 * Maps one pt_shortcut_category row: a named, coded group with an order number.
 */
package com.dorrolin.icop.shortcut.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 快捷链接分组
 */
@Entity
@Table(name = "pt_shortcut_category")
public class ShortcutCategoryEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;
	@Column(name = "name")
	private String name;
	@Column(name = "code")
	private String code;
	/**
	 * Integer rather than int, so a group saved without an order stores null rather than 0.
	 */
	@Column(name = "order_num")
	private Integer orderNum;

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
