/*
 * Carries one module's id, code, name, base URL and memo as strings and is what
 * IModuleAPIService.getModuleVO returns. It is Serializable with no declared serialVersionUID, so
 * adding or removing fields changes the computed one.
 */
package com.dorrolin.icop.support.vo;

import java.io.Serializable;

public class ModuleVO implements Serializable {
    private String moduleId;
    private String theCode;
    private String theName;
    /**
     * Kept exactly as set, with no format or trailing-slash handling.
     */
    private String baseUrl;
    private String memo;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getTheCode() {
        return theCode;
    }

    public void setTheCode(String theCode) {
        this.theCode = theCode;
    }

    public String getTheName() {
        return theName;
    }

    public void setTheName(String theName) {
        this.theName = theName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
