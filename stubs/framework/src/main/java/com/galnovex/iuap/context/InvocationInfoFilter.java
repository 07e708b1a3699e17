/*
 * Stand-in for the maker's context filter that fills InvocationInfoProxy for each request from the
 * caller's cookies (tenantid, userId, token, u_logints, sysid) or the same-named request headers, and clears it
 * when the request ends. The parameter "companyId" is the caller's companyId, else the current company of the
 * user context that the user center keeps under the token (USER_CONTEXT_BY_PROXY's curCompanyId).
 */
package com.galnovex.iuap.context;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.alibaba.fastjson.JSONPath;

public class InvocationInfoFilter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		InvocationInfoProxy.reset();
		try {
			InvocationInfoProxy.setTenantid(read(request, "tenantid"));
			InvocationInfoProxy.setUserid(read(request, "userId"));
			InvocationInfoProxy.setToken(read(request, "token"));
			InvocationInfoProxy.setLogints(read(request, "u_logints"));
			InvocationInfoProxy.setSysid(read(request, "sysid"));
			String companyId = read(request, "companyId");
			if (companyId == null && InvocationInfoProxy.getToken() != null) {
				Object stored = WebApplicationContextUtils.getRequiredWebApplicationContext(request.getServletContext())
						.getBean("redisTemplate", RedisTemplate.class).opsForValue().get(InvocationInfoProxy.getToken());
				companyId = (String) JSONPath.eval(stored, "$.USER_CONTEXT_BY_PROXY.data.curCompanyId");
			}
			InvocationInfoProxy.setParameter("companyId", companyId);
			chain.doFilter(req, res);
		} finally {
			InvocationInfoProxy.reset();
		}
	}

	private static String read(HttpServletRequest request, String name) {
		String value = request.getHeader(name);
		if (value != null && !value.isEmpty()) {
			return value;
		}
		if (request.getCookies() != null) {
			for (Cookie cookie : request.getCookies()) {
				if (name.equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	@Override
	public void destroy() {
	}
}
