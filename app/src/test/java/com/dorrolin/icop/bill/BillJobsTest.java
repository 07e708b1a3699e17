/*
 * Calls /customdev/get over HTTP for a company known only through a token entry in Redis. It
 * expects 1 before any value is cached for that company and the cached value after one is stored.
 */
package com.dorrolin.icop.bill;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.AppTestBase;
import com.dorrolin.icop.cache.strategy.JedisCacheTool;
import com.dorrolin.icop.context.UserContext;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * /customdev answers the current company's value.
 */
public class BillJobsTest extends AppTestBase {

	@Autowired
	private JedisCacheTool cache;
	@Autowired
	@Qualifier("redisTemplate")
	private RedisTemplate<String, Object> redis;

	private final String suffix = Long.toString(System.nanoTime(), 36);

	@Test
	public void customDevValueOfTheCurrentCompany() {
		String company = "cdev-" + suffix;
		String token = "token-" + suffix;
		// The entry, kept for ten minutes under the token, holds the header context with the
		// company; the request's token cookie names it.
		redis.opsForValue().set(token, JSON.parseObject("{" + UserContext.USER_CONTEXT_BY_HEADER
				+ ":{code:'success',data:{curCompany:{companyId:'" + company + "'}}}}"), 10, TimeUnit.MINUTES);
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.COOKIE, "tenantid=" + TENANT + "; userId=" + USER + "; token=" + token);
		HttpEntity<Object> request = new HttpEntity<Object>(headers);

		assertEquals("1", rest.exchange("/customdev/get", HttpMethod.GET, request, String.class).getBody());
		// The cache key is cdev-org followed by the company id; storing 2 there changes the next
		// answer from 1 to 2.
		cache.put("cdev-org" + company, 2);
		assertEquals("2", rest.exchange("/customdev/get", HttpMethod.GET, request, String.class).getBody());
	}
}
