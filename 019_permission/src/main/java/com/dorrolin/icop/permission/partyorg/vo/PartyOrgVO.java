/*
 * Serializable party organization record extending SuperVO: code, name, an inner code, parent id
 * and name, source and system ids with the system's name, and a has-children flag. It repeats the
 * fields of PartyOrgTreeVO and adds innercode and systemName, but it extends SuperVO rather than
 * SuperTreeVO. All accessors store and return values as given.
 */
package com.dorrolin.icop.permission.partyorg.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 党组织
 */
public class PartyOrgVO extends SuperVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String innercode;
	private String pid;
	private String pname;
	private String sourceId;
	private String systemId;
	private String systemName;
	/**
	 * A primitive boolean, false unless set, so a record filled without this value reports that it
	 * has no children.
	 */
	private boolean hasChildren;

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

	public String getInnercode() {
		return innercode;
	}

	public void setInnercode(String innercode) {
		this.innercode = innercode;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public boolean getHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

}
