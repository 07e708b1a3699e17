package com.dorrolin.icop.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;

import com.galnovex.iuap.context.InvocationInfoProxy;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * Common columns of the entities keyed by a String id: id, dr (0 live, 1 deleted), tenant_id,
 * creationtime and lastmodifiedtime. A new row gets a generated id (32 hex digits, like the rows the
 * native SQL makes with REPLACE(UUID(),'-','')), also when it is a copy that carries the id of another
 * table's row (one that carries a stored id of its own table is that row's edit); dr 0, the caller's
 * tenant and its times. An edit that saves a copy without dr, tenant or creation
 * time keeps the stored row's values, also when the row was stored in the same persistence context.
 */
@MappedSuperclass
public abstract class AbsIdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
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

	/** the stored row's dr, tenant and creation time, as loaded, inserted or updated */
	@Transient
	private Integer loadedDr;
	@Transient
	private String loadedTenantId;
	@Transient
	private Timestamp loadedCreationTimestamp;

	@PrePersist
	protected void prePersist() {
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
		if (modificationTimestamp == null) {
			modificationTimestamp = now;
		}
		remember();
	}

	@PostLoad
	protected void remember() {
		loadedDr = dr;
		loadedTenantId = tenantId;
		loadedCreationTimestamp = creationTimestamp;
	}

	@PreUpdate
	protected void preUpdate() {
		if (dr == null) {
			dr = loadedDr;
		}
		if (tenantId == null) {
			tenantId = loadedTenantId;
		}
		if (creationTimestamp == null) {
			creationTimestamp = loadedCreationTimestamp;
		}
		modificationTimestamp = new Timestamp(System.currentTimeMillis());
		remember();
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
