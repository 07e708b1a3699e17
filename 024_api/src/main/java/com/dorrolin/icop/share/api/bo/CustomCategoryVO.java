/*
 * Holds one category record as a serializable bean with plain get/set pairs and no logic, so every
 * field starts null and keeps whatever value the caller last set. Parent and root ids link records
 * into a tree, but nothing here checks that they point to existing categories.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

public class CustomCategoryVO implements Serializable{

	/**
	 * Fixed version id; serialized copies made under a different value fail to deserialize into
	 * this class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String categoryId; //分类pk
	
	private String theCode; //分类编码
	
	private String theName; //分类名称
	
	private String parentId; //父级id
	
	private Boolean isSystem; //是否系统
	
	private String innerCode; //内部编码

	private String rootId;//根节点pk

	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getTheCode() {
		return theCode;
	}

	public void setTheCode(String theCode) {
		this.theCode = theCode;
	}

	public String getTheName() {
		return theName;
	}

	public void setTheName(String theName) {
		this.theName = theName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Returns the wrapper, which is null until set; unboxing it straight into a boolean then
	 * throws NullPointerException.
	 */
	public Boolean getIsSystem() {
		return isSystem;
	}

	public void setIsSystem(Boolean isSystem) {
		this.isSystem = isSystem;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}
	
	
}
