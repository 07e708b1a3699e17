/*
 * Handles a POST login for the bpm path. It reads a user name, an encrypted password and a system
 * id from the request parameters. It decrypts the password with DESUtils, hashes it with SHA
 * through SDKUtils, and asks UserCenter.verifyUser for a verdict. Status "1", "2" or "3" counts as
 * a login and passes the parsed reply to userLVService.process, while an empty reply or any other
 * status is reported as a failure. Every path, thrown errors included, ends by returning the same
 * four-part JSON and asking userLVService for the user context under the resolved name.
 */
package com.dorrolin.icop.usercenter.web.bpmlogin;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.tenant.sdk.SDKUtils;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.utils.DESUtils;
import com.dorrolin.icop.usercenter.service.IUserLVService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("bpm")
public class BpmLoginAndValidate {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private IUserLVService userLVService;
	
	/**
	 * These are compared with String.valueOf of the reply's "status" field. "2" and "3" still log
	 * the user in, and the reply's msg for them is only logged.
	 */
	public final static String STATUS_FAILED = "0";
    public final static String STATUS_SUCCESS = "1";
    public final static String STATUS_FAILED1 = "2";
    public final static String STATUS_FAILED2 = "3";
	
	/**
	 * 校验、登录用户
	 */
	@RequestMapping(value = "loginAndValidate", method = RequestMethod.POST)
	@ResponseBody
	public JSONObject maLoginAndValidate(HttpServletRequest request,
                                         HttpServletResponse response, Model model) {
		String userName = request.getParameter("userName");
		String userPassword = request.getParameter("userPassword");
		String systemId = request.getParameter("systemId");
		JSONObject verifyResultJson = new JSONObject();
        JSONObject userValidate = new JSONObject();
        JSONObject userContext = new JSONObject();
        JSONObject result = new JSONObject();
		try {
			if (StringUtils.isEmpty(systemId) || StringUtils.isEmpty(userName)
					|| StringUtils.isEmpty(userPassword)) {
				throw new Exception("参数中含有空值");
			}
			// 密码解密
			try {
				// A decrypt failure is rethrown with its own message so that the outer catch can
				// show that text instead of the generic one.
				userPassword = DESUtils.decrypt(userPassword);
			} catch (Exception e) {
				throw new Exception("密码解码错误");
			}
			// Sha密码加密
			userPassword = SDKUtils.encodeUsingSHA(userPassword);
			String verifyResult = UserCenter.verifyUser(userName, userPassword,
					systemId);
			if (StringUtils.isBlank(verifyResult)
					|| JSONObject.parseObject(verifyResult).isEmpty()) {
				String message = "调用用户中心返回结果为空!";
				result.put("flag", "fail");
				result.put("msg", message);
				logger.error("get result from usercenter failed, reason is {}!",
						message);
			} else {
				userValidate = JSONObject.parseObject(verifyResult);
				// If the reply holds a "user" object, its userId replaces the submitted name for
				// the rest of the method, including the final getUserContext lookup. If there is
				// no "user", userId is null and the submitted name is kept.
				userContext.put("userId", userValidate.containsKey("user") ? userValidate.getJSONObject("user").getString("userId") : null);
				userName = (userContext.getString("userId") != null) ? userContext.getString("userId") : userName;
				// A missing status becomes the text "null", which matches no constant and falls to
				// the failure branch.
				String status = String.valueOf(userValidate.get("status"));
				String message = userValidate.getString("msg");
				if (STATUS_SUCCESS.equals(status)) {
					userLVService.process("web", userContext, request, response, result, userName, userValidate);
					logger.info("user login from mobile success, username is {}!", userName);
					result.put("flag", "success");
					result.put("msg", "登录成功!");
				} else if (STATUS_FAILED1.equals(status) || STATUS_FAILED2.equals(status)) {
					userLVService.process("web", userContext, request, response, result, userName, userValidate);
					result.put("flag", "success");
					result.put("msg", "登录成功!");
					logger.info("{} login success, tip is {}!", userName, message);
				} else {
					result.put("flag", "fail");
					result.put("msg", message);
					logger.info("{} login fail, reason is {}!", userName, message);
				}
			}
		} catch (Exception e) {
			// Only messages matching ReturnCode.REGEX_CHINESE reach the caller. A null message or
			// any other message is replaced by the generic text.
			String message = e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e
					.getMessage() : "调用用户中心认证服务错误!";
			result.put("flag", "fail");
			result.put("msg", message);
			logger.error("user login from mobile failed, reason is {}!",
					message, e);
		}
		// This runs after the try/catch, so failed logins return the same shape. userContext and
		// userValidate stay empty objects when no reply was parsed.
		verifyResultJson.put("userContext", userContext);
        verifyResultJson.put("userValidate", userValidate);
        verifyResultJson.put("authority", result);
        verifyResultJson.put("authentication",
                userLVService.getAuthenticationStr(result));
		// The authentication string built from result is stored on the request before
		// getUserContext is called with that same request.
		request.setAttribute("Authority", verifyResultJson.getString("authentication"));
		JSONObject context = userLVService.getUserContext(request, null, userName);
		// A FAILURE code is only logged, and the response is returned unchanged.
		if(context.getString("code").equals(ReturnCode.FAILURE.getValue())){
			logger.error("bpm loginAndValidate 用户上下文初始化->"+context.getString("msg"));
		}
		return verifyResultJson;
	}
	
}
