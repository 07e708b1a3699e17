/*
 * Org system record: it extends the shared base with the id of its category plus its own code,
 * name, short name and comment, all held as strings behind getter and setter pairs.
 */
package com.dorrolin.icop.orgcenter.orgsystem.vo;

public class OrgSystemVO extends BaseOrgSystemVO {

    private static final long serialVersionUID = 2452351833058289063L;


    /**
     * 类别id
     */
    protected String sysCategoryId;

    /**
     * 体系编码
     */
    protected String sysCode;

    /**
     * 体系名称
     */
    protected String sysName;

    /**
     * 体系简称
     */
    protected String sysShName;

    /**
     * 体系注释
     */
    protected String sysComment;

    /**
     * Returns the category id exactly as it was set; nothing here checks that it names an existing
     * OrgSystemCategoryVO, so a blank or stale id passes through unchanged.
     */
    public String getSysCategoryId() {
        return sysCategoryId;
    }

    public void setSysCategoryId(String sysCategoryId) {
        this.sysCategoryId = sysCategoryId;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getSysShName() {
        return sysShName;
    }

    public void setSysShName(String sysShName) {
        this.sysShName = sysShName;
    }

    public String getSysComment() {
        return sysComment;
    }

    public void setSysComment(String sysComment) {
        this.sysComment = sysComment;
    }

}
