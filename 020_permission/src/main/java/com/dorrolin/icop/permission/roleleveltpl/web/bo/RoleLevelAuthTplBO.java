/*
 * Adds the role dictionary name and its category name to RoleLevelAuthTplVO as plain getter/setter
 * pairs. On each field, @Column gives the column name it is bound to and @DisplayText gives its
 * display label.
 */
package com.dorrolin.icop.permission.roleleveltpl.web.bo;

import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.permission.roleleveltpl.vo.RoleLevelAuthTplVO;

import javax.persistence.Column;

public class RoleLevelAuthTplBO extends RoleLevelAuthTplVO {

    private static final long serialVersionUID = -5365087900218878361L;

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
