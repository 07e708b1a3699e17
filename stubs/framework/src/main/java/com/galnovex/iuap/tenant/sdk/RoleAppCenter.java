/*
 * Stand-in for the maker's tenant role-app center client (UAP role permission sync). It keeps, in memory,
 * the permission ids (apps) granted to each role: roleApp adds {"roleId", "apps":[{"permissionId"..}]},
 * deleRoleApp removes {"roleId", "appIds":[..]}. Answers "status" 1 on success, 0 with a "msg" otherwise.
 */
package com.galnovex.iuap.tenant.sdk;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class RoleAppCenter {

	private static final Map<String, Set<String>> ROLE_APPS = new ConcurrentHashMap<>();

	private RoleAppCenter() {
	}

	public static String roleApp(String json) {
		JSONObject param = JSONObject.parseObject(json);
		String roleId = param.getString("roleId");
		if (roleId == null) {
			return RoleCenter.answer(0, "roleId is missing");
		}
		Set<String> apps = ROLE_APPS.computeIfAbsent(roleId, k -> ConcurrentHashMap.newKeySet());
		JSONArray list = param.getJSONArray("apps");
		for (int i = 0; list != null && i < list.size(); i++) {
			apps.add(list.getJSONObject(i).getString("permissionId"));
		}
		return RoleCenter.answer(1, null);
	}

	public static String deleRoleApp(String json) {
		JSONObject param = JSONObject.parseObject(json);
		Set<String> apps = ROLE_APPS.get(param.getString("roleId"));
		JSONArray ids = param.getJSONArray("appIds");
		if (apps != null && ids != null) {
			for (int i = 0; i < ids.size(); i++) {
				apps.remove(ids.getString(i));
			}
		}
		return RoleCenter.answer(1, null);
	}
}
