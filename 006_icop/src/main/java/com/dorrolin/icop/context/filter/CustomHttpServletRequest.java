/*
 * Wraps a servlet request so headers can be added after it arrives. Values set through putHeader
 * override the wrapped request's header of the same name in getHeader and getHeaders, and
 * getHeaderNames reports the names from both sources.
 */
package com.dorrolin.icop.context.filter;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 可追加请求头的request包装类
 */
public class CustomHttpServletRequest extends HttpServletRequestWrapper {

	/**
	 * Headers added by putHeader, one value per name, with a later put replacing the earlier one;
	 * lookups here match the name exactly.
	 */
	private final Map<String, String> customHeaders = new HashMap<String, String>();

	public CustomHttpServletRequest(HttpServletRequest request) {
		super(request);
	}

	public void putHeader(String name, String value) {
		customHeaders.put(name, value);
	}

	@Override
	public String getHeader(String name) {
		String value = customHeaders.get(name);
		return value != null ? value : super.getHeader(name);
	}

	@Override
	public Enumeration<String> getHeaderNames() {
		Set<String> names = new HashSet<String>(customHeaders.keySet());
		// Copying into a HashSet makes a name that is both added and original appear only once.
		names.addAll(Collections.list(super.getHeaderNames()));
		return Collections.enumeration(names);
	}

	@Override
	public Enumeration<String> getHeaders(String name) {
		String value = customHeaders.get(name);
		// An added header hides every original value under that name, so getHeaders yields just
		// the one added value.
		return value != null ? Collections.enumeration(Collections.singletonList(value)) : super.getHeaders(name);
	}
}
