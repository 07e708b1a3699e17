/*
 * Declares a single query that returns WechatConfigVO records filtered by package, company and
 * project ids.
 */
package com.dorrolin.icop.ma.service;

import com.dorrolin.icop.ma.vo.WechatConfigVO;

import java.util.List;

/**
 * 微信小程序基础配置 服务类
 */
public interface IWechatConfigService {

	List<WechatConfigVO> getWechatConfigsByCompanyid(String packageid,String companyid,String projectid) throws Exception;
	
}
