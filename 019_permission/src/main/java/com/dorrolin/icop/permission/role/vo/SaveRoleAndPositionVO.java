/*
 * Pairs a role ID with a list of RoleAndPositionDictionaryVO entries as one save payload; the
 * setter keeps the caller's list itself, uncopied and unchecked.
 */
package com.dorrolin.icop.permission.role.vo;

import java.util.List;

public class SaveRoleAndPositionVO {

    private List<RoleAndPositionDictionaryVO> vos;

    private String roleId;

    public List<RoleAndPositionDictionaryVO> getVos() {

        return vos;
    }

    public void setVos(List<RoleAndPositionDictionaryVO> vos) {

        this.vos = vos;
    }

    public String getRoleId() {

        return roleId;
    }

    public void setRoleId(String roleId) {

        this.roleId = roleId;
    }

}
