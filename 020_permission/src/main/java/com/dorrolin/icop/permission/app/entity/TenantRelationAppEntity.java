/*
 * JPA entity for sm_app_tenant_relation, one row per app menu entry with the app group it sits in,
 * its order and an auth flag. Fields are plain columns with no checks. Because appOrder and auth
 * are Integer, an unset value is stored as null rather than 0.
 */
package com.dorrolin.icop.permission.app.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * @Description: 租户应用关联关系实体类
 *
 */
@Entity
@Table(name = "sm_app_tenant_relation")
public class TenantRelationAppEntity extends AbsIdEntity implements Serializable {
    /**
     * The app menu is referenced only by its String id, so no join or cascade to the menu table is
     * mapped.
     */
    @Column(name = "app_menu_id")
    private String appMenuId;

    /**
     * 分组id
     * **/
    @Column(name = "app_group_id")
    private String groupId;

    /**
     * 排序
     * **/
    @Column(name="app_order")
    private Integer appOrder;
    
    /**
     * 授权标识：已授权、未授权
     * **/
    @Column(name="auth")
    private Integer auth;
    
	public Integer getAppOrder() {
		return appOrder;
	}

	public void setAppOrder(Integer appOrder) {
		this.appOrder = appOrder;
	}

	public Integer getAuth() {
		return auth;
	}

	public void setAuth(Integer auth) {
		this.auth = auth;
	}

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

	private static final long serialVersionUID = 4964273506560753802L;
}
