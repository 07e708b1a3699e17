/*
 * Carries the fields one row of a rule list shows: key, rule code, name, organization and the
 * control-leaf flag. The service's convert fills every field here except controlLeaf.
 */
package com.dorrolin.icop.support.coderule.bo;

import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

import java.io.Serializable;

/**
 * 单据编码档案
 */
public class BillCodeRuleListBO implements Serializable {
    private String pkBillcodebase;//pk_billcodebase
    private String ruleCode;    //档案编码
    private String ruleName;    //档案名称
    private String orgId;       //所属组织
    /**
     * Starts as false, and convert never sets it, so rows built by the service always report false
     * here.
     */
    private Boolean controlLeaf = false;//控制下级自动生效

    //档案编码
    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    //档案名称
    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    @ReferSerialTransfer(referCode="0006")
    public String getOrgId() {
        return orgId;
    }

    @ReferDeserialTransfer
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Boolean getControlLeaf() {
        return controlLeaf;
    }

    public void setControlLeaf(Boolean controlLeaf) {
        this.controlLeaf = controlLeaf;
    }

    //主键
    public String getPkBillcodebase() {
        return pkBillcodebase;
    }

    public void setPkBillcodebase(String pkBillcodebase) {
        this.pkBillcodebase = pkBillcodebase;
    }
}
