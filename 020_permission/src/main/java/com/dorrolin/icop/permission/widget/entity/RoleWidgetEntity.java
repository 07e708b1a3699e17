/*
 * JPA entity for a row of sm_role_widget, linking a role to a widget with a show flag and the
 * authorizer.
 */
package com.dorrolin.icop.permission.widget.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * <b>角色小部件关系实体
 */

@Entity
@Table(name = "sm_role_widget")
public class RoleWidgetEntity extends AbsIdEntity implements Serializable {
    private static final long serialVersionUID = 7704483012020431286L;

    @Column(name = "role_id")
    private String roleId;

    @Column(name = "widget_id")
    private String widgetId;

    /**
     * A primitive int mapped to is_show, so an entity whose show value was never set is saved as
     * 0.
     */
    @Column(name = "is_show")
    private int show;

    /**
     * A free-form string with no constraints applied at this level.
     */
    @Column(name = "authorizer")
    private String authorizer;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }
}
