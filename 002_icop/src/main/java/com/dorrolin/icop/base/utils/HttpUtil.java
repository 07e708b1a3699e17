/*
 * get opens one connection per call and passes the caller's tenant, user and token from
 * InvocationInfoProxy as headers. It turns an I/O failure or a status of 400 and above into an
 * IllegalStateException, and the connection is closed in every case.
 */
package com.dorrolin.icop.base.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

import com.galnovex.iuap.context.InvocationInfoProxy;

/**
 * Plain HTTP calls to the other services.
 */
public class HttpUtil {

	/** GETs the url and gives the body as UTF-8 text. */
	public static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 s and reading up to 30 s; either timeout is an
			// IOException and ends in the catch below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// 带上调用者的租户、用户与令牌，被调服务按它们取数
			String[][] context = { { "tenantid", InvocationInfoProxy.getTenantid() }, { "userId", InvocationInfoProxy.getUserid() },
					{ "token", InvocationInfoProxy.getToken() } };
			// Headers whose context value is null are not sent.
			for (String[] item : context) {
				if (item[1] != null) {
					conn.setRequestProperty(item[0], item[1]);
				}
			}
			int status = conn.getResponseCode();
			// For error statuses the body comes from the error stream, which may be null, hence
			// the empty text.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			String body = in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
			if (status >= 400) {
				throw new IllegalStateException("GET " + url + " answered " + status + ": " + body);
			}
			return body;
		} catch (IOException e) {
			throw new IllegalStateException("GET " + url + " failed: " + e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
