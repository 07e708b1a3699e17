/*
 * Drives the user center's HTTP endpoints end to end through the inherited REST client. Each test
 * builds request maps, sends them as JSON or as form data, parses the JSON answer and checks its
 * code, msg, data or page fields. Codes, names and source ids carry System.nanoTime (sometimes in
 * base 36) or random digits, so repeated runs against the same store do not clash. Users come from
 * newUser in the base class, which stores the tenant's default password in Redis first. The
 * party-member tests build an organisation tree with /partyOrg/save, then look up the stored id
 * with findBySourceId before they list members.
 */
package com.dorrolin.icop.usercenter;

import static org.junit.Assert.assertEquals;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSONObject;

/**
 * The user center's jobs: users, their systems, outer accounts, managers and party members (/usercenter,
 * /usersys, /userext, /usermgr, /partmember).
 */
public class UserCenterTest extends UserCenterTestBase {

	@Test
	public void userIsSavedAndReadBack() {
		// newUser asserts the save succeeded and answers the saved data, so userId here is the id
		// the server assigned.
		JSONObject user = newUser(3);
		JSONObject read = json(get("/usercenter/findUserById?id=" + user.getString("userId")));
		assertEquals(user.getString("userCode"), read.getJSONObject("data").getString("userCode"));
		// The copy drops userId and gets a two-digit mobile, and the answer's msg must equal the
		// invalid-mobile message exactly.
		Map<String, Object> bad = new HashMap<String, Object>(user);
		bad.remove("userId");
		bad.put("userMobile", "12");
		assertEquals("保存失败，用户手机非法", json(postJson("/usercenter/saveUser", bad)).getString("msg"));
	}

	@Test
	public void systemIsSavedFoundAndDeleted() {
		Map<String, Object> sys = new HashMap<String, Object>();
		// Both name and code carry nanoTime, so each run saves a system that does not exist yet.
		sys.put("name", "系统" + System.nanoTime());
		sys.put("code", "sys" + System.nanoTime());
		// Systems are saved through /usersys/saveUser, and the new id is read from the answer's
		// data object.
		String id = json(postJson("/usersys/saveUser", sys)).getJSONObject("data").getString("id");
		assertEquals(sys.get("code"), json(get("/usersys/findUserById?id=" + id)).getJSONObject("data").getString("code"));
		// The DELETE sends its id in a raw JSON body, which exchange with an HttpEntity allows.
		String body = "{\"id\":\"" + id + "\"}";
		JSONObject deleted = json(rest.exchange("/usersys/delete", HttpMethod.DELETE, new HttpEntity<Object>(body, jsonHeaders()), String.class));
		assertEquals("success", deleted.getString("code"));
		// A second delete of the same id must answer "failure", so the first delete really removed
		// the system.
		assertEquals("failure", json(rest.exchange("/usersys/delete", HttpMethod.DELETE, new HttpEntity<Object>(body, jsonHeaders()), String.class)).getString("code"));
	}

	@Test
	public void outerAccountIsAddedAndListed() {
		Map<String, Object> sys = new HashMap<String, Object>();
		sys.put("name", "外部" + System.nanoTime());
		sys.put("code", "ext" + System.nanoTime());
		String sysId = json(postJson("/usersys/saveUser", sys)).getJSONObject("data").getString("id");
		Map<String, Object> ext = new HashMap<String, Object>();
		ext.put("userId", newUser(3).getString("userId"));
		ext.put("sysid", sysId);
		ext.put("targetUserid", "t" + System.nanoTime());
		assertEquals("success", json(postJson("/userext/addUserExt", ext)).getString("code"));
		// Sending the same userId, sysid and targetUserid again is rejected with the duplicate
		// message.
		assertEquals("添加失败，系统中已存在该用户！", json(postJson("/userext/addUserExt", ext)).getString("msg"));
		JSONObject page = json(get("/userext/pageUserExt?sysId=" + sysId));
		// The system is new, so exactly one outer account is listed, and its sysName comes from
		// that system.
		assertEquals(1, page.getIntValue("count"));
		assertEquals(sys.get("name"), page.getJSONArray("list").getJSONObject(0).getString("sysName"));
	}

