package com.dorrolin.icop.application.approval;

import com.dorrolin.icop.metadata.core.data.JsonBackData;

/**
 * 系统单据服务 处理bpm反馈
 * 1.前事件
 * 2.审批事件
 * 3.后事件
 */
public interface ISysBizService {

	
	/**
	 * 查看该单据类型是否支持
	 */
	boolean checkSupport(String billType);
	
	/**
	 * 审批回调时，同时更改单据状态
	 * @param billType :单据类型
	 * @param pk : 单据pk
	 * @param bpmstate :需要变成的单据状态
	 * @param operationtype 操作类型，"6"时执行驳回后事件
	 * @return 执行结果
	 */
	JsonBackData updateBillState(String billType, String pk, String bpmstate, String approveid,
								 String approvername,String operationtype);

	/**
	 * 注册业务单据处理器，不同的单据类型对应不同的处理器
	 */
	void registProcessor(IBusinessService service);
 
}
