/*
 * Carries a user company's link to an application, together with the app's project URL and the
 * tenant, user and company ids. All fields start null, and the accessors store and return values
 * as given. Unlike UserCompanyAppBtnVO, this class does not redefine equals or hashCode.
 */
package com.dorrolin.icop.permission.userauth.web.bo;

import com.dorrolin.icop.base.vo.SuperVO;

import java.io.Serializable;

/**
 * 
 *@description:普通vo
 */
public class UserCompanyAppVO extends SuperVO implements Serializable {
    private static final long serialVersionUID = 723480484381716876L;
    private String   userCompanyId;
    private String   appId;
    /**
     * The only field here with no counterpart in UserCompanyAppBtnVO. It is kept as a plain string
     * and is not checked.
     */
    private String   appProjectUrl;
    private String tenantId;
    private String userId;
    private String companyId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppProjectUrl() {
        return appProjectUrl;
    }

    public void setAppProjectUrl(String appProjectUrl) {
        this.appProjectUrl = appProjectUrl;
    }

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getUserCompanyId() {
		return userCompanyId;
	}

	public void setUserCompanyId(String userCompanyId) {
		this.userCompanyId = userCompanyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
