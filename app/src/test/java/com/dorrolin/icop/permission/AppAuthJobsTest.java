/*
 * Exercises permission endpoints over HTTP: app groups, menus, apps and buttons, releases, secret
 * keys, button groups, code rules, party organisations, layout relations, user-company
 * permissions, widgets and staff. Helper methods build fixtures in a fixed order: a group, a menu
 * filed under it, an app of the menu and a button of the app. Each call feeds the next either the
 * id it answers or an id found by a follow-up query. Codes come from unique(), so reruns do not
 * collide. JdbcTemplate inserts rows no endpoint here creates and reads values no answer here
 * carries, and requests that must act as a given user carry their own cookie header instead of the
 * base headers().
 */
package com.dorrolin.icop.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Jobs of 020_permission besides roles: button groups, bill codes, party organisations, layout relations,
 * user-company authorisation, widgets of roles, the privilege cache.
 */
public class AppAuthJobsTest extends AppTestBase {

	/**
	 * Inserts button groups, widgets and a tenant enterprise, and reads menu codes and published
	 * mobile rows.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Sent as the push target of a menu and expected back as the server address of its published
	 * mobile apps.
	 */
	@Value("${public.config.baseurl}")
	private String baseUrl;

	/**
	 * For example, unique("G") gives G followed by the first eight characters of a random UUID,
	 * nine characters in all.
	 */
	private static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	private JSONObject getJson(String url) {
		return JSONObject.parseObject(get(url).getBody());
	}

	/** a GET whose query holds the JSON condition (passed as a URI variable, so it is encoded) */
	private String getWith(String url, String condition) {
		// The url must hold one {c} placeholder; RestTemplate fills it with condition, so braces
		// and quotes inside the JSON are not read as part of the template.
		return rest.exchange(url, HttpMethod.GET, new HttpEntity<Object>(headers()), String.class, condition).getBody();
	}

	private JSONObject post(String url, String json) {
		// Parsing the text first makes a malformed JSON literal fail inside the test, before any
		// request is sent.
		return JSONObject.parseObject(postJson(url, (Object) JSONObject.parse(json)).getBody());
	}

	/** the id of the row of a list whose field has the value */
	private static String idOf(JSONArray rows, String field, String value) {
		// The first matching row wins, and null comes back when none has the value; every row must
		// be a JSONObject or the cast throws.
		for (Object row : rows) {
			if (value.equals(((JSONObject) row).getString(field))) {
				return ((JSONObject) row).getString("id");
			}
		}
		return null;
	}

	/** an app group of the code, a menu in it (auth 1: it needs authorization) and an app of the menu: {groupId, menuId, appId} */
	private String[] groupMenuApp(String groupCode, int auth) {
		// The group's id is not read from the add answer but found in the group tree by its code.
		post("/appGroup/appAddGroup", "{\"groupCode\":\"" + groupCode + "\",\"groupName\":\"Group\"}");
		String groupId = idOf(getJson("/appGroup/getAllAppGroupTree").getJSONArray("result"), "groupCode", groupCode);
		// auth goes into the menu as given, and category ties the menu to the group just found.
		post("/appMenu", "{\"code\":\"" + unique("M") + "\",\"name\":\"Menu\",\"category\":\"" + groupId + "\",\"appType\":0,\"auth\":" + auth + ",\"belongStatus\":1}");
		// The group is new and holds only this menu, so the first row of its page is that menu.
		String menuId = getJson("/appMenu/page?pageSize=1000&category=" + groupId).getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("id");
		// The app's pkAppMenu ties it to the menu, which must already exist; the add answer
		// carries the app id at top level.
		String appId = post("/app/appAdd", "{\"code\":\"" + unique("A") + "\",\"name\":\"App\",\"linkType\":\"url\",\"pkAppMenu\":\"" + menuId + "\"}").getString("id");
		return new String[] { groupId, menuId, appId };
	}

	/** an app group, a menu in it, an app of the menu and a button of the app: {groupId, menuId, appId, btnId} */
	private String[] groupMenuAppButton() {
		// Passes auth 1, so menus from this helper need authorization; the button code b1 is fixed
		// and is unique only within its new app.
		String[] ids = groupMenuApp(unique("G"), 1);
		String btnId = post("/appBtn/addAppBtn", "{\"appId\":\"" + ids[2] + "\",\"code\":\"b1\",\"name\":\"B1\",\"url\":\"/x\"}").getJSONObject("data").getString("id");
		return new String[] { ids[0], ids[1], ids[2], btnId };
	}

	/** a root party organisation and one under it: {rootSourceId, childSourceId} */
	private String[] partyOrgs() {
		String root = unique("src-");
		String child = unique("src-");
		// The child's pid is the root's sourceId, so the root is saved first; this endpoint's code
		// field is a boolean, not a success string.
		assertTrue(post("/partyOrg/save", "{\"code\":\"P1\",\"name\":\"Root\",\"sourceId\":\"" + root + "\"}").getBooleanValue("code"));
		assertTrue(post("/partyOrg/save", "{\"code\":\"P2\",\"name\":\"Child\",\"sourceId\":\"" + child + "\",\"pid\":\"" + root + "\"}").getBooleanValue("code"));
		return new String[] { root, child };
	}

