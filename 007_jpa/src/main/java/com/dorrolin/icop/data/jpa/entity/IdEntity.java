package com.dorrolin.icop.data.jpa.entity;

import java.io.Serializable;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * Entities keyed by a String id (property access). An id set before saving is kept, an empty one
 * gets a UUID (EmptyUUIDGenerator).
 */
@MappedSuperclass
public abstract class IdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	@Id
	@GeneratedValue(generator = "emptyUUID")
	@GenericGenerator(name = "emptyUUID", strategy = "com.dorrolin.icop.data.jpa.utils.EmptyUUIDGenerator")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
