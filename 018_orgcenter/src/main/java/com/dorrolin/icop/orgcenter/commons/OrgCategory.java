/*
 * Enumerates the functional organization categories, each pairing a four-digit string code with a
 * Chinese display name, and offers static lookups that convert between code, name and constant.
 * Three of the lookups throw BusinessException when nothing matches, while check reports a match
 * as a boolean instead.
 */
package com.dorrolin.icop.orgcenter.commons;

import com.dorrolin.icop.base.exception.BusinessException;

/**
 * 职能组织类型
 */
public enum OrgCategory {
    ORG_UNIT("9000", "组织单元"),
    ORG_ADMIN("9001", "行政"),
    ORG_CORPORATE("0001", "法人"),
    ORG_HR("0002", "人力资源"),
    ORG_INVESTMENT("0003", "投资"),
    ORG_FINANCE("0004", "资金"),
    ORG_PROCUREMENT("0005", "采购"),
    ORG_TAX("0006", "税务"),
    ORG_ISFINANCE("0007", "财务"),
    ORG_DISCIPLINE("0008", "纪检"),
    ORG_FINANCE_AUDIT("0009", "财务审计"),
    ORG_CONSTRUCT("0010", "建造"),
    ORG_AGREEMENT("0011", "合约"),
    ;

    private String code;
    private String name;

    OrgCategory(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument, e.g. "0004" gives ORG_FINANCE; a null or unknown code matches nothing and ends in
     * BusinessException.
     */
    public static OrgCategory getInstance(String code) throws BusinessException {
        for (OrgCategory value : values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        throw new BusinessException("非法职能组织");
    }

    /**
     * Reverse lookup by display name with an exact String.equals match, e.g. "采购" returns "0005";
     * a name with extra spaces matches nothing and throws.
     */
    public static String getCode(String name) throws BusinessException {
        for (OrgCategory value : values()) {
            if (value.getName().equals(name)) {
                return value.getCode();
            }
        }
        throw new BusinessException("非法职能组织");
    }

    public static String getName(String code) throws BusinessException {
        for (OrgCategory value : values()) {
            if (value.getCode().equals(code)) {
                return value.getName();
            }
        }
        throw new BusinessException("非法职能组织");
    }

    /**
     * Unlike getInstance, this calls equals on the argument itself, so a null code throws
     * NullPointerException rather than returning false.
     */
    public static boolean check(String code) {
        for (OrgCategory value : values()) {
            if (code.equals(value.getCode()))
                return true;
        }
        return false;
    }
}
