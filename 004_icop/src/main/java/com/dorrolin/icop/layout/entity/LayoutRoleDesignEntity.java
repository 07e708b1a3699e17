/*
 * Maps one sm_role_design row linking a role to a layout. The row holds copies of the layout's
 * name and code, its sort position, company and tenant, and who granted it and when. The key is
 * declared here rather than inherited. prePersist fills the key and both timestamps on first save,
 * so callers may leave them unset.
 */
package com.dorrolin.icop.layout.entity;

import java.sql.Timestamp;
import java.util.UUID;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.Table;

/**
 * 工作台-角色关系. 原生查询按这些列(无 ts)取整行, 所以不继承 AbsIdEntity
 */
@Entity
@Table(name = "sm_role_design")
public class LayoutRoleDesignEntity implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	private String id;
	@Column(name = "role_id")
	private String roleId;
	@Column(name = "role_code")
	private String roleCode;
	@Column(name = "layout_id")
	private String layoutId;
	@Column(name = "sort")
	private Integer sort;
	@Column(name = "layout_name")
	private String layoutName;
	@Column(name = "layout_code")
	private String layoutCode;
	@Column(name = "company_id")
	private String companyId;
	@Column(name = "auth_user_id")
	private String authUserId;
	/**
	 * Kept as a String, so whatever format the writer uses is stored unchanged and is not parsed
	 * or checked here.
	 */
	@Column(name = "auth_time")
	private String authTime;
	/**
	 * Starts at 0 on every new instance, so a row saved without setDr stores 0 rather than null.
	 */
	@Column(name = "dr")
	private Integer dr = 0;
	@Column(name = "tenant_id")
	private String tenantId;
	@Column(name = "creationtime")
	private Timestamp creationTimestamp;
	@Column(name = "lastmodifiedtime")
	private Timestamp modificationTimestamp;

	@PrePersist
	protected void prePersist() {
		// A caller-set id is kept; a null or empty one gets a random UUID with the hyphens
		// removed, which is 32 hex characters.
		if (id == null || id.isEmpty()) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		if (creationTimestamp == null) {
			creationTimestamp = new Timestamp(System.currentTimeMillis());
		}
		// Reusing the creation value makes a new row's two timestamps exactly equal instead of
		// differing by the time between two clock reads.
		if (modificationTimestamp == null) {
			modificationTimestamp = creationTimestamp;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getLayoutCode() {
		return layoutCode;
	}

	public void setLayoutCode(String layoutCode) {
		this.layoutCode = layoutCode;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getAuthUserId() {
		return authUserId;
	}

	public void setAuthUserId(String authUserId) {
		this.authUserId = authUserId;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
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

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Timestamp getModificationTimestamp() {
		return modificationTimestamp;
	}

	public void setModificationTimestamp(Timestamp modificationTimestamp) {
		this.modificationTimestamp = modificationTimestamp;
	}
}
