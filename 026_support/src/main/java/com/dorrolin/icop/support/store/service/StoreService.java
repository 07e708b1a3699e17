package com.dorrolin.icop.support.store.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.store.bo.ReferData;
import com.dorrolin.icop.support.store.bo.StoreData;

import java.util.List;

/**
 * Per-user store of reference records keyed by user, refinfokey and condition. oper 0 marks
 * manually created records and 1 automatically saved ones.
 */
public interface StoreService {

	/**
	 * 保存用户数据
	 * @param userId
	 * @param refinfokey
	 * @param conditionly
	 * @param dataset
	 * @param oper
	 * @throws BusinessException
	 * @throws Exception
	 */
	void save(String userId,String refinfokey,String conditionly,List<ReferData> dataset,Integer oper) throws BusinessException,Exception;
	/**
	 * 删除数据
	 * @param userId
	 * @param refinfokey
	 * @param conditionly
	 * @param ids
	 * @throws BusinessException
	 * @throws Exception
	 */
	void delete(String userId,String refinfokey,String conditionly,List<String> ids) throws BusinessException,Exception;
	
	/**
	 * 返回数据
	 * @param userId
	 * @param refinfokey
	 * @param conditionly
	 * @param search
	 * @return
	 * @throws BusinessException
	 * @throws Exception
	 */
	StoreData showList(String userId,String refinfokey,String conditionly,String search) throws BusinessException,Exception;
}
