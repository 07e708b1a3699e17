/*
 * Stand-in for the maker's sign-in session manager. An online session is a token that the sign-in
 * service recorded for the user in Redis, a field of the hash "IUAP_SESSION_USER:" + userId (which the
 * workbench's /wb/app/validateOnline reads).
 */
package com.galnovex.iuap.auth.session;

import org.springside.modules.nosql.redis.JedisTemplate;

import redis.clients.jedis.Jedis;

public class SessionManager {

	public static final String ONLINE_SESSION_PREFIX = "IUAP_SESSION_USER:";

	private final JedisTemplate jedisTemplate;

	public SessionManager(JedisTemplate jedisTemplate) {
		this.jedisTemplate = jedisTemplate;
	}

	public boolean validateOnlineSession(final String userId, final String token) {
		return jedisTemplate.execute(new JedisTemplate.JedisAction<Boolean>() {
			@Override
			public Boolean action(Jedis jedis) {
				return jedis.hexists(ONLINE_SESSION_PREFIX + userId, token);
			}
		});
	}
}
