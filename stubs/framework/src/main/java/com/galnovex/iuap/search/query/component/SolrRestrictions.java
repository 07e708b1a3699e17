/*
 * Stand-in for the maker's search client: conditions in Solr's query terms. eq on a field matches
 * the whole value, or a prefix when the value ends with "*"; the field "text" stands for every field
 * (the catch-all text field) and matches a field that contains the value, ignoring case.
 */
package com.galnovex.iuap.search.query.component;

import com.galnovex.iuap.search.query.pojo.Criteriation;

import java.util.Map;

public final class SolrRestrictions {

	private SolrRestrictions() {
	}

	public static Criteriation eq(final String field, final String value) {
		return doc -> {
			if (value == null) {
				return false;
			}
			if ("text".equals(field)) {
				for (Object v : doc.values()) {
					if (v != null && v.toString().toLowerCase().contains(value.toLowerCase())) {
						return true;
					}
				}
				return false;
			}
			Object v = doc.get(field);
			if (v == null) {
				return false;
			}
			return value.endsWith("*") ? v.toString().startsWith(value.substring(0, value.length() - 1))
					: v.toString().equals(value);
		};
	}

	public static Criteriation or(final Criteriation[] criteriations) {
		return doc -> {
			for (Criteriation c : criteriations) {
				if (c.matches(doc)) {
					return true;
				}
			}
			return false;
		};
	}

	static boolean all(Iterable<Criteriation> criteriations, Map<String, Object> doc) {
		for (Criteriation c : criteriations) {
			if (!c.matches(doc)) {
				return false;
			}
		}
		return true;
	}
}
