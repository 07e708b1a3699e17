package com.dorrolin.icop.data.jpa.entity;

import javax.persistence.MappedSuperclass;

/**
 * Entities that can be deleted logically: the row stays with isDelete true.
 */
@MappedSuperclass
public abstract class BaseEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	private Boolean isDelete = false;

	public Boolean getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Boolean isDelete) {
		this.isDelete = isDelete;
	}
}
