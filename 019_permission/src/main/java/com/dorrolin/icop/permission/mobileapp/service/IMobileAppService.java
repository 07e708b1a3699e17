package com.dorrolin.icop.permission.mobileapp.service;

import com.dorrolin.icop.permission.mobileapp.vo.MobileAppVO;

import java.util.List;

/**
 * @desc 移动应用服务接口
 */
public interface IMobileAppService {
    /**
     * 据授权角色获取授权应用
     *
     * @param roleId
     * @return
     */
    List<MobileAppVO> queryByRoleId(String roleId);

    /**
     * mobileType, pageNo and pageSize are boxed Integers. pageNo and pageSize are not used, so every
     * matching app is returned.
     */
    List<MobileAppVO> queryByUserId(String userId, Integer mobileType, Integer pageNo, Integer pageSize);

    /**
     * Returns a primitive boolean, so the answer is never null.
     */
    boolean existQueryMobileAppById(String mobileId);

}
