package com.dorrolin.icop.application.datacheck;

import com.dorrolin.icop.base.exception.BusinessException;

import java.util.List;

/**
 * Checks whether data of a bill type is still referenced before an action runs. The implementation
 * returns 0 on every normal path and reports blocking references as messages instead.
 */
public interface DataQuoteService {
	/**
	 * 
	 * @Title: check 
	 * @Description: 数据关联检查
	 * @param @param billtypecode 单据类型编码
	 * @param @param id 需要关联检查的源数据主表ID
	 * @param @param checkAction 关联检查事件
	 * @param @throws BusinessException 
	 * @throws
	 */
	int  check(String billtypecode,String id,String checkAction) throws BusinessException;
	/**
	 * 
	 * @Title: check 
	 * @Description: 数据关联检查
	 * @param @param billtypecode 单据类型编码
	 * @param @param ids 需要关联检查的源数据主表ID集合
	 * @param @param checkAction 关联检查事件
	 * @param @throws BusinessException 
	 * @throws
	 */
	int  check(String billtypecode, List<String> ids,String checkAction) throws BusinessException;
}
