/*
 * Maps bd_attach_category: each row has a code, a name, an integer sort and a creation name. No
 * link to attachments is declared here; AttachEntity refers to a category only through its
 * categoryId string.
 */
package com.dorrolin.icop.orgcenter.company.entity.attach;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 附件分类实体
 */
@Entity
@Table(name = "bd_attach_category")
public class AttachCategoryEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "code")
	private String code;
	@Column(name = "name")
	private String name;
	/**
	 * Boxed, so a row without a sort value reads back as null rather than 0.
	 */
	@Column(name = "sort")
	private Integer sort;
	@Column(name = "creation_name")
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
