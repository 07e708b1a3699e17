/*
 * Stand-in for the maker's search client: one condition on an index document (field name to value).
 */
package com.galnovex.iuap.search.query.pojo;

import java.util.Map;

public interface Criteriation {

	boolean matches(Map<String, Object> document);
}
