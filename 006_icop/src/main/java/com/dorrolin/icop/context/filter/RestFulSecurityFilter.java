/*
 * Guards configured open-API paths with a Redis-backed access token, then sets up the caller's
 * user context before letting the request through. For a request whose servlet path matches a
 * configured Ant pattern, it reads access_token and looks it up in Redis under a prefixed key. The
 * path must also match the token's own allowed patterns, after which it posts to the user-center
 * endpoint and copies the returned identity into InvocationInfoProxy. Only then does it forward a
 * wrapped request down the chain. Paths that match no pattern pass through untouched, and every
 * rejection returns 400 with a message header and body.
 */
package com.dorrolin.icop.context.filter;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.construction.icop.config.utils.IcopConfigUtils;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.util.ConfigUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.util.AntPathMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

import uap.web.utils.HttpTookit;

/**
 * 获取接口调用凭证，然后填充UserContext
 *
 */
public class RestFulSecurityFilter implements Filter {

	private static final Logger logger = LoggerFactory.getLogger(RestFulSecurityFilter.class);

	/**
	 * Static, so it is shared by all instances and set in init; if init fails it stays null and
	 * every token lookup is answered as expired.
	 */
	public static RedisTemplate<String, Object> redisTemplate;

	private AntPathMatcher matcher = new AntPathMatcher();

	/**
	 * The token is appended to form the Redis key, e.g. "open_api_access_token:abc".
	 */
	private static final String OPEN_API_ACCESS_TOKEN = "open_api_access_token:";

	private static final String PUB_BASEURL = "public.config.baseurl";
	
	private final String REST_SECURITY_API_FILTER = "rest.security.api.url";

	/**
	 * Stays null when the config is blank, and then no path is guarded and every request passes
	 * through.
	 */
	private String[] includeUrls = null;
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		try {
			// Comma-separated Ant patterns; spaces around the commas are dropped.
			String includeConfig = getPropertyByKey(REST_SECURITY_API_FILTER);
			if( StringUtils.isNotBlank(includeConfig)) {
				includeUrls = includeConfig.trim().split("\\s*,\\s*");
			}
			ServletContext context = filterConfig.getServletContext();
			ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(context);
			// Runs after the patterns are parsed, so a failure here still leaves includeUrls set.
			redisTemplate = ctx.getBean("redisTemplate", RedisTemplate.class);
		} catch (Exception e) {
			logger.info("初始化 redisTemplate 异常!");
			e.printStackTrace();
		}
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		// The wrapper is what lets the authority header be added later; it is forwarded only on
		// the success path.
		CustomHttpServletRequest customRequest = new CustomHttpServletRequest(httpServletRequest);
		HttpServletResponse rp = (HttpServletResponse) response;
		
		boolean isInclude = false;
		//1、判断调用路径是否为开放接口路径
		if( this.includeUrls != null &&  this.includeUrls.length > 0) {
			for (String pattern : this.includeUrls) {
                if (matcher.match(pattern, customRequest.getServletPath())) {
                	isInclude = true;
                    break;
                }
            }
		}
		
