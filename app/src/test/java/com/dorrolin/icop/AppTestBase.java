/*
 * Base class for tests that start the whole program and call it over HTTP with TestRestTemplate;
 * each helper sends the same cookies and returns the raw response body as a String for the test to
 * parse.
 */
package com.dorrolin.icop;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The whole program on its own port (8080, where its settings point), on the real MariaDB and Redis (scripts/services.sh).
 * Requests carry a tenant and user the way the program reads them (cookies).
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = IcopApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
public abstract class AppTestBase {

	protected static final String TENANT = "tenant-test";
	protected static final String USER = "user-test";

	@Autowired
	protected TestRestTemplate rest;

	protected HttpHeaders headers() {
		HttpHeaders headers = new HttpHeaders();
		// The three cookies give the test tenant, the test user and a fixed token on every
		// request.
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + USER + "; token=token-test");
		return headers;
	}

	protected ResponseEntity<String> get(String url) {
		return rest.exchange(url, HttpMethod.GET, new HttpEntity<Object>(headers()), String.class);
	}

	protected ResponseEntity<String> postJson(String url, Object body) {
		HttpHeaders headers = headers();
		// The body object is written as JSON by the rest template's message converters.
		headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		return rest.exchange(url, HttpMethod.POST, new HttpEntity<Object>(body, headers), String.class);
	}

	protected ResponseEntity<String> postForm(String url, String form) {
		HttpHeaders headers = headers();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		// The form must already be URL-encoded, for example a=1&b=2; the string is sent as it is.
		return rest.exchange(url, HttpMethod.POST, new HttpEntity<Object>(form, headers), String.class);
	}
}
