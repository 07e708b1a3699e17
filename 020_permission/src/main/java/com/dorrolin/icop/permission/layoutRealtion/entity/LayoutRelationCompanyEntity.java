/*
 * Persistent row of pt_layout_company_relation that grants a layout to one organisation. The row
 * records the organisation type, a function id, a scope code, the granting user and the grant
 * time. LayouRelCompanyServiceImpl creates these rows by copying VO properties of the same names.
 * It reads them back either through LayoutRelCompanyDao or with its own JDBC queries against the
 * same columns.
 */
package com.dorrolin.icop.permission.layoutRealtion.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The organisation id lives in org_id but is exposed as companyId. The service's queries select
 * org_id and put it into the VO's companyId.
 */
@Entity
@Table(name = "pt_layout_company_relation")
public class LayoutRelationCompanyEntity extends AbsIdEntity {

    private static final long serialVersionUID = 3218873037834282247L;


    /**
     * 布局id
     */
    @Column(name = "layout_id")
    private String layoutId;

    /**
     * 权限机构ID
     */
    @Column(name = "org_id")
    private String companyId;

    /**
     * 组织类别
     */
    @Column(name = "org_type")
    private String orgType;

    /**
     * 权限功能ID
     */
    @Column(name = "func_id")
    private String funcId;

    /**
     * 公司属性 0：下级含自身、1：自身、2：所有下级（不含自身）、3：直接下级
     */
    @Column(name = "company_property")
    private Integer companyProperty;

    /**
     * 授权用户id
     */
    @Column(name = "user_id")
    private String authUserId;

    /**
     * 授权日期
     */
    @Column(name = "auth_time")
    private String authTime;

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public Integer getCompanyProperty() {
        return companyProperty;
    }

    /**
     * Scope values 0 to 3 are interpreted by queryLayoutIdByUserCompanies. That method reads the
     * column with ResultSet.getInt, so a NULL stored here is treated there as 0, which means
     * subordinates including the company itself.
     */
    public void setCompanyProperty(Integer companyProperty) {
        this.companyProperty = companyProperty;
    }

    public String getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }

    public String getAuthTime() {
        return authTime;
    }

    /**
     * The grant time is kept as free text. The paging query returns it unchanged as auth_time.
     */
    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
