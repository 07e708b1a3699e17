/*
 * Stand-in for the maker's cache manager: Redis actions run through the program's JedisTemplate.
 */
package com.galnovex.iuap.cache;

import org.springside.modules.nosql.redis.JedisTemplate;

import redis.clients.jedis.Jedis;

public class CacheManager {

	public interface JedisAction<T> extends JedisTemplate.JedisAction<T> {
	}

	public interface JedisActionNoResult extends JedisTemplate.JedisActionNoResult {
	}

	private final JedisTemplate jedisTemplate;

	public CacheManager(JedisTemplate jedisTemplate) {
		this.jedisTemplate = jedisTemplate;
	}

	public <T> T execute(JedisAction<T> action) {
		return jedisTemplate.execute(action);
	}

	public void execute(JedisActionNoResult action) {
		jedisTemplate.execute(action);
	}

	public void piplineExecute(JedisTemplate.PipelineActionNoResult action) {
		jedisTemplate.execute(action);
	}

	public void removeCache(final String key) {
		jedisTemplate.del(key);
	}
}
