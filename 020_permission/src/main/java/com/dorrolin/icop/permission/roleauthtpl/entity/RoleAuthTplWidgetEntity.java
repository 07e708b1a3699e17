/*
 * Maps a row of sm_role_auth_tpl_widget linking an authorization template to a widget;
 * RoleAuthTplWidgetDao looks these rows up by tpl_id and retires them by setting dr to 1.
 */
package com.dorrolin.icop.permission.roleauthtpl.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户授权模板与widget的关系实体
 */
@Entity
@Table(name = "sm_role_auth_tpl_widget")
public class RoleAuthTplWidgetEntity extends AbsIdEntity {
    private static final long serialVersionUID = 1L;
    @Column(name ="tpl_id")
    String tplId;
    @Column(name ="widget_id")
    String widgetId;

    public String getTplId() {
        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }
}
