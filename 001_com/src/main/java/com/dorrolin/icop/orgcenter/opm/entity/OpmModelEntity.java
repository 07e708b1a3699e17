/*
 * Maps rows of bd_opm_model, the entity that OpmModelSpecification filters by dr, name and code,
 * to four plain columns reached through getters and setters.
 */
package com.dorrolin.icop.orgcenter.opm.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 组织模型实体
 */
@Entity
@Table(name = "bd_opm_model")
public class OpmModelEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "code")
	private String code;
	@Column(name = "name")
	private String name;
	@Column(name = "description")
	private String description;
	/**
	 * scope is a nullable Integer; this class gives it no range and no fixed set of values.
	 */
	@Column(name = "scope")
	private Integer scope;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Integer getScope() { return scope; }
	public void setScope(Integer scope) { this.scope = scope; }
}
