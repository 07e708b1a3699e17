/*
 * Serializable link row naming one user as a receiver of one release, found through releaseId,
 * within a tenant and with its own id. Every field is a plain String that reads null until set.
 */
package com.dorrolin.icop.permission.publish.vo;

import java.io.Serializable;

/**
 * 发布接收人
 */
public class PublishReceiverVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String releaseId;
	private String userId;
	private String tenantId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
