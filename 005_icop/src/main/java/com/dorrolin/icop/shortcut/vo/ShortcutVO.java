/*
 * Holds one shortcut link with its target URL, group and tag, plus the tenant, organisation and
 * user it belongs to. Every field is a plain settable property.
 */
package com.dorrolin.icop.shortcut.vo;

/**
 * 快捷链接; category 为分组id
 */
public class ShortcutVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String code;
	private String url;
	/**
	 * Holds the group id, while categoryName is a separate field. Changing one does not update the
	 * other.
	 */
	private String category;
	private String categoryName;
	/**
	 * Integer, so an unset tag is null rather than 0.
	 */
	private Integer tag;
	private String tenantId;
	private String orgaId;
	private String userId;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Integer getTag() {
		return tag;
	}

	public void setTag(Integer tag) {
		this.tag = tag;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getOrgaId() {
		return orgaId;
	}

	public void setOrgaId(String orgaId) {
		this.orgaId = orgaId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
