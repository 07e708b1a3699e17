package com.dorrolin.icop.permission.userauth.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyAppBtnTreeBO;

import java.util.Collection;
import java.util.List;

/**
 * Button-level permissions of one user-company record.
 */
public interface IUserAppBtnService {
    /**
     * 保存数据权限
     *
     * @param userComId 用户-公司ID
     * @param data
     * @throws BusinessException 异常
     */
    void savePermission(String userComId, String data) throws BusinessException;

    /**
     * 加载应用按钮树数据（懒加载）
     *
     * @param userId 用户-公司ID
     * @param selectId  应用分类ID
     * @param selectType
     * @return list
     */
    List<UserCompanyAppBtnTreeBO> getUserCompanyAppTreeLazy(String userId, String selectId, String selectType);

    /**
     * 根据用户-公司ID获取权限树,懒加载(仅加载按钮层级)
     *
     * @param userComId 用户-公司ID
     * @param searchName
     */
    List<UserCompanyAppBtnTreeBO> getPermissionAppTree(String userComId, String searchName);

    /**
     * 根据用户-公司ID集合获取权限树
     *
     * @param userComIds 用户-公司ID
     * @param searchWord
     * @param showBtn
     */
    List<UserCompanyAppBtnTreeBO> getPermissionAppTree(Collection<String> userComIds, String searchWord, boolean showBtn);
}
