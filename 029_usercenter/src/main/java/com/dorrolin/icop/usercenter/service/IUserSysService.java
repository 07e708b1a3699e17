package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.usercenter.vo.UserSysVO;

import java.util.List;
import java.util.Map;

/**
 * Contract for user systems: lookup by id or code, saving, deletion and per-tenant listing.
 */
public interface IUserSysService {
    /**
     * 根据ID查询
     * @param id
     * @return
     */
    UserSysVO findUserById(String id);

    /**
     * 根据code、type查询
     * @param code
     * @param type
     * @return
     */
    UserSysVO findUserByCode(String code , int type);

    /**
     * 保存
     * @param userSys
     * @return
     */
    UserSysVO save(UserSysVO userSys);

    /**
     * 根据用户id删除
     * @param sysId
     * @return
     */
    int deleteByUserId(String sysId);

    /**
     * The list argument selects this overload, and the no-argument form below takes no tenant
     * filter.
     */
    List<UserSysVO> findAllSys(List<String> tenantId);
    
    List<UserSysVO> findAllSys();

	/**
	 * 根据名称和code查询
	 * @param sysName
	 * @param sysCode
	 * @return
	 */
	UserSysVO findByNameAndCode(String sysName, String sysCode);

	/**
	 * No parameters, so the tenant is not passed by the caller.
	 */
	Map<String,String> findByTenant();

	Map<String, Object> getAllSysByUserId(String tenantId);


	/**
	 * 根据体系编码查询体系
	 * @param sysCode
	 * @param tenantId
	 * @return
	 */
	UserSysVO findSysByCode(String sysCode,String tenantId);

	/**
	 * Declares BusinessException and takes a loosely typed cross-tenant map.
	 */
	List<UserSysVO> findSysByOrgId(String id , Map<String,Object> crossTenantData) throws BusinessException;
}
