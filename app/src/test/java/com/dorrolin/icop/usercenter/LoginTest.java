/*
 * Checks each log-in route's answer to a right and a wrong password, and the user context init
 * guarded by an open-API access token. Web log-ins are posted as JSON and BPM log-ins as a form,
 * in both cases with the password passed through `des`. The init route's token is seeded straight
 * into Redis through `objectRedis`, and the QR code routes are checked through the Redis key they
 * set and the image they serve.
 */
package com.dorrolin.icop.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import com.alibaba.fastjson.JSONObject;

/**
 * The log-ins: web, BPM, mobile binding, QR code and phone, and the user context init. A right password
 * lets the user in, a wrong one is refused.
 */
public class LoginTest extends UserCenterTestBase {

	@Autowired
	private RedisTemplate<String, Object> objectRedis;

	private JSONObject webLogin(String code, String password) {
		Map<String, Object> login = new HashMap<String, Object>();
		login.put("userName", code);
		login.put("userPassword", des(password));
		login.put("systemId", "icop");
		// Posts to /web/loginAndValidate, whose answer reports the outcome under `authority`.
		return json(postJson("/web/loginAndValidate", login));
	}

	@Test
	public void webLoginChecksThePassword() {
		String code = newUser(3).getString("userCode");
		JSONObject ok = webLogin(code, PASSWORD);
		assertEquals(ok.toJSONString(), "success", ok.getJSONObject("authority").getString("flag"));
		assertToken(ok);
		// Any altered password is refused with `flag` "fail" and the message in `msg`.
		JSONObject refused = webLogin(code, PASSWORD + "x");
		assertEquals("fail", refused.getJSONObject("authority").getString("flag"));
		assertEquals("用户名或密码错误", refused.getJSONObject("authority").getString("msg"));
		Map<String, Object> login = new HashMap<String, Object>();
		login.put("userName", code);
		login.put("userPassword", des("wrong"));
		login.put("systemId", "icop");
		// /web/loginAndValidation reports the refusal under `userValidate` rather than
		// `authority`.
		assertEquals("用户名或密码错误", json(postJson("/web/loginAndValidation", login)).getJSONObject("userValidate").getString("msg"));
	}

	@Test
	public void bpmLoginChecksThePassword() {
		String code = newUser(3).getString("userCode");
		String form = "systemId=icop&userName=" + code + "&userPassword=";
		// The password passes through `des` and is URL-encoded, since it goes inside a form body.
		assertEquals("success", json(postForm("/bpm/loginAndValidate", form + encode(des(PASSWORD))))
				.getJSONObject("authority").getString("flag"));
		assertEquals("fail", json(postForm("/bpm/loginAndValidate", form + encode(des("wrong"))))
				.getJSONObject("authority").getString("flag"));
	}

	/** The user context init for the test tenant, called with the open-API access token of the given tenant (none when null). */
	private JSONObject initContext(String tokenTenant) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tenantId", TENANT);
		HttpHeaders headers = jsonHeaders();
		if (tokenTenant != null) {
			// The key is "open_api_access_token:" followed by the token, and the value is JSON
			// naming the tenant the token belongs to.
			objectRedis.opsForValue().set("open_api_access_token:test-" + tokenTenant, "{\"tenant_id\":\"" + tokenTenant + "\"}");
			headers.set("access_token", "test-" + tokenTenant);
		}
		// TENANT goes in the body whatever tenant the token was seeded for.
		return json(rest.exchange("/initcontext/loginAndValidate", HttpMethod.POST, new HttpEntity<Object>(param, headers), String.class));
	}

	@Test
	public void contextIsInitialisedForTheTenantsSuperUser() {
		newUser(1);
		JSONObject answer = initContext(TENANT);
		// A user made with newUser(1) lets the init validate with status 1 and hand out a token.
		assertEquals(1, answer.getJSONObject("userValidate").getIntValue("status"));
		assertToken(answer);
	}

	@Test
	public void contextNeedsTheTenantsAccessToken() {
		newUser(1);
		// The init is refused both with no token and with a token whose tenant is not the one
		// asked for.
		assertEquals("failure", initContext(null).getJSONObject("authority").getString("flag"));
		assertEquals("failure", initContext("other-tenant").getJSONObject("authority").getString("flag"));
	}

	@Test
	public void mobileAccountIsBoundAndUnbound() {
		JSONObject user = newUser(3);
		Map<String, Object> sys = new HashMap<String, Object>();
		sys.put("name", "移动" + System.nanoTime());
		sys.put("code", "ma" + System.nanoTime());
		postJson("/usersys/saveUser", sys);
		// `targetcode` is unique per run, so the first binding can't clash with earlier ones.
		String bind = "{\"userid\":\"" + user.getString("userId") + "\",\"syscode\":\"" + sys.get("code")
				+ "\",\"targetid\":\"t1\",\"targetcode\":\"oa" + System.nanoTime() + "\"}";
		assertEquals("success", json(postJson("/ma/accountBinding", bind)).getString("code"));
		// Binding the same user to the same system a second time fails.
		assertEquals("failure", json(postJson("/ma/accountBinding", bind)).getString("code"));
		// The JSON parameter goes in as a URI template variable, so RestTemplate encodes it. The
		// raw text is then searched for the binding flag.
		String info = rest.exchange("/ma/getBindingInfo?param={p}", HttpMethod.GET, new HttpEntity<Object>(headers()), String.class,
				"{\"usercode\":\"" + user.getString("userCode") + "\"}").getBody();
		assertTrue(info, info.contains("\"hasBinding\":true"));
		String cancel = "{\"userid\":\"" + user.getString("userId") + "\",\"syscode\":\"" + sys.get("code") + "\"}";
		// Cancelling needs only the user and the system code.
		assertEquals("success", json(postJson("/ma/cancelBind", cancel)).getString("code"));
	}

	@Test
	public void qrCodeIsMadeAsAnImage() {
		String uuid = json(get("/codeLogin/getTwoDemensionCode")).getString("uuid");
		// Making the code stores the image in Redis under the uuid plus "img", with an expiry.
		assertTrue(objectRedis.getExpire(uuid + "img") > 0);
		ResponseEntity<byte[]> image = rest.getForEntity("/codeLogin/getTwoDemensionCodeImage?uuid=" + uuid, byte[].class);
		// Byte 1 is 'P' from the PNG signature, so the body is a PNG image.
		assertEquals('P', image.getBody()[1]);
		assertEquals("success", json(get("/codeLogin/shutdownUserCheck?uuid=" + uuid)).getString("code"));
	}

	@Test
	public void phoneLoginIsPickedUpByThePolling() {
		Map<String, Object> vo = new HashMap<String, Object>();
		vo.put("uuid", "uuid" + System.nanoTime());
		// The token is one never issued.
		vo.put("token", "no-such-token");
		// The phone log-in still answers success.
		assertEquals("success", json(postJson("/codeLogin/phoneLogin", vo)).getString("code"));
		JSONObject polled = json(get("/codeLogin/longUserCheck?uuid=" + vo.get("uuid")));
		// The failure shows up only when the poll finds no cached context for the token.
		assertEquals("token已超时，不存在缓存中。", polled.getString("msg"));
	}

	private static String encode(String text) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch below never runs
			// in practice.
			return java.net.URLEncoder.encode(text, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
