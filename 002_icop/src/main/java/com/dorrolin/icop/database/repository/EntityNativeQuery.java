/*
 * Runs the shared select for an entity class through a NamedParameterJdbcTemplate made on each
 * call over the injected JdbcTemplate. Rows are mapped by the shared mapper, and the dr filter and
 * order handling are those of selectSql.
 */
package com.dorrolin.icop.database.repository;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 实体查询 with named parameters (":name") in the condition; a collection value expands to a list.
 */
@Component
public class EntityNativeQuery<T> extends AbstractEntityOperator {

	public List<T> query(Class<T> clazz, String condition, String order) {
		return query(clazz, condition, order, Collections.<String, Object>emptyMap());
	}

	public List<T> query(Class<T> clazz, String condition, String order, Map<String, Object> params) {
		return new NamedParameterJdbcTemplate(jdbcTemplate).query(selectSql(clazz, condition, order), params,
				AbstractEntityOperator.<T>rowMapper(clazz));
	}
}
