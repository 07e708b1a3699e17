package com.dorrolin.icop.data.common.entity;

import java.util.List;

/**
 * Child rows of a ParentEntity: their class name, the child property that holds the parent's id,
 * and the rows.
 */
public class ChildEntity {

	private String entityName;

	private String parentIdName;

	private List<ParentEntity> entityValues;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getParentIdName() {
		return parentIdName;
	}

	public void setParentIdName(String parentIdName) {
		this.parentIdName = parentIdName;
	}

	public List<ParentEntity> getEntityValues() {
		return entityValues;
	}

	public void setEntityValues(List<ParentEntity> entityValues) {
		this.entityValues = entityValues;
	}
}
