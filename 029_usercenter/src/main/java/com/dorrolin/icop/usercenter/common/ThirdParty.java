/*
 * Lists the third parties the user center works with, each tied to a code string. It also lets
 * callers test whether an incoming code matches one of them.
 */
package com.dorrolin.icop.usercenter.common;

import org.apache.commons.lang3.StringUtils;

/**
 *〈三方调用〉
 *
 */
public enum ThirdParty {
	/**
	 * 微信三方
	 */
	WECHAT("wechat"),

	/**
	 * QQ 三方
	 */
	QQ("qq");
	
    private final String code;
    
    private ThirdParty(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
    
    /**
     * Returns false for null or empty input. Otherwise matching is exact and case-sensitive, so
     * "WeChat" fails where "wechat" passes.
     */
    public static final boolean check(String code) {
    		if(StringUtils.isEmpty(code)) {    			
    			return false;
    		}
    		for(ThirdParty thirdParty:values()) {
    			if(code.equals(thirdParty.getCode())) {    				
    				return true;
    			}
    		}
    		return false;
    }
}
