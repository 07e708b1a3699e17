/*
 * Servlet filter that sets up the caller's login context before each request continues down the
 * chain. Requests whose servlet path matches an exclude pattern pass straight through. For paths
 * listed in the rest.api.url property, restLoginAndValidate logs in with the JSON from the
 * icop-user parameter or header. It reuses a token cached in a Redis hash named after the user
 * name when the credential digest matches, and it stores user, token, tenant and authority in
 * InvocationInfoProxy. Other paths get the code inner_rest, and doFilter then makes sure a user
 * context exists in Redis under the token: it calls the user-center context service when the
 * context is absent, or extends its expiry when present. The static redisTemplate is set in init
 * and shared by all instances.
 */
package com.dorrolin.icop.context.filter;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.construction.icop.config.utils.IcopConfigUtils;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.util.ConfigUtils;
import com.dorrolin.icop.util.RestTemplateUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.util.AntPathMatcher;
import org.apache.shiro.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

import uap.web.utils.HttpTookit;

public class ContextFilter implements Filter {

    public static Logger logger = LoggerFactory.getLogger(ContextFilter.class);

    // rest模拟登陆接口
    private final String URL_LOGIN_AND_VALIDATE = "rest.api.url.loginAndValidate";
    // 需要rest模拟登陆接口
    private final String URL_REST_API_FILTER = "rest.api.url";

    private static RestTemplateUtil restTemplateUtil = new RestTemplateUtil();
    /**
     * Static, so the template captured in init is shared across filter instances. It stays null if
     * init failed, and the later Redis calls depend on it.
     */
    private static RedisTemplate<String, Object> redisTemplate;

    private AntPathMatcher matcher = new AntPathMatcher();
    /**
     * Holds Ant-style path patterns. It stays null when no excludeConfig init parameter is given,
     * and then no request is excluded.
     */
    private String[] excludeUrls = null;

    private static String[] formatParam(String param) {
        Scanner scanner = new Scanner(param);
        List<String> urls = new ArrayList<String>();
        try {
            while (scanner.hasNextLine()) {
                String rawLine = scanner.nextLine();
                String line = StringUtils.clean(rawLine);
                if (line != null) {
                    urls.add(line);
                }
            }
        } finally {
            scanner.close();
        }
        return urls.toArray(new String[urls.size()]);
    }

