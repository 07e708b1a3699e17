/*
 * Runs generic reference lookups through JdbcTemplate: one returns rows of a named table as a JSON
 * array string, the other returns one column value for a row id. Table and column names must match
 * IDENTIFIER before they are placed in the SQL. The optional filter text is rewritten by
 * toParameters into '?' placeholders, with its values bound as arguments.
 */
package com.dorrolin.icop.orgcenter.ref.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import net.sf.json.JSONArray;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class RefService {

	@Resource
	private JdbcTemplate jt;

	public String getRefDateByJDBC(String tablename, String cols, String query) throws Exception {
		if (!isIdentifier(tablename) || !areIdentifiers(cols))
			throw new IllegalArgumentException("tablename: " + tablename + ", cols: " + cols);
		// The comma prefix lets cols follow the fixed key column, e.g. "code,name" gives "select
		// id as 'key' ,code,name from ...".
		cols = cols == null || "".equals(cols) ? "" : "," + cols;
		List<Object> args = new ArrayList<Object>();
		// An empty query or the literal "null" means no where clause; otherwise "status = 'A' and
		// age > 3" becomes " where status = ? and age > ?" with args ["A", "3"].
		query = query == null || "".equals(query) || "null".equals(query) ? "" : " where " + toParameters(query, args);
		String sql = "select id as 'key' " + cols + " from " + tablename + query;
		List<Map<String, Object>> list = jt.queryForList(sql, args.toArray());
		String jsonStr = JSONArray.fromObject(list).toString();
		return jsonStr;
	}

	public String getRefValueById(String refid, String reffield, String tablename) {
		if ("null".equals(refid) || "null".equals(reffield) || "null".equals(tablename))
			return null;
		if (!isIdentifier(reffield) || !isIdentifier(tablename))
			return null;
		String sql = "select " + reffield + " from " + tablename + " where id = ?";
		// queryForObject expects exactly one row; no row, or more than one, raises a
		// DataAccessException to the caller.
		String value = jt.queryForObject(sql, String.class, refid);
		return value;
	}

	/**
	 * Letters, digits and underscores not starting with a digit, with at most one dot-qualified
	 * part such as t.name.
	 */
	private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");

	private static boolean isIdentifier(String name) {
		return name != null && IDENTIFIER.matcher(name).matches();
	}

	private static boolean areIdentifiers(String names) {
		if (names == null || "".equals(names))
			return true;
		for (String name : names.split(","))
			if (!isIdentifier(name.trim()))
				return false;
		return true;
	}

	/** column compared (=, <>, !=, <, <=, >, >=, like) with 'text' or a number, joined by and */
	private static final Pattern CONDITION = Pattern.compile(
			"(?i)\\G(?:^\\s*|(?!^)\\s*and\\s+)([A-Za-z_][A-Za-z0-9_]*(?:\\.[A-Za-z_][A-Za-z0-9_]*)?)\\s*(=|<>|!=|<=|>=|<|>|like)\\s*(?:'([^']*)'|(-?[0-9]+(?:\\.[0-9]+)?))");

	/** The query's conditions with their values taken out into args, as "column op ?" joined by and. */
	private static String toParameters(String query, List<Object> args) {
		StringBuilder where = new StringBuilder();
		Matcher m = CONDITION.matcher(query);
		int end = 0;
		// \G makes each match start where the previous one ended, so conditions must follow each
		// other directly and each one after the first needs 'and'.
		while (m.find()) {
			where.append(end == 0 ? "" : " and ").append(m.group(1)).append(' ').append(m.group(2)).append(" ?");
			// Quoted text is bound without its quotes; numbers are bound as their text, not
			// parsed.
			args.add(m.group(3) != null ? m.group(3) : m.group(4));
			end = m.end();
		}
		// No match at all, or leftover text after the last condition, rejects the whole query
		// instead of silently dropping part of it.
		if (end == 0 || !"".equals(query.substring(end).trim()))
			throw new IllegalArgumentException("query: " + query);
		return where.toString();
	}

}
