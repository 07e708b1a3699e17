/*
 * Describes an authorization template by code and name, both carrying DisplayText labels and JPA
 * Column names equal to their field names, plus a role dictionary ID and a company ID. The
 * accessors only read and write these fields, on top of whatever AbsIdEntity supplies.
 */
package com.dorrolin.icop.permission.roleleveltpl.vo;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import com.dorrolin.icop.base.response.annotation.DisplayText;

import javax.persistence.Column;

public class RoleLevelAuthTplVO extends AbsIdEntity {

	private static final long serialVersionUID = 4533621350793452510L;

	/** 模板编码 */
	@DisplayText("模板编码")
	@Column(name = "tplCode")
	private String tplCode;

	/** 模板名称 */
	@DisplayText("模板名称")
	@Column(name = "tplName")
	private String tplName;

	/**
	 * Unlike code and name, this field has no DisplayText label or Column annotation.
	 */
	private String roleDictId;

	/**
	 * Also unannotated, so it gets neither a display label nor an explicit column name.
	 */
	private String companyId;
	
	public String getTplCode() {
		return tplCode;
	}

	public void setTplCode(String tplCode) {
		this.tplCode = tplCode;
	}

	public String getTplName() {
		return tplName;
	}

	public void setTplName(String tplName) {
		this.tplName = tplName;
	}

	public String getRoleDictId() {
		return roleDictId;
	}

	public void setRoleDictId(String roleDictId) {
		this.roleDictId = roleDictId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
