/*
 * Holds one button-level permission row for a user company: the user company, the app, the app
 * group, the button and the tenant. Equality and hashing are defined over userCompanyId, appId and
 * appGroupId only, so btnId and tenantId play no part when these objects are compared or put in
 * hash-based collections. Every field except tenantId starts as an empty string rather than null.
 */
package com.dorrolin.icop.permission.userauth.web.bo;

import com.dorrolin.icop.base.vo.SuperVO;

import java.io.Serializable;

/**
 * 
 *@description:普通vo
 */
public class UserCompanyAppBtnVO extends SuperVO implements Serializable {
    
    /**
     * Fixed serial version, so the serialized form stays compatible while these fields stay
     * unchanged.
     */
    private static final long serialVersionUID = -8920532365158890351L;
    private String   userCompanyId = "";
    private String   appId = "";
    private String   btnId = "";
    private String appGroupId = "";
    private String tenantId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

	@Override
    public int hashCode() {
        // Sums the hashes of the three fields used by equals, with a null field adding 0, so
        // objects that are equal always hash alike. For example, two objects that differ only in
        // btnId get the same hash.
        int hash = 0;
		if (userCompanyId != null) {
			hash += userCompanyId.hashCode();
		}
		if (appId != null) {
			hash += appId.hashCode();
		}
		if (appGroupId != null) {
			hash += appGroupId.hashCode(); 
		}
		return hash;
    }

    @Override
    public boolean equals(Object obj) {
        UserCompanyAppBtnVO curObj = (UserCompanyAppBtnVO) obj;

		// Each of these three checks returns false when exactly one side is null. This lets the
		// later equals calls run on a non-null receiver.
		if ((userCompanyId == null && curObj.userCompanyId != null)
				|| (userCompanyId != null && curObj.userCompanyId == null)) {
			return false;
		}
		if ((appId == null && curObj.appId != null)
				|| (appId != null && curObj.appId == null)) {
			return false;
		}
		if ((appGroupId == null && curObj.appGroupId != null)
				|| (appGroupId != null && curObj.appGroupId == null)) {
			return false;
		}

		boolean flagRole = false;
		if (userCompanyId == null && curObj.userCompanyId == null) {
			flagRole = true;
		} else {
			// This branch is reached only when both sides are non-null, because the mixed-null
			// case has already returned false.
			flagRole = userCompanyId.equals(curObj.userCompanyId) ? true : false;
		}

		boolean flagApp = false;
		if (appId == null && curObj.appId == null) {
			flagApp = true;
		} else {
			flagApp = appId.equals(curObj.appId) ? true : false;
		}
		
		boolean flagBtn = false;
		if (appGroupId == null && curObj.appGroupId == null) {
			flagBtn = true;
		} else {
			// This flag compares appGroupId, not btnId. Two rows for different buttons in the same
			// user company, app and group are therefore equal, and a HashSet keeps only one of
			// them.
			flagBtn = appGroupId.equals(curObj.appGroupId) ? true : false;
		}
        
        return (flagRole && flagApp && flagBtn);
    }

    public String getBtnId() {
        return btnId;
    }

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

	public String getUserCompanyId() {
		return userCompanyId;
	}

	public void setUserCompanyId(String userCompanyId) {
		this.userCompanyId = userCompanyId;
	}
}
