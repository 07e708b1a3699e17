/*
 * Turns one SearchItem into an SQL condition fragment that begins with " and ", or into an empty
 * string, for appending to a where clause. The column is resolved from entity metadata or from the
 * raw field name; if neither gives a column, it falls back to an extend-field lookup. The item's
 * input type then picks the branch: reference or enum values become FIND_IN_SET or equality tests,
 * dates become ranges or like patterns, numbers and text go through the two doCondition overloads,
 * and selects and switches go straight to SqlBuilder. When the item has no data, a preset function
 * from QueryFuncFactory builds the fragment instead.
 */
package com.dorrolin.icop.pubapp.platform.query.factory;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendFieldUtils;
import com.dorrolin.icop.pubapp.platform.query.Compare;
import com.dorrolin.icop.pubapp.platform.query.InputType;
import com.dorrolin.icop.pubapp.platform.query.SearchItem;
import com.dorrolin.icop.pubapp.platform.query.util.SpecCharUtils;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class SeatchItemSqlFactory {

	/**
	 * 创建条件sql
	 */
	public static <T extends SuperEntity> String createSeatchItemSql(String entityName, SearchItem item) {

		// Every early return below hands back this builder's current text, which is still empty at
		// each of those points except the single-string case.
		SqlBuilder sql = new SqlBuilder();

		// 预设的查询函数转化成 SQL
		JSONObject func = item.getPresetFunc();

		String dbFiled = null;

		if (!StringUtil.isEmpty(entityName)) {

			dbFiled = MetaDataUtil.getDbFiledname(item.getField(), entityName);

		} else {

			dbFiled = item.getField();
			// Raw field names are checked only when no entity is given. An invalid name drops the
			// whole condition instead of throwing, unlike the sort builder.
			if (dbFiled != null && !dbFiled.matches("[A-Za-z0-9_.`]+")) { // 非法字段名，则不查询该字段
				return "";
			}
		}

		// 如果是扩展字段
		// 则判断数据库中是否有该字段
		boolean isExtendField = false;
		// A null column means the metadata has no mapped column, so the field is treated as an
		// extend field. That switches getInSqlCondition from FIND_IN_SET to plain equality.
		if (dbFiled == null) {
			dbFiled = ExtendFieldUtils.getQueryField(entityName, item.getField()); // 如果数据库中没有该字段，则
																					// 返回该字段名称
			if (StringUtil.isEmpty(dbFiled)) { // 返回空，则不查询该字段
				return "";
			}
			isExtendField = true;
		}

		// Non-empty data takes precedence, and the preset function is used only when the data is
		// null or empty.
		if (item.getData() != null && !item.getData().equals("")) {

			if (item.getInputtype().equalsIgnoreCase(InputType.INPUTREFER.name())
					|| item.getInputtype().equalsIgnoreCase(InputType.ENUMSELECT.name())) { // 参照类，枚举类

				// All selections are joined with " or " inside one parenthesised group, so a row
				// matching any one of them passes.
				if (item.getData() instanceof ArrayList) { // 存在多个选项

					ArrayList values = (ArrayList) item.getData();

					if (CollectionUtils.isEmpty(values)) {
						return sql.toString();
					}

					StringBuilder innerSql = new StringBuilder(" and (");
					// 为String类型的
					if (String.class.isAssignableFrom(values.get(0).getClass())) {
						for (int i = 0; i < values.size(); i++) {
							if (i != 0) {
								innerSql.append(" or ");
							}
							innerSql.append(getInSqlCondition(dbFiled, values.get(i), isExtendField));
						}
					}
					// 为Map类型
					else {
						for (int i = 0; i < values.size(); i++) {
							if (i != 0) {
								innerSql.append(" or ");
							}
							// Each map element adds both its id and its code as alternatives, so a
							// stored value matching either one passes.
							Map<String, String> mapValues = (Map<String, String>) values.get(i);
							innerSql.append(getInSqlCondition(dbFiled, mapValues.get("id"), isExtendField));
							innerSql.append(" or ");
							innerSql.append(getInSqlCondition(dbFiled, mapValues.get("code"), isExtendField));
						}
					}
					innerSql.append(") ");
					sql.append(innerSql);
				} else { // 单个条件
					// A single map gets the same id-or-code pair, wrapped in its own parentheses.
					if (item.getData() instanceof LinkedHashMap) {
						LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) item.getData();
						if (CollectionUtils.isEmpty(map)) {
							return sql.toString();
						}
						sql.append(" and (");
						sql.append(getInSqlCondition(dbFiled, map.get("id"), isExtendField));
						sql.append(" or ");
						sql.append(getInSqlCondition(dbFiled, map.get("code"), isExtendField));
						sql.append(")");
					} else if (item.getData() instanceof String && !StringUtils.isEmpty(item.getData())) {
						sql.append(" and " + getInSqlCondition(dbFiled, item.getData(), isExtendField));
						return sql.toString();
					}
				}

			} else if (item.getInputtype().equalsIgnoreCase(InputType.DATE.name())) { // 时间类型

				// The first two list entries are the start and end, and BETWEEN includes both
				// ends.
				if (item.getData() instanceof ArrayList) {
					ArrayList values = (ArrayList) item.getData();
					if (!CollectionUtils.isEmpty(values)) {
						List<String> lst = (List<String>) item.getData();
						String startDate = lst.get(0);
						String endDate = lst.get(1);

						if (startDate == null || endDate == null) {
							return sql.toString();
						}

						// Only the start's length is checked. A 10-character date-only value
						// widens the range to whole days: the start gets 00:00:00 and the end
						// 23:59:59, so the end day is included.
						if (startDate.trim().length() == 10) {

							startDate = startDate + " 00:00:00";

							endDate = endDate + " 23:59:59";
						}

						sql.append(" and " + dbFiled + " BETWEEN '" + escapeSqlValue(startDate) + "' and '"
								+ escapeSqlValue(endDate) + "'");
					}

				} else {

					String dateData = item.getData().toString();

					// Equal and contains both become a prefix like, so a date-only value matches
					// any time on that day.
					if (Compare.EQ.name().equalsIgnoreCase(item.getCompare())
							|| Compare.CN.name().equalsIgnoreCase(item.getCompare())) {

						// 时间等于，则，转化成 时间 like 'data%'
						sql.append(" and " + dbFiled, " like", dateData + "%");

					} else if (item.getCompare().equalsIgnoreCase(Compare.NE.name())) {

						sql.append(" and " + dbFiled, "  not like ", dateData + "%");

					} else if (item.getCompare().equalsIgnoreCase(Compare.LT.name())) {

						// For less-than, a date-only value becomes midnight of that day, so the
						// day itself is excluded.
						if (item.getData().toString().length() == 10) {

							dateData = item.getData() + " 00:00:00";
						}
						sql.append(" and " + dbFiled, " < ", dateData);

					} else if (item.getCompare().equalsIgnoreCase(Compare.LE.name())) {

						if (item.getData().toString().length() == 10) {

							// For less-or-equal, a date-only value becomes the last second of the
							// day, so the day is included.
							dateData = item.getData() + " 23:59:59";
						}

						sql.append(" and " + dbFiled, " <= ", dateData);

					} else if (item.getCompare().equalsIgnoreCase(Compare.GT.name())) {

						if (item.getData().toString().length() == 10) {

							// For greater-than, a date-only value becomes the last second of the
							// day, so only later days match.
							dateData = item.getData() + " 23:59:59";
						}
						sql.append(" and " + dbFiled, " > ", dateData);

					} else if (item.getCompare().equalsIgnoreCase(Compare.GE.name())) {

						if (item.getData().toString().length() == 10) {

							// For greater-or-equal, a date-only value becomes midnight, so the
							// whole day is included.
							dateData = item.getData() + " 00:00:00";
						}
						sql.append(" and " + dbFiled, " >= ", dateData);
					}
				}

			} else if (item.getInputtype().equalsIgnoreCase(InputType.NUMBER.name())
					|| item.getInputtype().equalsIgnoreCase(InputType.CURRENCY.name())) { // 数字

				// The data is parsed as a double; text that is not a number throws a
				// NumberFormatException.
				sql.append(" and "
						+ doCondition(dbFiled, item.getCompare(), Double.parseDouble(item.getData().toString())));

			} else if (item.getInputtype().equalsIgnoreCase(InputType.SELECT.name())) { // 普通下拉框

				// A list goes to SqlBuilder's list overload, and a single value goes to its string
				// overload.
				if (item.getData() instanceof ArrayList) {
					// 参照类化成 in的形式
					List<String> selectvalues = (List<String>) item.getData();
					if (selectvalues != null && !selectvalues.isEmpty()) {
						sql.append(" and " + dbFiled, selectvalues);
					}
				} else {

					// 普通下拉
					sql.append(" and " + dbFiled, (String) item.getData());
				}

			} else if (item.getInputtype().equalsIgnoreCase(InputType.SWITCH.name())) { // 开关

				// The value stays -1 when the data is not a Boolean; true gives 1 and false gives
				// 0.
				int intValue = -1;
				
				if(item.getData() instanceof Boolean){
					
					if ((Boolean) item.getData()) {
					    
						intValue = 1;
						
					} else {
					    
						intValue = 0;
					}
				}
				
				sql.append(" and " + dbFiled, intValue);

			} else { // 文本类

				String condition = doCondition(dbFiled, item.getCompare(), item.getData().toString());
				// doCondition appends nothing for an unrecognised compare code, so the condition
				// is skipped.
				if (!StringUtil.isEmpty(condition)) {
					sql.append(" and " + condition);
				}
			}

		} else if (func != null && !func.isEmpty()) { // 预置类

			// The funcCode both selects the implementation and is passed to it along with the
			// column and the item.
			String funcode = func.getString("funcCode");

			sql.append(QueryFuncFactory.getQueryFunc(funcode).getQueryfuncSql(dbFiled, funcode, item));
		}

		return sql.toString();
	}

	/**
	 * FIND_IN_SET matches the value as one element of a comma-separated column, so 'b' matches a
	 * stored value of "a,b,c". Extend fields use exact equality instead.
	 */
	private static String getInSqlCondition(String fieldName, Object values, boolean isExtendFiled) {
		String result = " ";
		if (isExtendFiled) {
			result = fieldName + " = '" + escapeSqlValue(String.valueOf(values)) + "'";
		} else {
			result = " FIND_IN_SET('" + escapeSqlValue(String.valueOf(values)) + "'," + fieldName + ")";
		}

		return result;
	}

	// 转义单引号和反斜杠，防止拼接到引号内的值破坏sql
	private static String escapeSqlValue(String value) {
		// For example, O'Brien becomes O''Brien, and a single backslash becomes two.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// 将逗号分隔的值转换为带引号的in列表
	private static String toInValues(String value) {
		StringBuilder result = new StringBuilder();
		for (String part : value.split(",")) {
			String v = part.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1);
			}
			if (result.length() > 0) {
				result.append(",");
			}
			result.append("'").append(escapeSqlValue(v)).append("'");
		}
		return result.toString();
	}

	/**
	 * 处理查询条件sql
	 */
	private static String doCondition(String dbFiled, String compare, String value) {

		SqlBuilder sql = new SqlBuilder();

		// compare must not be null. Equal passes the value through SpecCharUtils.equalStr, while
		// BW and CN pass it through likeStr and then add a trailing %, or a % on both sides.
		if (compare.equalsIgnoreCase(Compare.EQ.name())) {

			sql.append(dbFiled, "=", SpecCharUtils.equalStr(value));

		} else if (compare.equalsIgnoreCase(Compare.NE.name())) {

			sql.append(dbFiled, " != ", value);

		} else if (compare.equalsIgnoreCase(Compare.LT.name())) {

			sql.append(dbFiled, " < ", value);

		} else if (compare.equalsIgnoreCase(Compare.LE.name())) {

			sql.append(dbFiled, " <= ", value);

		} else if (compare.equalsIgnoreCase(Compare.GT.name())) {

			sql.append(dbFiled, " > ", value);

		} else if (compare.equalsIgnoreCase(Compare.GE.name())) {

			sql.append(dbFiled, " >= ", value);

		} else if (compare.equalsIgnoreCase(Compare.BW.name())) {

			sql.append(dbFiled, " like ", SpecCharUtils.likeStr(value) + "%");

		} else if (compare.equalsIgnoreCase(Compare.IN.name())) {

			// IN and NI are built by direct concatenation, relying on toInValues to quote and
			// escape each item.
			sql.append(dbFiled + " in ( " + toInValues(value) + ")");

		} else if (compare.equalsIgnoreCase(Compare.NI.name())) {

			sql.append(dbFiled + " not in ( " + toInValues(value) + ")");

		} else if (compare.equalsIgnoreCase(Compare.CN.name())) {

			sql.append(dbFiled, " like ", "%" + SpecCharUtils.likeStr(value) + "%");
		}

		return sql.toString();
	}

	/**
	 * 处理查询条件sql
	 */
	private static String doCondition(String dbFiled, String compare, double value) {

		SqlBuilder sql = new SqlBuilder();

		if (compare.equalsIgnoreCase(Compare.EQ.name())) {

			sql.append(dbFiled, "=", value);

		} else if (compare.equalsIgnoreCase(Compare.NE.name())) {

			sql.append(dbFiled, " != ", value);

		} else if (compare.equalsIgnoreCase(Compare.LT.name())) {

			sql.append(dbFiled, " < ", value);

		} else if (compare.equalsIgnoreCase(Compare.LE.name())) {

			sql.append(dbFiled, " <= ", value);

		} else if (compare.equalsIgnoreCase(Compare.GT.name())) {

			sql.append(dbFiled, " > ", value);

		} else if (compare.equalsIgnoreCase(Compare.GE.name())) {

			sql.append(dbFiled, " >= ", value);

		} else if (compare.equalsIgnoreCase(Compare.BW.name())) {

			sql.append(dbFiled, " like ", value + "%");
		}

		return sql.toString();
	}
}
