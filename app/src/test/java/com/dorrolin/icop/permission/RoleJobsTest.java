package com.dorrolin.icop.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

import java.util.UUID;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** Jobs of the role family of 020_permission: what a route stores is read back through the routes. */
public class RoleJobsTest extends AppTestBase {

	private static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	private JSONObject getJson(String url) {
		return JSONObject.parseObject(get(url).getBody());
	}

	private JSONObject post(String url, String json) {
		return JSONObject.parseObject(postJson(url, (Object) JSON(json)).getBody());
	}

	private static Object JSON(String json) {
		return json.startsWith("[") ? JSONArray.parseArray(json) : JSONObject.parseObject(json);
	}

	private JSONObject delete(String url, String json) {
		HttpHeaders headers = headers();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return JSONObject.parseObject(rest.exchange(url, HttpMethod.DELETE, new HttpEntity<Object>(JSON(json), headers), String.class).getBody());
	}

	private String role(String extra) {
		return post("/role/save", "{\"roleCode\":\"" + unique("R") + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1" + extra + "}").getString("roleId");
	}

	/** an app group with an app: {groupId, menuId, appId, groupCode} */
	private String[] groupAndApp() {
		String groupCode = unique("G");
		post("/appGroup/appAddGroup", "{\"groupCode\":\"" + groupCode + "\",\"groupName\":\"Group\"}");
		String groupId = null;
		for (Object g : getJson("/appGroup/getAllAppGroupTree").getJSONArray("result")) {
			if (groupCode.equals(((JSONObject) g).getString("groupCode"))) {
				groupId = ((JSONObject) g).getString("id");
			}
		}
		post("/appMenu", "{\"code\":\"" + unique("M") + "\",\"name\":\"Menu\",\"category\":\"" + groupId + "\",\"appType\":0,\"auth\":1,\"belongStatus\":1}");
		String menuId = getJson("/appMenu/page?pageSize=1000&category=" + groupId).getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("id");
		String appId = post("/app/appAdd", "{\"code\":\"" + unique("A") + "\",\"name\":\"App\",\"linkType\":\"url\",\"pkAppMenu\":\"" + menuId + "\"}").getString("id");
		return new String[] { groupId, menuId, appId, groupCode };
	}

	private static String tree(String groupId, String menuId, String appId) {
		return "[{\"key\":\"" + groupId + "\",\"extra\":{\"type\":\"group\"},\"children\":[{\"key\":\"" + appId
				+ "\",\"extra\":{\"type\":\"app\",\"pkAppMenu\":\"" + menuId + "\"}}]}]";
	}

