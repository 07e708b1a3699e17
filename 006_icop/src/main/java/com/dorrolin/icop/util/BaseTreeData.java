/*
 * A serializable tree node carrying a key, a display title and any extra data, with getters and
 * setters only.
 */
package com.dorrolin.icop.util;

import java.io.Serializable;

/**
 * 树数据：节点key、标题和附加数据。
 */
public class BaseTreeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String title;
	/**
	 * Typed Object so any payload fits; serializing the node fails if this value is not itself
	 * serializable.
	 */
	private Object extdata;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public Object getExtdata() { return extdata; }
	public void setExtdata(Object extdata) { this.extdata = extdata; }
}
