/*
 * Two checks of the context routes against the Redis store. One puts a user context under the key
 * "token-test" and reads it back through /userContextDemo. The other clears and then sets the
 * online-session hash of USER, checking the JSONP answer of /getWorkbenchCookie each time. Both
 * touch shared Redis keys, which is why the first test puts back what it found.
 */
package com.dorrolin.icop.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.AppTestBase;
import com.galnovex.iuap.auth.session.SessionManager;

public class ContextTest extends AppTestBase {

	@Autowired
	private RedisTemplate<String, Object> redisTemplate;

	@Autowired
	private StringRedisTemplate sessions;

	@Test
	public void userContextIsReadByTheCallersToken() {
		JSONObject byHeader = new JSONObject();
		byHeader.put("userId", USER);
		JSONObject stored = new JSONObject();
		stored.put(UserContext.USER_CONTEXT_BY_HEADER, byHeader);
		// Kept so the finally block can restore a prior value, or delete the key if there was
		// none.
		Object before = redisTemplate.opsForValue().get("token-test");
		redisTemplate.opsForValue().set("token-test", stored);
		try {
			JSONObject answer = JSONObject.parseObject(get("/userContextDemo").getBody());
			assertEquals(USER, answer.getJSONObject("Header").getString("userId"));
		} finally {
			if (before == null) {
				redisTemplate.delete("token-test");
			} else {
				redisTemplate.opsForValue().set("token-test", before);
			}
		}
	}

	@Test
	public void workbenchCookieAnswersOnlyAnOnlineSession() {
		sessions.delete(SessionManager.ONLINE_SESSION_PREFIX + USER);
		assertEquals("cb();", get("/getWorkbenchCookie?callback=cb").getBody());
		// c%3Cb decodes to "c<b"; a callback with that name gets an empty body instead of being
		// echoed.
		assertEquals(null, get("/getWorkbenchCookie?callback=c%3Cb").getBody());

		// Puts the same "token-test" name the first test uses into USER's online-session hash,
		// after which the answer carries the tenant and validation true.
		sessions.opsForHash().put(SessionManager.ONLINE_SESSION_PREFIX + USER, "token-test", "web");
		String body = get("/getWorkbenchCookie?callback=cb").getBody();
		assertTrue(body, body.startsWith("cb({") && body.contains("\"tenantid\":\"" + TENANT + "\"")
				&& body.contains("\"validation\":\"true\""));
	}
}