    /**
     * Hex SHA-256 of the login parameters. Copying them into a TreeMap sorts the keys, so the same
     * fields in any order give the same digest. Each byte becomes two lowercase hex digits, 64
     * characters in all. The digest is compared with the stored one to decide whether a cached SSO
     * token belongs to these same credentials.
     */
    private static String credentialDigest(JSONObject params) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] digest = md.digest(new TreeMap<String, Object>(params).toString().getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // Any failure here, including a missing Spring context or redisTemplate bean, is only
        // logged and the filter still starts. Exclude patterns parsed before the failure are kept.
        try {
            String excludeConfig = filterConfig.getInitParameter("excludeConfig");
            if (excludeConfig != null) {
                this.excludeUrls = formatParam(excludeConfig);
            }

            ServletContext context = filterConfig.getServletContext();
            ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(context);
            redisTemplate = ctx.getBean("redisTemplate", RedisTemplate.class);
        } catch (Exception e) {
            logger.info("初始化 redisTemplate 异常!");
            e.printStackTrace();
        }
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException,
            ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        // The wrapper, not the raw request, is passed down the chain in each branch, so the
        // authority header put on it during login goes with the request.
        CustomHttpServletRequest customRequest = new CustomHttpServletRequest(request);

        boolean isExclude = false;
        // The first matching exclude pattern skips all login and context handling.
        if (this.excludeUrls != null && this.excludeUrls.length > 0) {
            for (String pattern : this.excludeUrls) {
                if (matcher.match(pattern, customRequest.getServletPath())) {
                    isExclude = true;
                    break;
                }
            }
        }

        if (!isExclude) {
            // rest 模拟登陆
            Map<String, String> restResult = this.restLoginAndValidate(customRequest);

            // inner_rest means the path is not a simulated-login path. The context is then built
            // from the token and user id already known from InvocationInfoProxy or from cookies.
            if ("inner_rest".equals(restResult.get("code"))) {
                try {
                    final String token = this.getToken(request);
                    if (token != null) {
                        // A value under the token key means the user context is already cached.
                        // Only its absence triggers a call to the user-center context service.
                        if (redisTemplate.opsForValue().get(token) == null) {
                            String userId = this.getUserId(request);
                            if (userId != null) {
                                // The configured server name is joined directly to the path, so it
                                // must end with a slash for the URL to be well formed.
                                String contextUrl = getPropertyByKey("icop.usercenter.web.serverName")
                                        + "usercenter/context";
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("userId", userId);
                                String userContextStr = restTemplateUtil.get(customRequest, contextUrl, params);
                                try {
                                    JSONObject userContext = JSONObject.parseObject(userContextStr);
                                    JSONObject init = userContext.getJSONObject("init");
                                    // A FAILURE code is turned into an exception so the catch
                                    // below logs its tip. Any other code that carries a tip only
                                    // logs the tip.
                                    if (init.getString("code").equals(ReturnCode.FAILURE.getValue())) {
                                        throw new Exception(init.getString("tip"));
                                    } else if (init.containsKey("tip")) {
                                        logger.error(init.getString("tip"));
                                    }
                                } catch (Exception e) {
                                    // Messages matching REGEX_CHINESE are logged as they are.
                                    // Anything else, including a null message from a parse
                                    // failure, is replaced by a generic message naming the context
                                    // URL.
                                    logger.error((e.getMessage() != null
                                            && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())) ? e
                                            .getMessage() : ">>>>>>>调用初始化上下文服务异常, url=> " + contextUrl);
                                }
                            } else {
                                logger.error("当前上下文中无法获取到userid");
                            }
                        } else {
                            // 上下文相关信息刷新缓存过期时间
                            redisTemplate.expire(token, UserContext.USER_CONTEXT_EXPIRETIME.intValue(), TimeUnit.SECONDS);
                        }
                    } else {
                        logger.error("当前上下文无法获取到Token");
                    }
                } catch (Exception e) {
                    // The full stack trace is logged only when the message does not match the
                    // Chinese-text pattern. The request continues down the chain either way, so a
                    // context failure does not stop it.
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    logger.error(e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "初始化上下文异常>>>\n" + sw.toString());
                }

                chain.doFilter(customRequest, res);
            } else if ("failed".equals(restResult.get("code"))) {
                logger.error(restResult.get("message"));
                // A failed simulated login still continues the chain. Later handlers learn of the
                // failure only through the errorMsg request attribute.
                req.setAttribute("errorMsg", "登录失败，请检查您输入的用户名或密码是否正确！");
                chain.doFilter(customRequest, res);
            } else if ("success".equals(restResult.get("code"))) {
                chain.doFilter(customRequest, res);
            }
        } else {
            chain.doFilter(customRequest, res);
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Returns a map whose code is success, failed (with a message) or inner_rest. Exceptions are
     * caught and reported as failed, so the declared ServletException is not thrown from this
     * body.
     */
    private Map<String, String> restLoginAndValidate(CustomHttpServletRequest customRequest) throws ServletException {

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            String userHeader = customRequest.getParameter("icop-user");
            // The request parameter takes precedence. The header is read only when the parameter
            // is blank.
            userHeader = org.apache.commons.lang.StringUtils.isBlank(userHeader) ? customRequest.getHeader("icop-user") : userHeader;

            //判断是否需要rest模拟登陆

            boolean isRestLogin = false;

            String restApi = getPropertyByKey(URL_REST_API_FILTER);

            if (org.apache.commons.lang.StringUtils.isNotBlank(restApi)) { //如果配置了
                String[] restUrls = restApi.trim().split("\\s*,\\s*");
                if (restUrls != null && restUrls.length > 0) {
                    for (String pattern : restUrls) {
                        if (matcher.match(pattern, customRequest.getServletPath())) {
                            isRestLogin = true;
                            break;
                        }
                    }
                }
            }

            if (isRestLogin) { // 需要模拟rest登陆的
                if (org.apache.commons.lang.StringUtils.isBlank(userHeader)) {
                    logger.error("icop-user为空，请检查是否正确传入");
                    resultMap.put("code", "failed");
                    resultMap.put("message", "icop-user为空，请检查是否正确传入");
                    return resultMap;
                }

                String url = getPropertyByKey(URL_LOGIN_AND_VALIDATE);

                if (org.apache.commons.lang.StringUtils.isBlank(url)) {
                    logger.error("模拟登陆失败,请检查property文件是否正确配置登录请求路径:key:" + URL_LOGIN_AND_VALIDATE);
                    resultMap.put("code", "failed");
                    resultMap.put("message", "模拟登陆失败,请检查property文件是否正确配置登录请求路径:key:" + URL_LOGIN_AND_VALIDATE);
                    return resultMap;
                }

                Map<String, String> headers = new HashMap<String, String>();
                String restResult;
                JSONObject params = new JSONObject();
                // The icop-user value must be a JSON object. Each of its fields is copied into the
                // login request body, and a parse failure ends up in the catch as a failed login.
                JSONObject userObj = JSONObject.parseObject(userHeader);
                Iterator<Map.Entry<String, Object>> it = userObj.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> next = it.next();
                    String key = next.getKey();
                    Object value = next.getValue();
                    params.put(key, value);
                }

                // systemId is given a default before the digest is taken, so a request without it
                // and one with systemId icop produce the same credential.
                if (!params.containsKey("systemId")) {
                    params.put("systemId", "icop");
                }

                String credential = credentialDigest(params);
                // The per-user hash under userName + "_SSO" holds token, userId, tenantId,
                // authority and credential. The cached token is reused only when it is non-empty
                // and the stored digest equals the current one, compared with
                // MessageDigest.isEqual.
                String token = (String) redisTemplate.opsForHash().get(params.get("userName") + "_SSO", "token");
                String cachedCredential = (String) redisTemplate.opsForHash().get(params.get("userName") + "_SSO", "credential");
                if (org.apache.commons.lang.StringUtils.isNotEmpty(token) && cachedCredential != null
                        && MessageDigest.isEqual(cachedCredential.getBytes("UTF-8"), credential.getBytes("UTF-8"))) {
                    final String userId = (String) redisTemplate.opsForHash().get(params.get("userName") + "_SSO", "userId");
                    final String tenantId = (String) redisTemplate.opsForHash().get(params.get("userName") + "_SSO", "tenantId");
                    final String authority = (String) redisTemplate.opsForHash().get(params.get("userName") + "_SSO", "authority");
                    JSONObject redisUserContext = (JSONObject) redisTemplate.opsForValue().get(token);
                    // The fields are deleted before the login call, so if that call fails the
                    // stale token is not picked up again on the next request.
                    if( redisUserContext == null ){ //之前的token过期了   删除hash（userName_SSO）中的键值对  重新进行模拟登陆
                        redisTemplate.opsForHash().delete(params.get("userName") + "_SSO","token");
                        redisTemplate.opsForHash().delete(params.get("userName") + "_SSO","userId");
                        redisTemplate.opsForHash().delete(params.get("userName") + "_SSO","tenantId");
                        redisTemplate.opsForHash().delete(params.get("userName") + "_SSO","authority");
                        redisTemplate.opsForHash().delete(params.get("userName") + "_SSO","credential");
                        restResult = HttpTookit.doPostWithJson(url, params.toJSONString(), headers);
                        JSONObject userContext = JSONObject.parseObject(restResult);
                        JSONObject userValidate = userContext.getJSONObject("userValidate");

                        // Any status other than "0", including a missing status, counts as a
                        // successful login.
                        if (!"0".equals(userValidate.getString("status"))) {
                            JSONObject userAuthority = userContext.getJSONObject("authority");
                            String authentication = userContext.getString("authentication");
                            token = userAuthority.getString("token");
                            String loginTenantId = userAuthority.getString("tenantid");

                            redisTemplate.opsForHash().put(params.get("userName") + "_SSO", "token", token);
                            redisTemplate.opsForHash().put(params.get("userName") + "_SSO", "userId", userAuthority.getString("userId"));
                            redisTemplate.opsForHash().put(params.get("userName") + "_SSO", "tenantId", loginTenantId);
                            redisTemplate.opsForHash().put(params.get("userName") + "_SSO","authority", authentication);
                            redisTemplate.opsForHash().put(params.get("userName") + "_SSO","credential", credential);
                            // The hash's TTL equals the user-context TTL and is set only at login.
                            // The cache-reuse branch below does not extend it.
                            redisTemplate.expire(params.get("userName") + "_SSO", UserContext.USER_CONTEXT_EXPIRETIME.intValue(), TimeUnit.SECONDS);

                            InvocationInfoProxy.setUserid(userAuthority.getString("userId"));
                            InvocationInfoProxy.setToken(token);
                            InvocationInfoProxy.setTenantid(loginTenantId);
                            InvocationInfoProxy.setParameter("authority",authentication);
                            customRequest.putHeader("authority", authentication);
                            resultMap.put("code", "success");
                        } else { // 登录失败
                            InvocationInfoProxy.reset();
                            resultMap.put("code", "failed");
                            resultMap.put("message", "登录失败，请检查您输入的用户名或密码是否正确");
                        }

                    }else{ //未过期  使用缓存中的上下文信息
                        // Cached values go into InvocationInfoProxy and the authority header
                        // without contacting the login service.
                        InvocationInfoProxy.setUserid(userId);
                        InvocationInfoProxy.setToken(token);
                        InvocationInfoProxy.setTenantid(tenantId);
                        InvocationInfoProxy.setParameter("authority", authority);
                        customRequest.putHeader("authority", authority);

                        resultMap.put("code", "success");
                    }

                } else {  //从来没有登录过或登录信息与缓存不一致
                    // Posts the merged parameters as JSON. The response must hold userValidate
                    // and, on success, an authority object with token, tenantid and userId, plus a
                    // top-level authentication string.
                    restResult = HttpTookit.doPostWithJson(url, params.toJSONString(), headers);
                    JSONObject userContext = JSONObject.parseObject(restResult);
                    JSONObject userValidate = userContext.getJSONObject("userValidate");

                    if (!"0".equals(userValidate.getString("status"))) {
                        JSONObject userAuthority = userContext.getJSONObject("authority");
                        String authentication = userContext.getString("authentication");
                        token = userAuthority.getString("token");
                        String tenantId = userAuthority.getString("tenantid");

                        // 登录成功后，把相应的值设置进入Hash
                        redisTemplate.opsForHash().put(params.get("userName") + "_SSO", "token", token);
                        redisTemplate.opsForHash().put(params.get("userName") + "_SSO", "userId", userAuthority.getString("userId"));
                        redisTemplate.opsForHash().put(params.get("userName") + "_SSO", "tenantId", tenantId);
                        redisTemplate.opsForHash().put(params.get("userName") + "_SSO","authority", authentication);
                        redisTemplate.opsForHash().put(params.get("userName") + "_SSO","credential", credential);
                        // The expiry is set after all five fields are written, so the whole hash
                        // lives USER_CONTEXT_EXPIRETIME seconds from this login.
                        redisTemplate.expire(params.get("userName") + "_SSO", UserContext.USER_CONTEXT_EXPIRETIME.intValue(), TimeUnit.SECONDS);

                        InvocationInfoProxy.setUserid(userAuthority.getString("userId"));
                        InvocationInfoProxy.setToken(token);
                        InvocationInfoProxy.setTenantid(tenantId);
                        InvocationInfoProxy.setParameter("authority", authentication);
                        customRequest.putHeader("authority", authentication);
                        resultMap.put("code", "success");

                    } else {
                        //登录失败  设置空值
                        InvocationInfoProxy.reset();
                        resultMap.put("code", "failed");
                        resultMap.put("message", "登录失败，请检查您输入的用户名或密码是否正确");
                    }
                }

            } else {
                // The path is not configured for simulated login, so doFilter falls back to
                // token-based context handling.
                resultMap.put("code", "inner_rest");
            }

        } catch (Exception e) {
            // Covers malformed icop-user JSON, an unexpected login response shape and Redis
            // errors. The caller treats all of these as a failed login.
            resultMap.put("code", "failed");
            resultMap.put("message", "rest模拟登陆异常>>>:" + e.getMessage());
            logger.error("rest模拟登陆异常>>>:" + e.getMessage());
        }

        return resultMap;
    }

    // 1. 首先从配置管理服务中获取
    // 2. 配置管理服务异常或无此配置项，从ConfigUtils中获取
    public String getPropertyByKey(String propKey) {
        String result = null;
        try {
            // Any exception from the configuration server falls through to the local ConfigUtils
            // lookup, and so does a blank value.
            Properties properties = IcopConfigUtils.getFromServer();
            result = properties.getProperty(propKey);
        } catch (Exception e) {
            result = null;
        }

        if (org.apache.commons.lang.StringUtils.isBlank(result)) {
            result = ConfigUtils.getPropertyByKey(propKey);
        }

        return result;
    }

    /**
     * InvocationInfoProxy is checked first. Only when its token is blank is the cookie named token
     * used, and the first such cookie wins. With no cookies, or no token cookie, the blank value
     * from the proxy is returned as it is.
     */
    public String getToken(HttpServletRequest request) {
        String token = InvocationInfoProxy.getToken();
        if( org.apache.commons.lang.StringUtils.isBlank(token) ){
            Cookie[] cookies = request.getCookies();
            if (cookies == null || cookies.length <= 0) {
                return token;
            } else {
                for (Cookie cookie : cookies) {
                    if ("token".equals(cookie.getName())) {
                        token = cookie.getValue();
                        break;
                    }
                }
            }
        }

        return token;
    }

    /**
     * Same lookup order as getToken, but using the cookie named userId.
     */
    public String getUserId(HttpServletRequest request) {
        String userId = InvocationInfoProxy.getUserid();
        if( org.apache.commons.lang.StringUtils.isBlank(userId) ){
            Cookie[] cookies = request.getCookies();
            if (cookies == null || cookies.length <= 0) {
                return userId;
            } else {
                for (Cookie cookie : cookies) {
                    if ("userId".equals(cookie.getName())) {
                        userId = cookie.getValue();
                        break;
                    }
                }
            }
        }

        return userId;
    }

}
