/*
 * Stand-in for the maker's search client: hands out the client of the index at a URL. No search
 * server runs here, so each index lives in this program's memory for as long as it runs.
 */
package com.galnovex.iuap.search.processor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class SearchClient {

	private final Map<String, Map<String, Map<String, Object>>> cores = new ConcurrentHashMap<>();

	public HttpSearchClient createHttpSearchClient(String url) {
		return new HttpSearchClient(cores.computeIfAbsent(String.valueOf(url), u -> new ConcurrentHashMap<>()));
	}
}
