package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.util.List;
import java.util.Map;

/**
 * Thin user API: save, lookup by code, import, list sync and message sending.
 */
public interface IUserApiService {
    /**
     * 保存用户
     * @param userVO
     * @return
     * @throws BusinessException
     */
    UserBaseVO save(UserBaseVO userVO) throws BusinessException;
    
    /**
     * 根据用户编码查询用户
     * @param userCode
     * @return
     */
    UserBaseVO findByUserCode(String userCode);
    
    /**
     * 导入用户
     * @param params
     * @return
     */
    Map<String,String> importUser(Map<String, Object> params);
    
    
    /**
     * 同步多个用户
     * @param userVOS
     * @return
     */
    MapResponse<String, String> syncUserList(List<UserBaseVO> userVOS);
    
    /**
     * type is a plain int, and this interface declares no constants for it. IUserService declares
     * the same signature.
     */
    void sendmessage(UserBaseVO userBaseVO,int type);
}
