/*
 * Shared base for the org-system value objects: it extends the tree VO with an enabled state, an
 * order number, creator and modifier ids, a tenant id and a remark, each behind a plain getter and
 * setter pair.
 */
package com.dorrolin.icop.orgcenter.orgsystem.vo;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;

public class BaseOrgSystemVO extends SuperTreeVO {

    private static final long serialVersionUID = 2452351833058289063L;


    private String enabled;//启用状态
    /**
     * Primitive int, so a new instance reads 0 until setOrderNum is called; the upper-case field
     * name is reached only through getOrderNum and setOrderNum.
     */
    private int OrderNum;//序号

    /**
     * Filled at construction with the user id InvocationInfoProxy returns for the current
     * invocation, so a new instance already names its creator; setCreationBy can still replace it.
     */
    private String creationBy = InvocationInfoProxy.getUserid();
    private String creationByName;
    private String modifiedBy;

    private String tenantId;//租户ID
    private String remark;//说明

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public String getCreationBy() {
        return creationBy;
    }

    public void setCreationBy(String creationBy) {
        this.creationBy = creationBy;
    }

    public String getCreationByName() {
        return creationByName;
    }

    public void setCreationByName(String creationByName) {
        this.creationByName = creationByName;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
