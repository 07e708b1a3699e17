/*
 * Reads a user context that is stored in Redis under the current request token and caches parts of
 * it in InvocationInfoProxy extend attributes, so that later lookups in the same invocation skip
 * Redis. Three cache slots are kept: a header context, a proxy context and an authority string.
 * Each one is filled from Redis only while its slot is empty. The public getters fetch the header
 * or proxy context and return a failure placeholder, or null for the String getters, when the
 * stored code equals the FAILURE code. Otherwise they read a field out of its "data" object.
 */
package com.dorrolin.icop.context;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.utils.ContextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * 从redis中按token读取用户上下文(user,staff,dept,company,supplier等),
 * 并缓存到InvocationInfoProxy的扩展属性中
 */

public class UserContext {

    /**
     * COOKIE_NAMES and NAMES_MAP are parallel arrays: entry i of one is renamed to entry i of the
     * other, for example "_A_P_userLoginName" becomes "userCode". The static block indexes
     * NAMES_MAP by COOKIE_NAMES' length, so NAMES_MAP must have at least as many entries.
     */
    private static final String[] COOKIE_NAMES = new String[]{"u_usercode", "tenantid", "userId", "_A_P_userLoginName","_A_P_userName","userType", "companyId", "companyName","companyCode", "u_logints"};
    private static final String[] NAMES_MAP = new String[]{"u_userCode", "tenantId", "userId", "userCode", "userName","userType", "companyId", "companyName","companyCode", "logints"};
	/**
	 * These sets group renamed keys (NAMES_MAP values) into user-level fields and company-level
	 * fields.
	 */
	public static final Set<String> userNames = new HashSet<>(Arrays.asList("u_userCode", "userId", "userCode", "userName", "userType", "logints","tenantId"));
	public static final Set<String> companyNames = new HashSet<>(Arrays.asList("companyId", "companyName","companyCode"));
	public static Set<String> cookieNameSet = new HashSet<>();
	public static Map<String, String> namesMap = new HashMap<>();
	//过期时间
	public final static Integer USER_CONTEXT_EXPIRETIME = 3600; 
	/**
	 * Each of these three strings is used twice: as the InvocationInfoProxy extend-attribute key
	 * and as the field name read from the Redis object.
	 */
	public static final String USER_CONTEXT_AUTHORITY = "USER_CONTEXT_AUTHORITY";
	public static final String USER_CONTEXT_BY_PROXY = "USER_CONTEXT_BY_PROXY";
	public static final String USER_CONTEXT_BY_HEADER = "USER_CONTEXT_BY_HEADER";
	static {
		// Fills cookieNameSet and namesMap once, when the class loads, from the two parallel
		// arrays.
		for (int i = 0; i < COOKIE_NAMES.length; i++) {
			cookieNameSet.add(COOKIE_NAMES[i]);
			namesMap.put(COOKIE_NAMES[i], NAMES_MAP[i]);
		}
	}
    
	private static RedisTemplate<String, Object> redisTemplate;
	static{
		// The template is looked up once at class load and the same instance serves every later
		// Redis read in this class.
		redisTemplate = (RedisTemplate<String, Object>)ContextUtils.getBean("redisTemplate", RedisTemplate.class);
	}

    // 私有方法,  统一将上下文中取出的原始数据,转成明确的JSONObject/String
    private static Object getDataFromContext(JSONObject context, String key, Class<?> clz) {

        JSONObject data = null;
        JSONObject extend = null;
        data = context.getJSONObject("data");
        // 对应字符串
        String type = clz.getName().lastIndexOf(".") != -1 ? clz.getName().substring(clz.getName().lastIndexOf(".") + 1) :
                clz.getName();
        // The branch is chosen by simple class name, so JSONObject.class gives "JSONObject". The
        // JSONObject case reads data.extend.data.key, for example data.extend.data.staff. The
        // String case reads data.key as text, and any other class returns data.get(key)
        // unconverted.
        switch (type) {
            case "JSONObject":
                extend = data.getJSONObject("extend");
                if (extend != null) {
                    data = extend.getJSONObject("data");
                    return data == null ? null : data.getJSONObject(key);
                } else return null;
            case "String":
                return data == null ? null : data.getString(key);
            default:
                return data.get(key);
        }
    }
    
