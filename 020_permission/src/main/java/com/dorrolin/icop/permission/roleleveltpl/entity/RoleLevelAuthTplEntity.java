/*
 * Maps the header row of a permission template in sm_rolelevel_auth_tpl: its code, name, role
 * dictionary entry and company. The app, position and widget tables carry this row's id in their
 * tpl_id column. RoleLevelAuthTplDAO counts headers by code or by name within one company at a
 * given dr value.
 */
package com.dorrolin.icop.permission.roleleveltpl.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 权限模板主表
 */
@Entity
@Table(name = "sm_rolelevel_auth_tpl")
public class RoleLevelAuthTplEntity extends AbsIdEntity{

	private static final long serialVersionUID = 1092224366916489331L;

	/** 时间戳: written and read by the native SQL of the template services. */
	@Column(name = "ts")
	private Date ts;

	/**
	 * 模板编码
	 */
	@Column(name = "tpl_code")
	private String tplCode;

	/**
	 * 模板名称
	 */
	@Column(name = "tpl_name")
	private String tplName;
	
	/**
	 * 所属角色字典主键
	 */
	@Column(name = "role_dict_id")
	private String roleDictId;

	
	/**
	 * 所属公司
	 */
	@Column(name = "company_id")
	private String companyId;

	/**
	 * tplCode is counted together with companyId and dr, so the same code under another company
	 * does not add to the count.
	 */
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
