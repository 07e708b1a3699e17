/*
 * Carries one widget reference row as plain serializable properties, and every field is a String.
 * Each setter stores its argument unchanged and each getter returns it, with no checks, so any
 * field left unset reads as null.
 */
package com.dorrolin.icop.widgetx.web.bo;

/**
 * 小部件参照行, id 为主键, code 为小部件编码
 */
public class WidgetReferBO implements java.io.Serializable {
	/**
	 * Fixed at 1L, so adding or removing fields does not change the class identity used by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String name;
	private String category;
	private String magnetType;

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getMagnetType() {
		return magnetType;
	}

	public void setMagnetType(String magnetType) {
		this.magnetType = magnetType;
	}
}
