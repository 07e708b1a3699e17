/*
 * A plain record of one entity update for auditing: which entity (id, class name and package),
 * when it changed, and the properties that changed. LogEntityAuditExecutor writes it as JSON, so
 * its getters decide which fields appear in the log.
 */
package com.dorrolin.icop.data.jpa.audit;

import java.util.Date;
import java.util.List;

/** The changes of one updated entity: its id, class name and package, when, and what changed. */
public class AuditEntity {

	private String entityId;

	private String entityName;

	private String packageName;

	private Date modifiedTime;

	/**
	 * One AuditProperty for each changed property, holding its old and new value.
	 */
	private List<AuditProperty> properties;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Date getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(Date modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public List<AuditProperty> getProperties() {
		return properties;
	}

	public void setProperties(List<AuditProperty> properties) {
		this.properties = properties;
	}
}
