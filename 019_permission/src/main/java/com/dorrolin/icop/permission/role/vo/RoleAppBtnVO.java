/*
 * Links a role to an app, an app group and a button, with a tenant id. equals and hashCode look
 * only at roleId, appId and appGroupId. Two records that differ only in btnId or tenantId
 * therefore count as equal and collapse into one element of a HashSet or one HashMap key.
 */
package com.dorrolin.icop.permission.role.vo;

import com.dorrolin.icop.base.vo.SuperVO;

import java.io.Serializable;

public class RoleAppBtnVO extends SuperVO implements Serializable {
	
	private static final long serialVersionUID = -8920532365158890351L;
	/**
	 * The id fields start as empty strings rather than null, so two fresh instances are equal and
	 * both hash to 0, since "".hashCode() is 0; setters can still store null.
	 */
	private String roleId = "";
    private String appId = "";
    private String btnId = "";
    private String appGroupId = "";
	private String tenantId;

    public String getRoleId() {
        return roleId;
    }

    /**
     * roleId.
     * 
     * @param roleId
     * 要设置的 roleId
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * appId
     * 
     * @return the appId
     */

    public String getAppId() {
        return appId;
    }

    /**
     * appId.
     * 
     * @param appId
     * 要设置的 appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }
    /**
     * Sums the three string hashes, counting null as 0, and int overflow simply wraps. Since
     * addition ignores order, roleId "a" with appId "b" hashes the same as roleId "b" with appId
     * "a", though equals still tells them apart.
     */
    public int hashCode() {
        //roleId
        int roleIdValue = 0;
        if (this.roleId != null) {
            roleIdValue += this.roleId.hashCode();
        }
        //appId
        int appIdValue = 0;
        if (this.appId != null) {
            appIdValue += this.appId.hashCode();
        }
        //appGroupId
        int appGroupIdValue = 0;
        if (this.appGroupId != null) {
        	appGroupIdValue += this.appGroupId.hashCode();
        }

        return (roleIdValue + appIdValue + appGroupIdValue);

    }
    
    /**
     * A null argument fails the instanceof test and returns false. After that, any field that is
     * null on exactly one side makes the objects unequal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof RoleAppBtnVO)) {
            return false;
        }
        RoleAppBtnVO curObj = (RoleAppBtnVO) obj;

        if (this.roleId == null && curObj.roleId != null || this.roleId != null && curObj.roleId == null) {
            return false;
        }
        if (this.appId == null && curObj.appId != null || this.appId != null && curObj.appId == null) {
            return false;
        }

        if (this.appGroupId == null && curObj.appGroupId != null
        		 || this.appGroupId != null && curObj.appGroupId == null) {
             return false;
        }


        // The checks above leave only two cases for each field, both null or this side non-null,
        // so these equals calls cannot throw.
        boolean flagRole = this.roleId == null && curObj.roleId == null ? true : this.roleId.equals(curObj.roleId);

        boolean flagApp = this.appId == null && curObj.appId == null ? true : this.appId.equals(curObj.appId);

        boolean flagBtn = this.appGroupId == null && curObj.appGroupId == null ? true : this.appGroupId.equals(curObj.appGroupId);

        return flagRole && flagApp && flagBtn;
    }

    /**
     * 获取按钮组ID
     */
    public String getBtnId() {
        return btnId;
    }


    /**
     * 设置按钮组ID
     */
    public void setBtnId(String btnId) {
        this.btnId = btnId;
    }

	public String getAppGroupId() {
		return appGroupId;
	}

	public void setAppGroupId(String appGroupId) {
		this.appGroupId = appGroupId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
    
}
