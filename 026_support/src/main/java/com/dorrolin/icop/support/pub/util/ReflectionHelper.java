/*
 * Derives, by reflection, the database mapping of an entity class: its table name from @Table and
 * two maps between property names and column names from @Column. Fields and methods are gathered
 * from the class and each superclass, with subclass members first. They are then filtered against
 * fixed names and against @Transient or @UnTransferField marks. If any field declared directly on
 * the class carries @Column, mappings are read from fields; otherwise they are read from getter
 * methods, with the property name derived from the getter name.
 */
package com.dorrolin.icop.support.pub.util;

import com.dorrolin.icop.support.pub.annotation.UnTransferField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

/**
 * 反射工具类
 */
public class ReflectionHelper {

	public static Map<String, String> getFieldKeyMap(Class cls) {
		Map<String, String> fieldMap = new HashMap<String, String>();
		if (isFieldUseAnnotation(cls, Column.class)) {
			List<Field> fs = getAllDbFields(cls);
			for (Field f : fs) {
				String fieldName = f.getName();
				Column column = f.getAnnotation(Column.class);
				if (column != null) {
					String columnName = column.name();
					if (StringUtils.isNotBlank(columnName)) {
						if (!fieldMap.containsKey(fieldName)) {
							fieldMap.put(fieldName, columnName);
						}
					} else {
						fieldMap.put(fieldName, fieldName);
					}
				} else {
					fieldMap.put(fieldName, fieldName);
				}

			}
		} else {
			List<Method> ms = getAllGetMethods(cls);
			for (Method m : ms) {
				String methodName = m.getName();
				// substring(3) drops the get prefix: getUserName gives UserName, which
				// toLowerCaseFirstOne turns into userName.
				String fieldName = toLowerCaseFirstOne(methodName.substring(3));
				Column column = m.getAnnotation(Column.class);
				if (column != null) {
					if (!fieldMap.containsKey(fieldName)) {
						String columnName = column.name();
						if (StringUtils.isNotBlank(columnName)) {
							if (!fieldMap.containsKey(fieldName)) {
								fieldMap.put(fieldName, columnName);
							}
						} else {
							fieldMap.put(fieldName, fieldName);
						}
					}
				} else {
					fieldMap.put(fieldName, fieldName);
				}
			}
		}

		return fieldMap;
	}

	public static Map<String, String> getColumnKeyMap(Class cls) {
		Map<String, String> columnMap = new HashMap<String, String>();
		if (isFieldUseAnnotation(cls, Column.class)) {
			List<Field> fs = getAllDbFields(cls);
			for (Field f : fs) {
				Transient ta = f.getAnnotation(Transient.class);
				if (ta != null) {
					continue;
				}
                UnTransferField utfa = f.getAnnotation(UnTransferField.class);
                if(utfa !=null){
                	continue;
                }
				String fieldName = f.getName();
				Column column = f.getAnnotation(Column.class);
				if (column != null) {
					String columnName = column.name();
					if (StringUtils.isNotBlank(columnName)) {
						if (!columnMap.containsKey(columnName)) {
							columnMap.put(columnName, fieldName);
						}
					} else {
						columnMap.put(fieldName, fieldName);
					}
				} else {
					columnMap.put(fieldName, fieldName);
				}

			}
		} else {
			List<Method> ms = getAllGetMethods(cls);
			for (Method m : ms) {
				Transient ta = m.getAnnotation(Transient.class);
				if (ta != null) {
					continue;
				}
                UnTransferField utfa = m.getAnnotation(UnTransferField.class);
				if(utfa !=null){
					continue;
				}
				
				String methodName = m.getName();
				String fieldName = toLowerCaseFirstOne(methodName.substring(3));
				Column column = m.getAnnotation(Column.class);
				if (column != null) {
					String columnName = column.name();
					if (StringUtils.isNotBlank(columnName)) {
						if (!columnMap.containsKey(columnName)) {
							columnMap.put(columnName, fieldName);
						}
					} else {
						columnMap.put(fieldName, fieldName);
					}
				} else {
					columnMap.put(fieldName, fieldName);
				}
			}
		}

		return columnMap;
	}

	/**
	 * Keeps fields whose simple name is not in the ignore list, so a name ignored at any level of
	 * the hierarchy drops every field with that name.
	 */
	public static List<Field> getAllDbFields(Class cls) {
		List<Field> allDbFields = new ArrayList<Field>();
		List<Field> allFields = getAllFields(cls);
		List<String> ignorefields = getIgnoreFields(allFields);
		for (Field f : allFields) {
			if (!ignorefields.contains(f.getName())) {
				allDbFields.add(f);
			}
		}
		return allDbFields;
	}

	/**
	 * Recurses up the superclass chain, so the result holds the child's declared fields first,
	 * then each ancestor's fields up to Object. For a class with no superclass (Object, an
	 * interface or a primitive), the list comes straight from Arrays.asList and is fixed-size.
	 */
	public static List<Field> getAllFields(Class child) {
		List<Field> back = null;
		if (hasSuperClass(child)) {
			Class superClass = getSuperClass(child);
			back = new ArrayList<>();
			back.addAll(Arrays.asList(child.getDeclaredFields()));
			back.addAll(getAllFields(superClass));
		} else {
			back = Arrays.asList(child.getDeclaredFields());
		}
		return back;
	}