    //从Header中解析
    private static JSONObject getContextByHeader() {
        try {
            // Redis is read only while the slot is empty. If the token is missing or Redis has no
            // entry, the placeholder is cached, so the failure sticks for the rest of the
            // invocation.
            if (InvocationInfoProxy.getExtendAttribute(UserContext.USER_CONTEXT_BY_HEADER) == null) {
            	JSONObject nullUsercontext = new JSONObject();
            	nullUsercontext.put("msg", "no user context when invoke getContextByHeader");
            	nullUsercontext.put("code", ReturnCode.FAILURE.getValue());
            	
            	JSONObject redisUserContext = InvocationInfoProxy.getToken() != null ? (JSONObject)redisTemplate.opsForValue().get(InvocationInfoProxy.getToken()) : null;
                // If the Redis object lacks a USER_CONTEXT_BY_HEADER field, null is stored here.
                // The slot then stays empty and the next call reads Redis again.
                InvocationInfoProxy.setExtendAttribute(UserContext.USER_CONTEXT_BY_HEADER,
                		redisUserContext == null ? nullUsercontext : redisUserContext.getJSONObject(UserContext.USER_CONTEXT_BY_HEADER));
            }
        } catch (Exception e) {
            // Errors are only printed. The method still returns whatever is cached, or a failure
            // placeholder when nothing is cached.
            e.printStackTrace();
        }
        JSONObject context = (JSONObject) InvocationInfoProxy.getExtendAttribute(UserContext.USER_CONTEXT_BY_HEADER);
        // Covers a cached null, or a read that threw before anything was stored, so callers always
        // get an object with a "code".
        return context != null ? context : failureContext("no user context when invoke getContextByHeader");
    }

    //从上下文InvocationInfoProxy中获取
    private static JSONObject getContextByInvocationInfoProxy() {
        try {
            // Same load-once pattern as getContextByHeader, but it uses the USER_CONTEXT_BY_PROXY
            // slot and the matching field of the same Redis object.
            if (InvocationInfoProxy.getExtendAttribute(UserContext.USER_CONTEXT_BY_PROXY) == null) {
            	JSONObject nullUsercontext = new JSONObject();
            	nullUsercontext.put("msg", "no user context when invoke getContextByInvocationInfoProxy");
            	nullUsercontext.put("code", ReturnCode.FAILURE.getValue());
            	
            	JSONObject redisUserContext = InvocationInfoProxy.getToken() != null ? (JSONObject)redisTemplate.opsForValue().get(InvocationInfoProxy.getToken()) : null;
                InvocationInfoProxy.setExtendAttribute(UserContext.USER_CONTEXT_BY_PROXY,
                		redisUserContext == null ? nullUsercontext : redisUserContext.getJSONObject(UserContext.USER_CONTEXT_BY_PROXY));
            }
        } catch (Exception e) {
            // As in the header variant, the error is only printed and the method falls through to
            // the cached value or the failure placeholder.
            e.printStackTrace();
        }
        JSONObject context = (JSONObject) InvocationInfoProxy.getExtendAttribute(UserContext.USER_CONTEXT_BY_PROXY);
        return context != null ? context : failureContext("no user context when invoke getContextByInvocationInfoProxy");
    }

    /**
     * Builds an object with the same msg/code shape as the placeholders that the loaders cache.
     */
    private static JSONObject failureContext(String msg) {
        JSONObject context = new JSONObject();
        context.put("msg", msg);
        context.put("code", ReturnCode.FAILURE.getValue());
        return context;
    }

    // 以key = USER_CONTEXT_BY_HEADER 取上下文
    public static JSONObject getUserContextByHeader() {
        JSONObject json = getContextByHeader();
        return json;
    }

    // 以key = USER_CONTEXT_BY_PROXY 取上下文
    public static JSONObject getUserContextByInvocationInfoProxy() {
        JSONObject json = getContextByInvocationInfoProxy();
        return json;
    }

    // 从 InvocationInfoProxy 上下文中根据key=user提取
    public static JSONObject getUserDetail() {
        // Uses the proxy context, and the user is read through data.extend.data.user. getUser
        // instead reads data.user from the header context.
        JSONObject json = getContextByInvocationInfoProxy();
        // 失败
        if (json.getString("code").equals(ReturnCode.FAILURE.getValue()))
            return json;

        JSONObject user = (JSONObject) getDataFromContext(json, "user", JSONObject.class);
        return user;
    }