	/** An app group is renamed, reordered, found by its name, offered with its apps in the app tree, and deleted. */
	@Test
	public void appGroupEditedAndDeleted() {
		String code = unique("G");
		post("/appGroup/appAddGroup", "{\"groupCode\":\"" + code + "\",\"groupName\":\"N" + code + "\"}");
		// Found by the group name, which holds the unique code, so the first row is the new group.
		String groupId = getJson("/appGroup/getAllGroup?param=N" + code).getJSONArray("data").getJSONObject(0).getString("id");
		// appUpdateGroup answers status 1; modifyAddGroup then renames the group again and sets
		// order 5, which findAddGroupById and findById read back.
		assertEquals(Integer.valueOf(1), post("/appGroup/appUpdateGroup", "{\"id\":\"" + groupId + "\",\"groupCode\":\"" + code + "\",\"groupName\":\"Renamed\"}").getInteger("status"));
		assertTrue(postForm("/appGroup/modifyAddGroup", "id=" + groupId + "&name=Again&order=5").getBody().contains("应用分组保存成功"));
		assertEquals("Again", getJson("/appGroup/findAddGroupById?id=" + groupId).getJSONObject("message").getString("name"));
		assertEquals(5, getJson("/appGroup/findById?id=" + groupId).getIntValue("groupOrder"));
		assertTrue(getJson("/appGroup/getAutoGroupCode").getString("code").length() > 0);
		assertTrue(postForm("/appGroup/delAddGroup", "id=" + groupId + "&orgType=1").getBody().contains("\"success\":true"));
		// After deletion, findById answers the JSON literal null as its whole body.
		assertEquals("null", get("/appGroup/findById?id=" + groupId).getBody());

		String[] ids = groupMenuAppButton();
		JSONArray tree = JSONArray.parseArray(getWith("/appGroup/treeRefApp?relyCondition={c}", "appType=0&belongStatus=1"));
		String app = null;
		// The new group's node is found by key among all the groups; its single app is child 0,
		// and app stays null if the group is missing, which fails the assertion.
		for (Object g : tree) {
			if (ids[0].equals(((JSONObject) g).getString("key"))) {
				app = ((JSONObject) g).getJSONArray("children").getJSONObject(0).getString("key");
			}
		}
		assertEquals(ids[2], app);
	}

	/**
	 * A menu moved to another group is listed there; a role given it passes the menu check; a menu with an app is
	 * deleted only with its relations.
	 */
	@Test
	public void appMenuMovedCheckedAndDeleted() {
		String[] ids = groupMenuAppButton();
		// A second fixture chain supplies the target group, which then holds two menus until the
		// first is deleted.
		String other = groupMenuAppButton()[0];
		assertEquals("success", getJson("/appMenu/batchMoveAppMenu?categoryId=" + other + "&appMenuIds=" + ids[1]).getString("code"));
		JSONObject menu = null;
		// The moved menu's code is needed for the auth check; menu stays null if the other group
		// does not list it.
		for (Object m : JSONArray.parseArray(get("/appMenu/appsOfCategory?category=" + other).getBody())) {
			menu = ids[1].equals(((JSONObject) m).getString("id")) ? (JSONObject) m : menu;
		}
		String roleId = post("/role/saveRole", "{\"roleCode\":\"" + unique("R") + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1}").getString("roleId");
		// initRoleApp receives the menu id in appIds, and the check below then asks by the menu's
		// code.
		post("/roleAppBtn/initRoleApp", "{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + ids[1] + "\"]}");
		assertEquals("true", get("/appMenu/checkRoleAppAuth?roleId=" + roleId + "&appMenuCode=" + menu.getString("code")).getBody());
		// A random role id that holds nothing must answer false for the same code.
		assertEquals("false", get("/appMenu/checkRoleAppAuth?roleId=" + unique("r") + "&appMenuCode=" + menu.getString("code")).getBody());
		// The plain delete is refused while the menu still has its app; deleteWithRelation then
		// removes it, leaving the other group with only its own menu.
		assertEquals("该应用下存在菜单应用，禁止删除", JSONObject.parseObject(postForm("/appMenu/delete", "id=" + ids[1]).getBody()).getString("msg"));
		assertEquals("success", JSONObject.parseObject(postForm("/appMenu/deleteWithRelation", "id=" + ids[1]).getBody()).getString("code"));
		assertEquals(1, JSONArray.parseArray(get("/appMenu/appsOfCategory?category=" + other).getBody()).size());
	}

	/** Two apps' help zips, uploaded in a row, are copied over SSH to the help-file server (settings helpfile.*) and their pages served at helpfile.url. */
	@Test
	public void helpFilesUploadedAreServedAtTheHelpAddress() throws Exception {
		// Each round builds a new menu chain, so the second upload goes to a different app code
		// than the first.
		for (int i = 0; i < 2; i++) {
			uploadHelpFileAndReadItBack(groupMenuAppButton()[1]);
		}
	}

