/*
 * Accumulates SQL text through chained append calls. Field-style appends add a space-padded
 * comparison or in-list, and toString returns all the text so far.
 */
package com.dorrolin.icop.database.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * 条件 SQL 拼接: a field with a value gives " field='value' ", with several values " field in ('a','b') ".
 * Values are quoted with single quotes doubled.
 */
public class SqlBuilder {

	private final StringBuilder sql = new StringBuilder();

	private static String quote(Object value) {
		// Null becomes an unquoted null; O'Neil becomes 'O''Neil'. Numbers inside a collection are
		// quoted too.
		return value == null ? "null" : "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public SqlBuilder append(Object str) {
		// Raw text, added with no spaces or quoting.
		sql.append(str);
		return this;
	}

	public SqlBuilder append(String field, String value) {
		return append(field, "=", value);
	}

	public SqlBuilder append(String field, int value) {
		// int and double values are written unquoted.
		sql.append(" ").append(field).append("=").append(value).append(" ");
		return this;
	}

	public SqlBuilder append(String field, String operator, String value) {
		// A null value gives " f=null ".
		sql.append(" ").append(field).append(operator).append(quote(value)).append(" ");
		return this;
	}

	public SqlBuilder append(String field, String operator, double value) {
		sql.append(" ").append(field).append(operator).append(value).append(" ");
		return this;
	}

	public SqlBuilder append(String field, String[] values) {
		return append(field, values == null ? null : Arrays.asList(values));
	}

	public SqlBuilder append(String field, Collection<?> values) {
		sql.append(" ").append(field).append(" in (");
		if (values == null || values.isEmpty()) {
			// An empty or null list gives " f in (null) ", and values a,b give " f in ('a','b') ".
			sql.append("null");
		} else {
			int i = 0;
			for (Object value : values) {
				sql.append(i++ == 0 ? "" : ",").append(quote(value));
			}
		}
		sql.append(") ");
		return this;
	}

	@Override
	public String toString() {
		return sql.toString();
	}
}
