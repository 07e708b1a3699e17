/*
 * Calls other HTTP services through one RestTemplate, forwarding the caller's cookies and
 * returning the response body as a String. Every public call builds its headers with headers().
 * The request-based get turns a params map into an encoded query string, the cookie-based get can
 * add an authority header, and _post sends its map as a JSON body.
 */
package com.dorrolin.icop.util;

import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 携带调用方cookie调用其他服务的rest工具类
 */
public class RestTemplateUtil {

	private RestTemplate restTemplate = new RestTemplate();

	public String get(HttpServletRequest request, String url, Map<String, String> params) {
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url);
		for (Map.Entry<String, String> param : params.entrySet()) {
			builder.queryParam(param.getKey(), param.getValue());
		}
		return restTemplate.exchange(builder.build().encode().toUri(), HttpMethod.GET,
				new HttpEntity<Object>(headers(request.getCookies(), null)), String.class).getBody();
	}

	public String get(Cookie[] cookies, String url, String authority) {
		return exchange(url, HttpMethod.GET, new HttpEntity<Object>(headers(cookies, authority)));
	}

	public String _post(HttpServletRequest request, String url, Map<String, Object> params) {
		HttpHeaders headers = headers(request.getCookies(), null);
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return exchange(url, HttpMethod.POST, new HttpEntity<Object>(params, headers));
	}

	private String exchange(String url, HttpMethod method, HttpEntity<Object> entity) {
		return restTemplate.exchange(url, method, entity, String.class).getBody();
	}

	private static HttpHeaders headers(Cookie[] cookies, String authority) {
		HttpHeaders headers = new HttpHeaders();
		if (cookies != null) {
			StringBuilder cookie = new StringBuilder();
			for (Cookie c : cookies) {
				// Each cookie is written as name=value followed by "; ", so cookies a=1 and b=2
				// give "a=1; b=2; ".
				cookie.append(c.getName()).append('=').append(c.getValue()).append("; ");
			}
			headers.add(HttpHeaders.COOKIE, cookie.toString());
		}
		if (authority != null) {
			// Sent as a header named authority only when one is given; the request-based calls
			// pass null, so they never send it.
			headers.add("authority", authority);
		}
		return headers;
	}
}
