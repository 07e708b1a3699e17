/*
 * Plain holder with no logic: every field starts null, and nothing here fills dr or the times the
 * way AbsIdEntity's callbacks do, so the code that builds the VO must set them. SuperTreeVO
 * extends it for tree nodes.
 */
package com.dorrolin.icop.base.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Common fields of the value objects: id, dr (0 live, 1 deleted) and the creation and last
 * modification times.
 */
public class SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;

	protected Integer dr;

	protected Timestamp creationTimestamp;

	protected Timestamp modificationTimestamp;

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
