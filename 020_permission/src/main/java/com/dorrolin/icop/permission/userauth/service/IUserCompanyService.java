package com.dorrolin.icop.permission.userauth.service;

import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyBO;

import java.util.List;

/**
 * 用户与公司关系服务
 *
 */
public interface IUserCompanyService {

    /**
     * 查询用户公司记录
     *
     * @param userId    用户ID
     * @param param 公司ID
     * @return 结果列表
     */
    List<UserCompanyBO> queryUserCompany(String userId, String param);

    /**
     * 保存用户公司关系
     *
     * @param userCompany 用户公司关系
     */
    void saveUserCompany(UserCompanyBO userCompany);

    /**
     * 更新用户公司属性
     *
     * @param userCompany 用户公司关系
     */
    void updateUserCompanyProperty(UserCompanyBO userCompany);

    /**
     * 删除公司
     *
     * @param userCompanyIds UserCompanyId
     */
    void delUserCompany(List<String> userCompanyIds);

    /**
     * 保存公司与角色的关系
     *
     * @param userCompany 公司与用户关系
     */
    void saveCompanyRelationRole(UserCompanyBO userCompany);

    /**
     * Unlike delUserCompany, this takes a plain user ID rather than user-company record IDs, so a
     * userComId must not be passed here.
     */
    List<String> queryRoleIdsByUserId(String userId);
}
