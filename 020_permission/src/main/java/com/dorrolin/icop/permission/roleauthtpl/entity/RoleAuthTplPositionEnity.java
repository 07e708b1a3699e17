/*
 * JPA entity for sm_role_auth_tpl_position: one row per pairing of an authorization template with
 * a position dictionary entry, which RoleAuthTplPositionDao reads and deletes.
 */
package com.dorrolin.icop.permission.roleauthtpl.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "sm_role_auth_tpl_position")
public class RoleAuthTplPositionEnity extends AbsIdEntity{
    private static final long serialVersionUID = 1L;
    @Column(name ="tpl_id")
    String tplId;

    /**
     * JPQL in RoleAuthTplPositionDao must use the field name positionDictId, not the column name.
     */
    @Column(name ="position_dictionary_id")
    String positionDictId;

    public String getTplId() {
        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getPositionDictId() {
        return positionDictId;
    }

    public void setPositionDictId(String positionDictId) {
        this.positionDictId = positionDictId;
    }
}
