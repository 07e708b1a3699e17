/*
 * Links one role ID to a second role ID, powerRoleId, as a serializable value object extending
 * SuperVO; the accessors only store and return the fields.
 */
package com.dorrolin.icop.permission.role.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * @description
 * 角色与权限管理关系vo
 */
public class RoleMgrPowerVO extends SuperVO{

    /**
     * A fixed value keeps serialized forms compatible while the fields stay unchanged.
     */
    private static final long serialVersionUID = 3373652718966911869L;
    
    private String roleId;
    
    private String powerRoleId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPowerRoleId() {
        return powerRoleId;
    }

    public void setPowerRoleId(String powerRoleId) {
        this.powerRoleId = powerRoleId;
    }

}
