/*
 * Sends GET requests and JSON POST requests to other services and returns the response body as
 * text. Each public method ends in execute, which copies the headers of an incoming servlet
 * request onto the outgoing one (skipping those in NOT_FORWARDED), then opens a new client for
 * that single call and closes it with the response. The incoming request is either passed in or
 * taken from the one bound to the current thread, so getAndHeader and postByJson forward headers
 * only when called while a web request is being served.
 */
package com.dorrolin.icop.refer.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * HTTP calls to the product's services; the caller's headers (cookies, token, user) go along so
 * the service sees the same user.
 */
public class ReferhHttpClientUtils {

	/**
	 * Names are compared in lower case because header names may arrive in any case. These headers
	 * describe the incoming connection or body, which the outgoing request sets for itself.
	 */
	private static final java.util.Set<String> NOT_FORWARDED = new java.util.HashSet<>(java.util.Arrays.asList(
			"host", "content-length", "content-type", "connection", "accept-encoding", "transfer-encoding"));

	public static String get(String url, HttpServletRequest request) throws IOException, GeneralSecurityException {
		return get(url, Collections.<String, Object>emptyMap(), request);
	}

	public static String get(String url, Map<String, ?> params, HttpServletRequest request)
			throws IOException, GeneralSecurityException {
		URIBuilder builder;
		try {
			builder = new URIBuilder(url);
		} catch (java.net.URISyntaxException e) {
			throw new IOException(e);
		}
		// Null values are skipped rather than sent as the text "null", and query parameters
		// already in url are kept. For example, a url ending "?x=1" with params {y=2, z=null} ends
		// "?x=1&y=2".
		if (params != null) {
			for (Map.Entry<String, ?> param : params.entrySet()) {
				if (param.getValue() != null) {
					builder.addParameter(param.getKey(), String.valueOf(param.getValue()));
				}
			}
		}
		try {
			return execute(new HttpGet(builder.build()), request);
		} catch (java.net.URISyntaxException e) {
			throw new IOException(e);
		}
	}

	/** GET with the headers of the request being served */
	public static String getAndHeader(String url, Map<String, ?> params) throws IOException, GeneralSecurityException {
		return get(url, params, currentRequest());
	}

	/** POST of a JSON body, with the headers of the request being served */
	public static String postByJson(String url, String json) throws IOException, GeneralSecurityException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		return execute(post, currentRequest());
	}

	private static HttpServletRequest currentRequest() {
		// This is null when no request is bound to this thread, for example on a background
		// thread; execute then sends no copied headers.
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		return attributes == null ? null : attributes.getRequest();
	}

	private static String execute(HttpRequestBase method, HttpServletRequest request)
			throws IOException, GeneralSecurityException {
		if (request != null) {
			Enumeration<String> names = request.getHeaderNames();
			while (names != null && names.hasMoreElements()) {
				String name = names.nextElement();
				if (!NOT_FORWARDED.contains(name.toLowerCase())) {
					method.addHeader(name, request.getHeader(name));
				}
			}
		}
		// The status code is not checked, so an error response's body is returned like any other.
		// The body is decoded with the charset it declares, or UTF-8 when it declares none.
		try (CloseableHttpClient client = HttpClients.custom().setSSLContext(SSLContexts.custom().build()).build();
				CloseableHttpResponse response = client.execute(method)) {
			return response.getEntity() == null ? null
					: EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		}
	}
}
