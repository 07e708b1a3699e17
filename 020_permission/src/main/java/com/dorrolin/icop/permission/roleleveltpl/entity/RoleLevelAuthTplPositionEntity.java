/*
 * Maps a sm_rolelevel_auth_tpl_position row, which attaches one position dictionary entry to a
 * permission template through tplId, with a description.
 */
package com.dorrolin.icop.permission.roleleveltpl.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "sm_rolelevel_auth_tpl_position")
public class RoleLevelAuthTplPositionEntity extends AbsIdEntity{
	
	private static final long serialVersionUID = -5834864469002440696L;

	
	/** 时间戳: written and read by the native SQL of the template services. */
	
	@Column(name = "ts")
	
	private Date ts;

	/**
	 * 主表主键
	 */
	@Column(name = "tpl_id")
	private String tplId;
	/**
	 * 岗位字典ID
	 */
	@Column(name = "position_dic_id")
	private String positionDicId;

	/**
	 * 描述
	 */
	@Column(name = "description")
	private String description;

	/**
	 * tplId is the key RoleLevelAuthTplPositionDAO filters on and soft-deletes by, for one
	 * template or several.
	 */
	public String getTplId() {
		return tplId;
	}

	public void setTplId(String tplId) {
		this.tplId = tplId;
	}

	/**
	 * positionDicId is the column findPosDicIdsByTplId returns, with duplicates across templates
	 * removed.
	 */
	public String getPositionDicId() {
		return positionDicId;
	}

	public void setPositionDicId(String positionDicId) {
		this.positionDicId = positionDicId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}
