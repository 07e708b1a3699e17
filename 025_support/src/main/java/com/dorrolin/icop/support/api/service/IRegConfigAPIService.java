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
     * 根据模块编码和注册code查询注册信息
     * @param modulecode 模块code
     * @param regcodes 注册code
     * @return 有返回查询到的注册参数,没有则返回null
     * @throws BusinessException
     */
    Map<String, List<RegConfigVO>> findByCode(String modulecode, String[] regcodes) throws BusinessException , Exception;

    /**
     * 根据模块编码和注册code查询注册信息
     * @param modulecode 模块code
     * @param regcodes 注册code
     * @return 有返回查询到的注册参数,没有则返回null
     * @throws BusinessException
     */
    Map<String, RegConfigVO> findByCode(String modulecode, List<String> regcodes) throws BusinessException , Exception;

    /**
     * 根据模块编码和注册code查询注册信息
     * @param modulecode 模块code
     * @param regcode 注册code
     * @return 有返回查询到的注册参数,没有则返回null
     * @throws BusinessException
     */
    RegConfigVO findByCode(String modulecode,String regcode) throws BusinessException , Exception;

    /**
     * 根据模块编码和注册code查询注册值(Boolean型)
     * @param modulecode 模块code
     * @param regcode 注册code
     * @return 返回查询到的注册参数的值
     * @throws Exception
     */
    boolean getBooleanConfigValue(String modulecode,String regcode)throws Exception;

    /**
     * 根据模块编码和注册code查询注册值(String型)
     * @param modulecode 模块code
     * @param regcode 注册code
     * @return 返回查询到的注册参数的值,没有则返回null
     * @throws Exception
     */
    String getStringConfigValue(String modulecode,String regcode)throws Exception;

    /**
     * 根据多个组织和模块编码查询注册信息
     * @param orgIds
     * @param modulecode
     * @return
     * @throws BusinessException
     * @throws Exception
     */
    Map<String, RegConfigVO> findByOrgId(List<String> orgIds,
			String modulecode) throws BusinessException, Exception ;

    /**
     * 根据模块编码、注册code、组织code查询注册信息
     *
     * @param modulecode 模块code
     * @param regcode 注册code
     * @param orgCode 组织code
     * @return
     * @throws Exception
     */
    String findRegConfigValue(String modulecode ,
                              String regcode,
                              String orgCode) throws Exception;
}
