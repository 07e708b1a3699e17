/*
 * Handles a POST that logs in a tenant's super user after identity has been confirmed elsewhere.
 * It checks the access_token header against a Redis entry, loads the tenant's super user, and lets
 * IUserLVService record the login and build the authority data. It then initialises the user
 * context. The caller always gets one JSON object: on success it holds userValidate, authority and
 * authentication, and on any exception it holds only an authority object whose flag is failure.
 */
package com.dorrolin.icop.usercenter.web.initcontext;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.usercenter.service.IUserLVService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.web.initcontext.param.InitContextParam;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 身份认证通过后用户基本信息初始化
 */
@Controller
@RequestMapping("initcontext")
public class InitUserContext {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private IUserService userService;
    @Autowired
    private IUserLVService userLVService;
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * 认证成功后用户信息初始化
     */
    @RequestMapping(value = "loginAndValidate", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject webLoginAndValidate(HttpServletRequest request, HttpServletResponse response, @RequestBody InitContextParam contextParam) {
        // The tenant id is the key for both the token check and the user lookup, so an empty one
        // throws at once and leads to the failure response.
        String tenantId = contextParam.getTenantId();
        // userValidate carries the user data, result becomes the authority block, and
        // verifyResultJson is what is returned.
        JSONObject userValidate = new JSONObject();
        JSONObject result = new JSONObject();
        JSONObject verifyResultJson = new JSONObject();
        try {
            if (StringUtils.isEmpty(tenantId)) {
                throw new Exception("参数中含有空值");
            }
            //验证接口调用凭证属于该租户
            String accessToken = request.getHeader("access_token");
            // Redis is only queried when the header is non-empty, under the fixed prefix plus the
            // raw token. A missing header leaves security null, which the next check rejects.
            String security = StringUtils.isEmpty(accessToken) ? null : (String) redisTemplate.opsForValue().get("open_api_access_token:" + accessToken);
            // The cached value is parsed as JSON and its tenant_id must equal the requested
            // tenant. A token that belongs to another tenant is refused in the same way as an
            // unknown one, and so is a cached entry without tenant_id.
            if (StringUtils.isEmpty(security) || !tenantId.equals(JSONObject.parseObject(security).getString("tenant_id"))) {
                throw new Exception("接口调用凭证无效");
            }
            //验证用户是否存在
            UserBaseVO userTenantVo = userService.findSuperUserByTenantId(tenantId);
            // 初始化用户相关数据
            JSONObject user = new JSONObject();
            // Only the super user's tenantId, typeId and userId are copied into the user object
            // passed on to process.
            user.put("tenantId", userTenantVo.getTenantId());
            user.put("typeId", userTenantVo.getTypeId());
            user.put("userId", userTenantVo.getUserId());
            userValidate.put("user", user);
            userValidate.put("status", 1);
            userValidate.put("msg", "1");
            //操作日志\登录状态\令牌
            userLVService.process("web", null, request, response, result,
                    userTenantVo.getUserId(), userValidate);
            //返回客户端数据
            logger.info("user login from mobile success, username is {}!", userTenantVo.getUserId());
            // flag and msg are written after result has been handed to process, so they sit
            // alongside whatever process added to it.
            result.put("flag", "success");
            result.put("msg", "登录成功!");
            verifyResultJson.put("userValidate", userValidate);
            verifyResultJson.put("authority", result);
            verifyResultJson.put("authentication", userLVService.getAuthenticationStr(result));
            // The same authentication string is stored as the request attribute Authority before
            // getUserContext receives this request.
            request.setAttribute("Authority", userLVService.getAuthenticationStr(result));
            // 获取用户信息初始化上下文
            JSONObject context = userLVService.getUserContext(request, null, userTenantVo.getUserId());
            // A failed context initialisation is only logged, and the response still reports
            // success.
            if (context.getString("code").equals(ReturnCode.FAILURE.getValue())) {
                logger.error("web loginAndValidate 用户上下文初始化->" + context.getString("msg"));
            }
        } catch (Exception e) {
            logger.error("web loginAndValidate 登录失败", e);
            JSONObject failure = new JSONObject();
            failure.put("flag", "failure");
            failure.put("msg", "登录失败!");
            // Clearing the response drops anything filled in before the exception, so a failed
            // call never returns partial user or authentication data.
            verifyResultJson.clear();
            verifyResultJson.put("authority", failure);
        }
        return verifyResultJson;
    }

}
