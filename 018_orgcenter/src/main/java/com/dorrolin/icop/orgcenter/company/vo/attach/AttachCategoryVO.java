/*
 * Attachment category record: code, name, sort position, and the creator's name, over the common
 * SuperVO fields.
 */
package com.dorrolin.icop.orgcenter.company.vo.attach;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 附件分类VO
 */
public class AttachCategoryVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	/**
	 * Integer, so a category without a sort value holds null, which any ordering by it must
	 * handle.
	 */
	private Integer sort;
	private String creationName;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getSort() { return sort; }
	public void setSort(Integer sort) { this.sort = sort; }
	public String getCreationName() { return creationName; }
	public void setCreationName(String creationName) { this.creationName = creationName; }
}
