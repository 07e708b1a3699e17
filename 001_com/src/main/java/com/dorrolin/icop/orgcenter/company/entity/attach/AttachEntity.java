/*
 * Maps bd_attach, which ties a file path to a category and a company through plain string ids that
 * are not checked here. attach_path is mapped twice, once writable and once read-only.
 */
package com.dorrolin.icop.orgcenter.company.entity.attach;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 附件实体
 */
@Entity
@Table(name = "bd_attach")
public class AttachEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "category_id")
	private String categoryId;
	@Column(name = "company_id")
	private String companyId;
	/**
	 * The only writable mapping of attach_path; the read-only attachUrl below is filled from the
	 * same column when a row loads.
	 */
	@Column(name = "attach_path")
	private String attachPath;
	// 按附件路径搜索（AttachSpecification 以 attachUrl 查询）
	@Column(name = "attach_path", insertable = false, updatable = false)
	private String attachUrl;

	public String getCategoryId() { return categoryId; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getAttachPath() { return attachPath; }
	public void setAttachPath(String attachPath) { this.attachPath = attachPath; }
}
