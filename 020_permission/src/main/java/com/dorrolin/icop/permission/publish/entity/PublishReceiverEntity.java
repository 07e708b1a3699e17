/*
 * JPA entity for table pt_release_receiver that links a release id to one user id; a release with
 * several receivers needs one row per user.
 */
package com.dorrolin.icop.permission.publish.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 发版接收人
 */
@Entity
@Table(name = "pt_release_receiver")
public class PublishReceiverEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "release_id")
	private String releaseId;

	@Column(name = "user_id")
	private String userId;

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

}
