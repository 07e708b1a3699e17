package com.dorrolin.icop.tenancy.api.tenant.service;

import com.dorrolin.icop.tenancy.api.tenant.vo.ContentVO;

import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 内容管理接口
 */
public interface IContentService {
	
	/**
	 * 前台首页展示新闻信息
	 * @return List<ContentVO>
	 */
	public List<ContentVO> getShowIndexNews();
	
	/**
	 * 根据id查询内容
	 * @return ContentVO
	 */
	public ContentVO getContentById(String contentId);
	
	/**
	 * 前台新闻分页
	 * @param contentType
	 * @param parameters
	 * @return
	 */
	public Map<String,Object> getContentVos(String contentType,Integer parameters);
}
