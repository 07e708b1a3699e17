package com.dorrolin.icop.permission.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * HTTP 请求工具: posts JSON bodies and gets pages, answering the response body as text.
 */
public class HttpRequest {

	/** POSTs the JSON text to the url and answers the response body. */
	public static String sendPost2(String url, String param) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write((param == null ? "" : param).getBytes(StandardCharsets.UTF_8));
		}
		return read(conn);
	}

	/** GETs the url, with the query string param appended when given, and answers the response body. */
	public static String sendGet2(String url, String param) throws IOException {
		String full = param == null || param.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + param;
		HttpURLConnection conn = open(full);
		conn.setRequestMethod("GET");
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try (InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
			return in == null ? null : IOUtils.toString(in, StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}
