package com.dorrolin.icop.usercenter.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.usercenter.vo.UserWeChatVO;

public interface IUserWeChatService {
    /**
     * 通过授权用户code and appId 获取微信用户
     *
     * @param codeWithApp
     * @return
     */
    public UserWeChatVO getUserWCByUserCodeAndAppId(String codeWithApp, String appId);

    /**
     * 绑定微信
     *
     * @param jsonObject
     */
    JSONObject bindWeChat(JSONObject jsonObject);

    /**
     * Takes only code, whereas weChatInfo also needs appId.
     */
    JSONObject unBindWeChat(String code);

    JSONObject bingInfo(String code);

    /**
     * 获取绑定信息
     *
     * @param code
     * @param appId
     * @return
     */
    JSONObject weChatInfo(String code, String appId);

    /**
     * Argument order is code, openId, appId; all three are Strings, so a swap still compiles.
     */
    void saveUserOpenId(String code, String openId, String appId);
}
