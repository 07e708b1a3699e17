/*
 * Declares read-only lookups of message template settings for one config id: all of them, or the
 * single one for a message code.
 */
package com.dorrolin.icop.ma.service;

import com.dorrolin.icop.ma.vo.WechatConfigMsgtmpVO;

import java.util.List;

/**
 * 微信小程序消息配置 服务类
 */
public interface IWechatConfigMsgtmpService {

	List<WechatConfigMsgtmpVO> getMsgtmpsByConfigid(String configid) throws Exception;

	/**
	 * 返回空则未配置，返回有值，则已配置
	 */
	WechatConfigMsgtmpVO getMsgtmpByConfigid(String configid, String msgcode) throws Exception;

}
