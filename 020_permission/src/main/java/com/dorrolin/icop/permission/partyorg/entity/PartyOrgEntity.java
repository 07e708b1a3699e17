/*
 * JPA entity for table pub_tenant_party_org: one party organisation row with code, name,
 * innercode, pid, pname and source and system identifiers, all strings. Each field maps to its
 * @Column, and none is a JPA relationship, so any related row must be looked up by its string
 * value.
 */
package com.dorrolin.icop.permission.partyorg.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 党组织
 */
@Entity
@Table(name = "pub_tenant_party_org")
public class PartyOrgEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "code")
	private String code;

	@Column(name = "name")
	private String name;

	@Column(name = "innercode")
	private String innercode;

	@Column(name = "pid")
	private String pid;

	@Column(name = "pname")
	private String pname;

	/**
	 * sourceId also appears on PartyOrgBO, but systemId and systemName have no field there.
	 */
	@Column(name = "source_id")
	private String sourceId;

	@Column(name = "system_id")
	private String systemId;

	/**
	 * systemName is a separate string beside systemId, so the two can disagree if only one of them
	 * is updated.
	 */
	@Column(name = "system_name")
	private String systemName;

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

	public String getInnercode() {
		return innercode;
	}

	public void setInnercode(String innercode) {
		this.innercode = innercode;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

}
