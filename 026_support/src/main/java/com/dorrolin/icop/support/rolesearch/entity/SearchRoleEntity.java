/*
 * Maps one row of pub_search_role through property access on the getters. Each row links a role, a
 * bill type (by both id and code) and a search template, using plain string ids with no mapped
 * association. The id is a UUID string generated on first save.
 */
package com.dorrolin.icop.support.rolesearch.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 查询方案分配: a search plan granted to a role for a bill type
 */
@Entity
@Table(name = "pub_search_role")
public class SearchRoleEntity extends SuperEntity {

	private String id;
	private String roleId;
	/**
	 * The bill type is stored twice, as id and as code. Nothing here keeps the two in step, so a
	 * change to one must also be made to the other.
	 */
	private String billTypeId;
	private String billTypeCode;
	/**
	 * Kept as a string rather than a relation to SearchTemplateEntity. Deleting that template
	 * leaves this row pointing at a missing id.
	 */
	private String searchTemplateId;
	/**
	 * The 0 applies only to objects created with new. On load Hibernate calls setDr with the
	 * column value, so a NULL column leaves dr null.
	 */
	private Integer dr = 0;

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

	@Column(name = "role_id")
	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	@Column(name = "bill_type_id")
	public String getBillTypeId() {
		return billTypeId;
	}

	public void setBillTypeId(String billTypeId) {
		this.billTypeId = billTypeId;
	}

	@Column(name = "bill_type_code")
	public String getBillTypeCode() {
		return billTypeCode;
	}

	public void setBillTypeCode(String billTypeCode) {
		this.billTypeCode = billTypeCode;
	}

	@Column(name = "search_template_id")
	public String getSearchTemplateId() {
		return searchTemplateId;
	}

	public void setSearchTemplateId(String searchTemplateId) {
		this.searchTemplateId = searchTemplateId;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

}
