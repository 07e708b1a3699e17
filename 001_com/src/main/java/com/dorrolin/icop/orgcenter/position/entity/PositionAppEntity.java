/*
 * Maps rows of bd_position_app, each pairing a positionId with an appId as two plain string
 * columns; with no JPA relation declared, the pair is stored as given and nothing here checks that
 * either id exists.
 */
package com.dorrolin.icop.orgcenter.position.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 岗位应用关系实体
 */
@Entity
@Table(name = "bd_position_app")
public class PositionAppEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "position_id")
	private String positionId;
	@Column(name = "app_id")
	private String appId;

	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
}
