/*
 * Describes one button on a portal widget, with its code, name, method name and the pending change
 * kind, all as plain settable properties.
 */
package com.dorrolin.icop.portalwidget.vo;

/**
 * 门户小部件按钮; state 为页面提交的变更类型
 */
public class PortalWidgetButtonVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String name;
	private String methodName;
	/**
	 * Typed as EState rather than String, so only that type's constants, or null, can be stored.
	 */
	private EState state;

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

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public EState getState() {
		return state;
	}

	public void setState(EState state) {
		this.state = state;
	}
}
