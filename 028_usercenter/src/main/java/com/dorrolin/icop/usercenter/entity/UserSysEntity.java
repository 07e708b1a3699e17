/*
 * Maps one row of pub_tenant_sys to a JPA entity that describes an outer system by name, code and
 * numeric type. UserExtRelationServiceImpl asks for a system by its code and stores the system's
 * id as the sysid of each binding it imports.
 */
package com.dorrolin.icop.usercenter.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An outer system that users sign in through (pub_tenant_sys).
 */
@Entity
@Table(name = "pub_tenant_sys")
public class UserSysEntity extends AbsIdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "name")
	private String name;

	@Column(name = "code")
	private String code;

	@Column(name = "type")
	private Integer type;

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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
