/*
 * A fluent builder that fills one DeleteQuery. build returns that same instance, so builder calls
 * made after build still change it.
 */
package com.dorrolin.icop.data.common.query;

import java.util.ArrayList;
import java.util.Arrays;

/** Builds a DeleteQuery from request parameters. */
public class DeleteQueryBuilder {

	private final DeleteQuery query = new DeleteQuery();

	public DeleteQueryBuilder entityName(String entityName) {
		query.setEntityName(entityName);
		return this;
	}

	public DeleteQueryBuilder id(String id) {
		query.setId(id);
		return this;
	}

	public DeleteQueryBuilder ids(String[] ids) {
		// Copied into an ArrayList so the query's list can grow, unlike the fixed-size
		// Arrays.asList view; null stays null.
		query.setIds(ids == null ? null : new ArrayList<>(Arrays.asList(ids)));
		return this;
	}

	public DeleteQuery build() {
		return query;
	}
}
