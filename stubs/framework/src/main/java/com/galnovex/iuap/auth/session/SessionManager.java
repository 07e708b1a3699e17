/*
 * Stand-in for the maker's sign-in session manager. An online session is a token that the sign-in
 * service recorded for the user in Redis, in the set "online_session:" + userId.
 */
package com.galnovex.iuap.auth.session;

import org.springside.modules.nosql.redis.JedisTemplate;

import redis.clients.jedis.Jedis;

public class SessionManager {

	public static final String ONLINE_SESSION_PREFIX = "online_session:";

	private final JedisTemplate jedisTemplate;

	public SessionManager(JedisTemplate jedisTemplate) {
		this.jedisTemplate = jedisTemplate;
	}

	public boolean validateOnlineSession(final String userId, final String token) {
		return jedisTemplate.execute(new JedisTemplate.JedisAction<Boolean>() {
			@Override
			public Boolean action(Jedis jedis) {
				return jedis.sismember(ONLINE_SESSION_PREFIX + userId, token);
			}
		});
	}
}
