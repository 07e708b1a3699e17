/*
 * Integration tests that call the permission service's role routes through the test base's REST
 * client and check that what a save route stores is read back by its list, page, tree or lookup
 * routes. Some checks read or write tables directly through JdbcTemplate. Helper methods build
 * fixtures that the tests combine: roles, group-menu-app chains, users, position dictionary
 * entries, companies saved through ICompanyService, and widgets inserted into pt_widget. Requests
 * that take their headers from headers() build their cookie from the mutable tenant field, so a
 * test that reassigns tenant moves those later calls to that tenant. Codes get random suffixes so
 * that uniqueness checks on the server pass on every run.
 */
package com.dorrolin.icop.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.galnovex.iuap.context.InvocationInfoProxy;

import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/** Jobs of the role family of 020_permission: what a route stores is read back through the routes. */
public class RoleJobsTest extends AppTestBase {

	/**
	 * Saves companies directly, outside any request, for company() and for the workbench test's
	 * root company.
	 */
	@Autowired
	private ICompanyService companyService;

	/**
	 * Inserts widgets, links staff to users, and counts rows that no route exposes.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/** the tenant of the requests: the test tenant, or a new one that a test sets */
	private String tenant = TENANT;

	/**
	 * Builds the cookie again on each call from the current tenant field, so a reassignment takes
	 * effect on the next request. A fresh object is returned each time, so callers such as delete
	 * can set a content type without touching other requests.
	 */
	@Override
	protected HttpHeaders headers() {
		// The cookie carries the tenant, the base class's user and a fixed token.
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, "tenantid=" + tenant + "; userId=" + USER + "; token=token-test");
		return headers;
	}

	/**
	 * Returns the prefix followed by the first 8 characters of a random UUID, so the result is
	 * always the prefix length plus 8. For example, unique("R") gives something like "R3f2a9c1b".
	 * The widget test's length check relies on this: a 2-character prefix gives a 10-character
	 * name.
	 */
	private static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * Parses the body as a JSON object, so a route that answers with an array or plain text fails
	 * here.
	 */
	private JSONObject getJson(String url) {
		return JSONObject.parseObject(get(url).getBody());
	}

	/**
	 * The text is parsed into a fastjson value before it is sent, so malformed JSON written in a
	 * test fails on the client side.
	 */
	private JSONObject post(String url, String json) {
		return JSONObject.parseObject(postJson(url, (Object) JSON(json)).getBody());
	}

	/**
	 * Chooses array parsing only when the text starts with "["; any other text, including text
	 * with leading spaces, goes to the object parser.
	 */
	private static Object JSON(String json) {
		return json.startsWith("[") ? JSONArray.parseArray(json) : JSONObject.parseObject(json);
	}

	/**
	 * A DELETE with a body needs exchange. The JSON content type is set on the fresh headers from
	 * headers(), so the current tenant is still used.
	 */
	private JSONObject delete(String url, String json) {
		HttpHeaders headers = headers();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return JSONObject.parseObject(rest.exchange(url, HttpMethod.DELETE, new HttpEntity<Object>(JSON(json), headers), String.class).getBody());
	}

	/**
	 * Saves an outer role of category 1 with a unique code and returns the roleId field of the
	 * answer. extra is inserted inside the object after category and must begin with a comma. A
	 * key that extra repeats, such as roleProperty or category, appears twice in the text, and the
	 * later value is the one fastjson keeps when it parses.
	 */
	private String role(String extra) {
		return post("/role/save", "{\"roleCode\":\"" + unique("R") + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1" + extra + "}").getString("roleId");
	}

	/** an app group with an app: {groupId, menuId, appId, groupCode, menuCode} */
	private String[] groupAndApp() {
		// The add route's answer is not used. The group's id is found by scanning the whole group
		// tree for the new code, and the last match wins. If no group matches, groupId stays null
		// and reaches the menu as the text "null".
		String groupCode = unique("G");
		post("/appGroup/appAddGroup", "{\"groupCode\":\"" + groupCode + "\",\"groupName\":\"Group\"}");
		String groupId = null;
		for (Object g : getJson("/appGroup/getAllAppGroupTree").getJSONArray("result")) {
			if (groupCode.equals(((JSONObject) g).getString("groupCode"))) {
				groupId = ((JSONObject) g).getString("id");
			}
		}
		// The menu is tied to the group through its category field, with app type 0, auth 1 and
		// belong status 1.
		String menuCode = unique("M");
		post("/appMenu", "{\"code\":\"" + menuCode + "\",\"name\":\"Menu\",\"category\":\"" + groupId + "\",\"appType\":0,\"auth\":1,\"belongStatus\":1}");
		// The group is new, so its only menu is the first row of the page filtered by that group.
		String menuId = getJson("/appMenu/page?pageSize=1000&category=" + groupId).getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("id");
		// The app points at the menu through pkAppMenu, and its id comes from the add route's
		// answer.
		String appId = post("/app/appAdd", "{\"code\":\"" + unique("A") + "\",\"name\":\"App\",\"linkType\":\"url\",\"pkAppMenu\":\"" + menuId + "\"}").getString("id");
		// Callers index this array: 0 is the group id, 1 the menu id, 2 the app id, 3 the group
		// code and 4 the menu code.
		return new String[] { groupId, menuId, appId, groupCode, menuCode };
	}

	/** a user of the test tenant: {userId, userCode, userName} */
	private String[] user() {
		// n is a six-digit number from 100000 to 999999. For n = 123456 the user gets code
		// rj123456, name U123456 and mobile 13912345600 (11 digits). roleLevelOrgFunctions
		// rebuilds the name from the code using this pattern.
		String n = String.valueOf(100000 + (int) (Math.random() * 900000));
		JSONObject user = post("/usercenter/saveUser", "{\"userCode\":\"rj" + n + "\",\"userName\":\"U" + n + "\",\"userMobile\":\"139" + n
				+ "00\",\"userEmail\":\"rj" + n + "@example.com\",\"typeId\":3}").getJSONObject("data");
		// The ids are read from the data object of the save answer.
		return new String[] { user.getString("userId"), user.getString("userCode"), user.getString("userName") };
	}

	/** a position dictionary entry: {id, positionCode} */
	private String[] positionDictionary() {
		// The level is created by name, then found by scanning the root levels for that name. If
		// none matches, levelId stays null.
		String level = unique("L");
		post("/positionDictionary/addLevel", "{\"name\":\"" + level + "\"}");
		String levelId = null;
		for (Object root : getJson("/positionDictionary/queryRootPositionLevel").getJSONArray("data")) {
			if (level.equals(((JSONObject) root).getString("name"))) {
				levelId = ((JSONObject) root).getString("id");
			}
		}
		String code = unique("P");
		// The entry goes under the new level with type 1. Its id is not in the answer, so it is
		// found by paging with its unique code as the search text.
		post("/positionDictionary/add", "{\"levelId\":\"" + levelId + "\",\"positionCode\":\"" + code + "\",\"positionName\":\"Pos\",\"positionType\":1}");
		String id = getJson("/positionDictionary/page?pageNumber=1&pageSize=10&searchText=" + code).getJSONArray("list").getJSONObject(0).getString("id");
		return new String[] { id, code };
	}

	/** a root company of the test tenant (stored as the orgcenter stores it) */
	private CompanyVO company() {
		// The service call runs outside any HTTP request, so the test tenant is placed on the
		// invocation context first.
		InvocationInfoProxy.setTenantid(TENANT);
		CompanyVO company = new CompanyVO();
		company.setId(UUID.randomUUID().toString());
		company.setCompanyCode(unique("RC"));
		company.setCompanyName(company.getCompanyCode());
		company.setCompanyType("1");
		company.setEnabled(0);
		company.setDr(0);
		company.setOrderNum(0);
		company.setTenantId(TENANT);
		// nanoTime modulo 10^8, plus 10^8, gives a nine-digit number starting with 1, and dropping
		// that first digit leaves eight zero-padded digits. For example, a remainder of 4567 gives
		// 100004567, and the inner code becomes "00004567".
		company.setInnercode(String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1, 9));
		// Returns the saved object; callers use its id, code and name.
		return companyService.save(company);
	}

	/** a widget of the test tenant (stored as the portal stores it); answers its key */
	private String widget() {
		// The row is written with dr 0 in the test tenant, so routes treat it as a live widget.
		// The returned key (pk_widget) is what the routes take as widgetId; the id column gets a
		// separate unique value.
		String pk = unique("pk-");
		jdbcTemplate.update("insert into pt_widget(pk_widget, id, name, url, dr, tenant_id) values(?, ?, ?, ?, 0, ?)", pk, unique("W"), "Widget", "/w", TENANT);
		return pk;
	}

	/** Widgets of the workbench (its stand-in answers from the portal's) are found by name; of a role's widgets those saved are shown in its tree, one gone from the portal leaves it. */
	@Test
	public void workbenchWidgetsOfARole() {
		// The name prefix is two characters, so the name is 10 characters long and each widget
		// name is 11.
		String name = unique("部件");
		String[] pk = new String[3];
		// Three widgets with the names name0, name1 and name2, all inserted with the current time.
		for (int i = 0; i < 3; i++) {
			pk[i] = unique("pk-");
			jdbcTemplate.update("insert into pt_widget(pk_widget, id, name, url, dr, tenant_id, ctime) values(?, ?, ?, ?, 0, ?, now())", pk[i], unique("W"), name + i, "/w", TENANT);
		}
		// Asks for page 2 of size 2 over three matches. The count must stay 3 while the list holds
		// only the last row, and both are checked in a single "3/1" string.
		JSONObject ref = getJson("/widget/gridRef?pageNumber=2&pageSize=2&searchText=" + name);
		assertEquals(3 + "/" + 1, ref.getIntValue("count") + "/" + ref.getJSONArray("list").size());
		String roleId = role("");
		String vos = "";
		// Builds one vo per widget, comma-separated, so the role is first granted all three
		// widgets.
		for (String widget : pk) {
			vos += (vos.isEmpty() ? "" : ",") + "{\"roleId\":\"" + roleId + "\",\"widgetId\":\"" + widget + "\"}";
		}
		post("/widget/saveRoleWidgetList", "{\"vos\":[" + vos + "]}");
		// Saves the role again with only pk[0]. The tree check below expects name1 unselected
		// afterwards, so this save replaces the role's widget set.
		assertEquals("success", post("/widget/saveRoleWidget", "{\"roleId\":\"" + roleId + "\",\"vos\":[{\"roleId\":\"" + roleId + "\",\"widgetId\":\"" + pk[0]
				+ "\"}]}").getString("code"));
		// Marks pk[2] as deleted, so the tree must leave name2 out.
		jdbcTemplate.update("update pt_widget set dr = 1 where pk_widget = ?", pk[2]);
		String shown = "";
		// Each entry adds its name, the size of its select object, and ";".
		for (Object widget : getJson("/widget/getPermissionWidgetTree?roleId=" + roleId).getJSONObject("data").getJSONArray("listPermissionWidget")) {
			shown += ((JSONObject) widget).getString("name") + ((JSONObject) widget).getJSONObject("select").size() + ";";
		}
		// Two entries of 13 characters give a length of 26: name0 with select size 1 ("01;") and
		// name1 with select size 0 ("10;"). The deleted name2 does not appear.
		assertTrue(shown, shown.length() == (name.length() + 3) * 2 && shown.contains(name + "01;") && shown.contains(name + "10;"));
		// An unknown role with an empty list is answered with failure instead of being saved.
		assertEquals("failure", post("/widget/saveRoleWidget", "{\"roleId\":\"" + unique("none") + "\",\"vos\":[]}").getString("code"));
	}

	/**
	 * Builds a one-group tree: the group node is keyed by groupId with type group, and its single
	 * app child is keyed by appId with type app and pkAppMenu set to the menu id. The role level
	 * and template save routes take this shape.
	 */
	private static String tree(String groupId, String menuId, String appId) {
		return "[{\"key\":\"" + groupId + "\",\"extra\":{\"type\":\"group\"},\"children\":[{\"key\":\"" + appId
				+ "\",\"extra\":{\"type\":\"app\",\"pkAppMenu\":\"" + menuId + "\"}}]}]";
	}

	/** A role code is taken once; a saved role is paged and, once deleted, gone. */
	@Test
	public void roleSavedPagedAndDeleted() {
		String code = unique("R");
		String body = "{\"roleCode\":\"" + code + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1}";
		// The identical body is sent again on the next line, so the second save meets the code the
		// first one stored.
		String roleId = post("/role/save", body).getString("roleId");
		// The duplicate is refused with the server's duplicate-code message instead of a second
		// id.
		assertEquals("角色编码重复", post("/role/save", body).getString("msg"));
		assertTrue(get("/role/page?pageNumber=1&pageSize=10&searchText=" + code).getBody().contains(roleId));
		assertEquals(code, getJson("/role/getOneWorkbenchRole?roleId=" + roleId).getJSONObject("data").getString("roleCode"));
		// The delete body takes an array of ids.
		assertEquals("success", delete("/role/delRoles", "{\"roleIds\":[\"" + roleId + "\"]}").getString("code"));
		// The same search that found the role before the delete must no longer contain its id.
		assertTrue(!get("/role/page?pageNumber=1&pageSize=10&searchText=" + code).getBody().contains(roleId));
	}

	/** A role given an app, a button of it and a user: the app and button come back in its tree, the role among the user's. */
	@Test
	public void roleAppsButtonsAndUser() {
		String[] ids = groupAndApp();
		// The button belongs to the new app, and its id is in the data object of the answer.
		String btnId = post("/appBtn/addAppBtn", "{\"appId\":\"" + ids[2] + "\",\"code\":\"b1\",\"name\":\"Button\",\"url\":\"/b\"}").getJSONObject("data").getString("id");
		String roleId = role("");
		assertEquals("success", post("/roleApp/saveRoleApp", "{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + ids[2] + "\"]}").getString("code"));
		// This page route is called with pageNumber 0. The role has one app, so it is the first
		// row.
		assertEquals(ids[2], getJson("/roleApp/getAppByRoleId?pageNumber=0&pageSize=10&roleId=" + roleId).getJSONArray("list").getJSONObject(0).getString("id"));
		assertEquals("success", post("/roleAppBtn/saveRoleAppBtn", "{\"roleId\":\"" + roleId + "\",\"vos\":[{\"roleId\":\"" + roleId
				+ "\",\"appId\":\"" + ids[2] + "\",\"btnId\":\"" + btnId + "\"}]}").getString("code"));
		// The JSON condition is passed as a URI template variable, so RestTemplate encodes its
		// braces and quotes. Written straight into the URL, its braces would be read as template
		// placeholders.
		String tree = rest.exchange("/roleAppBtn/getRoleAppTree?condition={c}", HttpMethod.GET, new HttpEntity<Object>(headers()), String.class,
				"{\"roleIds\":[\"" + roleId + "\"]}").getBody();
		// The tree nests group, then app, then button, each identified by its key.
		JSONObject group = JSONArray.parseArray(tree).getJSONObject(0);
		assertEquals(ids[0], group.getString("key"));
		JSONObject app = group.getJSONArray("children").getJSONObject(0);
		assertEquals(ids[2], app.getString("key"));
		assertEquals(btnId, app.getJSONArray("children").getJSONObject(0).getString("key"));

		String[] user = user();
		String userId = user[0];
		// Adding the same user to the same role a second time is answered with a message instead
		// of success.
		assertEquals("success", getJson("/UserRelationRole/addUserRelRole?userId=" + userId + "&roleId=" + roleId + "&source=1").getString("code"));
		assertEquals("该用户已存在", getJson("/UserRelationRole/addUserRelRole?userId=" + userId + "&roleId=" + roleId + "&source=1").getString("msg"));
		// The same page URL is reused after the removal below.
		String users = "/UserRelationRole/getUserRelRole?pageNumber=1&pageSize=10&roleId=" + roleId;
		JSONObject relation = getJson(users).getJSONArray("data").getJSONObject(0);
		assertEquals(user[1], relation.getString("userCode"));
		// Searching relations by the user's name must find the relation's id.
		assertTrue(get("/UserRelationRole/getUserRelationRole?pageNumber=0&pageSize=10&searchText=" + user[2]).getBody().contains(relation.getString("id")));
		// The user is new, so this role is the first and only role it has.
		assertEquals(roleId, getJson("/role/getUserRoles?userId=" + userId).getJSONArray("data").getJSONObject(0).getString("id"));
		// the menu of the app given to the role lists the user among those who may use it
		assertEquals("success", post("/roleApp/saveRoleApp", "{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + ids[1] + "\"]}").getString("code"));
		assertEquals(userId, getJson("/role/getUserIdsByAppcode?appCode=" + ids[4]).getJSONArray("data").getString(0));
		// the user taken off the role is no longer among its users
		assertEquals("success", delete("/UserRelationRole/delUserRelationRole", "{\"userRelationRoleId\":[\"" + relation.getString("id") + "\"]}").getString("code"));
		assertEquals(0, getJson(users).getIntValue("count"));
	}

	/** A role given two apps at once has both. */
	@Test
	public void roleGivenTwoAppsHasBoth() {
		// Each call builds its own group, menu and app; only the app ids are kept.
		String a = groupAndApp()[2], b = groupAndApp()[2];
		String roleId = role("");
		assertEquals("success", post("/roleApp/saveRoleApp", "{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + a + "\",\"" + b + "\"]}").getString("code"));
		// The count covers both apps granted in the one save.
		assertEquals(2, getJson("/roleApp/getAppByRoleId?pageNumber=0&pageSize=10&roleId=" + roleId).getIntValue("count"));
	}

	/** A role's apps searched by an app's code are counted as they are listed. */
	@Test
	public void roleAppsSearchedAreCounted() {
		String a = groupAndApp()[2], b = groupAndApp()[2];
		String roleId = role("");
		post("/roleApp/saveRoleApp", "{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + a + "\",\"" + b + "\"]}");
		// The code of whichever app is listed first.
		String code = getJson("/roleApp/getAppByRoleId?pageNumber=0&pageSize=10&roleId=" + roleId).getJSONArray("list").getJSONObject(0).getString("code");
		// The count must follow the search filter (1), not the role's total of 2 apps.
		assertEquals(1, getJson("/roleApp/getAppByRoleId?pageNumber=0&pageSize=10&roleId=" + roleId + "&searchText=" + code).getIntValue("count"));
	}

	/** An admin role is read back by its id; a second one with its name is refused. */
	@Test
	public void adminRolePower() {
		String name = unique("Mgr");
		// Admin roles use category 2. The new role's id is returned as the plain data value.
		JSONObject saved = post("/roleMgrPower/saveRolePower", "{\"roleCode\":\"" + unique("MG") + "\",\"roleName\":\"" + name + "\",\"roleProperty\":\"outer\",\"category\":2}");
		assertEquals("success", saved.getString("code"));
		assertEquals(name, getJson("/roleMgrPower/getRoleMgrByRoleId?roleId=" + saved.getString("data")).getJSONObject("data").getString("roleName"));
		// This page route is called with pageNumber 0.
		assertTrue(get("/roleMgrPower/page?pageNumber=0&pageSize=10&searchText=" + name).getBody().contains(saved.getString("data")));
		// The second admin role has a new code but the same name, so the name check refuses it.
		assertEquals("管理员角色名称重复!", post("/roleMgrPower/saveRolePower", "{\"roleCode\":\"" + unique("MG") + "\",\"roleName\":\"" + name + "\",\"category\":2}").getString("msg"));
		HttpHeaders headers = headers();
		// delMgrRole takes the bare role id as a text body, not JSON.
		headers.setContentType(MediaType.TEXT_PLAIN);
		String deleted = rest.exchange("/roleMgrPower/delMgrRole", HttpMethod.DELETE, new HttpEntity<Object>(saved.getString("data"), headers), String.class).getBody();
		assertEquals("success", JSONObject.parseObject(deleted).getString("code"));
		// After deletion the lookup returns null data instead of an error.
		assertEquals(null, getJson("/roleMgrPower/getRoleMgrByRoleId?roleId=" + saved.getString("data")).get("data"));
	}

	/** On a new tenant, its org functions initialised: a role dictionary category and a dictionary in it are listed; their codes are taken once. */
	@Test
	public void roleDictionaryAndCategory() {
		// From here on, every request that takes its headers from headers() uses the new tenant.
		// JUnit 4 makes a new test instance for each test method, so other tests keep TENANT.
		tenant = unique("RT");
		// A form post with the tenant id as a field; the org functions must be set up before the
		// category and dictionary routes are used.
		assertEquals("success", JSONObject.parseObject(postForm("/orgFuns/initializationOrgFuns", "tenantId=" + tenant).getBody()).getString("code"));
		String catCode = unique("C");
		JSONObject cat = post("/roleDictionaryCategory/saveRoleDictCategory", "{\"roleDictCategoryCode\":\"" + catCode
				+ "\",\"roleDictCategoryName\":\"Cat\",\"orderNum\":1,\"categoryProperty\":\"normal\"}").getJSONObject("data");
		assertTrue(get("/roleDictionaryCategory/getAllRoleDictCategory").getBody().contains(catCode));
		// The repeat check answers failure because the code is already taken.
		assertEquals("failure", getJson("/roleDictionaryCategory/repeatDictCategoryCode?roleDictCategoryCode=" + catCode).getString("code"));
		String dictCode = unique("D");
		String dictId = post("/roleDictionary/saveRoleDict", "{\"roleDictCode\":\"" + dictCode + "\",\"roleDictName\":\"Dict\",\"roleDictCategoryId\":\""
				+ cat.getString("id") + "\",\"roleDictProperty\":\"outer\",\"orderNum\":1}").getJSONObject("data").getString("id");
		assertTrue(get("/roleDictionary/pageRoleDict?pageNumber=1&pageSize=10&searchText=" + dictCode).getBody().contains(dictCode));
		assertEquals("failure", getJson("/roleDictionary/repeatDictCode?roleDictCode=" + dictCode).getString("code"));
		JSONObject dict = getJson("/roleDictionary/getOneRoleDict?roleDictId=" + dictId).getJSONObject("data");
		// The dictionary read back carries its category's name, which was saved as "Cat".
		assertEquals(dictCode + " Cat", dict.getString("roleDictCode") + " " + dict.getString("roleDictCategoryName"));
		// a category whose dictionary is in use is kept; once the dictionary is gone, it goes too
		String deleteCategory = "/roleDictionaryCategory/deleteRoleDictCategory/" + cat.getString("id");
		// Deleting the category is refused while a dictionary still belongs to it.
		assertEquals("failure", post(deleteCategory, "{}").getString("code"));
		// The path passes the dictionary id followed by the value none.
		assertEquals("success", post("/roleDictionary/deleteRoleDict/" + dictId + "/none", "{}").getString("code"));
		assertEquals("success", post(deleteCategory, "{}").getString("code"));
		assertTrue(!get("/roleDictionaryCategory/getAllRoleDictCategory").getBody().contains(catCode));
	}

	/** A company's supplier admin role is made once, in the caller's tenant, also when its dictionary is made in the same request. */
	@Test
	public void supplierAdminRoleIsMadeOnceInTheCallersTenant() {
		tenant = unique("RT");
		// The company id is random and no company with it is created; the route gets it only as a
		// query parameter.
		String companyId = unique("C");
		String first = getJson("/role/testCreateRole?companyId=" + companyId).getJSONObject("role").getString("id");
		// A second call for the same company must return the same role instead of a new one.
		assertEquals(first, getJson("/role/testCreateRole?companyId=" + companyId).getJSONObject("role").getString("id"));
		// The direct query checks the stored tenant, which depends on the request cookie that
		// headers() builds.
		assertEquals(tenant, jdbcTemplate.queryForObject("select tenant_id from sm_role where id = ?", String.class, first));
	}

	/** Groups and apps granted to a role level come back in its trees. */
	@Test
	public void roleLevelApps() {
		String[] ids = groupAndApp();
		String roleId = role("");
		// Grants the group itself; the group tree must then list it by its code.
		assertEquals("success", post("/roleLevelRelationApp/savePermissionAppGroup", "{\"roleId\":\"" + roleId + "\",\"ids\":[\"" + ids[0] + "\"]}").getString("code"));
		assertEquals(ids[3], getJson("/roleLevelRelationApp/getPermissionAppGroupTree?roleId=" + roleId).getJSONArray("data").getJSONObject(0).getString("groupCode"));
		// Saves the one-group tree from tree() under the role id in the path.
		assertEquals("success", post("/roleLevelRelationApp/savePermissionApp/" + roleId, tree(ids[0], ids[1], ids[2])).getString("code"));
		JSONObject group = getJson("/roleLevelRelationApp/getPermissionApp?roleId=" + roleId).getJSONArray("data").getJSONObject(0);
		assertEquals(ids[0], group.getString("key"));
		// The ref tree reports the group by its code.
		assertEquals(ids[3], getJson("/roleAuthApp/refGroupTree?roleId=" + roleId).getJSONArray("result").getJSONObject(0).getString("code"));

		// an app saved again is granted once
		String other = role("");
		// A node whose id is the menu id followed by "_true", keyed by the menu id, with the group
		// id as its category.
		String app = "[{\"id\":\"" + ids[1] + "_true\",\"key\":\"" + ids[1] + "\",\"category\":\"" + ids[0] + "\"}]";
		assertEquals("success", post("/roleLevelRelationApp/savePermissionAppNew/" + other, app).getString("code"));
		assertEquals("success", post("/roleLevelRelationApp/savePermissionAppNew/" + other, app).getString("code"));
		// Two identical saves must leave exactly one type-1 row for this role and menu.
		// Integer.valueOf is used because queryForObject returns an Integer.
		assertEquals(Integer.valueOf(1), jdbcTemplate.queryForObject(
				"select count(*) from sm_rolelevel_app_relation where type = 1 and role_id = ? and app_id = ?", Integer.class, other, ids[1]));
	}

	/** A role auth template given an app, a position and a widget lists them; applied to a role, its app comes back in the role's tree. */
	@Test
	public void roleAuthTemplates() {
		String[] ids = groupAndApp();
		// The template save answers with the new id under the roleId key, as a role save does.
		String tplId = post("/roleAuthTpl/save", "{\"code\":\"" + unique("T") + "\",\"name\":\"" + unique("Tpl") + "\",\"property\":\"outer\"}").getString("roleId");
		assertEquals("success", post("/roleAuthTplApp/saveRoleAuthTplApp/" + tplId, tree(ids[0], ids[1], ids[2])).getString("code"));
		JSONObject group = getJson("/roleAuthTplApp/getRoleAuthTplAppTree?tplId=" + tplId).getJSONArray("data").getJSONObject(0);
		assertEquals(ids[0], group.getString("key"));
		assertEquals(ids[2], group.getJSONArray("children").getJSONObject(0).getString("key"));

		String[] position = positionDictionary();
		// The position is linked by dictionary id, and listed back by code.
		assertEquals("success", post("/roleAuthTplPosition/savePosition", "{\"vos\":[{\"tplId\":\"" + tplId + "\",\"positionDictId\":\"" + position[0] + "\"}]}").getString("code"));
		assertEquals(position[1], getJson("/roleAuthTplPosition/queryAllPositionList?tplId=" + tplId).getJSONObject("data").getJSONArray("listPositionDictionary").getJSONObject(0).getString("positionCode"));
		String widget = widget();
		// The widget is linked by its key, and listed back under widgetId.
		assertEquals("success", post("/roleAuthTplWidget/saveRoleTplWidgets", "{\"vos\":[{\"tplId\":\"" + tplId + "\",\"widgetId\":\"" + widget + "\"}]}").getString("code"));
		assertEquals(widget, getJson("/roleAuthTplWidget/getRoleAuthTplWidgets?tplId=" + tplId).getJSONObject("data").getJSONArray("listPermissionWidget").getJSONObject(0).getString("widgetId"));

		// applied to two roles, each keeps its own rows
		for (String roleId : new String[] { role(""), role("") }) {
			assertEquals("success", post("/roleauth/saveRoleAuthTpl", "{\"roleId\":\"" + roleId + "\",\"orgId\":\"none\",\"tplIds\":[\"" + tplId + "\"]}").getString("code"));
			String roleTree = rest.exchange("/roleAppBtn/getRoleAppTree?condition={c}", HttpMethod.GET, new HttpEntity<Object>(headers()), String.class,
					"{\"roleIds\":[\"" + roleId + "\"]}").getBody();
			assertEquals(ids[2], JSONArray.parseArray(roleTree).getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("key"));
		}

		// renamed without dr, it is still paged
		String renamed = unique("Tpl");
		// The save carries the template's id, so it edits that template with a new code and name;
		// the body has no dr field.
		assertEquals("success", post("/roleAuthTpl/save", "{\"id\":\"" + tplId + "\",\"code\":\"" + unique("T") + "\",\"name\":\"" + renamed + "\",\"property\":\"outer\"}").getString("code"));
		// The page size of 1000 lets a single page hold the renamed template among those of
		// earlier runs.
		assertTrue(get("/roleAuthTpl/page?pageNumber=1&pageSize=1000").getBody().contains(renamed));
		// deleted with an id that is gone, it goes all the same
		assertEquals("success", delete("/roleAuthTpl/delRoles", "{\"roleIds\":[\"" + unique("gone") + "\",\"" + tplId + "\"]}").getString("code"));
		assertTrue(!get("/roleAuthTpl/page?pageNumber=1&pageSize=1000").getBody().contains(tplId));
	}

	/** A role level template is paged by its company; its apps, positions and widgets are listed by it. */
	@Test
	public void roleLevelTemplates() {
		// A random company id; no company is created. It only scopes the template listing.
		String company = unique("comp-");
		String tplCode = unique("LT");
		assertEquals("success", post("/role-level-auth-tpl", "{\"tplCode\":\"" + tplCode + "\",\"tplName\":\"Level\",\"companyId\":\"" + company + "\"}").getString("code"));
		// The only template of this new company id is the first row of the listing.
		JSONObject tpl = getJson("/role-level-auth-tpl/1?companyId=" + company).getJSONObject("data").getJSONArray("rows").getJSONObject(0);
		assertEquals(tplCode, tpl.getString("tplCode"));
		String tplId = tpl.getString("id");

		String[] ids = groupAndApp();
		assertEquals("success", post("/role-level-auth-tpl-app/" + tplId, tree(ids[0], ids[1], ids[2])).getString("code"));
		assertEquals(ids[0], getJson("/role-level-auth-tpl-app?tplId=" + tplId).getJSONArray("data").getJSONObject(0).getString("key"));
		String[] position = positionDictionary();
		// Positions and widgets for a level template are posted as bare arrays of ids.
		assertEquals("success", post("/role-level-auth-tpl-position/" + tplId, "[\"" + position[0] + "\"]").getString("code"));
		assertEquals(position[1], getJson("/role-level-auth-tpl-position/1?tplId=" + tplId).getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("positionDicCode"));
		String widget = widget();
		assertEquals("success", post("/role-level-auth-tpl-widget/" + tplId, "[\"" + widget + "\"]").getString("code"));
		assertEquals(widget, getJson("/role-level-auth-tpl-widget/1?tplId=" + tplId).getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("widgetId"));
		// relyCondition is sent as companyId=<id>, and condition as an empty object. Both go in as
		// template variables so that the braces are encoded.
		String ref = rest.exchange("/role-level-auth-tpl/ref?pageNumber=1&pageSize=10&relyCondition={r}&condition={c}", HttpMethod.GET,
				new HttpEntity<Object>(headers()), String.class, "companyId=" + company, "{}").getBody();
		assertEquals(tplId, JSONObject.parseObject(ref).getJSONArray("list").getJSONObject(0).getString("id"));

		// applied to a role, the template's app comes back in the role's tree
		String roleId = role("");
		// The level template is applied with orgId none, like a role template.
		assertEquals("success", post("/roleauth/saveRoleAuthLevelTpl", "{\"roleId\":\"" + roleId + "\",\"orgId\":\"none\",\"tplIds\":[\"" + tplId + "\"]}").getString("code"));
		String roleTree = rest.exchange("/roleAppBtn/getRoleAppTree?condition={c}", HttpMethod.GET, new HttpEntity<Object>(headers()), String.class,
				"{\"roleIds\":[\"" + roleId + "\"]}").getBody();
		assertEquals(ids[2], JSONArray.parseArray(roleTree).getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("key"));
	}

	/** Copying role templates that share an app, a position and a widget into a level template, twice, links each once. */
	@Test
	public void roleLevelTemplateCopiesSharedItemsOnce() {
		String[] ids = groupAndApp();
		String[] position = positionDictionary();
		String widget = widget();
		String[] tpl = new String[2];
		// Both role templates get the same app tree, the same position and the same widget.
		for (int i = 0; i < 2; i++) {
			tpl[i] = post("/roleAuthTpl/save", "{\"code\":\"" + unique("T") + "\",\"name\":\"" + unique("Tpl") + "\",\"property\":\"outer\"}").getString("roleId");
			post("/roleAuthTplApp/saveRoleAuthTplApp/" + tpl[i], tree(ids[0], ids[1], ids[2]));
			post("/roleAuthTplPosition/savePosition", "{\"vos\":[{\"tplId\":\"" + tpl[i] + "\",\"positionDictId\":\"" + position[0] + "\"}]}");
			post("/roleAuthTplWidget/saveRoleTplWidgets", "{\"vos\":[{\"tplId\":\"" + tpl[i] + "\",\"widgetId\":\"" + widget + "\"}]}");
		}
		String[] level = new String[2];
		// Each level template has its own random company, so listing by that company gives only
		// this template.
		for (int i = 0; i < 2; i++) {
			String company = unique("comp-");
			post("/role-level-auth-tpl", "{\"tplCode\":\"" + unique("LT") + "\",\"tplName\":\"Level\",\"companyId\":\"" + company + "\"}");
			level[i] = getJson("/role-level-auth-tpl/1?companyId=" + company).getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("id");
		}
		// level[0] takes the first template once; level[1] takes both templates, twice
		assertEquals("success", JSONObject.parseObject(postForm("/role-level-auth-tpl/saveRoleTplData", "roleTplIds=" + tpl[0] + "&tplId=" + level[0]).getBody()).getString("code"));
		for (int i = 0; i < 2; i++) {
			assertEquals("success", JSONObject.parseObject(postForm("/role-level-auth-tpl/saveRoleTplData", "roleTplIds=" + tpl[0] + "&roleTplIds=" + tpl[1]
					+ "&tplId=" + level[1]).getBody()).getString("code"));
		}
		String apps = "select count(*) from sm_rolelevel_auth_tpl_app where tpl_id = ? and dr = 0";
		// level[0] copied one template once. level[1] copied both templates twice, yet must hold
		// the same number of live app rows.
		assertEquals(jdbcTemplate.queryForObject(apps, Integer.class, level[0]), jdbcTemplate.queryForObject(apps, Integer.class, level[1]));
		// The shared position and widget are each linked to level[1] once.
		assertEquals(1, getJson("/role-level-auth-tpl-position/1?tplId=" + level[1]).getJSONObject("data").getLongValue("total"));
		assertEquals(1, getJson("/role-level-auth-tpl-widget/1?tplId=" + level[1]).getJSONObject("data").getLongValue("total"));
		// an id given twice in one save is linked once
		String other = widget();
		// level[0] already has the copied widget. The new widget, sent twice in one save, adds one
		// link, so the total is 2.
		post("/role-level-auth-tpl-widget/" + level[0], "[\"" + other + "\",\"" + other + "\"]");
		assertEquals(2, getJson("/role-level-auth-tpl-widget/1?tplId=" + level[0]).getJSONObject("data").getLongValue("total"));
	}

	/** A company and a position dictionary given to a role are listed by it and gone once removed. */
	@Test
	public void roleCompaniesAndPositions() {
		String roleId = role("");
		CompanyVO company = company();
		String companyId = company.getId();
		// orgType 9001 is the type under which the company is linked and later paged.
		assertEquals("success", post("/roleRelationCompany/saveCompanyRelationRole", "{\"roleId\":\"" + roleId + "\",\"orgType\":\"9001\",\"ids\":[\"" + companyId + "\"]}").getString("code"));
		String page = "/roleRelationCompany/pageCompanyRelationRole?pageNumber=1&pageSize=10&orgType=9001&roleId=" + roleId;
		JSONObject relation = getJson(page).getJSONArray("data").getJSONObject(0);
		assertEquals(company.getCompanyCode(), relation.getString("companyCode"));
		// Removal takes the relation's id from the page row, not the company id.
		assertEquals("success", post("/roleRelationCompany/delCompanyRelationRole", "{\"ids\":[\"" + relation.getString("id") + "\"]}").getString("code"));
		assertEquals(0, getJson(page).getJSONArray("data").size());

		String[] position = positionDictionary();
		assertEquals("success", post("/roleAndPosition/savePosition", "{\"roleId\":\"" + roleId + "\",\"vos\":[{\"roleId\":\"" + roleId + "\",\"positionDictionaryId\":\"" + position[0] + "\"}]}").getString("code"));
		String positions = "/roleAndPosition/queryAllPositionList?roleId=" + roleId;
		assertEquals(position[1], getJson(positions).getJSONObject("data").getJSONArray("listPositionDictionary").getJSONObject(0).getString("positionCode"));
		// Removal takes the role and an array of dictionary ids.
		assertEquals("success", post("/roleAndPosition/deletePosition", "{\"roleId\":\"" + roleId + "\",\"positionDictionaryId\":[\"" + position[0] + "\"]}").getString("code"));
		assertEquals(0, getJson(positions).getJSONObject("data").getJSONArray("listPositionDictionary").size());
	}

	/** A role edited with the positions it has keeps the users given to it. */
	@Test
	public void roleEditedWithItsPositionsKeepsItsUsers() {
		// The body has no opening brace, so it can be prefixed with "{" to create the role and
		// with an id field to edit it. The position dictionary entry is made once and sent in both
		// saves.
		String body = "\"roleCode\":\"" + unique("R") + "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1,\"positionDictionaryIds\":[\""
				+ positionDictionary()[0] + "\"]}";
		String roleId = post("/role/save", "{" + body).getString("roleId");
		// The answer is not checked; the count below shows whether the user was added.
		getJson("/UserRelationRole/addUserRelRole?userId=" + user()[0] + "&roleId=" + roleId + "&source=1");
		// Saving with the id edits the role and keeps the same position list.
		assertEquals("success", post("/role/save", "{\"id\":\"" + roleId + "\"," + body).getString("code"));
		assertEquals(1, getJson("/UserRelationRole/getUserRelRole?pageNumber=1&pageSize=10&roleId=" + roleId).getIntValue("count"));
	}

	/** An inner role of a company is paged by the company; a user given it in that company has it from there. */
	@Test
	public void innerRoleOfACompany() {
		CompanyVO company = company();
		// The later roleProperty and category values in extra take the place of role()'s defaults,
		// which makes this an inner role of category 2 tied to the company.
		String roleId = role(",\"roleProperty\":\"inner\",\"category\":2,\"companyId\":\"" + company.getId() + "\"");
		JSONObject listed = getJson("/role/roleLevelPage?property=inner&orgType=9001&companyId=" + company.getId()).getJSONArray("list").getJSONObject(0);
		assertEquals(roleId, listed.getString("id"));
		assertEquals(company.getCompanyName(), listed.getString("companyName"));

		String[] user = user();
		// The arrays are parallel by index: user i gets property i in company i with company name
		// i.
		assertEquals("success", post("/UserRelationRole/addWorkBenchUserRelRoleAll", "{\"roleId\":\"" + roleId + "\",\"userIds\":[\"" + user[0]
				+ "\"],\"propertys\":[\"直属\"],\"companyIds\":[\"" + company.getId() + "\"],\"companyNames\":[\"" + company.getCompanyName()
				+ "\"],\"sourceId\":\"1\",\"orgType\":\"9001\"}").getString("code"));
		assertEquals(user[1], getJson("/UserRelationRole/getWorkbenchUserRelRole?roleId=" + roleId).getJSONObject("data").getJSONArray("userlist").getJSONObject(0).getString("userCode"));
		// The user's role source reports the role together with the company it was granted in.
		JSONObject source = getJson("/role/getRolesSource?userId=" + user[0]).getJSONArray("data").getJSONObject(0);
		assertEquals(roleId, source.getString("id"));
		assertEquals(company.getCompanyName(), source.getString("companyName"));
	}

	/** Org functions given to a role by a user are listed with that user as authoriser, and gone once removed. */
	@Test
	public void roleLevelOrgFunctions() {
		String code = unique("F");
		get("/orgFuns/addOrgFuns?code=" + code + "&name=" + code);
		String funId = null;
		for (Object fun : getJson("/orgFuns/getAllOrgFuns").getJSONArray("data")) {
			if (code.equals(((JSONObject) fun).getString("code"))) {
				funId = ((JSONObject) fun).getString("id");
			}
		}
		String[] user = user();
		// These headers name the new user instead of USER, so the save records that user as
		// authoriser, and the same headers are used for the page.
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + user[0] + "; token=token-test");
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		String roleId = role("");
		String saved = rest.exchange("/roleLevelRelationApp/saveRoleLevelOrgFuns", HttpMethod.POST,
				new HttpEntity<Object>("{\"roleId\":\"" + roleId + "\",\"orgFunIds\":[\"" + funId + "\"]}", headers), String.class).getBody();
		assertEquals("success", JSONObject.parseObject(saved).getString("code"));
		String page = "/roleLevelRelationApp/getPageAdminRelationOrgFuns?pageNumber=1&pageSize=10&roleId=" + roleId;
		JSONObject granted = JSONObject.parseObject(rest.exchange(page, HttpMethod.GET, new HttpEntity<Object>(headers), String.class).getBody())
				.getJSONArray("content").getJSONObject(0);
		assertEquals(funId, granted.getString("orgFunId"));
		// user() names the user "U" plus the code without its "rj" prefix: code rj123456 gives
		// U123456.
		assertEquals("U" + user[1].substring(2), granted.getString("authorizerName"));
		// Removal uses the ordinary headers and takes the grant row's id.
		assertEquals("success", post("/roleLevelRelationApp/delRoleLevelOrgFuns", "{\"ids\":[\"" + granted.getString("id") + "\"]}").getString("code"));
		assertEquals(0, JSONObject.parseObject(rest.exchange(page, HttpMethod.GET, new HttpEntity<Object>(headers), String.class).getBody())
				.getJSONArray("content").size());
	}

	/** The users of the tenant registered after a time are served page by page. */
	@Test
	public void userDubboListsUsers() {
		String[] user = user();
		// start 1 with count 100000 and a time far in the past, so the new user falls within the
		// answer.
		String answer = get("/userDubbo/getUser?tenantId=" + TENANT + "&start=1&count=100000&ts=2000-01-01 00:00:00").getBody();
		assertTrue(answer, answer.contains("\"userCode\":\"" + user[1] + "\""));
	}

	/** Roles given a layout are listed by it with their bind time. */
	@Test
	public void layoutRolesListedWithTheirBindTime() {
		String layoutId = unique("lay-");
		String companyId = company().getId();
		// The layout id is random and no layout is created first; the two roles are bound to it
		// together with the company.
		assertEquals("success", post("/layoutMgr/saveLayoutRoles", "{\"id\":\"" + layoutId + "\",\"companyId\":\"" + companyId + "\",\"ids\":[\""
				+ role("") + "\",\"" + role("") + "\"]}").getString("code"));
		JSONObject roles = getJson("/layoutMgr/getRolesByLayoutId?orgType=0&userType=1&layoutId=" + layoutId);
		assertEquals(2, roles.getJSONArray("list").size());
		// The second listed role must carry a bind time.
		assertTrue(roles.getJSONArray("list").getJSONObject(1).getString("bindTime") != null);
	}

	/** Layout creation reports a role that does not exist and a role whose layout is made, and makes a new role's layout that the portal opens. */
	@Test
	public void roleLayout() {
		// The first role is saved with layoutCreated 1 and the second with layoutCreated 2.
		String roleId = role(",\"layoutCreated\":1");
		String newId = role(",\"layoutCreated\":2");
		// Three ids in one call: the message must have a part for each, covering an existing
		// layout, a missing role and a layout just made.
		String answer = post("/roleCreateLayout/createLayout", "[\"" + roleId + "\",\"no-such-role\",\"" + newId + "\"]").getString("msg");
		assertTrue(answer, answer.contains("布局已创建") && answer.contains("no-such-role]角色不存在") && answer.contains("布局创建成功"));
		// The id of the new role's layout design.
		String design = getJson("/roleDesign/queryLayoutByRoleId?roleId=" + newId).getJSONArray("data").getJSONObject(0).getString("id");
		JSONObject opened = getJson("/roleDesign/saveLayoutDesign?roleLayoutId=" + design).getJSONObject("data");
		// The opened design must point back to the role as its layout and carry a modify value.
		assertTrue(opened.toString(), newId.equals(opened.getString("layoutId")) && opened.getString("modify") != null);
	}

	/** A request in another tenant than the test's */
	private JSONObject in(String tenant, HttpMethod method, String url, String json) {
		// Builds its own cookie for the given tenant, so the tenant field and headers() are left
		// as they are. A null json sends no body, as the GET below needs.
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, "tenantid=" + tenant + "; userId=" + USER + "; token=token-test");
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return JSONObject.parseObject(rest.exchange(url, method, new HttpEntity<Object>(json == null ? null : JSON(json), headers), String.class).getBody());
	}

	/** A staff of the company bound to the user (as the staff's user link is stored) */
	/** a staff member of the company with the user; answers the staff id */
	private String staffOf(CompanyVO company, String userId) {
		String code = unique("S");
		// The staff is added with isUser 0, and the answer is not used.
		post("/staff/add", "{\"code\":\"" + code + "\",\"name\":\"" + code + "\",\"companyId\":\"" + company.getId() + "\",\"isUser\":0}");
		// The user link is written directly, looked up by the staff's unique code within the test
		// tenant, and the id is then read back the same way.
		jdbcTemplate.update("UPDATE bd_staff SET userid = ? WHERE code = ? AND tenant_id = ?", userId, code, TENANT);
		return jdbcTemplate.queryForObject("SELECT id FROM bd_staff WHERE code = ? AND tenant_id = ?", String.class, code, TENANT);
	}

	/** The users of a company's staff are offered to a role with their job property (in their own company: 直属). */
	@Test
	public void staffUsersOfACompanyAreOffered() {
		CompanyVO company = company();
		String[] user = user();
		staffOf(company, user[0]);
		// The condition names deptId but carries the company id.
		JSONObject offered = getJson("/UserRelationRole/adminGridRefAll?pageNumber=1&pageSize=10&relyCondition=deptId=" + company.getId());
		// On failure, the whole answer is shown as the message.
		assertEquals(offered.toJSONString(), user[1], offered.getJSONArray("list").getJSONObject(0).getString("code"));
		assertEquals("直属", offered.getJSONArray("list").getJSONObject(0).getString("property"));
	}

	/** In the user picker a staff member's own job in the company shows as 直属, a part job in a department of it as 隶属. */
	@Test
	public void userPickerShowsOwnJobAsDirectAndPartJobAsAttached() {
		CompanyVO company = company();
		String staffId = staffOf(company, user()[0]);
		// The new department's id is the first string in the data array of the answer.
		String deptId = post("/dept/addDept", "{\"companyId\":\"" + company.getId() + "\",\"deptCode\":\"" + unique("D") + "\",\"deptName\":\"Dept\"}")
				.getJSONArray("data").getString(0);
		// The part job gets a random position id.
		assertEquals("人员兼职成功!", post("/staff/staffPartJob", "{\"companyId\":\"" + company.getId() + "\",\"deptId\":\"" + deptId
				+ "\",\"positionId\":\"" + unique("P") + "\",\"staffIds\":[\"" + staffId + "\"]}").getString("msg"));
		String kinds = "";
		// Concatenates the property of every listed row.
		for (Object row : getJson("/UserRelationRole/gridRefAll?pageNumber=1&pageSize=10&relyCondition=deptId=" + company.getId()).getJSONArray("list")) {
			kinds += ((JSONObject) row).getString("property");
		}
		// Both values are two characters long, so a length of 4 means exactly two rows: the own
		// job and the part job.
		assertTrue(kinds, kinds.length() == 4 && kinds.contains("直属") && kinds.contains("隶属"));
		// Listing by the department shows only the part job.
		JSONArray inDept = getJson("/UserRelationRole/gridRefAll?pageNumber=1&pageSize=10&relyCondition=deptId=" + deptId).getJSONArray("list");
		assertEquals(inDept.toJSONString(), "隶属", inDept.getJSONObject(0).getString("property"));
	}

	/** Users given an inner role in the workbench are listed with their grant: 0 直属, 1 隶属. */
	@Test
	public void workbenchUsersOfARoleShowTheirGrant() {
		// A local tenant that hides the field, so only requests sent through in() use it.
		String tenant = unique("rt-");
		InvocationInfoProxy.setTenantid(tenant);
		CompanyVO root = new CompanyVO();
		root.setId(UUID.randomUUID().toString());
		root.setCompanyCode(unique("RC"));
		root.setCompanyName(root.getCompanyCode());
		root.setEnabled(0);
		root.setDr(0);
		root.setTenantId(tenant);
		// The root company is saved in the new tenant through the invocation context, with a fixed
		// inner code.
		root.setInnercode("0001");
		root = companyService.save(root);
		String[] users = new String[2];
		for (int i = 0; i < 2; i++) {
			String n = String.valueOf(100000 + (int) (Math.random() * 900000));
			// Users are made through in() so that they belong to the new tenant, not the test
			// tenant.
			users[i] = in(tenant, HttpMethod.POST, "/usercenter/saveUser", "{\"userCode\":\"wb" + n + "\",\"userName\":\"U" + n + "\",\"userMobile\":\"137"
					+ n + "00\",\"userEmail\":\"wb" + n + "@example.com\",\"typeId\":3}").getJSONObject("data").getString("userId");
		}
		String roleId = in(tenant, HttpMethod.POST, "/role/save", "{\"roleCode\":\"" + unique("R") + "\",\"roleName\":\"Role\",\"roleProperty\":\"inner\",\"category\":1}").getString("roleId");
		// users[0] is granted 直属 and users[1] 隶属, both in the same root company.
		in(tenant, HttpMethod.POST, "/UserRelationRole/addWorkBenchUserRelRoleAll", "{\"roleId\":\"" + roleId + "\",\"userIds\":[\"" + users[0] + "\",\"" + users[1]
				+ "\"],\"propertys\":[\"直属\",\"隶属\"],\"companyIds\":[\"" + root.getId() + "\",\"" + root.getId() + "\"],\"companyNames\":[\"R\",\"R\"],\"sourceId\":\"1\",\"orgType\":\"9001\"}");
		JSONArray listed = in(tenant, HttpMethod.GET, "/UserRelationRole/getPgaeWorkbenchUserRelRole?roleId=" + roleId + "&companyId=" + root.getId(), null)
				.getJSONObject("data").getJSONArray("userlist");
		assertEquals(listed.toJSONString(), 2, listed.size());
		for (Object row : listed) {
			JSONObject relation = (JSONObject) row;
			// Each listed row must show the property that was granted to its user.
			assertEquals(users[0].equals(relation.getString("userId")) ? "直属" : "隶属", relation.getString("property"));
		}
	}

	/** The new user picker offers the users of a department's staff. */
	@Test
	public void newUserPickerOffersTheUsersOfADepartmentsStaff() {
		String[] user = user();
		String deptId = unique("dept-");
		// The staff's department is set to a random id, so no other staff shares it.
		jdbcTemplate.update("UPDATE bd_staff SET deptid = ? WHERE id = ?", deptId, staffOf(company(), user[0]));
		JSONArray offered = getJson("/UserRelationRole/gridRefNew?pageNumber=1&pageSize=10&relyCondition=deptId=" + deptId).getJSONArray("list");
		// Exactly one user is offered, the one linked to that staff.
		assertEquals(offered.toJSONString(), 1, offered.size());
		assertEquals(user[1], offered.getJSONObject(0).getString("code"));
	}

	/** Roles paged for a company are that company's only. */
	@Test
	public void rolesPagedForACompanyAreItsOwn() {
		String name = unique("Co");
		// Two companies, each with a role that has the same unique name; the later roleName in
		// extra replaces role()'s default name.
		String a = company().getId(), b = company().getId();
		String own = role(",\"roleName\":\"" + name + "\",\"companyId\":\"" + a + "\"");
		String other = role(",\"roleName\":\"" + name + "\",\"companyId\":\"" + b + "\"");
		// The search by name is narrowed to company a, so the other company's role must be left
		// out.
		String page = get("/role/page?pageNumber=1&pageSize=10&searchText=" + name + "&companyId=" + a).getBody();
		assertTrue(page, page.contains(own) && !page.contains(other));
	}
}