    // 取用户, 失败返回json{"msg":"...", "code":...}
    public static JSONObject getUser() {
        JSONObject json = getContextByHeader();
        // 失败
        if (json.getString("code").equals(ReturnCode.FAILURE.getValue()))
            return json;

        // A missing "data" object gives null rather than a failure object.
        JSONObject user = json.getJSONObject("data") != null ? json.getJSONObject("data").getJSONObject("user") : null;
        return user;
    }

    // 取员工
    public static JSONObject getStaff() {
        // Like staff, dept, company and supplier, this is read from the proxy context under
        // data.extend.data.
        JSONObject json = getContextByInvocationInfoProxy();
        // 失败
        if (json.getString("code").equals(ReturnCode.FAILURE.getValue()))
            return json;
        JSONObject staff = (JSONObject) getDataFromContext(json, "staff", JSONObject.class);
        return staff;
    }

    // 取部门
    public static JSONObject getDept() {
        JSONObject json = getContextByInvocationInfoProxy();
        // 失败
        if (json.getString("code").equals(ReturnCode.FAILURE.getValue()))
            return json;
        JSONObject dept = (JSONObject) getDataFromContext(json, "dept", JSONObject.class);
        return dept;
    }

    // 取公司
    public static JSONObject getCompany() {
        JSONObject json = getContextByInvocationInfoProxy();
        // 失败
        if (json.getString("code").equals(ReturnCode.FAILURE.getValue()))
            return json;
        JSONObject company = (JSONObject) getDataFromContext(json, "company", JSONObject.class);
        return company;
    }
    
    // 取供应商
    public static JSONObject getSupplier() {
        JSONObject json = getContextByInvocationInfoProxy();
        // 失败
        if (json.getString("code").equals(ReturnCode.FAILURE.getValue()))
            return json;
        JSONObject supplier = (JSONObject) getDataFromContext(json, "supplier", JSONObject.class);
        return supplier;
    }

    // 取当前公司
    public static JSONObject getCurCompany() {
        JSONObject json = getContextByHeader();
        // 失败
        if (json.getString("code").equals(ReturnCode.FAILURE.getValue()))
            return json;

        // The current company comes from the header context's data.curCompany, while getCompany
        // reads the proxy context's data.extend.data.company.
        JSONObject curCompany = json.getJSONObject("data") != null ? json.getJSONObject("data").getJSONObject("curCompany") : null;
        return curCompany;
    }

    // 取上下文-tenantId
    public static String getTenantId() {
        // Unlike the JSONObject getters, this returns null on failure because a String cannot
        // carry the msg/code placeholder.
        JSONObject json = getContextByInvocationInfoProxy();
        // 失败
        if (json.getString("code").equals(ReturnCode.FAILURE.getValue()))
            return null;
        // The String branch reads data.tenantId directly, not through extend.
        String tenantId = (String) getDataFromContext(json, "tenantId", String.class);
        return tenantId;
    }

    //取上下文 - logints
	public static String getLogints() {
        JSONObject json = getContextByInvocationInfoProxy();
        // 失败
        if (json.getString("code").equals(ReturnCode.FAILURE.getValue()))
            return null;
        // Also reads data.logints directly from the proxy context's "data".
        String logints = (String) getDataFromContext(json, "logints", String.class);
		return logints;
	}
	
	/**
	 * Caches only the USER_CONTEXT_AUTHORITY string from the Redis object, with no failure
	 * placeholder. A missing token, entry or field stores null, so the next call queries Redis
	 * again.
	 */
	public static String getAuthority() {
        try {
            if (InvocationInfoProxy.getExtendAttribute(UserContext.USER_CONTEXT_AUTHORITY) == null) {
            	JSONObject redisUserContext = InvocationInfoProxy.getToken() != null ? (JSONObject)redisTemplate.opsForValue().get(InvocationInfoProxy.getToken()) : null;
                InvocationInfoProxy.setExtendAttribute(UserContext.USER_CONTEXT_AUTHORITY,
                		redisUserContext == null ? null : redisUserContext.getString(UserContext.USER_CONTEXT_AUTHORITY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is null when nothing could be loaded.
        return (String) InvocationInfoProxy.getExtendAttribute(UserContext.USER_CONTEXT_AUTHORITY);
	}
}
