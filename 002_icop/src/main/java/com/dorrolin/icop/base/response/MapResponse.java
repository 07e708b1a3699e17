package com.dorrolin.icop.base.response;

import java.util.HashMap;
import java.util.Map;

/**
 * Answer carrying a map of results (e.g. successNum / failureNum of a synchronisation).
 */
public class MapResponse<K, V> extends SimpleResponse {

	private static final long serialVersionUID = 1L;

	private Map<K, V> map = new HashMap<>();

	public Map<K, V> getMap() {
		return map;
	}

	public void setMap(Map<K, V> map) {
		this.map = map;
	}
}
