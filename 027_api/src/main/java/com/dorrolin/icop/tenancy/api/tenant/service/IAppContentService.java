package com.dorrolin.icop.tenancy.api.tenant.service;

import com.dorrolin.icop.tenancy.api.tenant.vo.AppContentVO;

import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 租户应用内容信息接口
 */
public interface IAppContentService {
	/**
	 * 保存应用内容信息
	 * @param appContentVO
	 */
	String saveAppContent(AppContentVO appContentVO);
	
	/**
	 * 更新应用内容信息
	 * @param appContentVO
	 */
	String updateAppContent(AppContentVO appContentVO);
	
	/**
	 * 删除应用内容信息
	 * @param id
	 */
	void delete(String id);
	
	/**
	 * 按条件分页查询应用内容信息列表
	 * @param size
	 * @param page
	 * @param orderType
	 * @param id
	 */
	Map<String,Object> findAll(Integer size,Integer page,String orderType,String id);
	
	
	/**
	 * 根据id查询应用内容信息
	 * @return
	 */
	AppContentVO findById(String id);
	
	/**
	 * 按租户更新置顶状态
	 */
	void updateState(String state,String tenantId);
	
	/**
	 * 查询所有应用内容信息列表
	 */
	List<AppContentVO> findAll(String tenantId);
	
}
