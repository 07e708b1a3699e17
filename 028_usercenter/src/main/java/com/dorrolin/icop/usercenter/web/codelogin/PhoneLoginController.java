/*
 * Receives the phone's POST after a scan and stores the posted UserLoginVO in Redis under its own
 * uuid. longUserCheck polls that same key and shutdownUserCheck clears it.
 */
package com.dorrolin.icop.usercenter.web.codelogin;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.utils.ContextUtils;
import com.dorrolin.icop.usercenter.vo.UserLoginVO;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 供手机端调用保存用户
 */
@Controller
@DependsOn("baseContextUtils")
@RequestMapping("codeLogin")
public class PhoneLoginController {
    //固定值，不允许更改
    private RedisTemplate<String, Object> redisTemplate = (RedisTemplate<String, Object>) ContextUtils.getBean("redisTemplate", RedisTemplate.class);

    /**
     * 手机端调用，传入手机中用户及uuid，后端将两者存入redis中
     */
    @RequestMapping(value = "/phoneLogin", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<String> phoneLogin(@RequestBody UserLoginVO vo) {
        ObjectResponse<String> ans = new ObjectResponse<>();
        try {
            // No expiry is set, so the entry stays until the polling side deletes it.
            redisTemplate.opsForValue().set(vo.getUuid(), vo);
            ans.setCode(ReturnCode.SUCCESS);
            ans.setData("扫码成功");
        } catch (Exception e) {
            // Any exception from the store is reported as FAILURE with "扫码失败" instead of being
            // propagated.
            ans.setCode(ReturnCode.FAILURE);
            ans.setData("扫码失败");
        }
        return ans;
    }
}
