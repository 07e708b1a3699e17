/*
 * Stand-in for the maker's password policy: the password a new or reset user of a tenant gets. A tenant's
 * own default is kept in Redis under "password_policy:default:" + tenantId; others get the program's default.
 */
package com.galnovex.uap.tenant.sdk;

import org.springside.modules.nosql.redis.JedisTemplate;

import redis.clients.jedis.Jedis;

public class PasswordPolicyUtils {

	public static final String DEFAULT_PASSWORD_PREFIX = "password_policy:default:";

	private final JedisTemplate jedisTemplate;

	private final String defaultPassword;

	public PasswordPolicyUtils(JedisTemplate jedisTemplate, String defaultPassword) {
		this.jedisTemplate = jedisTemplate;
		this.defaultPassword = defaultPassword;
	}

	public String getUserDefaultPassword(final String tenantId) {
		String own = jedisTemplate.execute(new JedisTemplate.JedisAction<String>() {
			@Override
			public String action(Jedis jedis) {
				return jedis.get(DEFAULT_PASSWORD_PREFIX + tenantId);
			}
		});
		return own != null ? own : defaultPassword;
	}
}
