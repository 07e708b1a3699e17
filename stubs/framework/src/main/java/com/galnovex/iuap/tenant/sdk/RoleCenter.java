/*
 * Stand-in for the maker's tenant role center client (UAP role sync). The role center server is not part
 * of this program: it keeps the roles sent to it in memory, by roleId, and answers the JSON text the
 * callers parse: "status" 1 on success, 0 with a "msg" otherwise.
 */
package com.galnovex.iuap.tenant.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONObject;

public final class RoleCenter {

	private static final Map<String, Map<String, String>> ROLES = new ConcurrentHashMap<>();

	private RoleCenter() {
	}

	public static String addRole(Map<String, String> role) {
		String roleId = role.get("roleId");
		if (roleId == null) {
			return answer(0, "roleId is missing");
		}
		ROLES.put(roleId, new HashMap<>(role));
		return answer(1, null);
	}

	public static String updateRole(Map<String, String> role) {
		String roleId = role.get("roleId");
		Map<String, String> old = roleId == null ? null : ROLES.get(roleId);
		if (old == null) {
			return answer(0, "no role " + roleId);
		}
		old.putAll(role);
		return answer(1, null);
	}

	public static String deleRole(String roleId) {
		return answer(ROLES.remove(roleId) == null ? 0 : 1, null);
	}

	static String answer(int status, String msg) {
		JSONObject ret = new JSONObject();
		ret.put("status", status);
		if (msg != null) {
			ret.put("msg", msg);
		}
		return ret.toJSONString();
	}
}
