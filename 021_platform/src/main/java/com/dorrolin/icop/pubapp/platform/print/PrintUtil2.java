/*
 * Builds print data from an entity bean by reflection. convertPrintData names the main entity
 * after its simple class name and flattens it with convertEntity into a one-row array. It treats
 * each getter whose generic type has a non-scalar first type argument as a child collection, and
 * flattens every element with a name prefix and the main row's id. All arrays go into one
 * JSONObject keyed by entity name, which the caller's PrintAttributeConvert then edits in place.
 */
package com.dorrolin.icop.pubapp.platform.print;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.BeanHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PrintUtil2 {

	/**
	 * 获取查询字段结构
	 * 
	 * @param entity 实体对象
	 * @return
	 */
	private static <T> List<String> getProperties(T entity) {
		List<String> attrs = BeanHelper.getPropertys(entity);
		List<String> realProperties = new ArrayList<>();
		for (String attr : attrs) {
			Method setMethod = BeanHelper.getSetMethod(entity, attr);
			// Names come from the setter rather than the attribute list: setter setBillCode gives
			// BillCode after substring(3), and lowering the first letter gives billCode.
			String realAttr = setMethod.getName();
			realAttr = realAttr.substring(3);
			realAttr = realAttr.substring(0, 1).toLowerCase()
					+ realAttr.substring(1);
			realProperties.add(realAttr);
		}
		return realProperties;
	}

	/**
	 * 获取属性的Field对象
	 * 
	 * @param clazz class类
	 * @param fieldName 字段名
	 * @return 字段属性
	 * @throws Exception 异常信息
	 */
	public static Field getFieldByName(Class<?> clazz, String fieldName)
			throws Exception {
		Field field = null;
		try {
			field = clazz.getDeclaredField(fieldName);
		} catch (NoSuchFieldException | SecurityException e1) {
			// getDeclaredField only sees this class, so a missing field is searched up the
			// superclass chain; a SecurityException is treated the same as absence.
			field = findTheField(clazz.getSuperclass(), fieldName);
		}
		// Null here means the walk reached Object without a match, so the caller gets a plain
		// Exception naming the class and field.
		if (field == null) {
			throw new Exception("==>" + clazz.getName() + "中名称为【"
					+ fieldName + "】的属性不存在");
		}
		return field;
	}

	/**
	 * 查找属性的Field对象
	 * 
	 * @param clazz class类
	 * @param fieldName 字段名
	 * @return 字段属性
	 */
	private static Field findTheField(Class<?> clazz, String fieldName) {
		// The recursion stops at Object and returns null without searching Object's own fields.
		if (clazz.equals(Object.class)) {
			return null;
		}
		Field field = null;
		try {
			field = clazz.getDeclaredField(fieldName);
		} catch (NoSuchFieldException | SecurityException e) {
			field = findTheField(clazz.getSuperclass(), fieldName);
		}
		return field;
	}

	/**
	 * 判断输入Class是否被识别问基础数据类型<br>
	 * 基础数据类型:String/Integer/Short/Long/Float/Double/Boolean/Byte/
	 * Char/BigDecimal/Date/Time/Timestamp<br>
	 * 数组,List等均不识别<br>
	 * 
	 * @param clazz class类
	 * @return true/false
	 */
	private static boolean isBaseType(Class clazz) {
		// The test is X.isAssignableFrom(clazz), so a subtype of a listed type also counts.
		// Object, Number or Comparable passed as clazz returns false.
		if (String.class.isAssignableFrom(clazz)
				|| int.class.isAssignableFrom(clazz)
				|| Integer.class.isAssignableFrom(clazz)
				|| short.class.isAssignableFrom(clazz)
				|| Short.class.isAssignableFrom(clazz)
				|| long.class.isAssignableFrom(clazz)
				|| Long.class.isAssignableFrom(clazz)
				|| float.class.isAssignableFrom(clazz)
				|| Float.class.isAssignableFrom(clazz)
				|| double.class.isAssignableFrom(clazz)
				|| Double.class.isAssignableFrom(clazz)
				|| boolean.class.isAssignableFrom(clazz)
				|| Boolean.class.isAssignableFrom(clazz)
				|| byte.class.isAssignableFrom(clazz)
				|| Byte.class.isAssignableFrom(clazz)
				|| char.class.isAssignableFrom(clazz)
				|| Character.class.isAssignableFrom(clazz)
				|| BigDecimal.class.isAssignableFrom(clazz)
				|| Date.class.isAssignableFrom(clazz)
				|| Time.class.isAssignableFrom(clazz)
				|| Timestamp.class.isAssignableFrom(clazz)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 此方法根据字段名称获取注解
	 *
	 * @Param entity 实体对象
	 * @Param attrName 字段名
	 * @Param clazz 注解类
	 */
	private static <T> Annotation getAnnotation(
			T entity, String attrName, Class<? extends Annotation> clazz)
			throws Exception {
		try {
			Field field = getFieldByName(entity.getClass(), attrName);
			// Looks at the field first, then the getter, then the setter, and returns the first
			// annotation of the requested type; if none carries it, the result is null.
			if (field.isAnnotationPresent(clazz)) {
				return field.getAnnotation(clazz);
			}

			Method getMethod = BeanHelper.getGetMethod(entity, attrName);
			if (getMethod.isAnnotationPresent(clazz)) {
				return getMethod.getAnnotation(clazz);
			}

			Method setMethod = BeanHelper.getSetMethod(entity, attrName);
			if (setMethod.isAnnotationPresent(clazz)) {
				return setMethod.getAnnotation(clazz);
			}

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将实体类转换为json对象
	 *
	 * @Param entity 实体对
	 * @Param pre前缀字符窜
	 */
	private static <T> JSONObject convertEntity(T entity, String prefixStr)
			throws Exception {
		// Round-tripping through fastjson gives a mutable map of the bean's serialized properties,
		// which the loop below then reformats or prunes.
		JSONObject mainEntity = JSONObject
				.parseObject(JSONObject.toJSONString(entity));
		List<String> attrs = getProperties(entity);
		for (String attr : attrs) {
			Method getMethod = BeanHelper.getGetMethod(entity, attr);
			Type genericReturnType = getMethod.getGenericReturnType();
			Object attrValue = BeanHelper.getProperty(entity, attr);
			// Null values are skipped, so whatever fastjson wrote for that key, if anything, is
			// left alone.
			if (null == attrValue) {
				continue;
			}
			if (genericReturnType.getTypeName().equals(Date.class.getName())
					|| genericReturnType.getTypeName()
							.equals(Time.class.getName())
					|| genericReturnType.getTypeName()
							.equals(Timestamp.class.getName())) {
				Date date = (Date) attrValue;
				// Date and Timestamp values keep only the day as yyyy-MM-dd, dropping the time of
				// day; Time values keep only HH:mm:ss.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				if (genericReturnType.getTypeName()
						.equals(Time.class.getName())) {
					formatter = new SimpleDateFormat("HH:mm:ss");
				}
				String dateString = formatter.format(date);
				mainEntity.put(attr, dateString);
			}
			// A generic type is judged by its first type argument: List<String> becomes String and
			// is kept, List<ItemVO> becomes ItemVO and is removed; for a Map this is the key type.
			if (genericReturnType instanceof ParameterizedType) { // 对于List,Map类型字段
				genericReturnType = ((ParameterizedType) genericReturnType)
						.getActualTypeArguments()[0];
			}
			// Removing non-scalar properties keeps nested beans and child lists out of the flat
			// row; convertPrintData emits child collections as separate arrays.
			if (!isBaseType((Class) genericReturnType)) {// 对于非基础数据类型字段，移除
				mainEntity.remove(attr);
			}
		}

		JSONObject resultEntity = new JSONObject();
		// Keys are joined without changing case: prefix "OrderItem" and key "qty" give
		// "OrderItemqty". A null or empty prefix returns mainEntity itself.
		if (prefixStr != null && !prefixStr.equals("")) {
			Iterator iter = mainEntity.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				Object value = mainEntity.get(key);
				resultEntity.put(prefixStr + key, value);
			}
		} else {
			resultEntity = mainEntity;
		}
		return resultEntity;
	}

	/**
	 * 构造打印数据，添加前缀
	 *
	 * @Param <T> 实体对象
	 * @Param entity 实体对象
	 */
	@Deprecated
	public static <T> JSONObject convertPrintData(T entity,
			PrintAttributeConvert convert) {
		JSONObject resultJson = new JSONObject();
		try {
			// The lower-cased copy is only used to find the suffix; the cut is applied to the
			// original name, so OrderVO gives Order, BillEntity gives Bill, and Item stays Item.
			String name = entity.getClass().getSimpleName().toLowerCase();
			int endIndex = name.length();
			if (name.endsWith("vo")) {
				endIndex = name.lastIndexOf("vo");
			} else if (name.endsWith("entity")) {
				endIndex = name.lastIndexOf("entity");
			}
			String mainEntityName = entity.getClass().getSimpleName()
					.substring(0, endIndex);
			// The main entity is unprefixed and wrapped as a one-element array under its derived
			// name.
			JSONObject mainEntity = convertEntity(entity, null);
			JSONArray mainEntityArray = new JSONArray();
			mainEntityArray.add(mainEntity);
			resultJson.put(mainEntityName, mainEntityArray);
			List<String> attrs = getProperties(entity);
			for (String attr : attrs) {
				String realAttr = BeanHelper.getSetMethod(entity, attr)
						.getName();
				realAttr = realAttr.substring(0, 1).toLowerCase()
						+ realAttr.substring(1);
				Method getMethod = BeanHelper.getGetMethod(entity, attr);
				Type genericReturnType = getMethod.getGenericReturnType();
				// Only getters with a generic return type are candidates for child tables; a plain
				// nested bean property appears nowhere in the output.
				if (genericReturnType instanceof ParameterizedType) { // 对于List,Map类型字段
					genericReturnType = ((ParameterizedType) genericReturnType)
							.getActualTypeArguments()[0];
					if (isBaseType((Class) genericReturnType)) { // 对于基础数据类型字段，不作处理
						continue;
					}
					Object childValue = BeanHelper.getProperty(entity, attr);
					// A null value or a non-Collection value such as a Map becomes an empty list,
					// so the child key is still written with an empty array.
					Collection childs = childValue instanceof Collection
							? (Collection) childValue : null;
					if (childs == null) {
						childs = Collections.emptyList();
					}
					List childJsonList = new ArrayList();
					// The element type's simple name is cut with the same vo/entity rule, and the
					// result is both the output key and the prefix for every child column.
					String typeName = genericReturnType.getTypeName();
					typeName = typeName.substring(typeName.lastIndexOf(".") + 1);
					String subName = typeName.toLowerCase();
					int subEndIndex = subName.length();
					if (subName.endsWith("vo")) {
						subEndIndex = subName.lastIndexOf("vo");
					} else if (subName.endsWith("entity")) {
						subEndIndex = subName.lastIndexOf("entity");
					}
					String subEntityName = typeName.substring(0, subEndIndex);
					Iterator iter = childs.iterator();
					while (iter.hasNext()) {
						JSONObject json = convertEntity(iter.next(),
								subEntityName);
						// The child's own id ends up under prefix plus "id", so this unprefixed
						// "id" carries the main row's id and links each child row back to it.
						json.put("id", mainEntity.getString("id"));
						childJsonList.add(json);
					}
					JSONArray jsonArray = new JSONArray(childJsonList);
					// Two child properties with the same element type map to the same key, and the
					// later one replaces the earlier array.
					resultJson.put(subEntityName, jsonArray);
				}
			}
			convert.convert(resultJson);
		} catch (Exception e) {
			// Any exception, including one thrown by the callback, is printed to stderr and the
			// partly filled result is returned.
			System.err.println(e);
		}
		return resultJson;
	}
}
