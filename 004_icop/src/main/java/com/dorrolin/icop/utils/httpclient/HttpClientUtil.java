/*
 * Sends a form-encoded POST and returns the response body as text, opening and closing a new
 * client for each call.
 */
package com.dorrolin.icop.utils.httpclient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP calls to the other servers of the product.
 */
public class HttpClientUtil {

	/**
	 * Posts the params as a form, with the given headers (may be null), and returns the body.
	 */
	public static String postParam(String url, Map<String, String> headers, Map<String, String> params)
			throws IOException {
		HttpPost post = new HttpPost(url);
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				post.setHeader(h.getKey(), h.getValue());
			}
		}
		List<NameValuePair> pairs = new ArrayList<>();
		if (params != null) {
			for (Map.Entry<String, String> p : params.entrySet()) {
				pairs.add(new BasicNameValuePair(p.getKey(), p.getValue()));
			}
		}
		// The form is encoded as UTF-8; with null or empty params, the POST still carries an empty
		// form body.
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		// Try-with-resources closes the response and then the client, on success and on failure
		// alike. The body is returned whatever the status code, so an error page comes back as
		// text.
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(post)) {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		}
	}
}
