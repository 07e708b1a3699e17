/*
 * Serializable change-log entry tying content and a version to an application by id and name, with
 * a publish date. Both version and publishDate are Strings, so comparing or sorting them is
 * textual: "10" sorts before "9".
 */
package com.dorrolin.icop.permission.publish.vo;

import java.io.Serializable;

/**
 * 更新日志
 */
public class ChangeLogVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String appId;
	private String appName;
	private String content;
	private String version;
	/**
	 * Stored as text; no date format is checked here.
	 */
	private String publishDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

}
