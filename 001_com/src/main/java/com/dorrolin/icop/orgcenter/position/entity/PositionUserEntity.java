/*
 * Maps rows of bd_position_user, each linking a positionId to a userId as plain string columns; no
 * JPA relation or uniqueness rule is declared, so this class does not reject duplicate pairs.
 */
package com.dorrolin.icop.orgcenter.position.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 岗位用户关系实体
 */
@Entity
@Table(name = "bd_position_user")
public class PositionUserEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "position_id")
	private String positionId;
	@Column(name = "user_id")
	private String userId;

	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
}
