/*
 * Logs users in through the web, mobile and single sign-on routes, then checks the context those
 * log-ins leave behind. `login` posts the user code, the password passed through `des` and the
 * system id. `contextOf` reads the stored context back from `/userContextDemo`, naming the tenant,
 * user and token in cookies. Users come from the inherited `newUser`. Rows the routes expect, such
 * as the tenant's enterprise, a root company or a staff link, are written directly through `jdbc`.
 * Some tests also read Redis, call the company service, or poll the QR code route after a phone
 * has passed its token.
 */
package com.dorrolin.icop.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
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

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.galnovex.iuap.context.InvocationInfoProxy;

/**
 * A log-in from a caller without cookies, then the user's context as other parts' routes read it by the
 * token (006's /userContextDemo); the mobile log-in through the tenant user server and the QR code pick-up;
 * the workbench's online check, mobile company switch and single sign-on; password change and reset; outer (OA)
 * users synced into a system.
 */
public class LoginContextTest extends UserCenterTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Autowired
	private ICompanyService companyService;

	/**
	 * Uses exchange with its own headers instead of postJson so the JSON content type is set and
	 * no cookies are sent. The password passes through `des` before it is sent.
	 */
	private JSONObject login(String url, String code, String password) {
		Map<String, Object> login = new HashMap<String, Object>();
		login.put("userName", code);
		login.put("userPassword", des(password));
		login.put("systemId", "icop");
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return json(rest.exchange(url, HttpMethod.POST, new HttpEntity<Object>(login, headers), String.class));
	}

	/**
	 * The answer holds the context in two parts, `Header` and `InvocationInfoProxy`, which the
	 * tests read separately.
	 */
	private JSONObject contextOf(String token, String userId) {
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + userId + "; token=" + token);
		return json(rest.exchange("/userContextDemo", HttpMethod.GET, new HttpEntity<Object>(headers), String.class));
	}

	@Test
	public void loggedInUsersContextReachesOtherParts() {
		// INSERT IGNORE lets every test reuse the fixed TENANT's enterprise row. The log-in
		// answers its name as `tenantName`.
		jdbc.update("INSERT IGNORE INTO tenant_enterprise (id, tenant_id, enterprise_code, enterprise_name, enterprise_status)"
				+ " VALUES (?, ?, 'ET', '测试企业', 2)", "te-" + TENANT, TENANT);
		JSONObject user = newUser(3);
		String userId = user.getString("userId");
		JSONObject ok = login("/web/loginAndValidation", user.getString("userCode"), PASSWORD);
		// The whole answer is the failure message.
		assertEquals(ok.toJSONString(), "测试企业", ok.getJSONObject("authority").getString("tenantName"));
		// After /web/loginAndValidation the context is already stored under the returned token.
		JSONObject stored = contextOf(ok.getString("token"), userId).getJSONObject("Header");
		assertEquals(userId, stored.getJSONObject("data").getJSONObject("user").getString("userId"));
		// a token without context yet: 006's ContextFilter has the user center make it
		String token = login("/web/loginAndValidate", user.getString("userCode"), PASSWORD).getJSONObject("authority").getString("token");
		// /web/loginAndValidate leaves nothing in Redis under the token.
		assertEquals(null, redisTemplate.opsForValue().get(token));
		// The context built on demand lands under `InvocationInfoProxy`. The user has no staff
		// record, so the staff part carries only a message.
		JSONObject made = contextOf(token, userId).getJSONObject("InvocationInfoProxy");
		assertEquals("用户没有和人员关联", made.getJSONObject("data").getJSONObject("extend").getJSONObject("data")
				.getJSONObject("staff").getString("msg"));
	}

	@Test
	public void mobileLoginChecksThePasswordAndThePhonePassesItsToken() throws InterruptedException {
		JSONObject user = newUser(3);
		// The wrong password is refused with the message in `authority.msg`.
		JSONObject refused = login("/ma/loginAndValidation", user.getString("userCode"), "wrong");
		assertEquals("用户名或密码错误", refused.getJSONObject("authority").getString("msg"));
		JSONObject ok = login("/ma/loginAndValidation", user.getString("userCode"), PASSWORD);
		assertEquals(ok.toJSONString(), "success", ok.getJSONObject("authority").getString("flag"));
		// The uuid is unique per run. The token is the one the mobile log-in just returned.
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("uuid", "uuid" + System.nanoTime());
		vo.put("token", ok.getJSONObject("authority").getString("token"));
		postJson("/codeLogin/phoneLogin", vo);
		// Polling by the same uuid reports the phone log-in.
		JSONObject polled = json(get("/codeLogin/longUserCheck?uuid=" + vo.get("uuid")));
		assertEquals(polled.toJSONString(), "检测到用户通过手机登录。", polled.getString("msg"));
	}

	/** The user signed in on the web from a caller without cookies; answers the log-in. */
	private JSONObject signedIn(JSONObject user) {
		// Seeds the enterprise row for the user's own tenant, which may differ from TENANT, before
		// logging in.
		jdbc.update("INSERT IGNORE INTO tenant_enterprise (id, tenant_id, enterprise_code, enterprise_name, enterprise_status)"
				+ " VALUES (?, ?, 'ET', '测试企业', 2)", "te-" + user.getString("tenantId"), user.getString("tenantId"));
		return login("/web/loginAndValidation", user.getString("userCode"), PASSWORD);
	}

	/**
	 * Sends the cookies as one raw header together with the JSON content type.
	 */
	private HttpHeaders cookies(String cookies) {
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, cookies);
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return headers;
	}

	@Test
	public void phoneTakesOverTheWebLogInByQrCode() {
		JSONObject user = newUser(3);
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("uuid", "uuid" + System.nanoTime());
		vo.put("token", signedIn(user).getString("token"));
		postJson("/codeLogin/phoneLogin", vo);
		JSONObject polled = json(get("/codeLogin/longUserCheck?uuid=" + vo.get("uuid")));
		assertEquals(polled.toJSONString(), "检测到用户通过手机登录。", polled.getString("msg"));
		// The authority handed to the waiting page carries the user id as an `_A_P_userId` cookie
		// pair.
		assertTrue(polled.getJSONObject("data").getString("authority").contains("_A_P_userId=" + user.getString("userId")));
	}

	@Test
	public void signedInUserIsOnlineWithHisTokenOnly() {
		JSONObject user = newUser(3);
		String token = signedIn(user).getString("token");
		String online = "/wb/app/validateOnline";
		// The route answers in event-stream framing. With the user's current token the answer is
		// "data:failure".
		assertEquals("data:failure\n\n", rest.exchange(online, HttpMethod.GET, new HttpEntity<Object>(cookies("token=" + token
				+ "; _A_P_userId=" + user.getString("userId"))), String.class).getBody());
		// With the fixed token "token-test" the answer is "data:success".
		assertEquals("data:success\n\n", rest.exchange(online, HttpMethod.GET, new HttpEntity<Object>(cookies("token=token-test"
				+ "; _A_P_userId=" + user.getString("userId"))), String.class).getBody());
	}

	@Test
	public void mobileCompanySwitchIsStoredInTheUsersContext() {
		JSONObject user = newUser(3);
		String token = signedIn(user).getString("token");
		Map<String, Object> company = new HashMap<String, Object>();
		company.put("token", token);
		company.put("companyId", "co" + System.nanoTime());
		company.put("companyName", "公司");
		company.put("companyCode", "C1");
		// The token goes both in the body and in the cookies, beside the tenant.
		assertEquals("success", json(rest.exchange("/wb/app/switchMaCompany", HttpMethod.POST, new HttpEntity<Object>(company,
				cookies("tenantid=" + TENANT + "; token=" + token)), String.class)).getString("code"));
		// The switched company is read back from both parts of the context.
		JSONObject stored = contextOf(token, user.getString("userId"));
		assertEquals(company.get("companyId"), stored.getJSONObject("Header").getJSONObject("data").getJSONObject("curCompany")
				.getString("companyId"));
		assertEquals(company.get("companyId"), stored.getJSONObject("InvocationInfoProxy").getJSONObject("data").getString("curCompanyId"));
	}

	@Test
	public void ssoLogInLetsTheUserInWithTheRightPasswordOnly() {
		// A fresh tenant, so the root company below is the only one for it.
		String tenant = "sso" + System.nanoTime();
		// The company id, tenant and company code all take the tenant value. `innercode` is ROOT.
		jdbc.update("INSERT INTO bd_company (id, tenant_id, innercode, dr, enabled, company_code, company_name, company_type)"
				+ " VALUES (?, ?, 'ROOT', 0, 0, ?, '根公司', '1')", tenant, tenant, tenant);
		JSONObject user = newUser(3, tenant);
		// The user code and the password both pass through `des` and go in as URI template
		// variables, which RestTemplate encodes.
		String sso = "/wb/app/ssologin?userName={u}&password={p}";
		ResponseEntity<String> in = rest.getForEntity(sso, String.class, des(user.getString("userCode")), des(PASSWORD));
		// The right password answers with a redirect that sets the `_A_P_userId` cookie on path
		// "/".
		assertEquals(HttpStatus.FOUND, in.getStatusCode());
		assertTrue(in.getHeaders().get(HttpHeaders.SET_COOKIE).contains("_A_P_userId=" + user.getString("userId") + "; Path=/"));
		ResponseEntity<String> refused = rest.getForEntity(sso, String.class, des(user.getString("userCode")), des("wrong"));
		// The wrong password gets a plain 200 and sets no cookie.
		assertEquals(HttpStatus.OK, refused.getStatusCode());
		assertEquals(null, refused.getHeaders().get(HttpHeaders.SET_COOKIE));
	}

	@Test
	public void passwordChangeAndResetAreChecked() {
		JSONObject user = newUser(3);
		String code = user.getString("userCode");
		// The old password is appended last, so the same prefix serves both the wrong and the
		// right try.
		String change = "userCode=" + code + "&newPassword=New@1234&password=";
		assertEquals("用户名或密码错误", json(postForm("/usercenter/modifyPassword", change + "wrong")).getString("msg"));
		assertEquals("success", json(postForm("/usercenter/modifyPassword", change + PASSWORD)).getString("code"));
		// After the change the old password is refused and the new one lets the user in.
		assertEquals("用户名或密码错误", login("/web/loginAndValidate", code, PASSWORD).getJSONObject("authority").getString("msg"));
		assertEquals("success", login("/web/loginAndValidate", code, "New@1234").getJSONObject("authority").getString("flag"));
		// Reset takes only the user id. Afterwards PASSWORD works again.
		assertEquals("success", json(postForm("/usercenter/resetPassword", "id=" + user.getString("userId"))).getString("code"));
		assertEquals("success", login("/web/loginAndValidate", code, PASSWORD).getJSONObject("authority").getString("flag"));
	}

	@Test
	public void outerUsersAreSyncedAndFoundByTheirSystem() {
		Map<String, Object> sys = new HashMap<String, Object>();
		sys.put("name", "OA" + System.nanoTime());
		sys.put("code", "oa" + System.nanoTime());
		// The new system's id is read from `data.id`. The synced users are tied to it by `sysid`.
		String sysId = json(postJson("/usersys/saveUser", sys)).getJSONObject("data").getString("id");
		// One suffix makes the outer user's id number, code and user id unique together.
		String n = String.valueOf(System.nanoTime());
		String outer = "{\"param\":[{\"sysid\":\"" + sysId + "\",\"idnumber\":\"ID" + n + "\",\"name\":\"外部人\","
				+ "\"code\":\"oau" + n + "\",\"mobilephone\":\"13712345678\",\"userid\":\"oa-" + n + "\"}]}";
		assertEquals("success", json(postJson("/ma/addOaUsers", outer)).getString("code"));
		// queryForObject needs exactly one ext row for the system, so a second synced user or none
		// would fail here.
		String userId = jdbc.queryForObject("SELECT user_id FROM pub_tenant_user_ext WHERE sysid = ?", String.class, sysId);
		HttpHeaders headers = new HttpHeaders();
		// checkToken is called with the fixed "token-test" token and the synced user's id in the
		// cookies.
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + userId + "; token=token-test");
		JSONObject found = json(rest.exchange("/ma/checkToken?sysid=" + sysId, HttpMethod.GET, new HttpEntity<Object>(headers), String.class));
		assertEquals(userId, found.getJSONObject("data").getJSONObject("users").getString("userid"));

		// synced again with a code that another user holds, it keeps its own
		String taken = newUser(3).getString("userCode");
		// Only the code changes, to one another user already holds.
		postJson("/ma/addOaUsers", outer.replace("oau" + n, taken));
		// The count stays at 1, so the sync did not give a second user that code.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM pub_tenant_user WHERE user_code = ?", Integer.class, taken));
	}

	@Test
	public void mobileLoginOfAStaffUserCarriesItsCompany() {
		JSONObject user = newUser(3);
		// Sets TENANT on InvocationInfoProxy before the company service is called directly,
		// outside any request.
		InvocationInfoProxy.setTenantid(TENANT);
		CompanyVO company = new CompanyVO();
		company.setId(UUID.randomUUID().toString());
		company.setCompanyCode("LC" + System.nanoTime());
		company.setCompanyName(company.getCompanyCode());
		company.setEnabled(0);
		company.setDr(0);
		company.setTenantId(TENANT);
		// Gives an 8-digit innercode with leading zeros kept. For example, a remainder of 56789012
		// becomes 156789012, and substring(1, 9) keeps "56789012", while 42 becomes "00000042".
		company.setInnercode(String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1, 9));
		// save returns the saved company, whose id the staff row then refers to.
		company = companyService.save(company);
		Map<String, Object> staff = new HashMap<String, Object>();
		staff.put("code", "LS" + System.nanoTime());
		staff.put("name", "职员");
		staff.put("companyId", company.getId());
		staff.put("isUser", 0);
		postJson("/staff/add", staff);
		// `/staff/add` is not given the user, so the staff row is linked to it by a direct update
		// on its code and tenant.
		jdbc.update("UPDATE bd_staff SET userid = ? WHERE code = ? AND tenant_id = ?", user.getString("userId"), staff.get("code"), TENANT);
		JSONObject ok = login("/ma/loginAndValidation", user.getString("userCode"), PASSWORD);
		// The mobile log-in answers the context under `userContext`, with the staff's company in
		// `data.company`.
		JSONObject context = ok.getJSONObject("userContext");
		assertEquals(ok.toJSONString(), "获取用户上下文信息成功!", context.getString("msg"));
		assertEquals(company.getCompanyName(), context.getJSONObject("data").getJSONObject("company").getString("companyName"));
	}
}
