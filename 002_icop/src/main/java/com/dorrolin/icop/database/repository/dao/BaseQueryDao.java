/*
 * Runs arbitrary SQL with named parameters over its own NamedParameterJdbcTemplate, which is built
 * from the DataSource and kept apart from the shared JdbcTemplate bean.
 */
package com.dorrolin.icop.database.repository.dao;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * SQL 查询 with named parameters.
 */
@Component
public class BaseQueryDao {

	private final NamedParameterJdbcTemplate jdbcTemplate;

	@Autowired
	public BaseQueryDao(DataSource dataSource) {
		this.jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
	}

	/** values of the first column of every row */
	public List<Object> findListBySql(String sql, Map<String, Object> params) {
		// Object.class selects Spring's single-column mapping, so the query must return exactly
		// one column, and each row gives that column's value.
		return jdbcTemplate.queryForList(sql, params, Object.class);
	}
}
