/*
 * Describes one privilege entry on a portal widget. It holds a reference type, id and name
 * together with the pending change kind.
 */
package com.dorrolin.icop.portalwidget.vo;

/**
 * 门户小部件权限; state 为页面提交的变更类型
 */
public class PortalWidgetPrivilegeVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * refType, refId and refName are independent Strings, and nothing here checks that the id and
	 * name belong to the given type.
	 */
	private String refType;
	private String refId;
	private String refName;
	private EState state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRefType() {
		return refType;
	}

	public void setRefType(String refType) {
		this.refType = refType;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getRefName() {
		return refName;
	}

	public void setRefName(String refName) {
		this.refName = refName;
	}

	public EState getState() {
		return state;
	}

	public void setState(EState state) {
		this.state = state;
	}
}
