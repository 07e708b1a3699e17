package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.share.api.bo.MsgTplDefVO;
import com.dorrolin.icop.share.api.bo.MsgTplMsgVO;

/**
 * <p>
 * Title:消息模版API
 * </p>
 * <p>
 * Description:获取消息模版
 * </p>
 * 
 */
public interface MsgTplAPIService {

	/**
	 * <b>Description:</b><br>
	 * 查询消息模版定义信息
	 * 
	 * @param tplCode 模版定义编码
	 * @return
	 * @throws BusinessException
	 */
	MsgTplDefVO getMsgTplByCode(String tplCode) throws BusinessException;

	/**
	 * <b>Description:</b><br>
	 * 查询消息模版信息
	 * 
	 * @param tplcode 模版定义编码
	 * @param msgCode 模版消息编码
	 * @return
	 * @throws BusinessException
	 */
	MsgTplMsgVO getMsgByCode(String tplcode, String msgCode) throws BusinessException;
}
