/*
 * Base of VOs whose attributes are read and written by name through BeanHelper, so generic code
 * can handle any VO without knowing its class.
 */
package com.dorrolin.icop.pubapp.platform.vo;

import com.dorrolin.icop.database.entity.BeanHelper;

import java.io.Serializable;

/**
 * VO 基类: attributes read and written by name.
 */
public abstract class SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getAttributeValue(String name) {
		return BeanHelper.getProperty(this, name);
	}

	public void setAttributeValue(String name, Object value) {
		BeanHelper.setProperty(this, name, value);
	}
}
