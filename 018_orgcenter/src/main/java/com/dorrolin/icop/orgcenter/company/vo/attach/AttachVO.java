/*
 * One attachment of a company: the owning company id, its category by id and name, and the
 * attachPath and attachDown strings, over the common SuperVO fields.
 */
package com.dorrolin.icop.orgcenter.company.vo.attach;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 附件VO
 */
public class AttachVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String categoryId;
	/**
	 * A copy of the category's name stored next to categoryId; renaming a category does not reach
	 * it through this class.
	 */
	private String categoryName;
	private String attachPath;
	private String attachDown;
	private String companyId;

	public String getCategoryId() { return categoryId; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
	public String getCategoryName() { return categoryName; }
	public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
	public String getAttachPath() { return attachPath; }
	public void setAttachPath(String attachPath) { this.attachPath = attachPath; }
	public String getAttachDown() { return attachDown; }
	public void setAttachDown(String attachDown) { this.attachDown = attachDown; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
}
