/*
 * Carries one link between a role and a search template for the service layer. When the service
 * builds it, the stored link entity supplies its properties by name, and the matching search
 * template then supplies the template name, org id and filter. Only the bill type id accessors
 * carry the refer serialization annotations.
 */
package com.dorrolin.icop.support.rolesearch.bo;

import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

public class SearchRoleBO {

    private String id;
    private String billTypeId;

    // 添加条件id
    private String searchTemplateId;
    // 添加条件参照名称
    private String templateName;
    // 添加条件组织
    private String orgId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getter is marked for refer serialization with a refer code, and the setter is marked for
     * the matching deserialization. Both only return or store the field value.
     */
    @ReferSerialTransfer(referCode = "bill_001")
    public String getBillTypeId() {
        return billTypeId;
    }

    @ReferDeserialTransfer
    public void setBillTypeId(String billTypeId) {
        this.billTypeId = billTypeId;
    }

    private String roleId;

    /**
     * The repository's duplicate check and granted-role lookup match on this code, while the
     * lookup by id list matches billTypeId.
     */
    private String billTypeCode;

    // 过滤条件
    private String filter;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getBillTypeCode() {
        return billTypeCode;
    }

    public void setBillTypeCode(String billTypeCode) {
        this.billTypeCode = billTypeCode;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getSearchTemplateId() {
        return searchTemplateId;
    }

    public void setSearchTemplateId(String searchTemplateId) {
        this.searchTemplateId = searchTemplateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
