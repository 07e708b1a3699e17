/*
 * Stand-in for the maker's sign-in token parameters: who signs in, when, and the extra values
 * (tenantid, userId, ...) that travel with the token as cookies.
 */
package com.galnovex.iuap.auth.token;

import java.util.LinkedHashMap;
import java.util.Map;

public class TokenParameter {

	private String userid;

	private String logints;

	private final Map<String, String> ext = new LinkedHashMap<String, String>();

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLogints() {
		return logints;
	}

	public void setLogints(String logints) {
		this.logints = logints;
	}

	public Map<String, String> getExt() {
		return ext;
	}
}
