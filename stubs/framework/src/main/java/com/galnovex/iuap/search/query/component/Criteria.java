/*
 * Stand-in for the maker's search client: a query on one index, all added conditions together,
 * answered a page at a time in the page request's sort order.
 */
package com.galnovex.iuap.search.query.component;

import com.galnovex.iuap.search.processor.HttpSearchClient;
import com.galnovex.iuap.search.query.exception.SearchException;
import com.galnovex.iuap.search.query.pojo.Criteriation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class Criteria<T> {

	private final HttpSearchClient client;
	private final Class<T> type;
	private final List<Criteriation> queries = new ArrayList<>();
	private Pageable pageable;

	public Criteria(HttpSearchClient client, Class<T> type) {
		this.client = client;
		this.type = type;
	}

	public Criteria<T> addQuery(Criteriation criteriation) {
		queries.add(criteriation);
		return this;
	}

	public Criteria<T> addPageParam(Pageable pageable) {
		this.pageable = pageable;
		return this;
	}

	public Page<T> page() throws SearchException {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> doc : client.documents()) {
			if (SolrRestrictions.all(queries, doc)) {
				found.add(doc);
			}
		}
		if (pageable != null && pageable.getSort() != null) {
			found.sort(comparator(pageable.getSort()));
		}
		int from = pageable == null ? 0 : Math.min(pageable.getOffset(), found.size());
		int to = pageable == null ? found.size() : Math.min(from + pageable.getPageSize(), found.size());
		List<T> content = new ArrayList<>();
		for (Map<String, Object> doc : found.subList(from, to)) {
			content.add(client.toBean(doc, type));
		}
		return new PageImpl<>(content, pageable, found.size());
	}

	private static Comparator<Map<String, Object>> comparator(Sort sort) {
		Comparator<Map<String, Object>> result = (a, b) -> 0;
		for (Sort.Order order : sort) {
			Comparator<Map<String, Object>> c = Comparator.comparing(d -> String.valueOf(d.get(order.getProperty())));
			result = result.thenComparing(order.isAscending() ? c : c.reversed());
		}
		return result;
	}
}
