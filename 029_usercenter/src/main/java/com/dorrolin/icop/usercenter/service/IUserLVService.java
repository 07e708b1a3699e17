package com.dorrolin.icop.usercenter.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.usercenter.vo.UserLoginVO;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 用户定制服务接口
 */
public interface IUserLVService {
	
	/** 用户认证信息的键 */
	public String[] AUTH_KEYS = {"u_logints", "u_usercode", "tenantid", "userId", "userType", "token", "typeAlias"};

	/**
	 * 用户修改密码
	 * @param loginVO
	 * @return
	 */
	ObjectResponse<JSONObject> modifyPassword(UserLoginVO loginVO);
	
	/**
	 * 处理用户登录
	 * <p>
	 * 与第三方系统的用户相关的信息交互服务<br>
	 * @param type
	 * @param userContext
	 * @param req
	 * @param resp
	 * @param result
	 * @param userName
	 * @param json
	 * @return
	 */
	JSONObject process(String type, JSONObject userContext , HttpServletRequest req , HttpServletResponse resp ,JSONObject result,String userName,JSONObject json) ;
		
		/**
	 * 获取插件认证字符串
	 * @return
	 */
	String getAuthenticationStr(JSONObject json) ;
	
	/**
	 * 忘记密码
	 */
	public ObjectResponse<JSONObject> forgetPassword(UserLoginVO loginVO);
	
	/**
	 * 获取用户上下文
	 * @param req
	 * @param tenantId
	 * @param sysId
	 * @param userCode
	 * @param uId
	 * @param packageName
	 * @return
	 */
	JSONObject getUserContext(ServletRequest req, String tenantId, String sysId, String userCode,String uId,String packageName);
	/**
	 * 获取所有下级组织
	 * @param orgId
	 */
	List<Map<String,Object>> getSubOrgs(String orgId, String tenantId);
	/**
	 * 根据体系和手机号筛选出企业
	 * @param type
	 * @param tel
	 * @param sys
	 * @return
	 */
	JSONObject searchCompanys(String type, String tel, String sys);

	/**
	 * 验证登录信息，如果通过则直接返回用户基本信息
	 * @param loginVO
	 * @return
	 */
	JSONObject webLoginAndValidate(UserLoginVO loginVO);
	
	/**
	 * 获取用户的环境变量信息
	 */
    JSONObject getUserContext(ServletRequest req, String authority, String userId);
    
    /**
	 * 基于自定义参数请求用户的上下文信息并转发到上下文处理器上
	 * @param userContext
	 * @param cookies
	 */
	void requestUserContextWithCredentials(JSONObject userContext, Cookie[] cookies);

	/**
	 * 获取企业门户的信息
	 */
	String getWebsiteContext(String userId);
}
