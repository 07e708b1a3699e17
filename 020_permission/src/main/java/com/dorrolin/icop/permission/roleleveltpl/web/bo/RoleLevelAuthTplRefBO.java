/*
 * Standalone holder, extending no VO, that puts a template's id, code and name together with a
 * role dictionary id, the owning company id, and the role dictionary name and category name. Only
 * tplCode, tplName, roleDicName and roleDicCateName carry @Column and @DisplayText; id, roleDictId
 * and companyId are bare fields. Each member is a plain getter/setter pair with no checks.
 */
package com.dorrolin.icop.permission.roleleveltpl.web.bo;

import com.dorrolin.icop.base.response.annotation.DisplayText;

import javax.persistence.Column;

public class RoleLevelAuthTplRefBO {

    private static final long serialVersionUID = -5365087900218878361L;

    private String id;

    @Column(name = "tplCode")
    @DisplayText(value = "模板编码")
    private String tplCode;

    @Column(name = "tplName")
    @DisplayText(value = "模板名称")
    private String tplName;

    /**
     * 角色字典id
     */
    private String roleDictId;

    /**
     * 所属公司
     */
    private String companyId;

    /**
     * 角色字典名称
     */
    @Column(name = "roleDicName")
    @DisplayText(value = "角色字典名称")
    private String roleDicName;

    /**
     * 角色字典分类名称
     */
    @Column(name = "roleDicCateName")
    @DisplayText(value = "角色字典分类名称")
    private String roleDicCateName;
    
    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTplCode() {
        return tplCode;
    }

    public void setTplCode(String tplCode) {
        this.tplCode = tplCode;
    }

    public String getTplName() {
        return tplName;
    }

    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    public String getRoleDictId() {
        return roleDictId;
    }

    public void setRoleDictId(String roleDictId) {
        this.roleDictId = roleDictId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getRoleDicName() {
        return roleDicName;
    }

    public void setRoleDicName(String roleDicName) {
        this.roleDicName = roleDicName;
    }

    public String getRoleDicCateName() {
        return roleDicCateName;
    }

    public void setRoleDicCateName(String roleDicCateName) {
        this.roleDicCateName = roleDicCateName;
    }
}
