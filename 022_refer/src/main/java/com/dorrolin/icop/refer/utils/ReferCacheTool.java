package com.dorrolin.icop.refer.utils;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.database.entity.BeanHelper;
import com.dorrolin.icop.refer.annotation.Refer;
import com.dorrolin.icop.refer.context.ContextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 参照缓存 in Redis: for each entity class marked @Refer, a hash "refer:" + referCode from the
 * entity's id to the entity as JSON. Entities of other classes are not cached.
 */
public class ReferCacheTool {

	public static final String KEY_PREFIX = "refer:";

	/** referCode of each class marked @Refer that the program holds */
	public static Map<String, Class<?>> referClasses() {
		ApplicationContext context = ContextUtils.getApplicationContext();
		Map<String, Class<?>> classes = new HashMap<>();
		for (String name : context.getBeanNamesForAnnotation(Refer.class)) {
			Class<?> clazz = context.getType(name);
			Refer refer = clazz == null ? null : clazz.getAnnotation(Refer.class);
			if (refer != null && !refer.referCode().isEmpty()) {
				classes.put(refer.referCode(), clazz);
			}
		}
		return classes;
	}

	private static StringRedisTemplate redis() {
		return ContextUtils.getBean(StringRedisTemplate.class);
	}

	public static <T> void putBatchReferCache(List<T> entitys, Class<?> clazz) {
		Refer refer = clazz.getAnnotation(Refer.class);
		if (refer == null || entitys == null || entitys.isEmpty()) {
			return;
		}
		Map<String, String> values = new HashMap<>();
		for (T entity : entitys) {
			Object id = BeanHelper.getProperty(entity, refer.id());
			if (id != null) {
				values.put(String.valueOf(id), JSON.toJSONString(entity));
			}
		}
		if (!values.isEmpty()) {
			redis().opsForHash().putAll(KEY_PREFIX + refer.referCode(), values);
		}
	}

	public static <T> void deleteBatchReferCache(List<T> entitys, Class<?> clazz) {
		Refer refer = clazz.getAnnotation(Refer.class);
		if (refer == null || entitys == null) {
			return;
		}
		for (T entity : entitys) {
			Object id = BeanHelper.getProperty(entity, refer.id());
			if (id != null) {
				redis().opsForHash().delete(KEY_PREFIX + refer.referCode(), String.valueOf(id));
			}
		}
	}

	public static void deleteBatchReferCacheByIds(List<String> ids, Class<?> clazz) {
		Refer refer = clazz.getAnnotation(Refer.class);
		if (refer != null && ids != null && !ids.isEmpty()) {
			redis().opsForHash().delete(KEY_PREFIX + refer.referCode(), ids.toArray());
		}
	}

	/** cached entities of a referCode by id, as JSON; absent ids are left out */
	public static Map<String, String> getReferCache(String referCode, List<String> ids) {
		List<Object> values = redis().opsForHash().multiGet(KEY_PREFIX + referCode, (List) ids);
		Map<String, String> found = new HashMap<>();
		for (int i = 0; i < ids.size(); i++) {
			if (values.get(i) != null) {
				found.put(ids.get(i), (String) values.get(i));
			}
		}
		return found;
	}

	/** drops the cache of a referCode */
	public static void clearReferCache(String referCode) {
		redis().delete(KEY_PREFIX + referCode);
	}
}
