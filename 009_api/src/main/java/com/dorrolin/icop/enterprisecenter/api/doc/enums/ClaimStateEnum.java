/*
 * Maps the string codes "0" to "3" to four claim states, each with a display name, and offers
 * static lookups from a code to its state or to that state's name.
 */
package com.dorrolin.icop.enterprisecenter.api.doc.enums;

/**
 * @Description:认领状态枚举
 */
public enum ClaimStateEnum {
    UN_CLAIM("0", "未认领"),
    CLAIM_FAIL("1", "认领不通过"),
    IN_CLAIM("2", "认领中"),
    CLAIM_SUCCESS("3", "认领通过");
    private String code;

    private String name;

    private ClaimStateEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null instead of throwing for a code with no matching state, for example "5".
     */
    public static String getClaimStateName(String code) {
        ClaimStateEnum state = getClaimState(code);
        if (state == null) {
            return null;
        }
        return state.getName();
    }

    public static ClaimStateEnum getClaimState(String code) {
        // The switch matches fixed literals, so it ignores any code changed later through setCode;
        // a null code throws NullPointerException.
        switch (code) {
            case "0":
                return ClaimStateEnum.UN_CLAIM;
            case "1":
                return ClaimStateEnum.CLAIM_FAIL;
            case "2":
                return ClaimStateEnum.IN_CLAIM;
            case "3":
                return ClaimStateEnum.CLAIM_SUCCESS;
            default:
        }
        return null;
    }
}
