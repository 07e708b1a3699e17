/*
 * Stand-in for the maker's search client: the client of one index (core) named by its URL. The
 * documents are kept in this program's memory, keyed by their solrId field.
 */
package com.galnovex.iuap.search.processor;

import com.galnovex.iuap.search.query.component.Criteria;
import com.galnovex.iuap.search.query.exception.SearchException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpSearchClient {

	private final Map<String, Map<String, Object>> core;

	HttpSearchClient(Map<String, Map<String, Object>> core) {
		this.core = core;
	}

	public void addBean(Object bean) throws SearchException {
		Map<String, Object> doc = new HashMap<>();
		try {
			for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.isAnnotationPresent(org.apache.solr.client.solrj.beans.Field.class)) {
						f.setAccessible(true);
						doc.put(name(f), f.get(bean));
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new SearchException("索引保存失败", e);
		}
		Object id = doc.get("solrId");
		if (id == null) {
			throw new SearchException("索引保存失败:solrId为空", null);
		}
		core.put(id.toString(), doc);
	}

	public void deleteById(List<String> ids) throws SearchException {
		for (String id : ids) {
			core.remove(id);
		}
	}

	public <T> Criteria<T> createCriteria(Class<T> type) {
		return new Criteria<>(this, type);
	}

	public Collection<Map<String, Object>> documents() {
		return new ArrayList<>(core.values());
	}

	public <T> T toBean(Map<String, Object> doc, Class<T> type) throws SearchException {
		try {
			T bean = type.newInstance();
			for (Class<?> c = type; c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.isAnnotationPresent(org.apache.solr.client.solrj.beans.Field.class)) {
						f.setAccessible(true);
						f.set(bean, doc.get(name(f)));
					}
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new SearchException("索引查询失败", e);
		}
	}

	private static String name(Field f) {
		String n = f.getAnnotation(org.apache.solr.client.solrj.beans.Field.class).value();
		return n == null || n.isEmpty() || n.startsWith("#") ? f.getName() : n;
	}
}
