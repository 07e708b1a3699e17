package com.dorrolin.icop.permission.role.service;

import com.dorrolin.icop.permission.role.vo.CompanyRelationRoleVO;

import java.util.List;

/**
 * 保存单位和角色
 * 
 * @description 功能描述
 */
public interface ICompanyRelationRoleService {
	/**
     * 分页
     * @param roleId
     * @param orgType
     * @param param
     * @return
     */
    List<CompanyRelationRoleVO> getPageCompanyRelationRole(String roleId, String orgType, String param);

    /**
     * 新增
     * @param companyRelationRole
     * @return
     */
    void saveCompanyRelationRole(CompanyRelationRoleVO companyRelationRole);

    /**
     * 修改
     * @param companyRelationRole
     * @return
     */
    void updateCompanyProperty(CompanyRelationRoleVO companyRelationRole);

    /**
     * 删除
     * @param ids
     */
    void delCompanyRelationRole(List<String> ids);

    /**
     * Overload of saveCompanyRelationRole that takes one roleId and one orgType together with a
     * list of companyIds, instead of a single CompanyRelationRoleVO.
     */
    void saveCompanyRelationRole(String roleId, List<String> companyIds, String orgType);

    /**
     * 查询用户所拥有合作伙伴权限的角色id
     * @param userId
     * @return
     */
    List<String> queryRoleIdsByUserId(String userId);
}
