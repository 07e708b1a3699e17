/*
 * Stand-in for the maker's tenant SDK cache: signed-in users kept in the program's Redis
 * (spring.redis.host / spring.redis.port of application.properties) as JSON.
 */
package com.galnovex.iuap.tenant.sdk;

import com.alibaba.fastjson.JSON;
import com.galnovex.iuap.tenant.web.cas.logout.entity.TenantUser;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import uap.web.utils.PropertyUtil;

public class RedisUtils {

	private static JedisPool pool;

	private static synchronized JedisPool pool() {
		if (pool == null) {
			String host = PropertyUtil.getPropertyByKey("spring.redis.host");
			String port = PropertyUtil.getPropertyByKey("spring.redis.port");
			pool = new JedisPool(host == null ? "localhost" : host, port == null ? 6379 : Integer.parseInt(port));
		}
		return pool;
	}

	public static void cacheUser(String key, TenantUser user) {
		try (Jedis jedis = pool().getResource()) {
			jedis.set(key, JSON.toJSONString(user));
		}
	}
}
