/*
 * Reflects over a class and all its superclasses, and caches the result by class name in two
 * concurrent maps. One map holds a flat field list, and the other holds a JSON object mapping each
 * field name to its Field and getter. ESValueFilter uses the JSON form for each property, and
 * ESCommonOpertor uses the list to match search keys.
 */
package com.dorrolin.icop.pubapp.platform.search;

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

public class VOFieldFactory {

	private static Map<String, JSONObject> metaVOMap = new ConcurrentHashMap<>();

	private static Map<String, List<Field>> FieldsMap = new ConcurrentHashMap<>();

	public static JSONObject getVOFieldsJson(Class<?> clazz) {
		// The check and the put are separate steps, so concurrent first callers may each build the
		// entry, and the later put replaces the earlier one.
		if (metaVOMap.containsKey(clazz.getName())) {
			return metaVOMap.get(clazz.getName());
		} else {
			JSONObject metaEntity = new JSONObject();
			// Subclass fields are added first and superclass fields afterwards, so a name declared
			// in both ends up holding the superclass Field and getter.
			setfieldJson(metaEntity, clazz);
			metaVOMap.put(clazz.getName(), metaEntity);
			return metaEntity;
		}
	}

	public static List<Field> getVOFields(Class<?> clazz) {
		if (FieldsMap.containsKey(clazz.getName())) {
			return FieldsMap.get(clazz.getName());
		} else {
			List<Field> fieldLst = new ArrayList<Field>();
			// The list runs from subclass fields up to superclass fields and keeps duplicate
			// names, unlike the JSON form.
			setfieldLst(fieldLst, clazz);
			FieldsMap.put(clazz.getName(), fieldLst);
			return fieldLst;
		}

	}

	private static void setfieldJson(JSONObject metaEntity, Class<?> clazz) {
		Field[] fields = clazz.getDeclaredFields();
		List<String> currentFieldNames = new ArrayList<>();
		for (Field field : fields) {
			currentFieldNames.add(field.getName());
		}
		BeanHelper beanHelper = new BeanHelper();
		// The getter array is read with the same index as fields, one getter per declared field.
		Method[] currentMethods = beanHelper.getAllGetMethod(clazz, currentFieldNames.toArray(new String[0]));
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			JSONObject filedjosn = new JSONObject();
			filedjosn.put("field", field);
			filedjosn.put("getMethod", currentMethods[i]);
			metaEntity.put(field.getName(), filedjosn);
		}
		// The recursion stops once getSuperclass returns null, which happens after Object.
		if (clazz.getSuperclass() != null) {
			setfieldJson(metaEntity, clazz.getSuperclass());
		}
	}

	private static void setfieldLst(List<Field> fieldLst, Class<?> clazz) {
		Field[] fields = clazz.getDeclaredFields();
		fieldLst.addAll(Arrays.asList(fields));
		if (clazz.getSuperclass() != null) {
			setfieldLst(fieldLst, clazz.getSuperclass());
		}
	}
}
