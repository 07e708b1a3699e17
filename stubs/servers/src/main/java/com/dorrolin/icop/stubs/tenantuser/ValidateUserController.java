/*
 * Stands in for the tenant user server's route that 028_usercenter's mobile log-ins call
 * (icop.tenantuser.web.serverName + "user/validateUserAndGetAllUserMsg"): the user name and password, plain
 * (/ma/loginAndValidation decrypts it) or DES-encrypted as /wb/app/ssologin sends it through /ma/loginAndValidate,
 * checked by the user center (UserCenter.verifyUser with the password's SHA), answered as
 * {"userValidate": the check's answer, "userContext": {"userId": the user's id}}. A wrong password is refused.
 */
package com.dorrolin.icop.stubs.tenantuser;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.utils.DESUtils;
import com.galnovex.iuap.tenant.sdk.SDKUtils;
import com.galnovex.iuap.tenant.sdk.UserCenter;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ValidateUserController {

    @RequestMapping(value = "/user/validateUserAndGetAllUserMsg", method = RequestMethod.POST)
    public JSONObject validate(@RequestBody Map<String, String> params) {
        JSONObject userValidate = JSONObject.parseObject(UserCenter.verifyUser(params.get("userName"),
                SDKUtils.encodeUsingSHA(params.get("userPassword")), params.get("systemId")));
        try {
            if (userValidate.getIntValue("status") == 0) {
                userValidate = JSONObject.parseObject(UserCenter.verifyUser(params.get("userName"),
                        SDKUtils.encodeUsingSHA(DESUtils.decrypt(params.get("userPassword"))), params.get("systemId")));
            }
        } catch (IllegalArgumentException e) {
            // not a DES-encrypted password: refused as above
        }
        JSONObject userContext = new JSONObject();
        JSONObject user = userValidate.getJSONObject("user");
        userContext.put("userId", user == null ? null : user.getString("userId"));
        JSONObject back = new JSONObject();
        back.put("userValidate", userValidate);
        back.put("userContext", userContext);
        return back;
    }
}
