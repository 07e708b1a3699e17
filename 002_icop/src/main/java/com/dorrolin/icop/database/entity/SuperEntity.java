package com.dorrolin.icop.database.entity;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

/**
 * 实体基类: every bill entity reads and writes its attributes by name through it.
 */
@MappedSuperclass
public abstract class SuperEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getAttributeValue(String name) {
		return BeanHelper.getProperty(this, name);
	}

	public void setAttributeValue(String name, Object value) {
		BeanHelper.setProperty(this, name, value);
	}
}