	private void uploadHelpFileAndReadItBack(String menuId) throws Exception {
		// The app code is read from the table because the fixture helper keeps only ids.
		String code = jdbcTemplate.queryForObject("select code from sm_app_menu where id = ?", String.class, menuId);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// Closing the stream at the end of the try block writes the zip's closing records before
		// toByteArray; without that, the bytes would not form a complete archive.
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("index.html"));
			// The page text carries the menu code, so the read-back check can tell the two uploads
			// apart.
			out.write(("help of " + code).getBytes(StandardCharsets.UTF_8));
		}
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		// ByteArrayResource has no file name of its own; overriding getFilename makes the part go
		// out as an uploaded file named help.zip.
		form.add("file", new ByteArrayResource(zip.toByteArray()) {
			@Override
			public String getFilename() {
				return "help.zip";
			}
		});
		form.add("appCode", code);
		form.add("appId", menuId);
		HttpHeaders headers = headers();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		JSONObject answer = JSONObject.parseObject(rest.exchange("/app/uploadZipRar", HttpMethod.POST, new HttpEntity<Object>(form, headers), String.class).getBody());
		assertEquals("上传成功", answer.getString("msg"));
		// The answer's data is the address of the served page, fetched as is and compared with the
		// text written into the zip.
		assertEquals("help of " + code, rest.getForObject(answer.getString("data"), String.class));
	}

	/** An app is paged by its code, listed by its menu, changed as read back, and deleted. */
	@Test
	public void appChangedAndDeleted() {
		String[] ids = groupMenuAppButton();
		String code = unique("A");
		String appId = post("/app/appAdd", "{\"code\":\"" + code + "\",\"name\":\"App\",\"linkType\":\"url\",\"projectUrl\":\"/apps/" + code
				+ "\",\"pkAppMenu\":\"" + ids[1] + "\"}").getString("id");
		assertEquals(appId, getJson("/app/getAllApps?pn=1&ps=10&param=" + code).getJSONArray("data").getJSONObject(0).getString("id"));
		// Two apps: the fixture's own and the one added here under the same menu.
		assertEquals(2, getJson("/app/queryByAppMenuId?appMenuId=" + ids[1]).getJSONArray("data").size());
		// The app is read whole, changed in one field and posted back, so appmodify receives every
		// other field unchanged.
		JSONObject app = getJson("/app/findById?id=" + appId).getJSONObject("data");
		app.put("name", "Changed");
		assertEquals("success", post("/app/appmodify", app.toJSONString()).getString("code"));
		assertEquals("Changed", getJson("/app/findById?id=" + appId).getJSONObject("data").getString("name"));
		assertEquals("success", post("/app/appDelete", "{\"appId\":[\"" + appId + "\"]}").getString("code"));
		// A deleted app reads back with no data object.
		assertEquals(null, getJson("/app/findById?id=" + appId).getJSONObject("data"));
	}

	/** Buttons synced to an app from its front pages are listed and offered in the reference; a button is deleted. */
	@Test
	public void appButtonsSyncedAndDeleted() {
		String appId = groupMenuAppButton()[2];
		String uikey = unique("k");
		// batchAddBtn adds one synced button, bringing the app to two next to the fixture's b1.
		assertEquals("success", post("/appBtn/batchAddBtn", "{\"appId\":\"" + appId + "\",\"frontAppCode\":\"F1\",\"btnVOs\":[{\"uikey\":\"" + uikey
				+ "\",\"uititle\":\"Synced\",\"moduleCode\":\"page1\",\"url\":\"/u\"}]}").getString("code"));
		JSONArray btns = getJson("/appBtn/findAppBtnListByAppId?appId=" + appId).getJSONArray("list");
		assertEquals(2, btns.size());
		// The grid reference is filtered by funcCode, which is given the app id here.
		assertTrue(getJson("/appBtn/gridRef?pageNumber=1&pageSize=10&funcCode=" + appId).getJSONArray("list").toJSONString().contains("Synced"));
		String btnId = post("/appBtn/addAppBtn", "{\"appId\":\"" + appId + "\",\"code\":\"b3\",\"name\":\"B3\",\"url\":\"/b3\",\"description\":\"d\",\"logFlag\":1}")
				.getJSONObject("data").getString("id");
		// delAppBtn takes an HTTP DELETE with the id in the query; afterwards the list is back to
		// the two buttons it held before b3.
		String deleted = rest.exchange("/appBtn/delAppBtn?id=" + btnId, HttpMethod.DELETE, new HttpEntity<Object>(headers()), String.class).getBody();
		assertEquals("success", JSONObject.parseObject(deleted).getString("code"));
		assertEquals(2, getJson("/appBtn/findAppBtnListByAppId?appId=" + appId).getJSONArray("list").size());
	}

	/** A release of a role's menu, once published, shows in the change log of the role's users, until it is deleted. */
	@Test
	public void releaseInChangeLogOfRoleUsers() {
		String menuId = groupMenuAppButton()[1];
		String roleId = post("/role/saveRole", "{\"roleCode\":\"" + unique("R") + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1}").getString("roleId");
		post("/roleAppBtn/initRoleApp", "{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + menuId + "\"]}");
		// The user id is random: only the role relation ties it to the menu, and no user record is
		// saved.
		String userId = unique("user-");
		postForm("/UserRelationRole/addUserRelRoleAll", "userIds=" + userId + "&roleId=" + roleId + "&source=1");
		String title = unique("T");
		post("/publish/savePublish", "{\"title\":\"" + title + "\",\"content\":\"fixes\",\"version\":\"2.0.1\",\"appId\":\"" + menuId
				+ "\",\"appName\":\"App\",\"publishTime\":\"2026-12-02\",\"publishFlag\":\"0\",\"userId\":\"" + USER + "\"}");
		String id = getJson("/publish/getPublishDescription?searchText=" + title).getJSONArray("data").getJSONObject(0).getString("id");
		// Saved with publishFlag 0, the release is not yet published and stays out of the change
		// log.
		assertEquals("0", getJson("/publish/findOne?descriptionId=" + id).getJSONObject("data").getString("publishFlag"));
		// The change log is read as the role's user, through its own cookie, rather than with the
		// base headers.
		HttpHeaders user = new HttpHeaders();
		user.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + userId + "; token=token-test");
		String changeLog = "/change-log/1";
		assertEquals(0, JSONObject.parseObject(rest.exchange(changeLog, HttpMethod.GET, new HttpEntity<Object>(user), String.class).getBody()).getIntValue("totalElements"));
		assertEquals("success", getJson("/publish/editPublishFlag?descriptionId=" + id + "&publishFlag=1").getString("code"));
		// Once flag 1 is set, the first day of the log carries the saved publish time as its date
		// and the release as its first entry.
		JSONObject day = JSONObject.parseObject(rest.exchange(changeLog, HttpMethod.GET, new HttpEntity<Object>(user), String.class).getBody())
				.getJSONArray("content").getJSONObject(0);
		assertEquals("2026-12-02", day.getString("publishDate"));
		assertEquals(id, day.getJSONArray("changeLogVOs").getJSONObject(0).getString("id"));
		assertEquals("success", getJson("/publish/delPublish?descriptionId=" + id).getString("code"));
		assertEquals(0, JSONObject.parseObject(rest.exchange(changeLog, HttpMethod.GET, new HttpEntity<Object>(user), String.class).getBody()).getIntValue("totalElements"));
	}

	/** A secret key, a menu configuration and a mobile app are deleted and no longer listed. */
	@Test
	public void keyConfigAndMobileAppDeleted() {
		String clientId = unique("cli-");
		// The key is found again by searching its unique client id among the base user's keys.
		post("/secretKeyMgr/saveSecretKey", "{\"clientId\":\"" + clientId + "\",\"clientKey\":\"k\",\"clientName\":\"C\",\"expiredTs\":\"1893456000000\"}");
		String page = "/secretKeyMgr/getPageSecretKey?userId=" + USER + "&searchText=" + clientId;
		String keyId = getJson(page).getJSONArray("list").getJSONObject(0).getString("id");
		HttpHeaders text = headers();
		// delSecretKeyById takes the bare id as a plain-text body, not as a JSON value.
		text.setContentType(MediaType.TEXT_PLAIN);
		rest.exchange("/secretKeyMgr/delSecretKeyById", HttpMethod.POST, new HttpEntity<Object>(keyId, text), String.class);
		assertEquals(0, getJson(page).getIntValue("count"));
		// getAutoClient generates a client whose key must be 32 characters long.
		assertEquals(32, JSONObject.parseObject(postForm("/secretKeyMgr/getAutoClient", "").getBody()).getJSONObject("autoClient").getString("clientKey").length());

		String menu = unique("menu-");
		// The menu id is a random string, so the configuration is saved under that id alone and
		// found again by it.
		post("/menuConfigController/save", "{\"appid\":\"" + menu + "\",\"configArr\":[{\"config_key\":\"k1\",\"config_val\":\"v1\",\"desc_info\":\"d\"}]}");
		String configId = getJson("/menuConfigController/findByMenuId?menuId=" + menu).getJSONArray("rows").getJSONObject(0).getString("id");
		assertEquals("v1", getJson("/menuConfigController/findById?id=" + configId).getJSONObject("rows").getString("configValue"));
		assertTrue(post("/menuConfigController/del", "{\"menuId\":\"" + menu + "\"}").getBooleanValue("success"));
		assertEquals(0, getJson("/menuConfigController/findByMenuId?menuId=" + menu).getJSONArray("rows").size());

		String menuId = groupMenuAppButton()[1];
		// The mobile app is tied to the fixture menu by pkAppMenu and listed by that menu with
		// mobileType 1.
		post("/mobileApp", "{\"pkAppMenu\":\"" + menuId + "\",\"mobileId\":\"mob-1\",\"mobileType\":1,\"code\":\"" + unique("mc") + "\",\"name\":\"Mobile\"}");
		String mobiles = "/mobileApp/queryByAppMenuId?mobileType=1&appMenuId=" + menuId;
		String mobileId = getJson(mobiles).getJSONArray("data").getJSONObject(0).getString("id");
		assertEquals("success", JSONObject.parseObject(postForm("/mobileApp/delete", "id=" + mobileId).getBody()).getString("code"));
		assertEquals(0, getJson(mobiles).getJSONArray("data").size());
	}

	/** Buttons of an app grouped under a button group are listed with the group's name. */
	@Test
	public void buttonGroupsOfAnApp() {
		String name = unique("Group-");
		String groupId = unique("bg-");
		// The group row goes straight into sm_btn_group with the test tenant, so the name lookup
		// below has a row to find.
		jdbcTemplate.update("insert into sm_btn_group(id, dr, tenant_id, name) values(?, 0, ?, ?)", groupId, TENANT, name);
		assertEquals(groupId, getJson("/appBtnGroup/getAppBtnGroupByName?name=" + name).getJSONArray("list").getJSONObject(0).getString("id"));

		// A random app id with no app behind it; buttons and relations are saved against it as
		// given.
		String appId = unique("app-");
		String b1 = post("/appBtn/addAppBtn", "{\"appId\":\"" + appId + "\",\"code\":\"b1\",\"name\":\"B1\",\"url\":\"/x\"}").getJSONObject("data").getString("id");
		String b2 = post("/appBtn/addAppBtn", "{\"appId\":\"" + appId + "\",\"code\":\"b2\",\"name\":\"B2\",\"url\":\"/y\"}").getJSONObject("data").getString("id");
		assertEquals("success", post("/btnGroupRelation/batchSaveBtnGroupRelation",
				"{\"appId\":\"" + appId + "\",\"groupId\":\"" + groupId + "\",\"btnIds\":[\"" + b1 + "\",\"" + b2 + "\"]}").getString("code"));
		// A blank groupId must make the batch save fail.
		assertEquals("failure", post("/btnGroupRelation/batchSaveBtnGroupRelation", "{\"appId\":\"" + appId + "\",\"groupId\":\"\"}").getString("code"));
		JSONArray groups = getJson("/btnGroupRelation/findBtnGroupRelationByAppId?appId=" + appId).getJSONArray("list");
		for (Object g : groups) {
			if (groupId.equals(((JSONObject) g).getString("btnGroupId"))) {
				// btnNames is a comma-separated list, so the group's two buttons split into two
				// parts.
				assertEquals(2, ((JSONObject) g).getString("btnNames").split(",").length);
			}
		}

		// saveBtnGroupRelation adds one relation and answers its id, which the DELETE below then
		// removes.
		String id = post("/btnGroupRelation/saveBtnGroupRelation", "{\"appId\":\"" + appId + "\",\"btnGroupId\":\"" + groupId + "\",\"btnId\":\"" + b1 + "\"}")
				.getJSONObject("data").getString("id");
		String deleted = rest.exchange("/btnGroupRelation/delBtnGroupRelation?id=" + id, HttpMethod.DELETE, new HttpEntity<Object>(headers()), String.class).getBody();
		assertEquals("success", JSONObject.parseObject(deleted).getString("code"));
	}

	/** A code rule gives its next code by id; a code given back is given again; a blank rule code is refused. */
	@Test
	public void autoCodeOfARule() {
		String rulecode = unique("AC");
		// The rule has the constant " BC " at order 0 and a serial four wide at order 1: the
		// constant as BC and serial 1 as 0001 give BC0001.
		assertTrue(post("/billRule/save", "{\"rulecode\":\"" + rulecode + "\",\"rulename\":\"r\",\"isautofill\":\"Y\",\"isused\":\"Y\",\"controlLeaf\":false,"
				+ "\"orgId\":\"globe\",\"childs\":[{\"elemtype\":1,\"elemvalue\":\" BC \",\"eorder\":0},{\"elemtype\":0,\"elemlenth\":4,\"eorder\":1}]}")
				.getBooleanValue("success"));
		String ruleId = getJson("/billRule/queryList?rulecode=" + rulecode).getJSONArray("backData").getJSONObject(0).getString("pkBillcodebase");
		assertEquals("BC0001", getJson("/autoCode/getCodeById?ruleId=" + ruleId).getString("data"));
		get("/autoCode/backBillCode?ruleId=" + ruleId + "&billCode=BC0001");
		assertEquals("BC0001", getJson("/autoCode/getCodeById?ruleId=" + ruleId).getString("data"));
		// A blank ruleId is refused with failure.
		assertEquals("failure", post("/autoCode/getCodeByCode", "{\"ruleId\":\"\",\"roleDictCategoryCode\":\"X\"}").getString("code"));
	}

	/** Party organisations saved under each other (in the party system the program ships) come back in the tree, the reference and the parent paths; a renamed one under its new name. */
	@Test
	public void partyOrganisations() {
		String[] src = partyOrgs();
		String grandchild = unique("src-");
		// The grandchild's pid is the child's sourceId, which makes three levels.
		assertTrue(post("/partyOrg/save", "{\"code\":\"P3\",\"name\":\"Group\",\"sourceId\":\"" + grandchild + "\",\"pid\":\"" + src[1] + "\"}").getBooleanValue("code"));
		// Saving again with the child's sourceId and dr 0 renames that same organisation.
		assertTrue(post("/partyOrg/save", "{\"code\":\"P2\",\"name\":\"Renamed\",\"sourceId\":\"" + src[1] + "\",\"pid\":\"" + src[0] + "\",\"dr\":0}").getBooleanValue("code"));
		JSONObject renamed = getJson("/partyOrg/findBySourceId?sourceId=" + src[1]).getJSONArray("data").getJSONObject(0);
		assertEquals("Renamed", renamed.getString("name"));
		// systemName is not sent in any save here; it comes from the server.
		assertEquals("党建云子系统", renamed.getString("systemName"));
		// The grandchild's parent path shows the child under its new name.
		assertTrue(get("/partyOrg/getAllParents?id=" + grandchild).getBody().contains("\"companyName\":\"Renamed\""));
		assertEquals("Root", getJson("/partyOrg/findBySourceId?sourceId=" + src[0]).getJSONArray("data").getJSONObject(0).getString("name"));
		assertTrue(get("/partyOrg/partyOrgTree").getBody().contains(src[1]));
		// The reference of the root lists the child as its first child, since the root is new and
		// has only that one.
		JSONObject ref = JSONArray.parseArray(getWith("/partyOrg/partyOrgRef?condition={c}", "{\"companyId\":\"" + src[0] + "\"}")).getJSONObject(0);
		assertEquals(src[1], ref.getJSONArray("children").getJSONObject(0).getString("sourceId"));
		assertTrue(getWith("/partyOrg/getParentsById?condition={c}", "{\"companyId\":\"" + src[1] + "\"}").contains(src[0]));
		assertTrue(get("/partyOrg/getAllParents?id=" + src[1]).getBody().contains("\"companyType\":\"DJ\""));
	}

	/** A layout given to a party organisation and to an app menu is listed with them, changed, and taken back. */
	@Test
	public void layoutRelations() {
		String n = String.valueOf(100000 + (int) (Math.random() * 900000));
		// A real user is saved so that the relation rows below record its name as authUserName.
		String userId = post("/usercenter/saveUser", "{\"userCode\":\"la" + n + "\",\"userName\":\"U" + n + "\",\"userMobile\":\"137" + n
				+ "00\",\"userEmail\":\"la" + n + "@example.com\",\"typeId\":3}").getJSONObject("data").getString("userId");
		String[] src = partyOrgs();
		String layoutId = unique("lay-");
		HttpHeaders headers = new HttpHeaders();
		// Requests go out as the new user, so that user is recorded on the relation.
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + userId + "; token=token-test");
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		String saved = rest.exchange("/layoutRelationMgr/saveCompanyRelationLayout", HttpMethod.POST, new HttpEntity<Object>(
				JSONObject.parse("{\"ids\":[\"" + src[1] + "\"],\"orgType\":\"8001\",\"layoutId\":\"" + layoutId + "\"}"), headers), String.class).getBody();
		assertEquals("success", JSONObject.parseObject(saved).getString("code"));
		String page = "/layoutRelationMgr/pageCompanyRelLayout?pageNumber=1&pageSize=10&orgType=8001&layoutId=" + layoutId;
		JSONObject row = getJson(page).getJSONArray("list").getJSONObject(0);
		assertEquals("U" + n, row.getString("authUserName"));
		// The related organisation's full name contains the child's name, Child.
		assertTrue(row.getString("companyFullName").contains("Child"));
		assertEquals("success", post("/layoutRelationMgr/updateCompanyProperty", "{\"id\":\"" + row.getString("id") + "\",\"companyProperty\":\"2\"}").getString("code"));
		assertEquals(2, getJson(page).getJSONArray("list").getJSONObject(0).getIntValue("companyProperty"));
		assertEquals("success", post("/layoutRelationMgr/delCompanyRelLayout", "[\"" + row.getString("id") + "\"]").getString("code"));
		assertEquals(0, getJson(page).getIntValue("total"));

		String[] ids = groupMenuAppButton();
		// The same layout is then tied to the fixture's menu.
		assertEquals("success", post("/layoutRelationMgr/saveAppMenuRelationLayout", "{\"layoutId\":\"" + layoutId + "\",\"ids\":[\"" + ids[1] + "\"]}").getString("code"));
		String menuPage = "/layoutRelationMgr/pageAppMenuRelLayout?pageNumber=1&pageSize=10&layoutId=" + layoutId;
		JSONObject menu = getJson(menuPage).getJSONArray("list").getJSONObject(0);
		assertEquals(ids[1], menu.getString("appMenuId"));
		assertEquals("success", post("/layoutRelationMgr/updateAppMenuProperty", "{\"id\":\"" + menu.getString("id") + "\",\"indexVisible\":\"0\"}").getString("code"));
		assertEquals(0, getJson(menuPage).getJSONArray("list").getJSONObject(0).getIntValue("indexVisible"));
		JSONObject ref = JSONObject.parseObject(getWith("/layoutRelationMgr/pageLayoutToRelAppMenuRef?pageNumber=1&pageSize=10&condition={c}",
				"{\"layoutId\":\"" + layoutId + "\",\"belongStatus\":[1]}"));
		// The reference of menus for the layout, filtered by belongStatus 1, must offer at least
		// one menu.
		assertTrue(ref.getJSONObject("data").getLongValue("count") > 0);
		assertEquals("success", post("/layoutRelationMgr/delAppMenuRelLayout", "[\"" + menu.getString("id") + "\"]").getString("code"));
		assertEquals(0, getJson(menuPage).getIntValue("total"));
	}

	/** Layout relations of two party organisations: a search by one's name finds its relation. */
	@Test
	public void layoutRelationsSearchedByThePartyOrgName() {
		String n = String.valueOf(100000 + (int) (Math.random() * 900000));
		String userId = post("/usercenter/saveUser", "{\"userCode\":\"ls" + n + "\",\"userName\":\"U" + n + "\",\"userMobile\":\"135" + n
				+ "00\",\"userEmail\":\"ls" + n + "@example.com\",\"typeId\":3}").getJSONObject("data").getString("userId");
		// Four declarations: the root of a fresh pair, two new source ids, and a unique name for
		// the organisation to be searched.
		String root = partyOrgs()[0], a = unique("src-"), b = unique("src-"), name = unique("支部");
		post("/partyOrg/save", "{\"code\":\"P3\",\"name\":\"" + name + "\",\"sourceId\":\"" + a + "\",\"pid\":\"" + root + "\"}");
		post("/partyOrg/save", "{\"code\":\"P4\",\"name\":\"Other\",\"sourceId\":\"" + b + "\",\"pid\":\"" + root + "\"}");
		String layoutId = unique("lay-");
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + userId + "; token=token-test");
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		rest.exchange("/layoutRelationMgr/saveCompanyRelationLayout", HttpMethod.POST, new HttpEntity<Object>(
				JSONObject.parse("{\"ids\":[\"" + a + "\",\"" + b + "\"],\"orgType\":\"8001\",\"layoutId\":\"" + layoutId + "\"}"), headers), String.class);
		// Searching by the unique name among the layout's two relations must leave only the named
		// organisation's relation.
		JSONObject page = getJson("/layoutRelationMgr/pageCompanyRelLayout?pageNumber=1&pageSize=10&orgType=8001&layoutId=" + layoutId + "&searchText=" + name);
		assertEquals(1, page.getIntValue("total"));
		assertTrue(page.getJSONArray("list").getJSONObject(0).getString("companyFullName").contains(name));
	}

	/**
	 * A user given a party organisation, and there an app and its button: the app comes back in the user's app tree,
	 * the group of a role's apps in the group tree; the app taken back leaves the tree empty.
	 */
	@Test
	public void userCompanyAppsAndButtons() {
		String[] src = partyOrgs();
		String userId = unique("user-");
		// The user is tied to the child organisation by its sourceId, which comes back as the
		// relation's companyId.
		assertEquals("success", post("/userCompany/saveUserCompany", "{\"userId\":\"" + userId + "\",\"orgType\":8001,\"ids\":[\"" + src[1] + "\"]}").getString("code"));
		JSONObject company = getJson("/userCompany/queryUserCompany?userId=" + userId).getJSONArray("data").getJSONObject(0);
		assertEquals(src[1], company.getString("companyId"));
		// The relation id, not the user id, keys the permission calls below.
		String userComId = company.getString("id");
		assertEquals("success", post("/userCompany/updateUserCompanyProperty", "{\"id\":\"" + userComId + "\",\"companyProperty\":2}").getString("code"));
		assertEquals(2, getJson("/userCompany/queryUserCompany?userId=" + userId).getJSONArray("data").getJSONObject(0).getIntValue("companyProperty"));

		String[] ids = groupMenuAppButton();
		// The posted tree nests group, app and button; the app node carries its menu in pkAppMenu
		// and the button its app in appId.
		String tree = "[{\"key\":\"" + ids[0] + "\",\"extra\":{\"type\":\"group\"},\"children\":[{\"key\":\"" + ids[2] + "\",\"extra\":{\"type\":\"app\",\"pkAppMenu\":\""
				+ ids[1] + "\"},\"children\":[{\"key\":\"" + ids[3] + "\",\"extra\":{\"type\":\"button\",\"appId\":\"" + ids[2] + "\"}}]}]}]";
		assertEquals("success", post("/userAppBtn/saveUserPermission/" + userComId, tree).getString("code"));
		JSONObject group = getJson("/userAppBtn/getUserPermissionAppTree?userComId=" + userComId).getJSONArray("data").getJSONObject(0);
		assertEquals(ids[0], group.getString("key"));
		JSONObject app = group.getJSONArray("children").getJSONObject(0);
		// The app node comes back keyed by its menu id, ids[1], though it was posted keyed by the
		// app id.
		assertEquals(ids[1], app.getString("key"));
		assertEquals(ids[3], app.getJSONArray("children").getJSONObject(0).getString("key"));
		assertEquals(ids[0], getJson("/userAppBtn/getUserCompanyAppTreeLazy?userComId=" + userComId).getJSONArray("data").getJSONObject(0).getString("key"));

		// With userType 1, the base user's request answers the fixture menu as the group's first
		// entry.
		assertEquals(ids[1], JSONArray.parseArray(get("/userAuthApp/findAppByGroupId?userType=1&showBtn=false&groupId=" + ids[0]).getBody()).getJSONObject(0).getString("key"));
		// a user who holds no operating role is shown none of them
		HttpHeaders roleless = new HttpHeaders();
		roleless.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + unique("user-") + "; token=token-test");
		assertEquals("[]", rest.exchange("/userAuthApp/findAppByGroupId?userType=0&showBtn=false&groupId=" + ids[0], HttpMethod.GET,
				new HttpEntity<Object>(roleless), String.class).getBody());
		String roleId = post("/role/saveRole", "{\"roleCode\":\"" + unique("R") + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1}").getString("roleId");
		// The role is given the group id itself, and refGroupTree of the role answers that group
		// first.
		post("/roleLevelRelationApp/savePermissionAppGroup", "{\"roleId\":\"" + roleId + "\",\"ids\":[\"" + ids[0] + "\"]}");
		assertEquals(ids[0], getJson("/userAuthApp/refGroupTree?roleId=" + roleId).getJSONArray("result").getJSONObject(0).getString("id"));

		// Removing the app by its menu id empties the user's whole tree, since the tree held only
		// this one app.
		assertEquals("success", post("/userAppBtn/romeveUserApp/" + userComId, "{\"ids\":[\"" + ids[1] + "\"]}").getString("code"));
		assertEquals(0, getJson("/userAppBtn/getUserPermissionAppTree?userComId=" + userComId).getJSONArray("data").size());
		assertEquals("success", post("/userCompany/delUserCompany", "{\"ids\":[\"" + userComId + "\"]}").getString("code"));
		// Deleting the relation leaves the user with no companies.
		assertEquals(0, getJson("/userCompany/queryUserCompany?userId=" + userId).getJSONArray("data").size());
	}

	/** Widgets given to a role are listed in the role's widget reference, and taken back. */
	@Test
	public void widgetsOfARole() {
		String[] pk = { unique("pkw-"), unique("pkw-") };
		for (int i = 0; i < 2; i++) {
			// The two widgets are inserted directly, named W0 and W1 by index, each with a random
			// id apart from its pk_widget, which is what roles refer to.
			jdbcTemplate.update("insert into pt_widget(pk_widget, id, name, url, dr, tenant_id) values(?, ?, ?, ?, 0, ?)", pk[i], unique("w"), "W" + i, "/gadget/x", TENANT);
		}
		// A random role id: widgets are given to it with no role record saved.
		String roleId = unique("role-");
		String w0 = "{\"vos\":[{\"roleId\":\"" + roleId + "\",\"widgetId\":\"" + pk[0] + "\"}]}";
		assertEquals("success", post("/widget/saveRoleWidgetList", "{\"vos\":[{\"roleId\":\"" + roleId + "\",\"widgetId\":\"" + pk[0] + "\"},{\"roleId\":\""
				+ roleId + "\",\"widgetId\":\"" + pk[1] + "\"}]}").getString("code"));
		String ref = "{\"roleIds\":[\"" + roleId + "\"]}";
		// The reference counts both widgets of the role.
		assertEquals(2, widgetRef(ref).getIntValue("count"));
		assertEquals("success", post("/widget/deleteWorkBenchWidget", "{\"roleId\":\"" + roleId + "\",\"widgetId\":\"" + pk[0] + "\"}").getString("code"));
		// With pk[0] removed by deleteWorkBenchWidget, W1 is the first row left.
		assertEquals("W1", widgetRef(ref).getJSONArray("list").getJSONObject(0).getString("name"));
		// initRoleWidget gives pk[0] back, and deleteRoleWidget then takes it away again, leaving
		// one.
		assertEquals("success", post("/widget/initRoleWidget", w0).getString("code"));
		assertEquals(2, widgetRef(ref).getIntValue("count"));
		assertEquals("success", post("/widget/deleteRoleWidget", w0).getString("code"));
		assertEquals(1, widgetRef(ref).getIntValue("count"));
	}

	/** A widget made for a menu that needs authorization is given to the roles holding the menu, in their tenant. */
	@Test
	public void widgetOfAMenuGivenToItsRoles() {
		String menuId = groupMenuApp(unique("G"), 1)[1];
		String roleId = post("/role/saveRole", "{\"roleCode\":\"" + unique("R") + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1}").getString("roleId");
		// saveRoleApp ties the role to the menu before the widget exists, so the widget must reach
		// the role when it is made.
		post("/roleApp/saveRoleApp", "{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + menuId + "\"]}");
		assertEquals("success", post("/widgetx/addWidgetx", "{\"id\":\"" + unique("w") + "\",\"name\":\"W\",\"pkAppMenu\":\"" + menuId
				+ "\",\"wtype\":\"xml\",\"url\":\"/gadget/x\"}").getString("code"));
		// Exactly one widget shows for the role: the one just made for its menu.
		assertEquals(1, widgetRef("{\"roleIds\":[\"" + roleId + "\"]}").getIntValue("count"));
	}

	/** A menu with mobile apps pushed to a server: its mobile apps are published there by the mobile server (its stand-in). */
	@Test
	public void menuPushedPublishesItsMobileApps() {
		String menuId = groupMenuAppButton()[1];
		String[] mobiles = { unique("mob-"), unique("mob-") };
		for (String mobile : mobiles) {
			// Each mobile app's id and code are the same unique value, so the published rows can
			// be counted by mobile id.
			post("/mobileApp", "{\"pkAppMenu\":\"" + menuId + "\",\"mobileId\":\"" + mobile + "\",\"mobileType\":1,\"code\":\"" + mobile + "\",\"name\":\"M\"}");
		}
		assertEquals("success", JSONObject.parseObject(postForm("/appMenu/pushApp", "id=" + menuId + "&pushUrl=" + baseUrl).getBody()).getString("code"));
		// Two rows must be published, one for each mobile app, at the address given as pushUrl.
		assertEquals(2, (int) jdbcTemplate.queryForObject("select count(*) from ma_publish where mobile_id in (?, ?) and server_addr = ?", Integer.class,
				mobiles[0], mobiles[1], baseUrl));
	}

	private JSONObject widgetRef(String condition) {
		// condition fills the {c} placeholder; the first page of 10 is asked for.
		return JSONObject.parseObject(getWith("/widget/gridRoleRef?pageNumber=1&pageSize=10&condition={c}", condition));
	}

	/** A user's staff record and tenant enterprise are served together. */
	@Test
	public void enterpriseOfAStaffUser() {
		// INSERT IGNORE keeps reruns from failing on the id te- plus tenant, so one enterprise row
		// per tenant stays in place.
		jdbcTemplate.update("INSERT IGNORE INTO tenant_enterprise (id, tenant_id, enterprise_code, enterprise_name, enterprise_status)"
				+ " VALUES (?, ?, 'ET', '测试企业', 2)", "te-" + TENANT, TENANT);
		String n = String.valueOf(100000 + (int) (Math.random() * 900000));
		String userId = post("/usercenter/saveUser", "{\"userCode\":\"en" + n + "\",\"userName\":\"U" + n + "\",\"userMobile\":\"136" + n
				+ "00\",\"userEmail\":\"en" + n + "@example.com\",\"typeId\":3}").getJSONObject("data").getString("userId");
		// The staff record points at the new user through userId, with sex 1.
		assertEquals("success", post("/staff/add", "{\"code\":\"S" + n + "\",\"name\":\"S" + n + "\",\"mobile\":\"135" + n + "00\",\"isUser\":0,\"userId\":\""
				+ userId + "\",\"sex\":1}").getString("code"));
		JSONObject data = getJson("/enterprice/getByUserId?userId=" + userId).getJSONObject("data");
		assertEquals("en" + n, data.getString("userCode"));
		// Sex 1 comes back as its text label, and the enterprise name comes from the tenant's row.
		assertEquals("男", data.getString("sex"));
		assertEquals("测试企业", data.getString("enterpriseName"));
	}

	/** The privilege cache is loaded again on request. */
	@Test
	public void privilegeCacheReloads() {
		// The endpoint answers the bare text ok, not a JSON object.
		assertEquals("ok", get("/privilege-cache").getBody());
	}

	/** An app of a menu that needs no authorization is loaded for the user, who holds no role. */
	@Test
	public void appOfAMenuWithoutAuthorizationIsLoaded() {
		String groupCode = unique("G");
		// auth 0 makes the menu need no authorization, so with authControl=true its app must still
		// load.
		String appId = groupMenuApp(groupCode, 0)[2];
		JSONObject answer = getJson("/appMenu/loadAppsByProperties?appMenuGroupCode=" + groupCode + "&authControl=true");
		// The whole answer serves as the failure message, and idOf gives back the id only if the
		// app is listed.
		assertEquals(answer.toJSONString(), appId, idOf(answer.getJSONArray("data"), "id", appId));
	}
}
