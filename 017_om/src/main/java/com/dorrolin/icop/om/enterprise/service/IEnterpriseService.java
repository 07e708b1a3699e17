package com.dorrolin.icop.om.enterprise.service;

import com.dorrolin.icop.om.enterprise.vo.EnterpriseUserVO;
import com.dorrolin.icop.om.enterprise.vo.EnterpriseVO;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * auditEnterprise declares reflection exceptions and ParseException, which callers must handle.
 * The RuntimeException in the throws clauses is unchecked, so listing it forces nothing on
 * callers.
 */
public interface IEnterpriseService {
    /**
     * 审核企业状态
     * 
     * @param enterpriseVo 当前审核企业
     * @return true或false
     */
    Boolean auditEnterprise(EnterpriseVO enterpriseVo)
            throws RuntimeException, IllegalAccessException,
            InvocationTargetException, ParseException;

    /**
     * 更改企业状态
     * 
     * @param enterpriseId 企业id
     * @param status 修改后状态
     * @param auditOpinion 审核意见
     * @return true or false
     */
    Boolean updateEnterpriseStatus(String enterpriseId, String status, String auditOpinion)
            throws RuntimeException;

    /**
     * 多条件查询企业
     * 
     * @param pageRequest 分页信息
     * @param enterName 企业名称
     * @param status 企业状态
     * @return 结果列表
     */
    Page<EnterpriseVO> findEnterprise(PageRequest pageRequest, String enterName, String status);

    /**
     * 保存企业信息
     * 
     * @param enterprise 企业信息
     * @return 企业信息
     */
    EnterpriseVO saveEnterprise(EnterpriseVO enterprise) throws RuntimeException;

    /**
     * 根据企业ID，查询当前企业信息
     * 
     * @param enterpriseID
     * @return
     */
    EnterpriseVO findByEnterpriseID(String enterpriseID);

    /**
     * 根据当前企业用户id,查询企业信息
     * 
     * @param userId
     * @return
     */
    EnterpriseVO findByUserId(String userId);

    /**
     * 根据企业名称获取企业VO
     * @param enterName 企业名称
     * @return 企业信息
     */
    EnterpriseVO findEnterpriseByName(String enterName);

    /**
     * 根据唯一身份码获取注册url
     * @param key
     * @return
     */
    String findRegisterUrl(String key);

    /**
     * Same parameter and return type as findByUserId, so the signature alone does not tell the two
     * apart.
     */
    EnterpriseVO findCompanyByUserId(String userId);

    /**
     * Batch form taking a list of tenant ids and returning a list; findByEnterpriseTenanID below
     * covers the single-id case.
     */
    List<EnterpriseVO> findByTenantId(List<String> tenantId);

    EnterpriseUserVO saveEnterpriseUser(EnterpriseUserVO enterpriseUser);

    EnterpriseUserVO getEnterpriseUser(String userId);

    /**
     * 根据租户id查询企业vo
     * @param tenantId
     * @return
     */
    EnterpriseVO findByEnterpriseTenanID(String tenantId);
}
