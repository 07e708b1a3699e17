/*
 * Maps one row of sm_rolelevel_auth_tpl_app, which ties a permission template (tplId) to a
 * left-navigation group, an app menu entry and a button menu entry, with a free-text description.
 * RoleLevelAuthTplAppDAO reads these rows by tplId and a dr value, and deletes them softly by
 * setting dr to 1.
 */
package com.dorrolin.icop.permission.roleleveltpl.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "sm_rolelevel_auth_tpl_app")
public class RoleLevelAuthTplAppEntity extends AbsIdEntity {
    private static final long serialVersionUID = 8152681217450972257L;

    /** 时间戳: written and read by the native SQL of the template services. */
    @Column(name = "ts")
    private Date ts;
    /**
     * 主表主键
     */
    @Column(name = "tpl_id")
    private String tplId;
    /**
     * 左侧导航分组主键
     */
    @Column(name = "app_group_id")
    private String appGroupId;
    /**
     * app(左侧导航菜单) id
     */
    @Column(name = "app_id")
    private String appId;
    /**
     * 按钮菜单主键
     */
    @Column(name = "btn_id")
    private String btnId;
    /**
     * 描述
     */
    @Column(name = "description")
    private String description;

    /**
     * tplId is the value RoleLevelAuthTplAppDAO.deleteByTplIds and the queryByTplId methods match
     * on, so rows for one template are found and removed together.
     */
    public String getTplId() {
        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getAppGroupId() {
        return appGroupId;
    }

    public void setAppGroupId(String appGroupId) {
        this.appGroupId = appGroupId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * btnId is stored independently of appId; nothing in this class checks that the button belongs
     * to that app.
     */
    public String getBtnId() {
        return btnId;
    }

    public void setBtnId(String btnId) {
        this.btnId = btnId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
