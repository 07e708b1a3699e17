/*
 * Records that an authorization template covers one position dictionary entry, holding the
 * template ID, the position dictionary ID and a note, on top of whatever AbsIdEntity supplies. The
 * accessors only store and return these fields, with no checks.
 */
package com.dorrolin.icop.permission.roleleveltpl.vo;

import com.dorrolin.icop.base.entity.AbsIdEntity;

public class RoleLevelAuthTplPositionVO extends AbsIdEntity {

	private static final long serialVersionUID = 8705277183434820451L;

	/** 授权模板 */
	private String tplId;

	/** 岗位ID */
	private String positionDicId;
	
	/** 备注 */
	private String description;

	public String getTplId() {
		return tplId;
	}

	public void setTplId(String tplId) {
		this.tplId = tplId;
	}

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
