/*
 * Builds an SQL " order by " clause from a list of sort items. When an entity name is given, each
 * item's field is mapped to a database column through entity metadata; otherwise the field is used
 * as given. Every column and direction is validated before it is appended, and items are joined
 * with commas.
 */
package com.dorrolin.icop.pubapp.platform.query.builder;

import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.pubapp.platform.query.SortItem;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;

import java.util.List;
import java.util.regex.Pattern;

public class SortSqlbulider {

	/**
	 * Allows only letters, digits, underscore, dot (for table-qualified names) and backtick, so
	 * spaces, quotes, commas and parentheses are rejected.
	 */
	private static final Pattern SORT_FIELD = Pattern.compile("[A-Za-z0-9_.`]+");

	private static String checkSortField(String field) {
		if (field == null || !SORT_FIELD.matcher(field).matches()) {
			throw new IllegalArgumentException("invalid sort field: " + field);
		}
		return field;
	}

	private static String checkSortOrder(Object sort) {
		// A null or blank order becomes an empty string, which leaves the column without a
		// direction in the clause.
		String s = sort == null ? "" : String.valueOf(sort).trim();
		if (s.isEmpty() || "asc".equalsIgnoreCase(s) || "desc".equalsIgnoreCase(s)) {
			return s;
		}
		throw new IllegalArgumentException("invalid sort order: " + s);
	}

	/**
	 * 构建排序sql
	 */
	public String bulidSortSql(List<SortItem> sortItemLst, String entityName) {

		StringBuffer sql = new StringBuffer();

		sql.append(" order by ");

		int i = 0;

		for (SortItem item : sortItemLst) {

			i++;

			String dbFiled = null;

			if (!StringUtil.isEmpty(entityName)) {

				dbFiled = MetaDataUtil.getDbFiledname(item.getField(), entityName);

			} else {

				dbFiled = item.getField();
			}

			dbFiled = checkSortField(dbFiled);

			String sortOrder = checkSortOrder(item.getSort());

			// A comma follows every item except the last; for two items a/asc and b/desc the
			// result is " order by  a  asc, b  desc".
			if (i == sortItemLst.size()) {

				sql.append(" " + dbFiled + "  " + sortOrder);

			} else {

				sql.append(" " + dbFiled + "  " + sortOrder + ",");
			}
		}

		return sql.toString();
	}
}