	@Test
	public void managerAndItsRoleComeBack() {
		String userId = newUser(3).getString("userId");
		Map<String, Object> mgr = new HashMap<String, Object>();
		mgr.put("userId", userId);
		mgr.put("companyId", "company-test");
		Map<String, Object> role = new HashMap<String, Object>();
		role.put("roleName", "管理员角色" + System.nanoTime());
		role.put("roleCode", "mgr" + System.nanoTime());
		// This endpoint answers the role id as the data string itself, not as an object.
		String roleId = json(postJson("/roleMgrPower/saveRolePower", role)).getString("data");
		mgr.put("roleId", roleId);
		mgr.put("isPower", 1);
		// saveUserMgr takes a JSON array, so the single manager is wrapped in a list.
		assertEquals("success", json(postJson("/usermgr/saveUserMgr", Collections.singletonList(mgr))).getString("code"));
		JSONObject read = json(get("/usermgr/getUserMgrByUserId?userId=" + userId));
		assertEquals(roleId, read.getJSONObject("data").getString("roleId"));
		assertEquals(role.get("roleName"), read.getJSONObject("data").getString("roleName"));
		assertEquals("company-test", read.getJSONObject("data").getString("companyId"));
	}

	/** Party members of an organisation and of the one below it: with isContainBelow=1 both are listed and counted. */
	@Test
	public void partyMembersBelowAnOrganisationAreListed() throws Exception {
		// The base-36 form of nanoTime gives a short suffix, and every code and sourceId below
		// carries it.
		String s = Long.toString(System.nanoTime(), 36);
		postJson("/partyOrg/save", JSONObject.parseObject("{\"code\":\"P1\",\"name\":\"党委\",\"sourceId\":\"r" + s + "\"}"));
		// pid names the first organisation's sourceId ("r" + s), which makes the branch its child.
		postJson("/partyOrg/save", JSONObject.parseObject("{\"code\":\"P2\",\"name\":\"支部\",\"sourceId\":\"c" + s + "\",\"pid\":\"r" + s + "\"}"));
		Map<String, Object> staff = new HashMap<String, Object>();
		staff.put("code", "S" + s);
		staff.put("name", "党员");
		// "137" plus the first 8 digits of nanoTime gives 11 digits, e.g. nanoTime 123456789012345
		// gives 13712345678.
		staff.put("mobile", "137" + String.valueOf(System.nanoTime()).substring(0, 8));
		staff.put("email", "s" + s + "@example.com");
		staff.put("companyId", "company-test");
		staff.put("credentialType", 1);
		staff.put("credentialCode", "a" + s);
		staff.put("isUser", 1);
		staff.put("createUserType", 1);
		staff.put("userCode", "pm" + s);
		staff.put("userName", "党员甲");
		// The answers of these setup posts are not checked; only the listing at the end is
		// asserted.
		postJson("/staff/add", staff);
		// datalist is a URL-encoded JSON array: member "a" belongs to the child organisation c,
		// member "b" to the root r.
		postForm("/partmember/save", "datalist=" + URLEncoder.encode("[{\"identificationCard\":\"a" + s + "\",\"name\":\"党员甲\",\"systemName\":\"DJYZXT\","
				+ "\"partorgSourceId\":\"c" + s + "\"},{\"identificationCard\":\"b" + s + "\",\"name\":\"党员乙\",\"systemName\":\"DJYZXT\",\"partorgSourceId\":\"r" + s + "\"}]", "UTF-8"));
		// findBySourceId answers an array, and the id of its first entry is used as the root's id.
		String rootId = json(get("/partyOrg/findBySourceId?sourceId=r" + s)).getJSONArray("data").getJSONObject(0).getString("id");
		JSONObject answer = json(get("/partmember/allListUserByPartOrgId?pageNumber=1&pageSize=10&isContainBelow=1&parOrgId=" + rootId));
		// With isContainBelow=1 the root's member and the child's member are both counted. The
		// first argument prints the whole answer if the check fails.
		assertEquals(answer.toJSONString(), 2, answer.getIntValue("totalCount"));
		assertEquals(2, answer.getJSONArray("data").size());
	}

