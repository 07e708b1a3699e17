/*
 * Serves GET /user/getUser, which fetches one page of a tenant's users from the injected service,
 * together with the total page count, and wraps both in a JSON object. Any exception is turned
 * into a failure code and message instead of an error status.
 */
package com.dorrolin.icop.orgcenter.usercenter.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.usercenter.service.IUserService;
import com.dorrolin.icop.orgcenter.usercenter.vo.UserVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/user")
public class UserController {

    @Autowired
    private IUserService iUserService;


    /**
     * Spring rejects requests missing tenantId, start or count before this runs; ts may be absent
     * and then reaches the service as null, and start and count are passed on as unparsed strings.
     */
    @RequestMapping(value = "/getUser", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getUserByTime(@RequestParam(value = "tenantId",required = true) String tenantId, @RequestParam(required = false) String ts,
                                           @RequestParam(value = "start",required = true)String start, @RequestParam(value = "count",required = true)String count) {
        JSONObject jsonObject = new JSONObject();

        try{
            List<UserVO> userList = iUserService.getUserList(tenantId, ts,start, count);
            int pageCount = iUserService.getPageCount(ts,count);
            // The JSON is filled only after both service calls return, so a failure in either
            // leaves no partial data in the response.
            jsonObject.put("msg", "获取用户信息成功！");
            jsonObject.put("code", ReturnCode.SUCCESS);
            jsonObject.put("data", userList);
            jsonObject.put("pageTotal",pageCount);
        }catch (Exception e){
            // On failure the response carries only msg and code, with no data or pageTotal keys.
            jsonObject.put("msg", "获取用户信息失败！");
            jsonObject.put("code", ReturnCode.FAILURE);
        }
        return jsonObject;
    }

}
