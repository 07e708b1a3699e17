/*
 * Spring MVC controller under "web" that authenticates a web user and reports the outcome as JSON,
 * plus a logout endpoint. loginAndValidate DES-decrypts the password, SHA-hashes it and asks
 * UserCenter.verifyUser for a verdict. loginAndValidation checks the password against the local
 * user record and the tenant and supplier lookups, then builds the same status/msg verdict itself.
 * Both pass an accepted verdict to userLVService.process, then derive the authentication string
 * and initialise the user context through userLVService. logout deletes the token key from Redis
 * and expires each cookie the request carried.
 */
package com.dorrolin.icop.usercenter.web.weblogin;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.SDKUtils;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.utils.ContextUtils;
import com.dorrolin.icop.base.utils.DESUtils;
import com.dorrolin.icop.data.redis.service.impl.RedisCacheTemplate;
import com.dorrolin.icop.tenancy.api.enterprise.service.ITenantEnterpriseService;
import com.dorrolin.icop.tenancy.api.enterprise.vo.TenantEnterpriseVO;
import com.dorrolin.icop.usercenter.service.IUserLVService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.util.PasswordUtils;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserLoginVO;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * web登录认证的类
 */
@Controller
@RequestMapping("web")
public class WebLoginAndValidate {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private IUserLVService userLVService;

    @Autowired
    private IUserService userService;

    @Autowired
    private ITenantEnterpriseService tenantEnterpriseService;

    @Autowired
    private RedisCacheTemplate redisCacheTemplate;

    /**
     * Verdict codes, compared with String.valueOf of the "status" entry: "1" is success;
     * loginAndValidate also logs users in on "2" and "3"; "0" or any other value fails.
     */
    public static final String STATUS_FAILED = "0";
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_FAILED1 = "2";
    public static final String STATUS_FAILED2 = "3";


    /**
     * web登录方法，用于登录认证和初始化用户上下文
     *
     * @return 认证结果Json，{"userValidate":userValidate, "authority":result, "authentication":userLVService.getAuthenticationStr(result)}
     */
    @RequestMapping(value = "loginAndValidate", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject webLoginAndValidate(HttpServletRequest request, HttpServletResponse response, Model model,
                                          @RequestBody UserLoginVO userVO) {
        String userName = userVO.getUserName();
        String userPassword = userVO.getUserPassword();
        String systemId = userVO.getSystemId();

        // result collects flag and msg plus whatever process adds; userValidate holds the verdict;
        // verifyResultJson wraps both for the client.
        JSONObject verifyResultJson = new JSONObject();
        JSONObject userValidate = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            // StringUtils.isEmpty rejects null and "" but lets whitespace through; the Chinese
            // message survives the REGEX_CHINESE filter in the catch and reaches the client.
            if (StringUtils.isEmpty(systemId) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPassword)) {
                throw new Exception("参数中含有空值");
            }
            try {
                // Any decrypt failure is replaced by a fixed Chinese message, so the client sees
                // that text rather than the library's message.
                userPassword = DESUtils.decrypt(userPassword);
            } catch (Exception e) {
                throw new Exception("密码解码错误");
            }
            // Only the SHA digest of the decrypted password is passed to verifyUser.
            userPassword = SDKUtils.encodeUsingSHA(userPassword);

            String verifyResult = UserCenter.verifyUser(userName, userPassword, systemId);
            // A blank reply and an empty object such as "{}" both fall to the "empty result"
            // branch below.
            if (StringUtils.isNotBlank(verifyResult) && !JSONObject.parseObject(verifyResult).isEmpty()) {
                userValidate = JSONObject.parseObject(verifyResult);
                // When the verdict carries a "user" object, userName becomes its userId, so
                // process and getUserContext receive the id rather than the login name.
                userName = userValidate.containsKey("user") ? userValidate.getJSONObject("user").getString("userId") : userName;
                // String.valueOf lets a numeric 1 and a string "1" match alike; a missing status
                // becomes "null" and fails.
                String status = String.valueOf(userValidate.get("status"));
                String message = userValidate.getString("msg");
                // 登陆验证通过
                if (STATUS_SUCCESS.equals(status)) { // 登陆验证成功
                    // result is passed in so process can add its entries before flag and msg are
                    // written.
                    userLVService.process("web", null, request, response, result, userName, userValidate);
                    logger.info("user login from mobile success, username is {}!", userName);
                    result.put("flag", "success");
                    result.put("msg", "登录成功!");
                } else if (STATUS_FAILED1.equals(status) || STATUS_FAILED2.equals(status)) {
                    userLVService.process("web", null, request, response, result, userName, userValidate);
                    result.put("flag", "success");
                    result.put("msg", "登录成功!");
                    logger.info("{} login success, tip is {}!", userName, message);
                } else {
                    result.put("flag", "fail");
                    result.put("msg", message);
                    logger.info("{} login fail, reason is {}!", userName, message);
                }
            } else {
                String message = "调用用户中心返回结果为空!";
                result.put("flag", "fail");
                result.put("msg", message);
                logger.error("get result from usercenter failed, reason is {}!", message);
            }
        } catch (Exception e) {
            // A message matching REGEX_CHINESE is passed to the client as is, e.g. "参数中含有空值" from
            // the empty-parameter check; any other message is replaced by a generic one.
            String message = e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "调用用户中心认证服务错误!";
            result.put("flag", "fail");
            result.put("msg", message);
            logger.error("user login from mobile failed, reason is {}!" + message, e);
        }

