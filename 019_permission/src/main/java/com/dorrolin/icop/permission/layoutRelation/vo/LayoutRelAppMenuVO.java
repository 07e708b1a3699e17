/*
 * Carries one link between a layout and an app menu, plus display fields such as the app menu's
 * code, name, belong status and logo and the operator's name. Unlike the other value objects here,
 * it does not extend SuperVO, so it declares its own id, tenantId and dr. It holds state only:
 * nothing is derived or checked.
 */
package com.dorrolin.icop.permission.layoutRelation.vo;

import java.io.Serializable;

/**
 * 布局与应用关系 vo
 *
 */
public class LayoutRelAppMenuVO implements Serializable {
    /**
     * Fixed serialization version; changing it breaks deserialization of instances that were
     * serialized earlier.
     */
    private static final long serialVersionUID = -3982612969433600744L;

    /**
     * 主键
     */
    private String id;
    /**
     * 布局ID
     */
    private String layoutId;
    /**
     * 应用id
     */
    private String appMenuId;
    /**
     * 操作人
     */
    private String authUserId;
    /**
     * 操作时间
     */
    private String authTime;
    /**
     * 租户id
     */
    private String tenantId;
    /**
     * 删除状态
     */
    private int dr;

    /**
     * Name shown beside authUserId; nothing in this class keeps the two consistent.
     */
    private String authUserName;

    /**
     * 应用编码
     */
    private String appMenuCode;
    /**
     * 应用名称
     */
    private String appMenuName;
    /**
     * 应用归属状态
     */
    private Integer appMenuBelongStatus;

    /**
     * Boxed Integer, so it can stay null when unset, matching the Integer that
     * ILayoutRelAppMenuService.updateAppMenuProperty takes.
     */
    private Integer indexVisible;

    private String logo;

    public Integer getIndexVisible() {
        return indexVisible;
    }

    public void setIndexVisible(Integer indexVisible) {
        this.indexVisible = indexVisible;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    /**
     * The time is kept as a plain String; this class neither parses nor formats it.
     */
    public String getAuthTime() {
        return authTime;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Returns a primitive int, so an unset deletion flag reads as 0, while the boxed Integer
     * fields read as null.
     */
    public int getDr() {
        return dr;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public String getAuthUserName() {
        return authUserName;
    }

    public void setAuthUserName(String authUserName) {
        this.authUserName = authUserName;
    }

    public String getAppMenuCode() {
        return appMenuCode;
    }

    public void setAppMenuCode(String appMenuCode) {
        this.appMenuCode = appMenuCode;
    }

    public String getAppMenuName() {
        return appMenuName;
    }

    public void setAppMenuName(String appMenuName) {
        this.appMenuName = appMenuName;
    }

    public Integer getAppMenuBelongStatus() {
        return appMenuBelongStatus;
    }

    public void setAppMenuBelongStatus(Integer appMenuBelongStatus) {
        this.appMenuBelongStatus = appMenuBelongStatus;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
