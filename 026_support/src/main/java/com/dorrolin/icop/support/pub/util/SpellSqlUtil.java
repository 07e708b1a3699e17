/*
 * Builds SQL text for entity classes: one INSERT statement per object, and a single DELETE with
 * optional equality or IN conditions. Table and column names come from ReflectionHelper. Insert
 * values are read from each object through BeanHelper.getProperty, with Boolean turned into 1 or 0
 * and Date into a yyyy-MM-dd HH:mm:ss string. Every non-null literal is single-quoted after
 * escapeSql, and null values are written as the bare word null. A non-blank database name
 * qualifies the table with backticks, while a blank one leaves the table name bare.
 */
package com.dorrolin.icop.support.pub.util;

import com.dorrolin.icop.database.entity.BeanHelper;
import com.dorrolin.icop.database.entity.SuperEntity;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 拼接sql
 */
public class SpellSqlUtil {

	public static List<String> spellInsert(String databaseName ,String className, List<? extends SuperEntity>  data) {
		return spellInsert(databaseName,ReflectionHelper.getClassInstance(className), data);
	}

	public static List<String> spellInsertWithT(String databaseName,String className, List<Object> data) {
		return spellInsertWithT(databaseName,ReflectionHelper.getClassInstance(className), data);
	}

	/**
	 * 拼接删除，可以拼接多条件
	 *
	 * @param className
	 * @param params
	 */
	public static String spellDelete(String databaseName,String className, Map<String, Object>... params) {
		return spellDelete(databaseName,ReflectionHelper.getClassInstance(className), params);
	}
	/**
	 * The column list and the value list are both built from the same columnValueMap, and an
	 * unmodified HashMap iterates keySet and entrySet in the same order, so each value stays
	 * aligned with its column. A column whose field has no entry in filedValueMap gets null.
	 * Example output: insert into `db`.`t_user`(name,age) VALUES ('Ann','3'); numbers are quoted
	 * too.
	 */
	public static List<String> spellInsert(String databaseName,Class cls, List<? extends SuperEntity> data) {

		StringBuilder sql = null;
		String tableName = ReflectionHelper.getTableName(cls);
		Map<String, String> columnKeyMap = ReflectionHelper.getColumnKeyMap(cls);
		List<String> insertSql = new ArrayList<>();
		Map<String, Object> filedValueMap = null;
		Map<String, Object> columnValueMap = null;
		for (SuperEntity t : data) {
			sql = new StringBuilder();
			filedValueMap = new HashMap<>();
			columnValueMap = new HashMap<>();
			List<Field> fs = ReflectionHelper.getAllDbFields(cls);
			transFieldsValue(filedValueMap, t, fs);
			// columnKeyMap has already dropped @Transient and @UnTransferField members, so only
			// the remaining columns reach the statement.
			for (Entry<String, String> entry : columnKeyMap.entrySet()) {
				String columnName = entry.getKey();
				String filedName = entry.getValue();
				Object filedValue = filedValueMap.get(filedName);
				columnValueMap.put(columnName, filedValue);
			}

			String keySql = getKeyStr(columnValueMap);
			String valueSql = getValueStr(columnValueMap);
			if (StringUtils.isNotBlank(databaseName)) {
				sql.append("insert into `" + databaseName + "`.`" + tableName + "`");
			} else {
				sql.append("insert into " + tableName);
			}
			sql.append("(" + keySql + ")");
			sql.append(" VALUES ");
			sql.append("(" + valueSql + ")");
			sql.append(";");
			insertSql.add(sql.toString());
		}
		return insertSql;
	}

	/**
	 * Runs the same steps as spellInsert, for a list of objects not typed as SuperEntity.
	 */
	public static List<String> spellInsertWithT(String databaseName,Class cls, List<Object> data) {
		StringBuilder sql = null;
		String tableName = ReflectionHelper.getTableName(cls);
		Map<String, String> columnKeyMap = ReflectionHelper.getColumnKeyMap(cls);
		List<String> insertSql = new ArrayList<>();
		Map<String, Object> filedValueMap = null;
		Map<String, Object> columnValueMap = null;
		for (Object t : data) {
			sql = new StringBuilder();
			filedValueMap = new HashMap<>();
			columnValueMap = new HashMap<>();
			List<Field> fs = ReflectionHelper.getAllDbFields(cls);
			transFieldsValue(filedValueMap, t, fs);
			for (Entry<String, String> entry : columnKeyMap.entrySet()) {
				String columnName = entry.getKey();
				String filedName = entry.getValue();
				Object filedValue = filedValueMap.get(filedName);
				columnValueMap.put(columnName, filedValue);
			}

			String keySql = getKeyStr(columnValueMap);
			String valueSql = getValueStr(columnValueMap);
			if (StringUtils.isNotBlank(databaseName)) {
				sql.append("insert into `" + databaseName + "`.`" + tableName + "`");
			} else {
				sql.append("insert into " + tableName);
			}
			sql.append("(" + keySql + ")");
			sql.append(" VALUES ");
			sql.append("(" + valueSql + ")");
			sql.append(";");
			insertSql.add(sql.toString());
		}
		return insertSql;
	}

