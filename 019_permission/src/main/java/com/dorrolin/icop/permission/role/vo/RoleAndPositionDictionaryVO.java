/*
 * Holds one link between a role and a position-dictionary entry, together with who granted it,
 * when, and under what name, while the record id comes from AbsIdEntity. Every field is a plain
 * string set through its setter, with no checks or defaults, so each value stays null until a
 * caller sets it.
 */
package com.dorrolin.icop.permission.role.vo;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;

/**
 * @description : 职位职责和角色的对应关系
 */
public class RoleAndPositionDictionaryVO extends AbsIdEntity implements Serializable{
	private static final long serialVersionUID = -6870691948142752095L;
	private String roleId;
    private String positionDictionaryId;
    private String authorizer;//授权人
    /**
     * Kept as a String, so nothing here parses or checks a date, and the stored text is exactly
     * what the setter was given.
     */
    private String authTime;//授权时间
    private String authorName;//当前记录的授权名称
    

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getRoleId() {
        return roleId;
    }

    /**
     * roleId.
     *
     * @param roleId
     * 要设置的 roleId
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }


    /**
     * positionDictionaryId
     *
     * @return the positionDictionaryId
     */

    public String getPositionDictionaryId() {
        return positionDictionaryId;
    }

    /**
     * positionDictionaryId.
     *
     * @param positionDictionaryId
     * 要设置的 positionDictionaryId
     */
    public void setPositionDictionaryId(String positionDictionaryId) {
        this.positionDictionaryId = positionDictionaryId;
    }
    
    
}