		if( isInclude ) {
			// The header takes precedence over a query or form parameter of the same name.
			String accessToken = httpServletRequest.getHeader("access_token");
			if (StringUtils.isBlank(accessToken)) {
				accessToken = httpServletRequest.getParameter("access_token");
			}
			//2、判断access_token是否为空
			if (StringUtils.isBlank(accessToken)) {
				rp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				rp.addHeader("restful validate error", " 400 , Method Not Allowed,please check restful called paramters ! ");
				rp.getWriter().write("Method Not Allowed,please check restful called paramters !");
			}else {
				// The stored value is read as a JSON string holding tenant_id and include_urls; a
				// missing key is treated as expired.
				String security = redisTemplate == null ? null : (String) redisTemplate.opsForValue().get(OPEN_API_ACCESS_TOKEN + accessToken);
				//3、判断token是否已过期
				if( StringUtils.isBlank(security) ) {
					rp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
					rp.addHeader("restful validate error", " 400 , Method Not Allowed,access_token is expired ! ");
					rp.getWriter().write("Method Not Allowed,access_token is expired !");
				}else {
					JSONObject securityJson = JSONObject.parseObject(security);
					String tenantId = securityJson.getString("tenant_id");
					String includeUrl = securityJson.getString("include_urls");
					String [] includeServerUrl = null;
					if( StringUtils.isNotBlank(includeUrl)) {
						// Split without trimming, unlike init, so spaces around commas stay part
						// of each pattern.
						includeServerUrl = includeUrl.split(",");
					}
					boolean includeFlag = false;
					//4、判断服务端是否放开该地址的调用权限
					if( includeServerUrl != null &&  includeServerUrl.length > 0) {
						for (String pattern : includeServerUrl) {
			                // A path must match both the global patterns and this token's own
			                // list.
			                if (matcher.match(pattern, customRequest.getServletPath())) {
			                	includeFlag = true;
			                    break;
			                }
			            }
					}
					if( includeFlag ) {
						//5、初始化UserContext信息
						Map<String, String> headers = new HashMap<String, String>();
						headers.put("access_token", accessToken);
						String loginUrl = getPropertyByKey(PUB_BASEURL) + "/icop-usercenter-web/initcontext/loginAndValidate";
						JSONObject params = new JSONObject();
						params.put("tenantId", tenantId);
						// The token travels as a header, and the tenantId from the Redis record
						// goes in the JSON body.
						String restResult = HttpTookit.doPostWithJson(loginUrl, params.toJSONString(), headers);
						
						JSONObject userContext = JSONObject.parseObject(restResult);
						JSONObject userValidate = userContext == null ? null : userContext.getJSONObject("userValidate");
						JSONObject userAuthority = userContext == null ? null : userContext.getJSONObject("authority");
						// A null status also passes, because only an explicit "0" is rejected.
						if( userValidate != null && userAuthority != null && !"0".equals(userValidate.getString("status") )) {
							String authentication = userContext.getString("authentication");
							String token = userAuthority.getString("token");
							// Replaces the tenant taken from Redis with the one the user center
							// returned.
							tenantId = userAuthority.getString("tenantid");
							InvocationInfoProxy.setUserid(userAuthority.getString("userId"));
							InvocationInfoProxy.setToken(token);
							InvocationInfoProxy.setTenantid(tenantId);
							InvocationInfoProxy.setParameter("authority", authentication);
							// The authentication value reaches downstream code both as an
							// invocation parameter and as a request header.
							customRequest.putHeader("authority", authentication);
							filterChain.doFilter(customRequest, response);
						}else {
							// Clears any context values before rejecting the request.
							InvocationInfoProxy.reset();
							rp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
							rp.addHeader("restful validate error", " 400 , Method Not Allowed,UserContext init error ! ");
							rp.getWriter().write("Method Not Allowed,UserContext init error !");
						}
					}else {
						rp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
						rp.addHeader("restful validate error", " 400 , Method Not Allowed,secret invalid ! ");
						rp.getWriter().write("Method Not Allowed,secret invalid !");
					}
				}
			}
		}else {
			// Unguarded paths get the original request, not the wrapper.
			filterChain.doFilter(request, response);
		}
	}

	@Override
	public void destroy() {
	}
	
	/**
	 * 获取配置项，优先取配置中心，取不到时读本地配置
	 */
	public String getPropertyByKey(String propKey) {
		String result = null;
		// Any error from the config server is swallowed, so an unreachable server is treated the
		// same as a missing key.
		try {
			Properties properties = IcopConfigUtils.getFromServer();
			result = properties.getProperty(propKey);
		} catch (Exception e) {
			
		}
		if (org.apache.commons.lang.StringUtils.isBlank(result)) {
			result = ConfigUtils.getPropertyByKey(propKey);
		}
		return result;
	}
}
