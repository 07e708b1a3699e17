/*
 * Maps one pt_widget_category row, keyed by pk_category, with a separate id column, a name, a sort
 * position and a tenant. prePersist fills the key on first save.
 */
package com.dorrolin.icop.widgetx.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.Table;

/**
 * 小部件分类; 主键为 pk_category, id 列为分类编码
 */
@Entity
@Table(name = "pt_widget_category")
public class WidgetCategoryEntity implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "pk_category")
	private String pkCategory;
	/**
	 * getId returns this column, not the primary key; EntityManager.find takes the pkCategory
	 * value.
	 */
	@Column(name = "id")
	private String id;
	@Column(name = "name")
	private String name;
	@Column(name = "sort")
	private Integer sort;
	/**
	 * No default here, so a new instance saves null unless setDr is called.
	 */
	@Column(name = "dr")
	private Integer dr;
	@Column(name = "tenant_id")
	private String tenantId;

	@PrePersist
	protected void prePersist() {
		// A caller-set key is kept; a null or empty one gets a random UUID without hyphens, which
		// is 32 hex characters.
		if (pkCategory == null || pkCategory.isEmpty()) {
			pkCategory = java.util.UUID.randomUUID().toString().replace("-", "");
		}
	}

	public String getPkCategory() {
		return pkCategory;
	}

	public void setPkCategory(String pkCategory) {
		this.pkCategory = pkCategory;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
