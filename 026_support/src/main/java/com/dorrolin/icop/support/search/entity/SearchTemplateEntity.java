/*
 * Maps one row of pub_search_template through property access on the getters. A plan belongs to a
 * bill type and carries the owning user, org and role ids, an optional source id, the flags, a
 * sort number and the filter text. All links are plain strings, with no mapped association. The id
 * is a UUID string generated when a new row is first saved.
 */
package com.dorrolin.icop.support.search.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 查询方案: a public (isPublic) or personal search plan of a bill type
 */
@Entity
@Table(name = "pub_search_template")
public class SearchTemplateEntity extends SuperEntity {

	private String id;
	private String templateName;
	/**
	 * Holds a bill type value as a string. SearchRoleEntity holds bill type id and code
	 * separately, so code matching the two must choose which of those this field holds.
	 */
	private String billType;
	/**
	 * These three owner ids are stored as plain strings and none is required by the mapping. A
	 * plan can be saved with any of them null.
	 */
	private String userId;
	private String orgId;
	private String roleId;
	/**
	 * A string link to another row. Nothing in this class enforces that the row exists.
	 */
	private String sourceId;
	/**
	 * Boxed, so NULL in is_public loads as null. Treating null as false is up to the caller.
	 */
	private Boolean isPublic;
	private Boolean isDefault;
	private Integer sort;
	/**
	 * Free text stored as is. Its format is defined by whatever code reads it, not by this
	 * mapping.
	 */
	private String filter;
	/**
	 * Defaults to 0 only for new instances. Loaded rows take the column value, including NULL.
	 */
	private Integer dr = 0;
	private Date createDate;
	private Date modifyDate;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "template_name")
	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	@Column(name = "bill_type")
	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	@Column(name = "user_id")
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Column(name = "org_id")
	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	@Column(name = "role_id")
	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	@Column(name = "source_id")
	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	@Column(name = "is_public")
	public Boolean getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	/**
	 * columnDefinition only shapes the DDL that schema generation creates. How true and false are
	 * written into the char(1) column depends on the Boolean type mapping in effect.
	 */
	@Column(name = "is_default", columnDefinition = "char(1)")
	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	@Column(name = "sort")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "filter")
	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	@Column(name = "create_date")
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Column(name = "modify_date")
	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

}
