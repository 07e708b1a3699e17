/*
 * Stand-in for the maker's web and mobile token processors. A sign-in gets a new token, recorded in Redis as
 * an online session of the user (SessionManager's hash "IUAP_SESSION_USER:" + userId, field token, value web or
 * ma; the user id taken from the "userId" extra value, else the sign-in's userid). The rest of the
 * signing-in request runs as that user (InvocationInfoProxy's tenant, user and logints, as its cookies give them
 * to the later requests). Cookies: token, u_logints, u_usercode and the extra values (a missing value stays a
 * cookie without value).
 */
package com.galnovex.iuap.auth.token;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.Cookie;

import org.springside.modules.nosql.redis.JedisTemplate;

import com.galnovex.iuap.auth.session.SessionManager;
import com.galnovex.iuap.context.InvocationInfoProxy;

import redis.clients.jedis.Jedis;

public class TokenProcessor implements ITokenProcessor {

	private final JedisTemplate jedisTemplate;

	/** "web" or "ma": starts every token it makes. */
	private final String type;

	public TokenProcessor(JedisTemplate jedisTemplate, String type) {
		this.jedisTemplate = jedisTemplate;
		this.type = type;
	}

	@Override
	public Cookie[] getCookieFromTokenParameter(TokenParameter tp) {
		final String token = type + UUID.randomUUID().toString().replace("-", "");
		String userId = tp.getExt().get("userId");
		final String sessionUser = userId == null || userId.isEmpty() ? tp.getUserid() : userId;
		jedisTemplate.execute(new JedisTemplate.JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				jedis.hset(SessionManager.ONLINE_SESSION_PREFIX + sessionUser, token, type);
			}
		});
		InvocationInfoProxy.setTenantid(tp.getExt().get("tenantid"));
		InvocationInfoProxy.setUserid(sessionUser);
		InvocationInfoProxy.setLogints(tp.getLogints());
		List<Cookie> cookies = new ArrayList<Cookie>();
		cookies.add(cookie("token", token));
		cookies.add(cookie("u_logints", tp.getLogints()));
		cookies.add(cookie("u_usercode", tp.getUserid()));
		for (Map.Entry<String, String> e : tp.getExt().entrySet()) {
			cookies.add(cookie(e.getKey(), e.getValue()));
		}
		return cookies.toArray(new Cookie[cookies.size()]);
	}

	private static Cookie cookie(String name, String value) {
		Cookie cookie = new Cookie(name, value);
		cookie.setPath("/");
		return cookie;
	}
}
