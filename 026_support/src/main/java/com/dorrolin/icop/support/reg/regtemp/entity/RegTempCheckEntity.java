/*
 * Maps one row of pub_reg_temp_check. The annotations sit on the getters, so Hibernate uses
 * property access and reads and writes each column through the getter and its setter. On save it
 * fills id through the uuid generator.
 */
package com.dorrolin.icop.support.reg.regtemp.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 注册参数修改校验: the service url asked before a registry item of the domain is changed
 */
@Entity
@Table(name = "pub_reg_temp_check")
public class RegTempCheckEntity extends SuperEntity {

	/**
	 * Null on a new object. Hibernate's uuid strategy assigns a 32-character hex string at
	 * persist, and loading a row sets it back through setId.
	 */
	private String id;
	/**
	 * Kept as a plain string, not as an association, so Hibernate never checks that any
	 * RegTempEntity row carries the same flag.
	 */
	private String domainflag;
	private String url;
	private Date createDate;
	private Date modifiedDate;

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

	@Column(name = "domainflag")
	public String getDomainflag() {
		return domainflag;
	}

	public void setDomainflag(String domainflag) {
		this.domainflag = domainflag;
	}

	@Column(name = "url")
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Column(name = "create_date")
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Column(name = "modified_date")
	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

}
