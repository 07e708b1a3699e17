package com.dorrolin.icop.support.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.vo.RegConfigVO;

import java.util.List;
import java.util.Map;

/**
 * 注册参数表 API
 */
public interface IRegConfigAPIService {

    /**
     * 根据组织和注册code查询注册信息
     * @param orgid
     * @param regcode 注册code
     * @return 有返回查询到的注册参数,没有则返回null
     * @throws BusinessException
     */
    Map<String, List<RegConfigVO>> findByCode(String orgid, String[] regcode) throws BusinessException , Exception;

    /**
     * 根据组织和注册code查询注册信息
     * @param orgid
     * @param regcodeLst 注册code
     * @return 有返回查询到的注册参数,没有则返回null
     * @throws BusinessException
     */
    Map<String, RegConfigVO> findByCode(String orgid, List<String> regcodeLst) throws BusinessException , Exception;

    /**
     * 根据组织和注册code查询注册信息
     * @param orgId
     * @param regCode 注册code
     * @return 有返回查询到的注册参数,没有则返回null
     * @throws BusinessException
     */
    RegConfigVO findByCode(String orgId,String regCode) throws BusinessException , Exception;

    /**
     * 根据组织和注册code查询注册值(Boolean型)
     * @param orgId
     * @param regCode 注册code
     * @return 返回查询到的注册参数的值
     * @throws Exception
     */
    boolean getBooleanConfigValue(String orgId,String regCode)throws Exception;

    /**
     * 根据组织和注册code查询注册值(String型)
     * @param orgId
     * @param regCode 注册code
     * @return 返回查询到的注册参数的值,没有则返回null
     * @throws Exception
     */
    String getStringConfigValue(String orgId,String regCode)throws Exception;

    /**
     * 根据多个组织和注册code查询注册信息
     * @param orgid
     * @param regcode
     * @return
     * @throws BusinessException
     * @throws Exception
     */
    Map<String, RegConfigVO> findByOrgId(List<String> orgid,
			String regcode) throws BusinessException, Exception ;

    /**
     * 根据单据类型、注册code、组织code查询注册信息
     *
     * @param billType
     * @param regCode 注册code
     * @param orgId 组织code
     * @return
     * @throws Exception
     */
    String findRegConfigValue(String billType ,
                              String regCode,
                              String orgId) throws Exception;
}
