/*
 * A fluent builder that fills one GetQuery from request-style arrays. build returns that same
 * instance, not a copy.
 */
package com.dorrolin.icop.data.common.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/** Builds a GetQuery from request parameters. */
public class GetQueryBuilder {

	private final GetQuery query = new GetQuery();

	public GetQueryBuilder entityName(String entityName) {
		query.setEntityName(entityName);
		return this;
	}

	public GetQueryBuilder id(String id) {
		query.setId(id);
		return this;
	}

	public GetQueryBuilder ids(String[] ids) {
		// Copied into a resizable list; null stays null.
		query.setIds(ids == null ? null : new ArrayList<>(Arrays.asList(ids)));
		return this;
	}

	public GetQueryBuilder properties(String[] properties) {
		// A LinkedHashSet drops duplicate names and keeps first-seen order, so [a, b, a] becomes
		// [a, b]; null stays null.
		query.setProperties(properties == null ? null : new LinkedHashSet<>(Arrays.asList(properties)));
		return this;
	}

	public GetQueryBuilder resultType(ResultType resultType) {
		query.setResultType(resultType);
		return this;
	}

	public GetQuery build() {
		return query;
	}
}
