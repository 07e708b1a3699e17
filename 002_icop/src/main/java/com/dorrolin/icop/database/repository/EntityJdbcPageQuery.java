/*
 * Reads one page of rows for an entity class by running the same select twice: once wrapped in
 * count(*) for the total, and once with a limit for the content.
 */
package com.dorrolin.icop.database.repository;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

/**
 * 实体分页查询: one page of the rows EntityJdbcQuery would give, with their total. args fill the
 * condition's ? placeholders.
 */
@Component
public class EntityJdbcPageQuery extends AbstractEntityOperator {

	public <T> Page<T> query(Class<?> clazz, Pageable pageable, String condition, String order, Object... args) {
		String sql = selectSql(clazz, condition, order);
		Long total = jdbcTemplate.queryForObject("select count(*) from (" + sql + ") t", args, Long.class);
		// Offset and then page size are added after the caller's args to fill "limit ?,?": page
		// index 2 of size 10 gives limit 20,10.
		List<T> content = jdbcTemplate.query(sql + " limit ?,?",
				ArrayUtils.addAll(args, pageable.getOffset(), pageable.getPageSize()), AbstractEntityOperator.<T>rowMapper(clazz));
		return new PageImpl<T>(content, pageable, total);
	}
}
