/*
 * Declares user operations for tenant and supplier accounts. These are mobile-number checks and
 * lookups, lookups by code or id, saving and updating users, and recording WeChat details against
 * a user code.
 */
package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

public interface IUserTenantAndSupplierService {


    boolean isTelExist(String tel);

    ObjectResponse<UserBaseVO> updateUser(UserBaseVO userVO);

    ObjectResponse<UserBaseVO> saveUser(UserBaseVO userVO);

    /**
     * Admin and supplier lookups by mobile are separate methods, so callers must pick the one
     * matching the account type.
     */
    UserBaseVO findAdminByMoblie(String mobile);

    /**
     * 通过编码获取用户信息
     * @param userCode
     * @return
     */
    UserBaseVO findByUserCode(String userCode);

    /**
     * 通过用户id获取用户信息
     * @param userId
     * @return
     */
    UserBaseVO findByUserId(String userId);


    /**
     * 通过手机号获取用户信息
     * @param mobile
     * @return
     */
    UserBaseVO findSupplierByMoblie(String mobile);

    /**
     * 更新用户微信信息
     */
    void saveUserWeixin(String code, String weixinCode, String jobNumber);

    ObjectResponse<UserBaseVO> saveTenantUser(UserBaseVO userVO);
}
