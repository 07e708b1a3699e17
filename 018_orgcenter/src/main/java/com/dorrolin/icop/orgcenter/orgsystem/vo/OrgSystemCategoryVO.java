/*
 * Category record for org systems: it adds a code, a name and a short name to the inherited
 * enabled state, order, creator, tenant and remark.
 */
package com.dorrolin.icop.orgcenter.orgsystem.vo;

/**
 * The fields are protected rather than private, so subclasses and classes in this package can read
 * them directly as well as through the accessors.
 */
public class OrgSystemCategoryVO extends BaseOrgSystemVO {


    private static final long serialVersionUID = 3426250353678581374L;

    /**
     * 类别编码
     */
    protected String sysCategoryCode;
    /**
     * 类别名称
     */
    protected String sysCategoryName;

    /**
     * 类别简称
     */
    protected String sysCategoryShName;

    public String getSysCategoryCode() {
        return sysCategoryCode;
    }

    public void setSysCategoryCode(String sysCategoryCode) {
        this.sysCategoryCode = sysCategoryCode;
    }

    public String getSysCategoryName() {
        return sysCategoryName;
    }

    public void setSysCategoryName(String sysCategoryName) {
        this.sysCategoryName = sysCategoryName;
    }

    public String getSysCategoryShName() {
        return sysCategoryShName;
    }

    public void setSysCategoryShName(String sysCategoryShName) {
        this.sysCategoryShName = sysCategoryShName;
    }


}
