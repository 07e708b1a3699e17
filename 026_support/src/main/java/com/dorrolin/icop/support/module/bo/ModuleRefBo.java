/*
 * Plain holder for a module's reference data, made only of fields with getters and setters and no
 * other logic. Each field is tied by @Column to a column with the same name as the field. Each
 * field except moduleId carries a @DisplayText label.
 */
package com.dorrolin.icop.support.module.bo;

import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;

import javax.persistence.Column;

public class ModuleRefBo {
    @Hidden
    @Column(name = "moduleId")
    private String moduleId;

    @Column(name = "theCode")
    @DisplayText("模块编号")
    private String theCode;

    @Column(name = "theName")
    @DisplayText("模块名称")
    private String theName;

    @Column(name = "baseUrl")
    @DisplayText("基准地址")
    private String baseUrl;

    @Column(name = "memo")
    @DisplayText("备注")
    private String memo;

    /**
     * The column is named moduleName, but its display label calls it the web project.
     */
    @Column(name = "moduleName")
    @DisplayText("web工程")
    private String moduleName;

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

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
