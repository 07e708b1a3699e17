/*
 * Serializable reference row for a party organisation that adds code, name and sourceId to the
 * members it inherits from SuperTreeVO, with no logic of its own.
 */
package com.dorrolin.icop.permission.partyorg.web;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import java.io.Serializable;

/**
 * 党组织参照行
 */
public class PartyOrgBO extends SuperTreeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String sourceId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

}
