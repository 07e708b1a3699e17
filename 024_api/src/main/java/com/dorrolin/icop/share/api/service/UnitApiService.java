package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.share.api.bo.UnitVO;

import java.util.List;
import java.util.Map;

/**
 * 单位接口
 */
public interface UnitApiService {

	/**
	 * 根据单位id获取
	 * @param id
	 * @return
	 * @throws BusinessException
	 */
	UnitVO getById(String id) throws BusinessException;


	/**
	 * 根据单位ids批量获取Map
	 * @param identities
	 * @return
	 * @throws BusinessException
	 */
	Map<String,UnitVO> getBatchByIds(List<String> identities) throws BusinessException;
	/**
	 * 根据组织id获取
	 * @param id
	 * @return
	 * @throws BusinessException
	 */
	UnitVO findById(String id) throws BusinessException;


	/**
	 * 根据组织ids批量获取
	 * @param identities
	 * @return
	 * @throws BusinessException
	 */
	List<UnitVO> findByIds(List<String> identities) throws BusinessException;

	/**
	 * 单位list
	 * @param identities
	 * @return
	 */
	Map<String,UnitVO> findUnitsByIds(List<String> identities) throws BusinessException;


	/**
	 * 根据组织名称获取组织id
	 * @param cnNameList
	 * @return
	 */
	Map<String,String> findIdsByCnNames(List<String> cnNameList) throws BusinessException;
}