	/**
	 * Converts Boolean and Date values before getValueStr quotes them, creating a new
	 * SimpleDateFormat for each date. All other values are stored as returned, keyed by field
	 * name.
	 */
	private static void transFieldsValue(Map<String, Object> filedValueMap, Object t, List<Field> fs) {
		for (Field f : fs) {
			Object fieldValue = BeanHelper.getProperty(t, f.getName());
			if (fieldValue instanceof Boolean) {
				if ((Boolean) fieldValue) {
					fieldValue = 1;
				} else {
					fieldValue = 0;
				}
			}
			if (fieldValue instanceof Date) {
				DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				fieldValue = sdf.format(fieldValue);
			}
			filedValueMap.put(f.getName(), fieldValue);
		}
	}
	/**
	 * Only params[0] is read, and any further maps are ignored. With no map, or an empty first
	 * map, no where clause is written and the statement covers the whole table.
	 */
	public static String spellDelete(String databaseName,Class cls, Map<String, Object>... params) {
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ");
		if(StringUtils.isNotBlank(databaseName)){
			sql.append("`"+databaseName+"`.`"+ReflectionHelper.getTableName(cls)+"`");
		}else{
			sql.append(ReflectionHelper.getTableName(cls));
		}
		if (params != null && params.length > 0) {
			Map<String, Object> paras = params[0];
			if (paras != null && !paras.isEmpty()) {
				// The constant condition 1=1 lets every following condition start with and.
				sql.append(" where 1=1 ");
				Map<String, String> fieldKeyMap = ReflectionHelper.getFieldKeyMap(cls);
				for (Entry<String, Object> entry : paras.entrySet()) {
					String key = entry.getKey();
					// A key may be a property name, which is translated to its column, or already
					// a column name, which is passed as is. Any other key throws before any SQL is
					// returned.
					if(fieldKeyMap.containsKey(key)){
						key = fieldKeyMap.get(key);
					}else if(!fieldKeyMap.containsValue(key)){
						throw new IllegalArgumentException("unknown column: " + key);
					}
					Object value = entry.getValue();
					if (value instanceof String) {
						String valuestr = (String) value;
						// Blank strings, and non-null values that are neither String nor List,
						// are compared for equality as strings.
						if (StringUtils.isNotBlank(valuestr)) {
							if (!valuestr.contains(",")) {
								sql.append(" and " + key + "='" + escapeSql(valuestr) + "'");
							} else {
								// Example: "a,b" becomes key in ('a','b').
								String[] parts = valuestr.split(",");
								List<String> vl = new ArrayList<>();
								for (String v : parts) {
									vl.add("'" + escapeSql(v) + "'");
								}
								sql.append(" and " + key + " in (" + String.join(",", vl) + ")");
							}
						} else {
							sql.append(" and " + key + "='" + escapeSql(valuestr) + "'");
						}
					} else if (value instanceof List) {
						List<String> vl = new ArrayList<>();
						for (Object val : (List) value) {
							// Each element is quoted from its toString, so a null element throws
							// NullPointerException.
							vl.add("'" + escapeSql(val.toString()) + "'");
						}
						sql.append(" and " + key + " in (" + String.join(",", vl) + ")");
					} else if (value != null) {
						sql.append(" and " + key + "='" + escapeSql(value.toString()) + "'");
					}

				}

			}

		}
		sql.append(";");
		return sql.toString();
	}

	private static String getKeyStr(Map<String, Object> map) {
		Set<String> keySet = map.keySet();
		return String.join(",", keySet);
	}

	private static String getValueStr(Map<String, Object> map) {
		List<String> valueList = new ArrayList<>();
		for (Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				// A null is added as a null String, and String.join writes it as null, giving an
				// unquoted SQL NULL.
				valueList.add((String) value);
			} else {
				valueList.add("'" + escapeSql(String.valueOf(entry.getValue())) + "'");
			}
		}

		return String.join(",", valueList);
	}

	/**
	 * 转义字符串中的反斜杠和单引号，避免破坏sql字面量
	 */
	private static String escapeSql(String value) {
		// Example: O'Neil becomes O''Neil, and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
