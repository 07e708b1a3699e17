package com.dorrolin.icop.tenancy.api.order.service;

import com.dorrolin.icop.tenancy.api.order.vo.AppOrderVO;

/**
 * 
 * @Description: 租户应用订单信息接口
 */
public interface IAppOrderService {
	/**
	 * 保存订单信息
	 * @param appOrderVO
	 */
	void saveAppOrder(AppOrderVO appOrderVO);
	
	/**
	 * 查询订单状态
	 * @param wxAppId
	 * @param wxOpenId
	 * @return
	 */
	String getAppOrderStatus(String wxAppId,String wxOpenId);
	/**
	 * 查询应用购买数量
	 * @param appVersionId
	 * @param wxOpenId
	 * @return
	 */
	int getCountAppNum(String appVersionId,String  wxOpenId);
}
