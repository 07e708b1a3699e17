package com.dorrolin.icop.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

import java.util.UUID;

import org.junit.Test;

/** Jobs of 020_permission: what a route stores is read back through the routes. */
public class PermissionJobsTest extends AppTestBase {

	private static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	private JSONObject getJson(String url) {
		return JSONObject.parseObject(get(url).getBody());
	}

	private JSONObject postJson(String url, String json) {
		return JSONObject.parseObject(postJson(url, (Object) JSONObject.parseObject(json)).getBody());
	}

	/** A saved secret key is listed for its user and served to the security-client lookup. */
	@Test
	public void secretKeyAndSecurityClient() {
		String clientId = unique("cli-");
		JSONObject saved = postJson("/secretKeyMgr/saveSecretKey",
				"{\"clientId\":\"" + clientId + "\",\"clientKey\":\"key-1\",\"clientName\":\"Client\",\"expiredTs\":\"1893456000000\"}");
		assertEquals("success", saved.getString("code"));
		assertTrue(get("/secretKeyMgr/getPageSecretKey?userId=" + USER + "&searchText=" + clientId).getBody().contains(clientId));
		assertEquals("key-1", getJson("/SecurityClient/findByClientId/" + clientId).getString("clientKey"));
	}

	/** A saved release is listed, and its change log is served by app. */
	@Test
	public void publishShowsInChangeLog() {
		String appId = unique("app-");
		JSONObject saved = postJson("/publish/savePublish", "{\"title\":\"T\",\"content\":\"fixes\",\"version\":\"1.0.1\",\"appId\":\""
				+ appId + "\",\"appName\":\"App\",\"publishTime\":\"2026-12-01\",\"publishFlag\":\"0\",\"userId\":\"" + USER + "\"}");
		assertEquals("success", saved.getString("code"));
		assertTrue(getJson("/publish/getPublishDescription?searchText=T&pageSize=100").getJSONArray("data").toJSONString().contains(appId));
		JSONObject log = getJson("/change-log/" + appId + "/1").getJSONArray("content").getJSONObject(0);
		assertEquals("1.0.1", log.getString("version"));
		assertEquals("2026-12-01", log.getString("publishDate"));
	}

	/** A menu's settings saved with an object value (as findByMenuId gives syscode) store its code. */
	@Test
	public void menuConfigWithObjectValueIsSaved() {
		String menuId = unique("menu-");
		JSONObject saved = postJson("/menuConfigController/save", "{\"appid\":\"" + menuId + "\",\"configArr\":["
				+ "{\"config_key\":\"sys\",\"config_val\":{\"code\":\"c1\",\"name\":\"N\"}},{\"config_key\":\"url\",\"config_val\":\"/a\"}]}");
		assertTrue(saved.getBooleanValue("success"));
		String rows = getJson("/menuConfigController/findByMenuId?menuId=" + menuId).getJSONArray("rows").toJSONString();
		assertTrue(rows, rows.contains("\"config_val\":\"c1\"") && rows.contains("\"config_val\":\"/a\""));
	}

	/** A saved role is read back by its id. */
	@Test
	public void roleSavedReadsBack() {
		String code = unique("R");
		JSONObject saved = postJson("/role/saveRole", "{\"roleCode\":\"" + code + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1}");
		assertEquals("success", saved.getString("code"));
		JSONObject role = getJson("/role/getOneRole?roleId=" + saved.getString("roleId")).getJSONObject("data");
		assertEquals(code, role.getString("roleCode"));
	}

	/** An app group code is taken once: the second group with it is refused. */
	@Test
	public void appGroupCodeIsTakenOnce() {
		String body = "{\"groupCode\":\"" + unique("G") + "\",\"groupName\":\"Group\"}";
		assertEquals(Integer.valueOf(1), postJson("/appGroup/appAddGroup", body).getInteger("status"));
		assertTrue(postJson("/appGroup/appAddGroup", body).getString("msg").contains("已存在"));
	}

	/** The token route answers the caller. */
	@Test
	public void tokenRouteAnswers() {
		assertTrue(postJson("/tokenController/createToken", "{\"appId\":\"x\"}").getBooleanValue("success"));
	}

	/**
	 * An app group, a menu in it and an app of the menu; a role given the menu and a user: the group and the
	 * menu come back in the role's auth tree, the app in the app list, the role in the user's roles.
	 */
	@Test
	public void roleAuthTreeOfAppsAndUser() {
		String groupCode = unique("G");
		assertEquals(Integer.valueOf(1), postJson("/appGroup/appAddGroup", "{\"groupCode\":\"" + groupCode + "\",\"groupName\":\"Group\"}").getInteger("status"));
		String groupId = null;
		for (Object g : getJson("/appGroup/getAllAppGroupTree").getJSONArray("result")) {
			if (groupCode.equals(((JSONObject) g).getString("groupCode"))) {
				groupId = ((JSONObject) g).getString("id");
			}
		}
		String menuCode = unique("M");
		assertEquals("success", postJson("/appMenu", "{\"code\":\"" + menuCode + "\",\"name\":\"Menu\",\"category\":\"" + groupId
				+ "\",\"appType\":0,\"auth\":1,\"belongStatus\":1}").getString("code"));
		String menuId = getJson("/appMenu/page?pageSize=1000&category=" + groupId).getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("id");
		String appCode = unique("A");
		JSONObject app = postJson("/app/appAdd", "{\"code\":\"" + appCode + "\",\"name\":\"App\",\"linkType\":\"url\",\"pkAppMenu\":\"" + menuId + "\"}");
		assertEquals("success", app.getString("code"));
		assertEquals(appCode, getJson("/app/findById?id=" + app.getString("id")).getJSONObject("data").getString("code"));

		String roleId = postJson("/role/saveRole", "{\"roleCode\":\"" + unique("R") + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1}").getString("roleId");
		assertEquals("success", postJson("/roleAppBtn/initRoleApp", "{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + menuId + "\"]}").getString("code"));
		JSONObject group = getJson("/roleAppBtn/getPermissionAppTree?roleId=" + roleId).getJSONArray("data").getJSONObject(0);
		assertEquals(groupId, group.getString("key"));
		assertEquals(menuId, group.getJSONArray("children").getJSONObject(0).getString("key"));

		String userId = unique("user-");
		assertTrue(postForm("/UserRelationRole/addUserRelRoleAll", "userIds=" + userId + "&roleId=" + roleId + "&source=1").getBody().contains("success"));
		assertEquals(roleId, getJson("/UserRelationRole/getRolesByUserid?userId=" + userId).getJSONArray("data").getJSONObject(0).getString("role_id"));
	}

