/*
 * Turns a QuerySchema into a condition fragment and an order fragment. A free-text search is
 * handled first, either through an Elasticsearch lookup of matching ids when an entity class is
 * given or through a bill_code LIKE otherwise. Then every condition item is rendered by
 * SeatchItemSqlFactory and appended in list order, and the sort list goes through SortSqlbulider.
 * The search pieces begin with "and", so the fragment is meant to follow a base clause.
 */
package com.dorrolin.icop.pubapp.platform.query.util;

import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.pubapp.platform.query.QuerySchema;
import com.dorrolin.icop.pubapp.platform.query.SearchItem;
import com.dorrolin.icop.pubapp.platform.query.builder.SortSqlbulider;
import com.dorrolin.icop.pubapp.platform.query.factory.SeatchItemSqlFactory;
import com.dorrolin.icop.pubapp.platform.search.ESCommonOpertor;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;
import com.dorrolin.icop.refer.context.ContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 
 *query Schema解析  形成query sql。
 * 
 *
 */
public class QuerySchemaTools {

	/**
	 * 解析查询方案，生成查询条件与排序
	 * 
	 * @param schema
	 * @return
	 */
	public static QueryFieldResult querySchema(QuerySchema schema) {
		// Without a class, the text search uses the bill_code fallback below, not Elasticsearch.
		return querySchema(schema, null);
	}

	/**
	 * 解析查询方案，生成查询条件与排序
	 * 
	 * @param schema
	 * @return
	 */
	public static QueryFieldResult querySchema(QuerySchema schema, Class<?> voclazz) {
		QueryFieldResult queryWheres = new QueryFieldResult();
		StringBuffer condition = new StringBuffer();
		StringBuffer order = new StringBuffer();
		List<SearchItem> searchItemLst = schema.getCondition();

		// 搜索处理
		if (StringUtils.isNotBlank(schema.getSearchText())) {
			if (voclazz != null) {
				SqlBuilder sqlbuffer = new SqlBuilder();
				// search查询处理
				List<String> idLst = search(schema, voclazz);
				// No hits become 1!=1, so the query returns no rows instead of dropping the
				// search.
				if (!idLst.isEmpty())
					sqlbuffer.append("id", idLst);
				else
					sqlbuffer.append("1!=1");
				condition.append("  and " + sqlbuffer.toString());
			} else {
				// 封装简单的Code搜索
				condition.append(" and dr = 0 ");
				// The fallback limits rows to dr = 0 and the current company, and escapes single
				// quotes in the trimmed text; for example, " a'b " becomes '%a''b%'.
				condition.append(" and company_id = " + "'"
						+ AppContext.getCurCompanyId() + "'");
				condition.append(" and bill_code like " + "'%"
						+ schema.getSearchText().trim().replace("'", "''") + "%'");
			}

		}
		// A null condition list is skipped, leaving only the search part.
		if (searchItemLst != null) {
			for (int i = 0; i < searchItemLst.size(); i++) {
				SearchItem item = searchItemLst.get(i);
				condition.append(SeatchItemSqlFactory.createSeatchItemSql(
						schema.getEntityName(), item));
			}
		}
		if (!ListUtil.isEmpty(schema.getSort())) {
			SortSqlbulider sortbuilder = new SortSqlbulider();
			order.append(sortbuilder.bulidSortSql(schema.getSort(),
					schema.getEntityName()));
		}
		queryWheres.setCondition(condition.toString());
		queryWheres.setOrder(order.toString());
		return queryWheres;
	}

	/**
	 * search查询处理
	 * 
	 * @param schema
	 * @param voclazz
	 * @return
	 */
	public static List<String> search(QuerySchema schema, Class<?> voclazz) {
		ESCommonOpertor elasticService = ContextUtils
				.getBean(ESCommonOpertor.class);
		// The application name with slashes removed (for example, "/app" becomes "app") is passed
		// to searchWildcardQuery with the class's full and simple names and the schema.
		String applicationName = ContextUtils.getApplicationContext()
				.getApplicationName().replace("/", "");
		List<Map<String, Object>> result = elasticService.searchWildcardQuery(
				applicationName, voclazz.getName(), voclazz.getSimpleName(),
				schema);
		List<String> idLst = new ArrayList<String>();
		// A null result gives an empty list; each hit must carry an "id" key, or toString throws.
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				Map<String, Object> map = result.get(i);
				idLst.add(map.get("id").toString());
			}
		}
		return idLst;
	}
}