	private static List<Field> getFields(Class cls) {
		return Arrays.asList(cls.getDeclaredFields());
	}

	/**
	 * Keeps only methods whose name starts with get, minus those whose derived property name is in
	 * the ignore list.
	 */
	public static List<Method> getAllGetMethods(Class cls) {
		List<Method> allGetMethod = new ArrayList<Method>();
		List<Method> allMethods = getAllMethods(cls);
		List<String> ignoreFields = getIgnoreMethodFields(allMethods);
		for (Method m : allMethods) {

			if (m.getName().startsWith("get")) {
				String fieldName = toLowerCaseFirstOne(m.getName().replace("get", ""));
				if (!ignoreFields.contains(fieldName)) {
					allGetMethod.add(m);
				}
			}
		}
		return allGetMethod;
	}

	/**
	 * Collects declared methods of every level, including private ones, so a getter overridden in
	 * a subclass appears once per declaring class.
	 */
	public static List<Method> getAllMethods(Class child) {
		List<Method> back = null;
		if (hasSuperClass(child)) {
			Class superClass = getSuperClass(child);
			back = new ArrayList<>();
			back.addAll(Arrays.asList(child.getDeclaredMethods()));
			back.addAll(getAllMethods(superClass));
		} else {
			back = Arrays.asList(child.getDeclaredMethods());
		}
		return back;
	}

	private static Class getSuperClass(Class child) {
		return child.getSuperclass();
	}

	private static boolean hasSuperClass(Class child) {
		boolean hasSuperClass = false;
		if (child.getSuperclass() != null) {
			hasSuperClass = true;
		}
		return hasSuperClass;
	}

	/**
	 * Lowercases only the first character, so "URL" gives "uRL"; a first character with no
	 * lowercase form is returned unchanged. An empty string throws StringIndexOutOfBoundsException
	 * from charAt(0).
	 */
	public static String toLowerCaseFirstOne(String s) {
		if (Character.isLowerCase(s.charAt(0))) {
			return s;
		} else {
			return (new StringBuilder()).append(Character.toLowerCase(s.charAt(0))).append(s.substring(1)).toString();
		}
	}

	private static boolean isFieldUseAnnotation(Class cls, Class annotation) {
		boolean isUseAnnotation = false;
		Field[] fs = cls.getDeclaredFields();
		for (Field f : fs) {
			if (f.getAnnotation(annotation) != null) {
				isUseAnnotation = true;
				break;
			}
		}
		return isUseAnnotation;
	}

	/**
	 * If the class cannot be loaded, getClassInstance returns null and the chained getAnnotation
	 * throws NullPointerException.
	 */
	public static String getTableName(String className) {
		Table table = (Table) getClassInstance(className).getAnnotation(Table.class);
		String tableName = table.name();
		return tableName;
	}

	public static String getTableName(Class cls) {
		// A class without @Table yields a null table, and table.name() then throws
		// NullPointerException.
		Table table = (Table) cls.getAnnotation(Table.class);
		String tableName = table.name();
		return tableName;
	}

	/**
	 * Returns null, after printing the stack trace, when the class is not found.
	 */
	public static Class getClassInstance(String className) {
		Class cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return cls;
	}

	private static List<String> getIgnoreMethodFields(List<Method> allMethods) {
		List<String> ignoreFields = new ArrayList<>();
		ignoreBaseMethodFields(ignoreFields);
		for (Method m : allMethods) {
			Transient t = m.getAnnotation(Transient.class);
			if (t != null) {
				// Both prefixes are stripped, so a @Transient getter or setter hides the property
				// it names.
				String fieldName = toLowerCaseFirstOne(m.getName().replace("get", "").replace("set", ""));
				ignoreFields.add(fieldName);
			}

		}
		return ignoreFields;
	}

	private static void ignoreBaseMethodFields(List<String> ignoreFields) {
		// "class" is listed because getAllMethods climbs to Object, whose getClass would otherwise
		// yield a property called class.
		ignoreFields.add("status");
		ignoreFields.add("attributeValue");
		ignoreFields.add("class");
	}

	private static List<String> getIgnoreFields(List<Field> allFields) {
		List<String> ignoreFields = new ArrayList<>();
		ignoreBaseFields(ignoreFields);
		for (Field f : allFields) {
			Transient t = f.getAnnotation(Transient.class);
			if (t != null) {
				ignoreFields.add(f.getName());
			}
			UnTransferField utf = f.getAnnotation(UnTransferField.class);
			if(utf !=null){
				ignoreFields.add(f.getName());
			}
		}
		return ignoreFields;
	}

	private static void ignoreBaseFields(List<String> ignoreFields) {
		// Fixed names excluded by simple name wherever they occur in the hierarchy.
		ignoreFields.add("serialVersionUID");
		ignoreFields.add("IS_ACTIVE_NO");
		ignoreFields.add("IS_ACTIVE_YES");
		ignoreFields.add("status");
		ignoreFields.add("IS_DELETE_YES");
		ignoreFields.add("IS_DELETE_NO");

	}
}
