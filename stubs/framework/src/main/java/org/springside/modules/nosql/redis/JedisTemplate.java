/*
 * Stand-in for springside's JedisTemplate: runs actions on a connection taken from the JedisPool and
 * gives it back.
 */
package org.springside.modules.nosql.redis;

import java.util.Map;

import org.springside.modules.nosql.redis.pool.JedisPool;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

public class JedisTemplate {

	public interface JedisAction<T> {
		T action(Jedis jedis);
	}

	public interface JedisActionNoResult {
		void action(Jedis jedis);
	}

	public interface PipelineActionNoResult {
		void action(Pipeline pipeline);
	}

	private final JedisPool jedisPool;

	public JedisTemplate(JedisPool jedisPool) {
		this.jedisPool = jedisPool;
	}

	public JedisPool getJedisPool() {
		return jedisPool;
	}

	public <T> T execute(JedisAction<T> action) {
		Jedis jedis = jedisPool.getResource();
		try {
			return action.action(jedis);
		} finally {
			jedis.close();
		}
	}

	public void execute(final JedisActionNoResult action) {
		execute(new JedisAction<Void>() {
			@Override
			public Void action(Jedis jedis) {
				action.action(jedis);
				return null;
			}
		});
	}

	public void execute(final PipelineActionNoResult action) {
		execute(new JedisAction<Void>() {
			@Override
			public Void action(Jedis jedis) {
				Pipeline pipeline = jedis.pipelined();
				action.action(pipeline);
				pipeline.sync();
				return null;
			}
		});
	}

	public String get(final String key) {
		return execute(new JedisAction<String>() {
			@Override
			public String action(Jedis jedis) {
				return jedis.get(key);
			}
		});
	}

	public Boolean del(final String... keys) {
		return execute(new JedisAction<Boolean>() {
			@Override
			public Boolean action(Jedis jedis) {
				return jedis.del(keys) == keys.length;
			}
		});
	}

	public void setex(final String key, final String value, final int seconds) {
		execute(new JedisAction<String>() {
			@Override
			public String action(Jedis jedis) {
				return jedis.setex(key, seconds, value);
			}
		});
	}

	public Map<String, String> hgetAll(final String key) {
		return execute(new JedisAction<Map<String, String>>() {
			@Override
			public Map<String, String> action(Jedis jedis) {
				return jedis.hgetAll(key);
			}
		});
	}

	public void hmset(final String key, final Map<String, String> map) {
		execute(new JedisAction<String>() {
			@Override
			public String action(Jedis jedis) {
				return jedis.hmset(key, map);
			}
		});
	}
}
