/*
 * Tests the workbench endpoints a signed-in user calls: saved role order, apps granted to a role
 * grouped by app group, frequent and preference menus, the HTTP client check, inner-system
 * redirects and notices. Some tests build their own Cookie header with tenantid, userId and token
 * so requests run as a fresh user or tenant; the rest use the base class's TENANT and USER. Setup
 * goes through the admin endpoints in order (group, menu in the group, app on the menu, role,
 * grant), fetching ids back by code through JdbcTemplate, or inserts rows straight into the
 * tables.
 */
package com.dorrolin.icop.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;

import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Portal jobs of the signed-in user's workbench: role order, frequent and preferred menus, system links.
 */
public class PortalWorkbenchTest extends AppTestBase {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	public void rolesOfTheUserComeInTheOrderKeptForHim() {
		// All three share the same eight random characters: for a = "role-a12345678",
		// a.substring(6) is "12345678", giving b = "role-b12345678" and user = "user-12345678".
		String a = "role-a" + UUID.randomUUID().toString().substring(0, 8), b = "role-b" + a.substring(6), user = "user-" + a.substring(6);
		for (String id : new String[] { a, b }) {
			jdbcTemplate.update("insert into sm_role(id, role_name, role_code, dr, tenant_id) values(?, ?, ?, 0, ?)", id, id, id, TENANT);
			jdbcTemplate.update("insert into sm_role_user_relation(id, role_id, user_id, dr) values(?, ?, ?, 0)", "rel-" + id, id, user);
		}
		// Fresh headers rather than the base ones, so the cookie names the new user who owns both
		// role relations.
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + user + "; token=token-test");
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		JSONObject order = new JSONObject();
		// b before a, the reverse of insertion order, so the order at 394 can only come from the
		// saved preference.
		order.put("roleIds", b + "," + a);
		assertEquals("success", JSON.parseObject(rest.exchange("/wb/app/saveUserRoleOrder", HttpMethod.POST,
				new HttpEntity<Object>(order, headers), String.class).getBody()).getString("code"));
		assertEquals(b + "," + a, jdbcTemplate.queryForObject("select role_ids from pt_user_role_order where user_id = ?",
				String.class, user));
		JSONArray roles = JSON.parseObject(rest.exchange("/wb/app/queryRoleList", HttpMethod.GET, new HttpEntity<Object>(headers),
				String.class).getBody()).getJSONArray("data");
		assertEquals(b, roles.getJSONObject(0).getString("id"));
		assertEquals(a, roles.getJSONObject(1).getString("id"));
	}

	@Test
	public void appsGrantedToARoleAreListedUnderTheirGroup() {
		String s = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
		postJson("/appGroup/appAddGroup", JSON.parseObject("{\"groupCode\":\"G" + s + "\",\"groupName\":\"Group\"}"));
		String groupId = jdbcTemplate.queryForObject("select id from sm_app_group where group_code = ?", String.class, "G" + s);
		postJson("/appMenu", JSON.parseObject("{\"code\":\"M" + s + "\",\"name\":\"Menu\",\"category\":\"" + groupId
				+ "\",\"appType\":0,\"auth\":1,\"belongStatus\":1}"));
		String menuId = jdbcTemplate.queryForObject("select id from sm_app_menu where code = ?", String.class, "M" + s);
		postJson("/app/appAdd", JSON.parseObject("{\"code\":\"A" + s + "\",\"name\":\"App\",\"linkType\":\"url\",\"pkAppMenu\":\"" + menuId + "\"}"));
		String roleId = JSON.parseObject(postJson("/role/saveRole", JSON.parseObject("{\"roleCode\":\"R" + s
				+ "\",\"roleName\":\"Role\",\"roleProperty\":\"outer\",\"category\":1}")).getBody()).getString("roleId");
		// The grant names the menu id, not the app id; getApps then reaches the app through its
		// pkAppMenu.
		postJson("/roleAppBtn/initRoleApp", JSON.parseObject("{\"roleId\":\"" + roleId + "\",\"appIds\":[\"" + menuId + "\"]}"));

		// The role is new and holds one grant, so its first group must be the group created here,
		// with the app under appVOS.
		JSONObject group = JSON.parseObject(get("/wb/app/getApps/" + roleId).getBody()).getJSONArray("data").getJSONObject(0);
		assertEquals(groupId, group.getString("id"));
		assertEquals("A" + s, group.getJSONArray("appVOS").getJSONObject(0).getString("code"));
	}

	@Test
	public void menusUsedAreRememberedAndPreferencesToggle() {
		String appId = "app-" + UUID.randomUUID().toString().substring(0, 8);
		postForm("/frequent-menu", "appId=" + appId + "&appUrl=/apps/" + appId);
		// One row per user and app after a single use.
		assertEquals(1, jdbcTemplate.queryForList("select id from pt_frequent_menu where user_id = ? and app_id = ?", USER, appId).size());
		assertEquals(HttpStatus.OK, get("/frequent-menu").getStatusCode());

		String countSql = "select count(*) from pt_preference_menu where user_id = ? and app_id = ?";
		// The first post adds the preference and the second removes it: counts go 1 then 0.
		assertEquals("ok", JSON.parseObject(postForm("/preference-menu/" + appId, "").getBody()).getString("ok"));
		assertEquals(Integer.valueOf(1), jdbcTemplate.queryForObject(countSql, Integer.class, USER, appId));
		postForm("/preference-menu/" + appId, "");
		assertEquals(Integer.valueOf(0), jdbcTemplate.queryForObject(countSql, Integer.class, USER, appId));
	}

	/** /http-client-test fetches the workbench's preference_app.xml from its configured address (this program). */
	@Test
	public void httpClientTestReadsThePreferenceWidgetFile() {
		assertTrue(JSON.parseObject(get("/http-client-test").getBody()).getString("result").contains("<widget id=\"preference_app\""));
	}

	/** A used app whose menu needs no grant is among the frequent menus of a user without roles. */
	@Test
	public void usedAppOfAGrantFreeMenuIsAFrequentMenu() {
		String s = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
		HttpHeaders headers = new HttpHeaders();
		// A new tenant and user with no roles, so the app can only appear through its grant-free
		// menu.
		headers.add(HttpHeaders.COOKIE, "tenantid=h19-" + s + "; userId=h19u-" + s + "; token=token-test");
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		rest.exchange("/appGroup/appAddGroup", HttpMethod.POST, new HttpEntity<Object>(JSON.parseObject("{\"groupCode\":\"G" + s
				+ "\",\"groupName\":\"Group\"}"), headers), String.class);
		String groupId = jdbcTemplate.queryForObject("select id from sm_app_group where group_code = ?", String.class, "G" + s);
		rest.exchange("/appMenu", HttpMethod.POST, new HttpEntity<Object>(JSON.parseObject("{\"code\":\"M" + s + "\",\"name\":\"Menu\",\"category\":\""
				+ groupId + "\",\"appType\":0,\"auth\":0,\"belongStatus\":1}"), headers), String.class);
		String menuId = jdbcTemplate.queryForObject("select id from sm_app_menu where code = ?", String.class, "M" + s);
		String appId = JSON.parseObject(rest.exchange("/app/appAdd", HttpMethod.POST, new HttpEntity<Object>(JSON.parseObject("{\"code\":\"A" + s
				+ "\",\"name\":\"App\",\"linkType\":\"url\",\"pkAppMenu\":\"" + menuId + "\"}"), headers), String.class).getBody()).getString("id");
		// The same headers object is reused: the form post needs this content type, and the GET
		// after it carries the same cookie.
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		rest.exchange("/frequent-menu", HttpMethod.POST, new HttpEntity<Object>("appId=" + appId + "&appUrl=/a", headers), String.class);
		JSONArray used = JSON.parseArray(rest.exchange("/frequent-menu", HttpMethod.GET, new HttpEntity<Object>(headers), String.class).getBody());
		// The user is new, so the only used app is the one just posted.
		assertEquals(1, used.size());
		assertEquals(appId, used.getJSONObject(0).getString("id"));
	}

	@Test
	public void unknownInnerSystemGoesToTheIndexPage() {
		// An unknown system name answers with a redirect whose Location ends at the index page.
		ResponseEntity<String> answer = get("/innersys/no-such-system");
		assertTrue(answer.getStatusCode().is3xxRedirection());
		assertTrue(answer.getHeaders().getLocation().toString().endsWith("/s3/index.html"));
	}

	@Test
	public void noticesAreReadFromTheOaServer() {
		String id = UUID.randomUUID().toString().replace("-", "");
		// The notice is inserted straight into oa_link_bill, then must show up through both notice
		// endpoints.
		jdbcTemplate.update("insert into oa_link_bill(taskid, sys, billtypeid, title, pcurl, rectime, state) values(?, 'cscecoa', '2', ?, ?,"
				+ " '9999-12-31 00:00:00', '0')", id, "N" + id, "http://oa/" + id);
		assertTrue(get("/NoticeBulletin/getnotice").getBody().contains("N" + id));
		assertTrue(get("/zfInforMgr/getnotice?forceRefresh=true").getBody().contains("N" + id));
		assertEquals(Boolean.FALSE, JSON.parseObject(get("/zfInforMgr/getinformation").getBody()).getBoolean("visible"));
		// Deleted only after all checks pass; a failed assertion leaves the row in place.
		jdbcTemplate.update("delete from oa_link_bill where taskid = ?", id);
	}
}
