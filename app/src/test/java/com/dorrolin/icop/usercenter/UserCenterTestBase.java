/*
 * Gives the user center tests their users. Before each test it stores the test tenant's default
 * password in Redis under PasswordPolicyUtils.DEFAULT_PASSWORD_PREFIX plus the tenant. newUser
 * saves a user through /usercenter/saveUser, with cookies naming the tenant and USER, and asserts
 * success. The remaining helpers parse answers, build JSON headers, DES-encrypt text and check
 * sign-in tokens.
 */
package com.dorrolin.icop.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.base.utils.DESUtils;
import com.galnovex.uap.tenant.sdk.PasswordPolicyUtils;

/**
 * Users of the test tenant for the user center's tests, made through /usercenter with a known default password.
 */
public abstract class UserCenterTestBase extends AppTestBase {

	/**
	 * The default password written to Redis for every tenant these tests use.
	 */
	static final String PASSWORD = "Test@1234";

	@Autowired
	protected StringRedisTemplate redisTemplate;

	/**
	 * Runs before each test method, so the test tenant's password key is set before any request.
	 */
	@Before
	public void tenantPassword() {
		redisTemplate.opsForValue().set(PasswordPolicyUtils.DEFAULT_PASSWORD_PREFIX + TENANT, PASSWORD);
	}

	/** A new user of the test tenant (type 3, or 1 for its super user); answers it. */
	protected JSONObject newUser(int typeId) {
		return newUser(typeId, TENANT);
	}

	/** A new user of the tenant, with the default password; answers it. */
	protected JSONObject newUser(int typeId, String tenant) {
		// Written again for the given tenant, which can differ from TENANT.
		redisTemplate.opsForValue().set(PasswordPolicyUtils.DEFAULT_PASSWORD_PREFIX + tenant, PASSWORD);
		// n has six digits from 100000 to 999999, e.g. nextInt 345678 gives n 445678, code
		// uc445678 and mobile 13844567800.
		String n = String.valueOf(100000 + new Random().nextInt(900000));
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("userCode", "uc" + n);
		user.put("userName", "用户" + n);
		user.put("userMobile", "138" + n + "00");
		user.put("userEmail", "uc" + n + "@example.com");
		user.put("typeId", typeId);
		HttpHeaders headers = jsonHeaders();
		// The tenant, user and token go as cookies, so this request can act for a tenant other
		// than TENANT.
		headers.set(HttpHeaders.COOKIE, "tenantid=" + tenant + "; userId=" + USER + "; token=token-test");
		JSONObject saved = json(rest.exchange("/usercenter/saveUser", HttpMethod.POST, new HttpEntity<Object>(user, headers), String.class));
		assertEquals(saved.toJSONString(), "success", saved.getString("code"));
		// Answers only the saved user from data, not the whole answer.
		return saved.getJSONObject("data");
	}

	protected static JSONObject json(ResponseEntity<String> answer) {
		return JSONObject.parseObject(answer.getBody());
	}

	protected static String des(String text) {
		return DESUtils.encrypt(text);
	}

	protected org.springframework.http.HttpHeaders jsonHeaders() {
		org.springframework.http.HttpHeaders headers = headers();
		// Adds a JSON UTF-8 content type to AppTestBase's headers().
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return headers;
	}

	static void assertToken(JSONObject login) {
		// The token must sit under authority and be longer than 10 characters.
		assertNotNull(login.toJSONString(), login.getJSONObject("authority").getString("token"));
		assertTrue(login.getJSONObject("authority").getString("token").length() > 10);
	}
}
