/*
 * Carries a company id and a configuration-source flag for custom remarks, on top of the SuperVO
 * base fields.
 */
package com.dorrolin.icop.orgcenter.company.vo.remarkcol;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 自定义备注
 */
public class RemarkColVO extends SuperVO {

    private static final long serialVersionUID = -3290658269536964650L;

    // 公司ID
    protected String companyId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    // 是否默认配置 0为自定义这1为默认配置
    private int isPrev = 0;

    public int getIsPrev() {
        return isPrev;
    }

    /**
     * Stores any int without checking it, so values other than 0 and 1 pass through unchanged.
     */
    public void setIsPrev(int isPrev) {
        this.isPrev = isPrev;
    }

}