        // The wrapper is built on every path; userValidate stays empty when an exception came
        // before the reply was parsed.
        verifyResultJson.put("userValidate", userValidate);
        verifyResultJson.put("authority", result);
        verifyResultJson.put("authentication", userLVService.getAuthenticationStr(result));
        // The same authentication string is also stored as request attribute "Authority" for later
        // processing of this request.
        request.setAttribute("Authority", userLVService.getAuthenticationStr(result));

        // 初始化用户上下文
        JSONObject context = userLVService.getUserContext(request, null, userName);
        // A failed context setup is only logged and does not change the login response.
        if (context.getString("code").equals(ReturnCode.FAILURE.getValue())) {
            //设置上下文失败，这里不要影响正常登录
            logger.error("web loginAndValidate 用户上下文初始化->" + context.getString("msg"));
        }
        return verifyResultJson;
    }


    /**
     * @return 认证结果Json，{"userValidate":userValidate, "authority":result, "authentication":userLVService.getAuthenticationStr(result)}
     */
    @RequestMapping(value = "loginAndValidation", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject xLoginAndValidate(HttpServletRequest request, HttpServletResponse response, Model model,
                                        @RequestBody UserLoginVO userVO) {
        String userName = userVO.getUserName();
        String userPassword = userVO.getUserPassword();
        String systemId = userVO.getSystemId();


        JSONObject verifyResultJson = new JSONObject();
        JSONObject userValidate = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            if (StringUtils.isEmpty(systemId) || StringUtils.isEmpty(userName) || StringUtils.isEmpty(userPassword)) {
                throw new Exception("参数中含有空值");
            }
            try {
                userPassword = DESUtils.decrypt(userPassword);
            } catch (Exception e) {
                throw new Exception("密码解码错误");
            }

            // Unlike loginAndValidate, the user is looked up locally instead of asking UserCenter.
            UserBaseVO user = userService.findByLoginName(userName);
            // An unknown login name gets the same message as a wrong password.
            if (user == null) {
                userValidate.put("msg", "用户名或密码错误");
                userValidate.put("status", 0);
            } else {
                // The SHA digest is salted again below with the user's salt and userCode, and the
                // result must equal the stored password.
                userPassword = PasswordUtils.encodePasswordUsingSHA(userPassword);
                // userStates 0 ends the check with "用户已被停用" before the password is compared.
                if (user.getUserStates() == 0) {
                    userValidate.put("msg", "用户已被停用");
                    userValidate.put("status", 0);
                } else {

                    boolean tenantExist = false;
                    boolean supplierExist = false;
                    boolean checkPassword = false;
                    String checkPwd = PasswordUtils.encodePasswordByUserCode(userPassword, user.getSalt(), user.getUserCode());
                    if (checkPwd.equals(user.getUserPassword())) {
                        checkPassword = true;
                    }

                    if (checkPassword) {
                        String checkMessage = null;
                        //设置租户信息
                        if (user.getTenantId() != null) {
                            // Tenant name and code go into result, which process later receives.
                            TenantEnterpriseVO tenantVo = tenantEnterpriseService.findByTenantId(user.getTenantId());
                            if (tenantVo != null) {
                                tenantExist = true;
                                result.put("tenantName", tenantVo.getEnterpriseName());
                                result.put("tenantCode", tenantVo.getEnterpriseCode());
                            }
                        }
                        //设置供应商信息
                        if (user.getSupplierId() != null) {
                            // The supplier is found by id through getEnterpriseById, and its id,
                            // name, code and status are copied into result.
                            TenantEnterpriseVO enterpriseVo = tenantEnterpriseService.getEnterpriseById(user.getSupplierId());
                            if (enterpriseVo != null) {
                                supplierExist = true;
                                result.put("supplierId", enterpriseVo.getId());
                                result.put("supplierName", enterpriseVo.getEnterpriseName());
                                result.put("supplierCode", enterpriseVo.getEnterpriseCode());
                                result.put("enterpriseStatus", enterpriseVo.getEnterpriseStatus());
                            }
                        }
                        // Passes when the tenant or the supplier was found; type id 8 passes
                        // without either.
                        if (tenantExist || supplierExist || user.getTypeId() == 8) {
                            userValidate.put("msg", "认证成功");
                            userValidate.put("status", 1);
                            userValidate.put("usertype", user.getTypeId());
                            // The user bean is read back at the userName reassignment below, where
                            // its userId replaces the login name.
                            userValidate.put("user", user);
                        } else {
                            userValidate.put("msg", checkMessage != null ? checkMessage : "非租户或者提供商用户");
                            userValidate.put("status", 0);
                        }
                    } else {
                        userValidate.put("msg", "用户名或密码错误");
                        userValidate.put("status", 0);
                    }
                }
            }
            userName = userValidate.containsKey("user") ? userValidate.getJSONObject("user").getString("userId") : userName;
            String status = String.valueOf(userValidate.get("status"));
            String message = userValidate.getString("msg");
            // 登陆验证通过
            JSONObject userContext = null;
            if (STATUS_SUCCESS.equals(status)) { // 登陆验证成功
                // The "token" from process is put into the response and set on InvocationInfoProxy
                // for the current invocation.
                userContext = userLVService.process("web", null, request, response, result, userName, userValidate);
                verifyResultJson.put("token", userContext.get("token").toString());
                InvocationInfoProxy.setToken(userContext.get("token").toString());
                logger.info("user login from mobile success, username is {}!", userName);
                result.put("flag", "success");
                // Copied only when userValidate holds a "supplier" entry; this method never puts
                // one itself.
                if (userValidate.containsKey("supplier")) {
                    result.put("supplier", userValidate.getString("supplier"));
                }
                result.put("msg", "登录成功!");
            } else {
                result.put("flag", "fail");
                result.put("msg", message);
                logger.info("{} login fail, reason is {}!", userName, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "调用用户中心认证服务错误!";
            result.put("flag", "fail");
            result.put("msg", message);
            // Status 0 is written here as well, so the success check after the catch sees the
            // failure.
            userValidate.put("status", 0);
            userValidate.put("msg", message);
            logger.error("user login from mobile failed, reason is {}!" + message, e);
        }

        verifyResultJson.put("userValidate", userValidate);

        // Unlike loginAndValidate, authority, authentication and the user context are produced
        // only on status "1"; a failed response holds just userValidate.
        if (STATUS_SUCCESS.equals(String.valueOf(userValidate.get("status")))) {
            verifyResultJson.put("authority", result);
            verifyResultJson.put("authentication", userLVService.getAuthenticationStr(result));
            request.setAttribute("Authority", userLVService.getAuthenticationStr(result));

            // 初始化用户上下文
            JSONObject context = userLVService.getUserContext(request, null, userName);
            if (context.getString("code").equals(ReturnCode.FAILURE.getValue())) {
                //设置上下文失败，这里不要影响正常登录
                logger.error("web loginAndValidate 用户上下文初始化->" + context.getString("msg"));
            }
        }

        return verifyResultJson;
    }


    @RequestMapping("logout")
    @ResponseBody
    public ObjectResponse<String> logout(HttpServletRequest request, HttpServletResponse response, @RequestParam String token) {
        ObjectResponse<String> result = new ObjectResponse<String>();
        try {
            if (StringUtils.isNotEmpty(token)) {
                // The RedisTemplate is fetched from the application context on each call, and the
                // token itself is the deleted key.
                RedisTemplate<String, Object> redisTemplate = ContextUtils.getBean(RedisTemplate.class);
                redisTemplate.delete(token);
                result.setCode(ReturnCode.SUCCESS);
                result.setMsg("登出成功");
                // Each cookie is sent back with max age 0 and path "/", which tells the browser to
                // drop it; with no cookies the loop is skipped.
                Cookie[] cookies = request.getCookies();
                if (cookies != null && cookies.length > 0) {
                    for (Cookie cookie : cookies) {
                        cookie.setMaxAge(0);
                        cookie.setPath("/");//根据你创建cookie的路径进行填写
                        response.addCookie(cookie);
                    }
                }
            } else {
                // The Chinese message passes the REGEX_CHINESE filter below and reaches the
                // client.
                throw new Exception("token 为空");
            }
        } catch (Exception e) {
            result.setCode(ReturnCode.FAILURE);
            // Same filter as the login methods: a non-matching or null message becomes a fixed
            // Chinese error text.
            result.setMsg(e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e.getMessage() : "等处错误，内部异常");
        }
        return result;
    }

}
