/*
 * Serves a JSONP endpoint that, for a browser with a live session, returns a fixed set of login
 * cookies plus a flag saying whether the user may open the page named in the project_url
 * parameter; a second endpoint echoes user context for inspection. getPortalCookie vets the
 * callback, reads the token and userId cookies, checks them with SessionManager, copies the listed
 * cookies and calls validateUrl. validateUrl decodes and trims project_url, may reject a front-end
 * home page, then finds the page's menu entries in Redis through getAppInfo and getCacheValue. It
 * grants the page if PrivilegeCache lists one of those menu ids for the user.
 */
package com.dorrolin.icop.context.controller;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.auth.session.SessionManager;
import com.galnovex.iuap.cache.CacheManager;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.util.URLUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import redis.clients.jedis.Jedis;

@Controller
public class ContextController {
    private static final Logger LOGGER = LoggerFactory.getLogger(ContextController.class);
    /**
     * Redis set keys are this prefix plus the hashCode of the URL-encoded URL, so a lookup hits
     * only when the encoded text is exactly the stored one.
     */
    private static final String CACHE_PREFIX = "APPLICATION_SM_APP_CACHE:";
    /**
     * decodeURL stops decoding after the pass in which project_url fully matches this pattern.
     */
    private static String URL_REGX = "[/\\-_\\w]+[/#/]*[/\\?=&\\w[\\u4e00-\\u9fa5（）\\(\\)]]*";

    private static Set<String> prodDomains = new HashSet<>();

    static {
        prodDomains.add("app.example");
        prodDomains.add("main.example");
        prodDomains.add("pre.main.example");
    }

    /**
     * When true, a URL that URLUtils reports as a front-end home page gets validation false.
     */
    @Value("${workbench.config.protect_frontend_index:false}")
    private boolean protectFrontendIndex;

    /**
     * When false, validateUrl returns true for every user before reading any cookie or cache.
     */
    @Value("${workbench.config.enableProtected:false}")
    private boolean enableProtected;

    @Autowired
    private SessionManager sessionManager;

    /**
     * Optional; without it validateUrl skips the menu lookup and returns true.
     */
    @Autowired(required = false)
    private CacheManager cacheManager;

    @Autowired
    private PrivilegeCache privilegeCache;

    /**
     * Returns the user context from both sources side by side, under the keys "Header" and
     * "InvocationInfoProxy".
     */
    @RequestMapping(value = "/userContextDemo")
    @ResponseBody
    public JSONObject getUserContext() {
        JSONObject ans = new JSONObject();
        ans.put("Header", UserContext.getUserContextByHeader());
        ans.put("InvocationInfoProxy", UserContext.getUserContextByInvocationInfoProxy());
        return ans;
    }