	/** A role code is taken once; a saved role is paged and, once deleted, gone. */
	@Test
	public void roleSavedPagedAndDeleted() {
		String code = unique("R");
		String body = "{\"roleCode\":\"" + code + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1}";
		String roleId = post("/role/save", body).getString("roleId");
		assertEquals("角色编码重复", post("/role/save", body).getString("msg"));
		assertTrue(get("/role/page?pageNumber=1&pageSize=10&searchText=" + code).getBody().contains(roleId));
		assertEquals(code, getJson("/role/getOneWorkbenchRole?roleId=" + roleId).getJSONObject("data").getString("roleCode"));
		assertEquals("success", delete("/role/delRoles", "{\"roleIds\":[\"" + roleId + "\"]}").getString("code"));
		assertTrue(!get("/role/page?pageNumber=1&pageSize=10&searchText=" + code).getBody().contains(roleId));
	}

	/** A role given an app, a button of it and a user: the app and button come back in its tree, the role among the user's. */
	@Test
	public void roleAppsButtonsAndUser() {
		String[] ids = groupAndApp();
		String btnId = post("/appBtn/addAppBtn", "{\"appId\":\"" + ids[2] + "\",\"code\":\"b1\",\"name\":\"Button\",\"url\":\"/b\"}").getJSONObject("data").getString("id");
		String roleId = role("");
		assertEquals("success", post("/roleApp/saveRoleApp", "{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + ids[2] + "\"]}").getString("code"));
		assertEquals(ids[2], getJson("/roleApp/getAppByRoleId?pageNumber=0&pageSize=10&roleId=" + roleId).getJSONArray("list").getJSONObject(0).getString("id"));
		assertEquals("success", post("/roleAppBtn/saveRoleAppBtn", "{\"roleId\":\"" + roleId + "\",\"vos\":[{\"roleId\":\"" + roleId
				+ "\",\"appId\":\"" + ids[2] + "\",\"btnId\":\"" + btnId + "\"}]}").getString("code"));
		String tree = rest.exchange("/roleAppBtn/getRoleAppTree?condition={c}", HttpMethod.GET, new HttpEntity<Object>(headers()), String.class,
				"{\"roleIds\":[\"" + roleId + "\"]}").getBody();
		JSONObject group = JSONArray.parseArray(tree).getJSONObject(0);
		assertEquals(ids[0], group.getString("key"));
		JSONObject app = group.getJSONArray("children").getJSONObject(0);
		assertEquals(ids[2], app.getString("key"));
		assertEquals(btnId, app.getJSONArray("children").getJSONObject(0).getString("key"));

		String userId = unique("user-");
		assertEquals("success", getJson("/UserRelationRole/addUserRelRole?userId=" + userId + "&roleId=" + roleId + "&source=1").getString("code"));
		assertEquals("该用户已存在", getJson("/UserRelationRole/addUserRelRole?userId=" + userId + "&roleId=" + roleId + "&source=1").getString("msg"));
		assertEquals(roleId, getJson("/role/getUserRoles?userId=" + userId).getJSONArray("data").getJSONObject(0).getString("id"));
	}

	/** An admin role is read back by its id; a second one with its name is refused. */
	@Test
	public void adminRolePower() {
		String name = unique("Mgr");
		JSONObject saved = post("/roleMgrPower/saveRolePower", "{\"roleCode\":\"" + unique("MG") + "\",\"roleName\":\"" + name + "\",\"roleProperty\":\"outer\",\"category\":2}");
		assertEquals("success", saved.getString("code"));
		assertEquals(name, getJson("/roleMgrPower/getRoleMgrByRoleId?roleId=" + saved.getString("data")).getJSONObject("data").getString("roleName"));
		assertEquals("管理员角色名称重复!", post("/roleMgrPower/saveRolePower", "{\"roleCode\":\"" + unique("MG") + "\",\"roleName\":\"" + name + "\",\"category\":2}").getString("msg"));
	}

	/** A role dictionary category and a dictionary in it are listed; their codes are taken once. */
	@Test
	public void roleDictionaryAndCategory() {
		String catCode = unique("C");
		JSONObject cat = post("/roleDictionaryCategory/saveRoleDictCategory", "{\"roleDictCategoryCode\":\"" + catCode
				+ "\",\"roleDictCategoryName\":\"Cat\",\"orderNum\":1,\"categoryProperty\":\"normal\"}").getJSONObject("data");
		assertTrue(get("/roleDictionaryCategory/getAllRoleDictCategory").getBody().contains(catCode));
		assertEquals("failure", getJson("/roleDictionaryCategory/repeatDictCategoryCode?roleDictCategoryCode=" + catCode).getString("code"));
		String dictCode = unique("D");
		assertEquals("success", post("/roleDictionary/saveRoleDict", "{\"roleDictCode\":\"" + dictCode + "\",\"roleDictName\":\"Dict\",\"roleDictCategoryId\":\""
				+ cat.getString("id") + "\",\"roleDictProperty\":\"outer\",\"orderNum\":1}").getString("code"));
		assertTrue(get("/roleDictionary/pageRoleDict?pageNumber=1&pageSize=10&searchText=" + dictCode).getBody().contains(dictCode));
		assertEquals("failure", getJson("/roleDictionary/repeatDictCode?roleDictCode=" + dictCode).getString("code"));
	}

	/** Groups and apps granted to a role level come back in its trees. */
	@Test
	public void roleLevelApps() {
		String[] ids = groupAndApp();
		String roleId = role("");
		assertEquals("success", post("/roleLevelRelationApp/savePermissionAppGroup", "{\"roleId\":\"" + roleId + "\",\"ids\":[\"" + ids[0] + "\"]}").getString("code"));
		assertEquals(ids[3], getJson("/roleLevelRelationApp/getPermissionAppGroupTree?roleId=" + roleId).getJSONArray("data").getJSONObject(0).getString("groupCode"));
		assertEquals("success", post("/roleLevelRelationApp/savePermissionApp/" + roleId, tree(ids[0], ids[1], ids[2])).getString("code"));
		JSONObject group = getJson("/roleLevelRelationApp/getPermissionApp?roleId=" + roleId).getJSONArray("data").getJSONObject(0);
		assertEquals(ids[0], group.getString("key"));
	}

	/** Apps given to a role auth template come back in its tree; a role level template is paged by company. */
	@Test
	public void roleTemplates() {
		String[] ids = groupAndApp();
		String tplId = post("/roleAuthTpl/save", "{\"code\":\"" + unique("T") + "\",\"name\":\"" + unique("Tpl") + "\"}").getString("roleId");
		assertEquals("success", post("/roleAuthTplApp/saveRoleAuthTplApp/" + tplId, tree(ids[0], ids[1], ids[2])).getString("code"));
		JSONObject group = getJson("/roleAuthTplApp/getRoleAuthTplAppTree?tplId=" + tplId).getJSONArray("data").getJSONObject(0);
		assertEquals(ids[0], group.getString("key"));
		assertEquals(ids[2], group.getJSONArray("children").getJSONObject(0).getString("key"));

		String company = unique("comp-");
		String tplCode = unique("LT");
		assertEquals("success", post("/role-level-auth-tpl", "{\"tplCode\":\"" + tplCode + "\",\"tplName\":\"Level\",\"companyId\":\"" + company + "\"}").getString("code"));
		assertEquals(tplCode, getJson("/role-level-auth-tpl/1?companyId=" + company).getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("tplCode"));
	}

	/** Layout creation reports a role that does not exist and a role whose layout is made. */
	@Test
	public void roleLayout() {
		String roleId = role(",\"layoutCreated\":1");
		String answer = post("/roleCreateLayout/createLayout", "[\"" + roleId + "\",\"no-such-role\"]").getString("msg");
		assertTrue(answer, answer.contains("布局已创建") && answer.contains("no-such-role]角色不存在"));
	}
}
