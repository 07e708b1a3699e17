/*
 * Serializable row bean for a reference list of app menus, with four string fields (id, code, name
 * and category name), each tagged with project response annotations.
 */
package com.dorrolin.icop.permission.menu.web.bo;

import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import java.io.Serializable;
import javax.persistence.Column;

/**
 * 应用菜单参照行
 */
public class ReferAppMenuBO implements Serializable {
	private static final long serialVersionUID = 1L;

	@Hidden
	@Column(name="id")
	private String id;
	@Column(name="code")
	@DisplayText("编码")
	private String code;
	@BackField
	@Column(name="name")
	@DisplayText("名称")
	private String name;
	@Column(name="categoryName")
	@DisplayText("分类")
	private String categoryName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

}
