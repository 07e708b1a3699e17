/*
 * Serves the browser side of the QR login. longUserCheck polls once a second for about 20 seconds,
 * reading the UserLoginVO that phoneLogin stored under the uuid. It then reads the cached user
 * context under the VO's token. From that context it builds an authority string extended with the
 * user's id, code and name from userService, sets it on the VO, deletes the uuid key and returns
 * the VO. shutdownUserCheck removes the uuid key early. Every outcome is a JSON object with code
 * and msg.
 */
package com.dorrolin.icop.usercenter.web.codelogin;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.utils.ContextUtils;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserLoginVO;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 轮询获取id对应用户
 */
@Controller
@DependsOn("baseContextUtils")
@RequestMapping("codeLogin")
public class LongConnectionCheckController {

    /**
     * The limit is 20 seconds in milliseconds. It is checked after each one-second sleep, so a
     * uuid that never appears returns after about 21 passes.
     */
    private static final int LONG_TIME_WAIT = 20 * 1000;

    @Autowired
    private IUserService userService;

    //固定值
    private RedisTemplate<String, Object> redisTemplate = (RedisTemplate<String, Object>) ContextUtils.getBean("redisTemplate", RedisTemplate.class);

    /**
     * 关闭轮询
     */
    @RequestMapping("/shutdownUserCheck")
    @ResponseBody
    public JSONObject shutdownUserCheck(@RequestParam String uuid) {
        JSONObject ans = new JSONObject();
        try {
            // A key holding anything other than a UserLoginVO is left alone. A missing key still
            // reports success.
            if (redisTemplate.opsForValue().get(uuid) instanceof UserLoginVO) {
                redisTemplate.delete(uuid);//删除，停止轮询
            }
            ans.put("code", ReturnCode.SUCCESS.getValue());
            ans.put("msg", "uuid删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            ans.put("code", ReturnCode.FAILURE.getValue());
            ans.put("msg", "uuid删除失败");
        }
        return ans;
    }

    /**
     * 轮询获取redis中用户及其授权信息
     */
    @RequestMapping("/longUserCheck")
    @ResponseBody
    public JSONObject longUserCheck(@RequestParam String uuid) {
        long inTime = new Date().getTime();
        Boolean run = true;
        JSONObject ans = new JSONObject();
        while (run) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                run = false;
                break;
            }
            // A null here means the phone has not posted yet, so the loop keeps waiting.
            UserLoginVO vo = (UserLoginVO) redisTemplate.opsForValue().get(uuid);
            if (vo != null) {
                if (vo.getToken() == null) {
                    ans.put("code", ReturnCode.FAILURE.getValue());
                    ans.put("msg", "token值为空。");
                    // Breaking here leaves run true, so the timeout message at the end does not
                    // overwrite this answer.
                    break;
                }
                JSONObject redisUserContext = (JSONObject) redisTemplate.opsForValue().get(vo.getToken());
                if (redisUserContext != null) {
                    //数据处理
                    try {
                        // When the context has no authority, the VO gets a null authority and the
                        // call still succeeds.
                        String authority = (String) redisUserContext.get("USER_CONTEXT_AUTHORITY");
                        if (authority != null) {
                            JSONObject contextByProxy = (JSONObject) redisUserContext.get("USER_CONTEXT_BY_PROXY");
                            if (contextByProxy == null || !contextByProxy.containsKey("data")) {
                                throw new Exception("redis缓存中USER_CONTEXT_BY_PROXY字段不存在");
                            }
                            JSONObject data = contextByProxy.getJSONObject("data");
                            // For example, authority "X" with userId u1, code c1 and name n gives
                            // "X;_A_P_userId=u1;_A_P_userLoginName=c1;_A_P_userName=n". Empty
                            // fields are skipped.
                            StringBuilder sb = new StringBuilder(authority);
                            // The lookup uses the tenantId and userId from the proxy data, and
                            // only the first user returned is used.
                            List<UserBaseVO> users = userService.findUsersByIds(data.getString("tenantId"), Arrays.asList(data.getString("userId")));
                            if (users == null || users.size() == 0) {
                                throw new Exception("用户信息获取异常");
                            }
                            UserBaseVO user = users.get(0);
                            if (StringUtils.isNotEmpty(user.getUserId()))
                                sb.append(";").append("_A_P_userId=").append(user.getUserId());
                            if (StringUtils.isNotEmpty(user.getUserCode()))
                                sb.append(";").append("_A_P_userLoginName=").append(user.getUserCode());
                            if (StringUtils.isNotEmpty(user.getUserName()))
                                sb.append(";").append("_A_P_userName=").append(user.getUserName());
                            authority = sb.toString();
                        }
                        vo.setAuthority(authority);
                        //删除uuid缓存
                        redisTemplate.delete(uuid);
                        //返回授权验证成功，手机端免登
                        ans.put("code", ReturnCode.SUCCESS.getValue());
                        ans.put("msg", "检测到用户通过手机登录。");
                        ans.put("data", vo);
                    } catch (Exception e) {
                        ans.put("code", ReturnCode.FAILURE.getValue());
                        // Only messages matching ReturnCode.REGEX_CHINESE are shown. Any other
                        // message, or a null one, becomes "内部异常".
                        ans.put("msg", e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue()) ? e
                                .getMessage() : "内部异常");
                    }
                    break;
                } else {
                    ans.put("code", ReturnCode.FAILURE.getValue());
                    ans.put("msg", "token已超时，不存在缓存中。");
                    break;
                }
            }
            // Elapsed time is measured from inTime, which includes the Redis and user lookups as
            // well as the sleeps.
            if ((new Date().getTime() - inTime) > LONG_TIME_WAIT) {
                run = false;
            }
        }
        // run is false only after the timeout or an interrupt, and both report a scan timeout.
        // Every break that found data leaves run true, so its answer is kept.
        if (!run) {
            ans.put("code", ReturnCode.FAILURE.getValue());
            ans.put("msg", "扫码检测超时");
        }
        return ans;
    }
}
