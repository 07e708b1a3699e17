/*
 * Builds and caches, per class name, the declared fields of a class and all its superclasses,
 * either as a list or as a JSON map from field name to the field and its getter. Each cache entry
 * is filled on the first request and the same object is returned afterwards, so callers must not
 * modify it.
 */
package com.dorrolin.icop.refer.filter;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.BeanHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供反射工具
 *
 */

public class VOFieldFactory {

	private static Map<String, JSONObject> metaVOMap = new ConcurrentHashMap<String, JSONObject>();
	private static Map<String, List<Field>> FieldsMap = new ConcurrentHashMap<String, List<Field>>();

	/**
	 * 反射拿到所有的字段
	 * @param clazz
	 * @return
	 */
	public static JSONObject getVOFieldsJson(Class<?> clazz) {
		// Check-then-put is not atomic: concurrent first calls may each build the map, and the
		// last put is the one kept.
		if (metaVOMap.containsKey(clazz.getName())) {
			return metaVOMap.get(clazz.getName());
		}
		JSONObject metaEntity = new JSONObject();
		setfieldJson(metaEntity, clazz);
		metaVOMap.put(clazz.getName(), metaEntity);
		return metaEntity;
	}

	public static List<Field> getVOFields(Class<?> clazz) {
		if (FieldsMap.containsKey(clazz.getName())) {
			return FieldsMap.get(clazz.getName());
		}
		List<Field> fieldLst = new ArrayList<Field>();
		setfieldLst(fieldLst, clazz);
		FieldsMap.put(clazz.getName(), fieldLst);
		return fieldLst;
	}

	/**
	 * 递归调用本类和其父类
	 * @param metaEntity
	 * @param clazz
	 */
	private static void setfieldJson(JSONObject metaEntity, Class<?> clazz) {
		Field[] fields = clazz.getDeclaredFields();

		List<String> currentFieldNames = new ArrayList<String>();
		for (Field field : fields) {
			currentFieldNames.add(field.getName());
		}
		BeanHelper beanHelper = new BeanHelper();
		// Getter i is paired with field i below, so the returned array is relied on to follow the
		// order of the names passed in.
		Method[] currentMethods = beanHelper.getAllGetMethod(clazz, currentFieldNames.toArray(new String[] {}));

		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			JSONObject filedjosn = new JSONObject();
			filedjosn.put("field", field);
			filedjosn.put("getMethod", currentMethods[i]);
			// Subclass fields are stored first; the recursive call then overwrites any same-named
			// entry with the superclass's field.
			metaEntity.put(field.getName(), filedjosn);
		}
		if (clazz.getSuperclass() != null) {
			setfieldJson(metaEntity, clazz.getSuperclass());
		}
	}

	private static void setfieldLst(List<Field> fieldLst, Class<?> clazz) {
		Field[] fields = clazz.getDeclaredFields();
		// Unlike the JSON map, the list keeps same-named fields from every level, subclass fields
		// first.
		fieldLst.addAll(Arrays.asList(fields));
		if (clazz.getSuperclass() != null) {
			setfieldLst(fieldLst, clazz.getSuperclass());
		}
	}

}
