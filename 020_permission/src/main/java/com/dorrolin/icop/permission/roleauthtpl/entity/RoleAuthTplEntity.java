/*
 * Maps a row of table sm_role_auth_tpl: a template code and name, the role dictionary id it points
 * to, and a property string, read and written through plain accessors.
 */
package com.dorrolin.icop.permission.roleauthtpl.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色授权模板
 */
@Entity
@Table(name = "sm_role_auth_tpl")
public class RoleAuthTplEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "code")
	private String code;

	@Column(name = "name")
	private String name;

	/**
	 * roleDictId is a bare id column with no JPA relation declared, so loading the dictionary row
	 * takes a separate query.
	 */
	@Column(name = "role_dict_id")
	private String roleDictId;

	@Column(name = "property")
	private String property;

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

	public String getRoleDictId() {
		return roleDictId;
	}

	public void setRoleDictId(String roleDictId) {
		this.roleDictId = roleDictId;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

}
