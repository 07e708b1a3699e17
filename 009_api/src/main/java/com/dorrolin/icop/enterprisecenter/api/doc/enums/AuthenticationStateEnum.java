/*
 * Maps the string codes "0" to "3" to four certification states, each with a display name, and
 * offers static lookups that turn a code into its state or into that state's name.
 */
package com.dorrolin.icop.enterprisecenter.api.doc.enums;

/**
 * @Description:认证状态枚举
 */
public enum AuthenticationStateEnum {
    UN_CERTIFIED("0", "未认证"),
    CERTIFIED_FAIL("1", "认证不通过"),
    IN_CERTIFIED("2", "认证中"),
    CERTIFIED_SUCCESS("3", "认证通过");
    private String code;

    private String name;

    private AuthenticationStateEnum(String code, String name) {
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
     * Delegates to getAuthenticationState and returns null when the code matches no state: "3"
     * yields the CERTIFIED_SUCCESS name, while "9" yields null.
     */
    public static String getAuthenticationStateName(String code) {
        AuthenticationStateEnum state = getAuthenticationState(code);
        if (state == null) {
            return null;
        }
        return state.getName();
    }

    public static AuthenticationStateEnum getAuthenticationState(String code) {
        // A switch on a null String throws NullPointerException, so callers must not pass null;
        // any other unmatched code falls through to the final return null.
        switch (code) {
            case "0":
                return AuthenticationStateEnum.UN_CERTIFIED;
            case "1":
                return AuthenticationStateEnum.CERTIFIED_FAIL;
            case "2":
                return AuthenticationStateEnum.IN_CERTIFIED;
            case "3":
                return AuthenticationStateEnum.CERTIFIED_SUCCESS;
            default:
        }
        return null;
    }
}
