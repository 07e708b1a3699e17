/*
 * JPA entity for table pt_release_description: one release note with its title, content and
 * version, the app and app group it concerns, the publishing user and time, a publish flag, a
 * creation time and a tenant. Unlike the other entities here, it does not extend AbsIdEntity. It
 * declares its own string @Id with no generation strategy, so the id must be assigned before the
 * entity is persisted.
 */
package com.dorrolin.icop.permission.publish.entity;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 发版描述
 */
@Entity
@Table(name = "pt_release_description")
public class PublishEntity {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private String id;

	@Column(name = "title")
	private String title;

	@Column(name = "content")
	private String content;

	@Column(name = "version")
	private String version;

	/**
	 * The column is spelled app_grounp_id, so native SQL must use that spelling, while JPQL uses
	 * appGroupId.
	 */
	@Column(name = "app_grounp_id")
	private String appGroupId;

	@Column(name = "app_id")
	private String appId;

	@Column(name = "app_name")
	private String appName;

	/**
	 * The Java name userId maps to the column publish_userid; PublishReceiverEntity also has a
	 * userId field, mapped to user_id.
	 */
	@Column(name = "publish_userid")
	private String userId;

	/**
	 * Both times are mutable java.util.Date objects, and the getters return the held instance, so
	 * changing the returned Date changes the entity.
	 */
	@Column(name = "publish_time")
	private Date publishTime;

	/**
	 * publishFlag is a string, so checks against it compare text, not numbers.
	 */
	@Column(name = "publishflag")
	private String publishFlag;

	@Column(name = "creationtime")
	private Date creationtime;

	@Column(name = "tenant_id")
	private String tenantId;

	/**
	 * Starts at 0 in each new instance, so a newly persisted entity writes 0 unless setDr is
	 * called first.
	 */
	@Column(name = "dr")
	private Integer dr = 0;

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

	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublishFlag() {
		return publishFlag;
	}

	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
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

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

}
