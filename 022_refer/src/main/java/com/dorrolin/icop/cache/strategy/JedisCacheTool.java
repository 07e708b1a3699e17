/*
 * Wraps a RedisTemplate of its own, built in the constructor, that stores values Java-serialized
 * under plain text keys. get, put and delete go straight to Redis, and no expiry is set.
 */
package com.dorrolin.icop.cache.strategy;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

/**
 * 缓存 in Redis: keys as text, values Java-serialized (so they must be Serializable), kept until deleted.
 */
@Component
public class JedisCacheTool {

	private final RedisTemplate<String, Object> template = new RedisTemplate<>();

	@Autowired
	public JedisCacheTool(RedisConnectionFactory connectionFactory) {
		template.setConnectionFactory(connectionFactory);
		template.setKeySerializer(new StringRedisSerializer());
		template.setValueSerializer(new JdkSerializationRedisSerializer());
		// The template is not a Spring bean, so the container never initializes it; this call has
		// to run before the template is used.
		template.afterPropertiesSet();
	}

	public Object get(String key) {
		return template.opsForValue().get(key);
	}

	public void put(String key, Object value) {
		template.opsForValue().set(key, value);
	}

	public void delete(String key) {
		template.delete(key);
	}

	public void delete(Object key) {
		template.delete(String.valueOf(key));
	}

	public void deleteBatch(Collection<?> keys) {
		// Each key is turned into text with String.valueOf, the same way delete(Object) does it,
		// so a non-String key matches the text form it was stored under.
		List<String> names = keys.stream().map(String::valueOf).collect(Collectors.toList());
		template.delete(names);
	}
}
