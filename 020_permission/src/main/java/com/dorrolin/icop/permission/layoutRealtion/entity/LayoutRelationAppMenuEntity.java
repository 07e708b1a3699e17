/*
 * Persistent row of pt_layout_appmenu_relation that ties a layout to an app-menu relation id,
 * together with the user who made the grant, the grant time and a visibility flag. JPA maps each
 * property to the column named on it. LayoutAppMenuDao reads and writes these rows, and it also
 * changes index_visible and deletes rows by id with native SQL.
 */
package com.dorrolin.icop.permission.layoutRealtion.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Rows are addressed by the id column in the DAO's native queries. All other state is in the plain
 * fields below.
 */
@Entity
@Table(name = "pt_layout_appmenu_relation")
public class LayoutRelationAppMenuEntity extends AbsIdEntity {

    private static final long serialVersionUID = -7653814746443537866L;

    /**
     * 布局id
     */
    @Column(name = "layout_id")
    private String layoutId;

    /**
     * 应用与菜单的关系ID
     */
    @Column(name = "appmenu_id")
    private String appMenuId;

    /**
     * 用户ID
     */
    @Column(name = "user_id")
    private String authUserId;

    /**
     * 授权日期
     */
    @Column(name = "auth_time")
    private String authTime;

    /**
     * 应用关系是否可见
     */
    @Column(name = "index_visible")
    private Integer indexVisible;

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getAppMenuId() {
        return appMenuId;
    }

    public void setAppMenuId(String appMenuId) {
        this.appMenuId = appMenuId;
    }

    public String getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }

    public String getAuthTime() {
        return authTime;
    }

    /**
     * The grant time is held as text, so the entity enforces no date format and stores whatever
     * string the caller sets.
     */
    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public Integer getIndexVisible() {
        return indexVisible;
    }

    /**
     * The value is an Integer rather than an int, so a row can carry no visibility value. The
     * DAO's updateAppMenuProperty writes this column directly by id, without going through this
     * setter.
     */
    public void setIndexVisible(Integer indexVisible) {
        this.indexVisible = indexVisible;
    }
}
