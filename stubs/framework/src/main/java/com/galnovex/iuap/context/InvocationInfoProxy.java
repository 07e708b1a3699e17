/*
 * Stand-in for the maker's invocation context holder: the caller's tenant, user, token and
 * extra attributes for the current thread (one request). InvocationInfoFilter fills it per request.
 * The user id is also the parameter "userId".
 */
package com.galnovex.iuap.context;

import java.util.HashMap;
import java.util.Map;

public final class InvocationInfoProxy {

	private static final ThreadLocal<Map<String, Object>> VALUES = new ThreadLocal<Map<String, Object>>() {
		@Override
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};

	private static final ThreadLocal<Map<String, Object>> EXTEND = new ThreadLocal<Map<String, Object>>() {
		@Override
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};

	private InvocationInfoProxy() {
	}

	public static String getTenantid() {
		return (String) VALUES.get().get("tenantid");
	}

	public static void setTenantid(String tenantid) {
		VALUES.get().put("tenantid", tenantid);
	}

	public static String getUserid() {
		return (String) VALUES.get().get("param.userId");
	}

	public static void setUserid(String userid) {
		VALUES.get().put("param.userId", userid);
	}

	public static String getToken() {
		return (String) VALUES.get().get("token");
	}

	public static void setToken(String token) {
		VALUES.get().put("token", token);
	}

	public static String getSysid() {
		return (String) VALUES.get().get("sysid");
	}

	public static void setSysid(String sysid) {
		VALUES.get().put("sysid", sysid);
	}

	public static String getLogints() {
		return (String) VALUES.get().get("logints");
	}

	public static void setLogints(String logints) {
		VALUES.get().put("logints", logints);
	}

	public static String getParameter(String key) {
		return (String) VALUES.get().get("param." + key);
	}

	public static void setParameter(String key, String value) {
		VALUES.get().put("param." + key, value);
	}

	public static Object getExtendAttribute(String key) {
		return EXTEND.get().get(key);
	}

	public static void setExtendAttribute(String key, Object value) {
		EXTEND.get().put(key, value);
	}

	public static void reset() {
		VALUES.get().clear();
		EXTEND.get().clear();
	}
}