    @RequestMapping(value = "/getWorkbenchCookie")
    @ResponseBody
    public String getPortalCookie(@RequestParam(value = "callback", required = false) String callback,
                                  HttpServletRequest request) throws UnsupportedEncodingException {
        if (StringUtils.isBlank(callback)) {
            return null;
        }
        // The callback is written verbatim into the script body, so any of these characters, or a
        // newline, carriage return or tab, makes the method return null.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(callback);
        if (m.find()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        JSONObject json = new JSONObject();
        String token = getValueByCookie(request, "token");
        String userId = getValueByCookie(request, "userId");
        // getValueByCookie yields "" for a missing cookie, so a missing token or userId gives just
        // "callback();".
        if (StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(userId)) {
            boolean isOnlineSession = sessionManager.validateOnlineSession(userId, token);
            if (isOnlineSession) {
                Cookie[] cookies = request.getCookies();
                if (cookies != null && cookies.length > 0) {
                    for (Cookie cookie : cookies) {
                        String name = cookie.getName();
                        // Only these cookies are copied, each value URL-decoded as UTF-8; later
                        // duplicates of a name overwrite earlier ones in the JSON.
                        if ("_A_P_currentRoleId".equals(name) || "_A_P_userId".equals(name)
                                || "_A_P_userLoginName".equals(name) || "_A_P_userName".equals(name)
                                || "_A_P_userType".equals(name) || "companyCode".equals(name)
                                || "companyName".equals(name) || "companyId".equals(name) || "companyType".equals(name)
                                || "deptId".equals(name) || "orgType".equals(name) || "staffId".equals(name)
                                || "staffName".equals(name) || "tenantid".equals(name) || "token".equals(name)
                                || "typeAlias".equals(name) || "u_logints".equals(name) || "u_usercode".equals(name)
                                || "userId".equals(name) || "userType".equals(name)) {
                            String value = URLDecoder.decode(cookie.getValue(), "utf-8");
                            json.put(name, value);
                        }
                    }
                    boolean validation = validateUrl(request, userId);
                    // Stored as the string "true" or "false", not a JSON boolean.
                    json.put("validation", validation + "");
                }
                // For callback cb the body is like cb({"userId":"u1","validation":"true"});
                sb.append(callback + "(" + json.toJSONString() + ");");
            } else {
                sb.append(callback + "();");
            }
        } else {
            sb.append(callback + "();");
        }
        return sb.toString();
    }

    /**
     * Returns the last matching cookie's value if the name repeats, and "" if none matches.
     */
    private String getValueByCookie(HttpServletRequest request, String name){
        String result = "";
        Cookie[] cookies = request.getCookies();
        if(cookies != null && cookies.length>0){
            for(Cookie cookie:cookies){
                if(name.equals(cookie.getName())){
                    result = cookie.getValue();
                }
            }
        }
        return result;
    }

    private boolean validateUrl(HttpServletRequest request, String userId) throws UnsupportedEncodingException {
        String userType = getValueByCookie(request, "userType");
        // A userType cookie of "1" passes every URL without further checks.
        if("1".equals(userType)){
            return true;
        }
        if (!enableProtected) {
            return true;
        }
        String roleId = getValueByCookie(request, "_A_P_currentRoleId");
        String project_url = URLUtils.removeProtocolHostnameAndPort(decodeURL(request));
        // The home-page check runs before the cache lookup, so a protected home page is refused
        // even if a menu entry would allow it.
        if (isFrontendAppHome(request, project_url)) {
            return false;
        }
        // A blank URL, no cache, or no cached entries for the URL all fall through to true.
        if (StringUtils.isNotBlank(project_url) && cacheManager != null) {
            Set<String> cacheValues = getAppInfo(project_url);
            if (cacheValues != null && !cacheValues.isEmpty()) {
                for (String cacheValue : cacheValues) {
                    if (StringUtils.isNotBlank(cacheValue)) {
                        // Each entry has the form menuId@@@flag, where flag "0" means the menu
                        // needs no privilege.
                        String[] splits = cacheValue.split("@@@");
                        String pkAppMenu = splits[0];
                        String auth = splits[1];
                        //如果该菜单不需要验证权限，直接返回true
                        if ("0".equals(auth)) {
                            return true;
                        }
                        //需要权限验证，进行菜单权限验证
                        Set<String> privilegedAppMenuIds;
                        // With a current-role cookie the privileges are looked up for that role,
                        // otherwise for the user alone.
                        if (StringUtils.isNotBlank(roleId)) {
                            privilegedAppMenuIds = privilegeCache.getPrivilegedAppMenuId(userId, roleId);
                        } else {
                            privilegedAppMenuIds = privilegeCache.getPrivilegedAppMenuId(userId);
                        }
                        if (privilegedAppMenuIds.contains(pkAppMenu)) {
                            return true;
                        }
                    }
                }
                // The URL is known but no entry granted access.
                return false;
            }
        }
        return true;
    }


    /**
     * Each pass tests the pattern and then decodes once more, at most ten times. Example: "%252Fa"
     * fails, decodes to "%2Fa", fails, decodes to "/a", matches, decodes again to "/a" and the
     * loop ends. Returns null when the parameter is blank.
     */
    private String decodeURL(HttpServletRequest request) throws UnsupportedEncodingException {
        boolean isMatch = false;
        String project_url = request.getParameter("project_url");
        if (StringUtils.isBlank(project_url)) {
            return null;
        }
        Pattern compile = Pattern.compile(URL_REGX);
        for (int counter = 0; isMatch == false && counter < 10; counter++) {
            Matcher matcher = compile.matcher(project_url);
            isMatch = matcher.matches();
            project_url = URLDecoder.decode(project_url, "UTF-8");
        }
        return project_url;
    }

    /**
     * Tries ever shorter forms of the URL until one has cached entries. Example: "app/x?a=1&b=2"
     * is tried as is, then "app/x?a=1", then "app/x", then "/app/x". The "/" is prefixed to
     * whichever form was reached last.
     */
    private Set<String> getAppInfo(String url) throws UnsupportedEncodingException {
        Set<String> cacheValues = getCacheValue(URLEncoder.encode(url, "UTF-8"));
        String appURL = url;
        String key;
        while (appURL.contains("&") && (cacheValues == null || cacheValues.isEmpty())) {
            int index = appURL.lastIndexOf("&");
            appURL = appURL.substring(0, index);
            key = URLEncoder.encode(appURL, "utf-8");
            cacheValues = getCacheValue(key);
        }
        if (cacheValues == null || cacheValues.isEmpty()) {
            int indexOf = appURL.indexOf("?");
            if (indexOf != -1) {
                appURL = appURL.substring(0, indexOf);
                cacheValues = getCacheValue(URLEncoder.encode(appURL, "utf-8"));
            }
        }
        if (cacheValues == null || cacheValues.isEmpty()) {
            appURL = "/" + appURL;
            cacheValues = getCacheValue(URLEncoder.encode(appURL, "utf-8"));
        }
        return cacheValues;
    }

    /**
     * Returns null for a blank key; otherwise the members of the Redis set under the hashed key.
     */
    private Set<String> getCacheValue(final String key) {
        Set<String> value = null;
        if (StringUtils.isNotBlank(key)) {
            value = cacheManager.execute(new CacheManager.JedisAction<Set<String>>() {
                @Override
                public Set<String> action(Jedis jedis) {
                    return jedis.smembers(CACHE_PREFIX + key.hashCode());
                }
            });
        }
        return value;
    }

    private boolean isFrontendAppHome(HttpServletRequest request, String url) {
        // Every call is logged, even when protection is off.
        LOGGER.info("验证是否是前端工程首页，url:{}", url);
        if (protectFrontendIndex) {
            return URLUtils.isFrontendAppHome(url);
        } else {
            return false;
        }
    }
}
