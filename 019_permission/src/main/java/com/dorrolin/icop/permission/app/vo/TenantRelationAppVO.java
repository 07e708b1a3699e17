/*
 * Holds one tenant-side link between an app group and an app menu, with an order and an auth
 * value. It extends SuperVO, is Serializable and has only accessors.
 */
package com.dorrolin.icop.permission.app.vo;

import com.dorrolin.icop.base.vo.SuperVO;

import java.io.Serializable;

public class TenantRelationAppVO extends SuperVO implements Serializable {
    private static final long serialVersionUID = 4491648796255661594L;

    private String groupId;
    private String appMenuId;
    /**
     * appOrder and auth are boxed Integers, so they read as null until set; callers that unbox
     * them must check for null first.
     */
    private Integer appOrder;
    private Integer auth;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAppMenuId() {
        return appMenuId;
    }

    public void setAppMenuId(String appMenuId) {
        this.appMenuId = appMenuId;
    }

    public Integer getAuth() {
        return auth;
    }

    public void setAuth(Integer auth) {
        this.auth = auth;
    }

    public Integer getAppOrder() {
        return appOrder;
    }

    public void setAppOrder(Integer appOrder) {
        this.appOrder = appOrder;
    }
}
