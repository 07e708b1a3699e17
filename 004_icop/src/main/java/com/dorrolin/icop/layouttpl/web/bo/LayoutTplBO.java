/*
 * Serializable type that declares only its version id and no properties.
 */
package com.dorrolin.icop.layouttpl.web.bo;

/**
 * 布局模板
 */
public class LayoutTplBO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
