/*
 * Holds the settings of one refer, all null until set and with no logic of their own: identity and
 * grouping as text, four URL strings, and the Boolean enableBaseUrl.
 */
package com.dorrolin.icop.support.vo;

import java.io.Serializable;

/**
 * 参照信息, copied to and from ReferEntity / ReferBO by property name
 */
public class ReferInfoVO implements Serializable {

	/**
	 * Copying by property name needs the other side to use the same spelling. The getters make the
	 * properties dataurl, createurl, operateurl and treerelyurl, all in lower case, so a property
	 * named dataUrl would not match.
	 */
	private String id;
	private String refCode;
	private String refName;
	private String refType;
	private String groupId;
	private String groupCode;
	private String dataurl;
	private String createurl;
	private String operateurl;
	private String treerelyurl;
	/**
	 * As a Boolean wrapper this has three states, with null meaning no value was given; unboxing
	 * it without a check throws NullPointerException.
	 */
	private Boolean enableBaseUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRefCode() {
		return refCode;
	}

	public void setRefCode(String refCode) {
		this.refCode = refCode;
	}

	public String getRefName() {
		return refName;
	}

	public void setRefName(String refName) {
		this.refName = refName;
	}

	public String getRefType() {
		return refType;
	}

	public void setRefType(String refType) {
		this.refType = refType;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getDataurl() {
		return dataurl;
	}

	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}

	public String getCreateurl() {
		return createurl;
	}

	public void setCreateurl(String createurl) {
		this.createurl = createurl;
	}

	public String getOperateurl() {
		return operateurl;
	}

	public void setOperateurl(String operateurl) {
		this.operateurl = operateurl;
	}

	public String getTreerelyurl() {
		return treerelyurl;
	}

	public void setTreerelyurl(String treerelyurl) {
		this.treerelyurl = treerelyurl;
	}

	public Boolean getEnableBaseUrl() {
		return enableBaseUrl;
	}

	public void setEnableBaseUrl(Boolean enableBaseUrl) {
		this.enableBaseUrl = enableBaseUrl;
	}

}
