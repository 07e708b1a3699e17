/*
 * Holds one row of a role dictionary reference list: id, code, name, category and several owner
 * ids. Only id, code, name and categoryName carry JPA @Column names and the project's display
 * annotations; the other seven fields have neither, so whatever reads those annotations sees just
 * these four. The class is not an @Entity, so @Column here maps nothing through JPA on its own.
 */
package com.dorrolin.icop.permission.roleDictionary.web.bo;

import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import java.io.Serializable;
import javax.persistence.Column;

/**
 * 角色字典参照行
 */
public class RoleDictRefBO implements Serializable {
	private static final long serialVersionUID = 1L;

	@Hidden
	@Column(name="id")
	private String id;
	@Column(name="code")
	@DisplayText("编码")
	private String code;
	@BackField
	@Column(name="name")
	@DisplayText("名称")
	private String name;
	private String categoryId;
	@Column(name="categoryName")
	@DisplayText("分类")
	private String categoryName;
	private String companyId;
	private String instruction;
	/**
	 * orderNum is the only numeric field, and it is a nullable Integer.
	 */
	private Integer orderNum;
	private String property;
	private String supplierId;
	private String tenantId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
