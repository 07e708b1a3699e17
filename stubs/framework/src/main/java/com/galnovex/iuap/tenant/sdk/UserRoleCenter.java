/*
 * Stand-in for the maker's tenant user-role center client (UAP user-role sync). It keeps, in memory, the
 * users of each role: roleAddUser adds {"roleId", "users":[{"userId"..}]}, deleUserRole removes one user.
 * Answers "status" 1 on success, 0 with a "msg" otherwise.
 */
package com.galnovex.iuap.tenant.sdk;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class UserRoleCenter {

	private static final Map<String, Set<String>> ROLE_USERS = new ConcurrentHashMap<>();

	private UserRoleCenter() {
	}

	public static String roleAddUser(String json) {
		JSONObject param = JSONObject.parseObject(json);
		String roleId = param.getString("roleId");
		if (roleId == null) {
			return RoleCenter.answer(0, "roleId is missing");
		}
		Set<String> users = ROLE_USERS.computeIfAbsent(roleId, k -> ConcurrentHashMap.newKeySet());
		JSONArray list = param.getJSONArray("users");
		for (int i = 0; list != null && i < list.size(); i++) {
			users.add(list.getJSONObject(i).getString("userId"));
		}
		return RoleCenter.answer(1, null);
	}

	public static String deleUserRole(String userId, String roleId) {
		Set<String> users = ROLE_USERS.get(roleId);
		return RoleCenter.answer(users != null && users.remove(userId) ? 1 : 0, null);
	}
}
