package com.dorrolin.icop.pubapp.platform.query.util;

/**
 * 查询方案解析结果: the SQL condition (starting with "and") and order-by clause.
 */
public class QueryFieldResult {

	private String condition;
	private String order;

	public String getCondition() { return condition; }
	public void setCondition(String condition) { this.condition = condition; }
	public String getOrder() { return order; }
	public void setOrder(String order) { this.order = order; }
}