	/** An app button is listed by its app, and a second button with its code is refused. */
	@Test
	public void appButtonsOfAnApp() {
		String appId = unique("app-");
		String body = "{\"appId\":\"" + appId + "\",\"code\":\"btn1\",\"name\":\"Button\",\"url\":\"/x\"}";
		assertEquals("success", postJson("/appBtn/addAppBtn", body).getString("code"));
		assertEquals("failure", postJson("/appBtn/addAppBtn", body).getString("code"));
		assertEquals("btn1", getJson("/appBtn/findAppBtnListByAppId?appId=" + appId).getJSONArray("list").getJSONObject(0).getString("code"));
	}

	/** The configuration saved for a menu is read back by the menu; a mobile app of a menu is listed by it. */
	@Test
	public void menuConfigAndMobileApp() {
		String configMenu = unique("menu-");
		assertTrue(postJson("/menuConfigController/save", "{\"appid\":\"" + configMenu
				+ "\",\"configArr\":[{\"config_key\":\"k1\",\"config_val\":\"v1\",\"desc_info\":\"d\"}]}").getBooleanValue("success"));
		assertEquals("v1", getJson("/menuConfigController/findByMenuId?menuId=" + configMenu).getJSONArray("rows").getJSONObject(0).getString("config_val"));

		String menuCode = unique("M");
		assertEquals("success", postJson("/appMenu", "{\"code\":\"" + menuCode + "\",\"name\":\"Menu\",\"category\":\"c\",\"appType\":0,\"auth\":1,\"belongStatus\":1}").getString("code"));
		String menuId = getJson("/appMenu/page?pageSize=1000&word=" + menuCode).getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("id");
		String mobile = "{\"pkAppMenu\":\"" + menuId + "\",\"mobileId\":\"mob-1\",\"mobileType\":1,\"code\":\"" + unique("mc") + "\",\"name\":\"Mobile\"}";
		assertEquals("success", postJson("/mobileApp", mobile).getString("code"));
		assertEquals("mob-1", getJson("/mobileApp/queryByAppMenuId?mobileType=1&appMenuId=" + menuId).getJSONArray("data").getJSONObject(0).getString("mobileId"));
		assertTrue(postJson("/mobileApp", mobile).getString("msg").contains("注册过了"));
	}

	/** A role auth template is read back by its id; a second one with its name and code is refused. */
	@Test
	public void roleAuthTemplate() {
		String name = unique("Template-");
		String body = "{\"code\":\"" + unique("T") + "\",\"name\":\"" + name + "\"}";
		JSONObject saved = postJson("/roleAuthTpl/save", body);
		assertEquals("success", saved.getString("code"));
		assertEquals(name, getJson("/roleAuthTpl/getOneRole?roleId=" + saved.getString("roleId")).getJSONObject("data").getString("name"));
		assertEquals("模板名称或编码重复", postJson("/roleAuthTpl/save", body).getString("msg"));
	}

	/** A role level auth template is listed in its company's page; the reference without a condition lists and counts only those bound to no role dictionary. */
	@Test
	public void roleLevelAuthTemplate() {
		String companyId = unique("comp-");
		JSONObject saved = postJson("/role-level-auth-tpl", "{\"tplCode\":\"TL1\",\"tplName\":\"Level\",\"companyId\":\"" + companyId + "\"}");
		assertEquals("success", saved.getString("code"));
		JSONObject row = getJson("/role-level-auth-tpl/1?companyId=" + companyId).getJSONObject("data").getJSONArray("rows").getJSONObject(0);
		assertEquals("TL1", row.getString("tplCode"));
		assertEquals("success", postJson("/role-level-auth-tpl", "{\"tplCode\":\"TL2\",\"tplName\":\"Bound\",\"companyId\":\"" + companyId
				+ "\",\"roleDictId\":\"" + unique("dict-") + "\"}").getString("code"));
		JSONObject ref = getJson("/role-level-auth-tpl/ref?pageNumber=1&pageSize=10&relyCondition=companyId=" + companyId);
		assertEquals(1, ref.getLongValue("count"));
		assertEquals(1, ref.getJSONArray("list").size());
		assertEquals("TL1", ref.getJSONArray("list").getJSONObject(0).getString("tplCode"));
	}
}
