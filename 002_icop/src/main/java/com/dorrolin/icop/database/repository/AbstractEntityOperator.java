/*
 * Shared JDBC helpers for the entity operators. Attribute values are read and written by
 * reflection, and SQL is built from the table and column names MetaDataUtil gives for a class.
 * Subclasses read through selectSql and rowMapper, and write through fillPrimaryKey, columnValue
 * and rows, whose value order must match the placeholders in their SQL. When a class maps dr,
 * selectSql leaves out rows whose dr is set.
 */
package com.dorrolin.icop.database.repository;

import com.dorrolin.icop.database.metadata.MetaDataUtil;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 实体数据库操作基类: JDBC over the entity's table, its columns read from MetaDataUtil.
 */
public abstract class AbstractEntityOperator {

	@Autowired
	protected JdbcTemplate jdbcTemplate;

	private static Field field(Class<?> clazz, String name) {
		Field field = ReflectionUtils.findField(clazz, name);
		ReflectionUtils.makeAccessible(field);
		return field;
	}

	/** whether the entity maps a dr (deleted) column */
	protected static boolean hasDr(Class<?> clazz) {
		return "dr".equals(MetaDataUtil.getColumns(clazz).get("dr"));
	}

	/** value of an attribute as written to its column */
	protected static Object columnValue(Object entity, String name) {
		Field field = field(entity.getClass(), name);
		Object value = ReflectionUtils.getField(field, entity);
		// Enums go to the column as their name only under @Enumerated(STRING), otherwise as their
		// ordinal, so the third declared constant is stored as 2.
		if (value instanceof Enum) {
			Enumerated enumerated = field.getAnnotation(Enumerated.class);
			return enumerated != null && enumerated.value() == EnumType.STRING ? ((Enum<?>) value).name()
					: ((Enum<?>) value).ordinal();
		}
		// A plain java.util.Date becomes a Timestamp with the same milliseconds, while the two
		// java.sql types are passed on as they are.
		if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)
				&& !(value instanceof java.sql.Date)) {
			return new java.sql.Timestamp(((java.util.Date) value).getTime());
		}
		return value;
	}

	/** gives the new row a key (32 hex digits, as Hibernate's uuid generator) when it has none, and its own generated key when it is a copy carrying another row's */
	protected static void fillPrimaryKey(Object entity) {
		Field field = field(entity.getClass(), MetaDataUtil.getPrimaryKeyField(entity.getClass()));
		// Only String keys are handled; a key of any other type is left untouched.
		if (field.getType() == String.class && (ReflectionUtils.getField(field, entity) == null || field.isAnnotationPresent(GeneratedValue.class))) {
			ReflectionUtils.setField(field, entity, UUID.randomUUID().toString().replace("-", ""));
		}
	}

	protected static void setValue(Object entity, String name, Object value) {
		ReflectionUtils.setField(field(entity.getClass(), name), entity, value);
	}

	protected static String selectSql(Class<?> clazz, String condition, String order) {
		StringBuilder sql = new StringBuilder("select * from ").append(MetaDataUtil.getTalbeName(clazz))
				.append(" where 1=1 ");
		if (hasDr(clazz)) {
			// A null dr counts as not deleted, so rows stored without the flag still show.
			sql.append(" and IFNULL(dr,0)=0 ");
		}
		if (condition != null) {
			// The condition is appended verbatim, with no space added, so it must bring its own
			// leading space and "and".
			sql.append(condition);
		}
		if (order != null && !order.trim().isEmpty()) {
			// An order that already holds "order by", in any case, is kept whole: "ts desc"
			// becomes " order by ts desc", while "ORDER BY ts" stays " ORDER BY ts".
			sql.append(order.toLowerCase().contains("order by") ? " " : " order by ").append(order);
		}
		return sql.toString();
	}

	/** maps each row to a new entity by its columns */
	protected static <T> RowMapper<T> rowMapper(final Class<?> clazz) {
		return new RowMapper<T>() {
			@SuppressWarnings("unchecked")
			@Override
			public T mapRow(ResultSet rs, int rowNum) throws SQLException {
				ResultSetMetaData meta = rs.getMetaData();
				Map<String, Integer> index = new HashMap<>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// Labels are lowercased, and the map is rebuilt for every row, so a column
					// name from getColumns is only found when it is lowercase.
					index.put(JdbcUtils.lookupColumnName(meta, i).toLowerCase(), i);
				}
				try {
					Object entity = clazz.newInstance();
					for (Map.Entry<String, String> column : MetaDataUtil.getColumns(clazz).entrySet()) {
						Integer i = index.get(column.getValue());
						if (i == null) {
							continue;
						}
						Field field = field(clazz, column.getKey());
						Class<?> type = field.getType();
						Object value;
						if (type.isEnum()) {
							Object raw = rs.getObject(i);
							Object[] constants = type.getEnumConstants();
							value = null;
							for (Object constant : constants) {
								// A numeric value matches by ordinal, anything else by exact name:
								// for constants A,B the value 1 gives B, "B" gives B, and "C"
								// leaves null.
								if (raw instanceof Number ? ((Enum<?>) constant).ordinal() == ((Number) raw).intValue()
										: ((Enum<?>) constant).name().equals(raw)) {
									value = constant;
								}
							}
						} else {
							value = JdbcUtils.getResultSetValue(rs, i, type);
						}
						// Null is never set on a primitive field, which keeps its default such as
						// 0 or false.
						if (value != null || !type.isPrimitive()) {
							ReflectionUtils.setField(field, entity, value);
						}
					}
					return (T) entity;
				} catch (InstantiationException | IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	protected static List<Object[]> rows(List<?> entitys, List<String> attributes) {
		List<Object[]> rows = new ArrayList<>();
		for (Object entity : entitys) {
			Object[] row = new Object[attributes.size()];
			for (int i = 0; i < row.length; i++) {
				// Each row holds one value per attribute in the list's order, and the caller's ?
				// placeholders must follow that order.
				row[i] = columnValue(entity, attributes.get(i));
			}
			rows.add(row);
		}
		return rows;
	}
}
