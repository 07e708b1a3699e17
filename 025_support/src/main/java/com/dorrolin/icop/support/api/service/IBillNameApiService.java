package com.dorrolin.icop.support.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.vo.IBillNameVO;

import java.util.List;

/**
 * 外部系统获取单据类型的api
 */
public interface IBillNameApiService {
	
	/**
	 * Returns bare name strings without ids; use getBilltypeById or getBilltypeByIds when the id
	 * is needed.
	 */
	public List<String> findAllNames() throws BusinessException;

	/**
	 * 根据id获取单据类型
	 * @param id 单据类型主键
	 * @return 单据类型
	 */
	public IBillNameVO getBilltypeById(String id) throws BusinessException;

	/**
	 * 获取单据类型，只关注返回值中有查出来的部分。不在ids中的id，默认不存在
	 * @param id
	 * @return
	 */
	public List<IBillNameVO> getBilltypeByIds(String [] id) throws BusinessException;
}
