/*
 * A serializable node of a reference tree that holds its children directly, plus a check on the
 * layered inner-code format. The children list is created lazily by addChild and addChildren, so
 * getChildren returns null until a child is added or setChildren is called.
 */
package com.dorrolin.icop.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 参照树节点：id、编码、名称，附加数据，是否叶子、是否可选，以及子节点。
 */
public class ReferTreeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private Object extdata;
	/**
	 * Boolean wrappers rather than boolean, so these stay null until set.
	 */
	private Boolean isLeaf;
	private Boolean selectable;
	private List<ReferTreeData> children;

	/**
	 * 内码由每级4位组成，非空且长度为4的倍数才是合法内码。
	 */
	public static boolean judgeInnerCode(String innerCode) {
		// Example: "00010002" has length 8, a multiple of 4, so it passes; "000", "" and null
		// fail.
		return innerCode != null && innerCode.length() > 0 && innerCode.length() % 4 == 0;
	}

	public void addChild(ReferTreeData child) {
		if (children == null) children = new ArrayList<>();
		children.add(child);
	}

	public void addChildren(List<ReferTreeData> list) {
		// A null list returns at once, so children is left as it was and no empty list is created.
		if (list == null) return;
		if (children == null) children = new ArrayList<>();
		children.addAll(list);
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Object getExtdata() { return extdata; }
	public void setExtdata(Object extdata) { this.extdata = extdata; }
	public Boolean getIsLeaf() { return isLeaf; }
	public void setIsLeaf(Boolean isLeaf) { this.isLeaf = isLeaf; }
	public Boolean getSelectable() { return selectable; }
	public void setSelectable(Boolean selectable) { this.selectable = selectable; }
	public List<ReferTreeData> getChildren() { return children; }
	public void setChildren(List<ReferTreeData> children) { this.children = children; }
}
