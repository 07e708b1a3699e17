package com.dorrolin.icop.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.UUID;

import com.galnovex.iuap.context.InvocationInfoProxy;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * Common columns of the entities keyed by a String id: id, dr (0 live, 1 deleted), tenant_id,
 * creationtime and lastmodifiedtime. A new row without an id gets a UUID (without dashes,
 * like the rows the native SQL makes with REPLACE(UUID(),'-','')), dr 0, the caller's tenant and its times.
 */
@MappedSuperclass
public abstract class AbsIdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	protected String id;

	@Column(name = "dr", columnDefinition = "integer default 0")
	protected Integer dr;

	@Column(name = "tenant_id")
	protected String tenantId;

	@Column(name = "creationtime")
	protected Timestamp creationTimestamp;

	@Column(name = "lastmodifiedtime")
	protected Timestamp modificationTimestamp;


	@PrePersist
	protected void prePersist() {
		if (id == null || id.isEmpty()) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		if (dr == null) {
			dr = 0;
		}
		if (tenantId == null) {
			tenantId = InvocationInfoProxy.getTenantid();
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		if (creationTimestamp == null) {
			creationTimestamp = now;
		}
	}

	@PreUpdate
	protected void preUpdate() {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		modificationTimestamp = now;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Timestamp getModificationTimestamp() {
		return modificationTimestamp;
	}

	public void setModificationTimestamp(Timestamp modificationTimestamp) {
		this.modificationTimestamp = modificationTimestamp;
	}

}
