/*
 * Serializable tree-node type whose only member is its serialization version constant.
 */
package com.dorrolin.icop.permission.app.vo;

import java.io.Serializable;

/**
 * 权限应用树节点
 */
public class PermissionAppTreeVO implements Serializable {
	private static final long serialVersionUID = 1L;


}
