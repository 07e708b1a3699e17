/*
 * Serializable publication record for an application: title, content and version, the application
 * group, id and name, the publishing user's id and name, a publish flag, publish and creation
 * times, and the tenant. Unlike ChangeLogVO, it keeps its times as java.util.Date rather than as
 * strings.
 */
package com.dorrolin.icop.permission.publish.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 发布
 */
public class PublishVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String version;
	private String appGroupId;
	private String appId;
	private String appName;
	private String userId;
	private String userName;
	/**
	 * A String, not a boolean, so callers must compare exact text values.
	 */
	private String publishFlag;
	private Date publishTime;
	private Date creationtime;
	private String tenantId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getAppGroupId() {
		return appGroupId;
	}

	public void setAppGroupId(String appGroupId) {
		this.appGroupId = appGroupId;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPublishFlag() {
		return publishFlag;
	}

	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so a caller that mutates it, for example
	 * with setTime, changes this record as well; the setter likewise keeps the caller's instance.
	 */
	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public Date getCreationtime() {
		return creationtime;
	}

	public void setCreationtime(Date creationtime) {
		this.creationtime = creationtime;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