	/** A party member without a user gets one whose code is free, though a code with a higher number is taken. */
	@Test
	public void partyMemberGetsAFreeUserCode() throws Exception {
		String s = Long.toString(System.nanoTime(), 36);
		// Both "pm" + s and "pm" + s + "3" are taken before the member, named "pm" + s, is saved.
		for (String code : new String[] { "pm" + s, "pm" + s + "3" }) {
			assertEquals("success", saveUser(code, "用户" + code).getString("code"));
		}
		postJson("/partyOrg/save", JSONObject.parseObject("{\"code\":\"P9\",\"name\":\"支部\",\"sourceId\":\"g" + s + "\"}"));
		postForm("/partmember/save", "datalist=" + URLEncoder.encode("[{\"identificationCard\":\"g" + s + "\",\"name\":\"pm" + s
				+ "\",\"systemName\":\"DJYZXT\",\"partorgSourceId\":\"g" + s + "\"}]", "UTF-8"));
		String orgId = json(get("/partyOrg/findBySourceId?sourceId=g" + s)).getJSONArray("data").getJSONObject(0).getString("id");
		JSONObject answer = json(get("/partmember/allListUserByPartOrgId?pageNumber=1&pageSize=10&parOrgId=" + orgId));
		// Only the count is checked: exactly one member is listed under the new organisation.
		assertEquals(answer.toJSONString(), 1, answer.getIntValue("totalCount"));
	}

	/** A user of the test tenant with the given code and name. */
	private JSONObject saveUser(String code, String name) {
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("userCode", code);
		user.put("userName", name);
		// "136" plus six digits from 100000 to 999999, plus "00", gives 11 digits, e.g. nextInt
		// 23456 gives 13612345600.
		user.put("userMobile", "136" + (100000 + new Random().nextInt(900000)) + "00");
		user.put("userEmail", code + "@example.com");
		user.put("typeId", 3);
		return json(postJson("/usercenter/saveUser", user));
	}

	/** Users without staff are offered by name when asked, else by code. */
	@Test
	public void usersWithoutStaffAreSortedByNameOrCode() {
		String s = Long.toString(System.nanoTime(), 36);
		// Codes a, b and c get the names c, a and b, so ordering by name gives codes b, c, a,
		// while ordering by code gives a, b, c.
		saveUser("a" + s, "c" + s);
		saveUser("b" + s, "a" + s);
		saveUser("c" + s, "b" + s);
		// Every code and name contains s, and the test expects searchText=s to list just these
		// three users.
		String page = "/usercenter/findNoStaffUser?pageNumber=1&pageSize=10&searchText=" + s;
		assertEquals(Arrays.asList("b" + s, "c" + s, "a" + s), codes(json(get(page + "&orderCondition=userName"))));
		// Without orderCondition the expected order is by code.
		assertEquals(Arrays.asList("a" + s, "b" + s, "c" + s), codes(json(get(page))));
	}

	/**
	 * Collects the "code" field of each list entry in page order; the answer calls it code, not
	 * userCode.
	 */
	private static List<String> codes(JSONObject page) {
		List<String> codes = new ArrayList<String>();
		for (Object user : page.getJSONArray("list")) {
			codes.add(((JSONObject) user).getString("code"));
		}
		return codes;
	}

	@Test
	public void partyOrganisationWithoutMembersListsNoUser() {
		// "none" is no organisation's id, yet the answer is success with a total of 0.
		JSONObject answer = json(get("/partmember/allListUserByPartOrgId?pageNumber=1&pageSize=10&parOrgId=none"));
		assertEquals("success", answer.getString("code"));
		assertEquals(0, answer.getIntValue("totalCount"));
		// An empty datalist answers the literal body "[]".
		assertEquals("[]", postForm("/partmember/save", "datalist=[]").getBody());
	}
}
