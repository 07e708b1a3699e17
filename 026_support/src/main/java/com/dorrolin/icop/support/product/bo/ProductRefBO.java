/*
 * Holds one product as id, code and name; unlike the entities here, its annotations sit on the
 * fields, and it is not itself an entity.
 */
package com.dorrolin.icop.support.product.bo;

import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;

import java.io.Serializable;

import javax.persistence.Column;

/**
 * 功能说明：产品参照
 */
public class ProductRefBO implements Serializable {

	@Hidden
	@Column(name = "id")
	private String id;

	@Column(name = "code")
	@DisplayText("\u4ea7\u54c1\u7f16\u7801")
	private String code;

	@Column(name = "name")
	@DisplayText("\u4ea7\u54c1\u540d\u79f0")
	private String name;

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
}
