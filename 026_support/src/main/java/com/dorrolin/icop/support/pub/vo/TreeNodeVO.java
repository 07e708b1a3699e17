/*
 * Serializable tree node carrying key, code, title, leaf and selectable flags, a metadata id, a
 * free-form extData value and child nodes of the same type.
 */
package com.dorrolin.icop.support.pub.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 树节点: products, modules, bill types and plug-in points as one tree. extData names the kind of
 * node ("product", "module", "billType") or carries the node's record.
 */
public class TreeNodeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String code;
	private String title;
	/**
	 * isLeaf and selectable are Boolean objects, so null is possible besides true and false.
	 */
	private Boolean isLeaf;
	private Boolean selectable;
	/**
	 * extData is typed Object; when a node is serialized or deep-copied, CloneUtil included,
	 * whatever it holds has to be serializable too.
	 */
	private Object extData;
	private String metadataId;
	/**
	 * No list is created here; a node whose children were never set has null, not an empty list.
	 */
	private List<TreeNodeVO> children;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Boolean getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public Boolean getSelectable() {
		return selectable;
	}

	public void setSelectable(Boolean selectable) {
		this.selectable = selectable;
	}

	public Object getExtData() {
		return extData;
	}

	public void setExtData(Object extData) {
		this.extData = extData;
	}

	public String getMetadataId() {
		return metadataId;
	}

	public void setMetadataId(String metadataId) {
		this.metadataId = metadataId;
	}

	public List<TreeNodeVO> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNodeVO> children) {
		this.children = children;
	}
}
