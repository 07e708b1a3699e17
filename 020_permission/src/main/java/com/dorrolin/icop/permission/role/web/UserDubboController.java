/*
 * Exposes user and staff lookups as GET endpoints that return fastjson JSONObject maps, usually
 * with msg, code and data keys. getUser pages a tenant's users by ts, start and count, passes them
 * unchanged to IUserService, and adds a pageTotal from getPageCount. getUserlist fetches users for
 * a fixed array of ids. test returns one staff record under data alone. The first two endpoints
 * catch any exception and answer with a failure code and no data.
 */
package com.dorrolin.icop.permission.role.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/userDubbo")
public class UserDubboController {

    @Autowired
    private IUserService iUserService;
    @Autowired
    private StaffService staffService;

    /**
     * 根据时间戳获取用户
     */
    @RequestMapping(value = "/getUser", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getUserByTime(@RequestParam(value = "tenantId", required = true) String tenantId, String ts
            , @RequestParam(value = "start", required = true) String start, @RequestParam(value = "count", required = true) String count) {
        JSONObject jsonObject = new JSONObject();
        try {
            // tenantId, start and count are required and stay strings, so any numeric parsing
            // happens in the service, while ts is optional and may be null. getPageCount receives
            // only ts and count, not tenantId or start.
            List<UserVO> userList = iUserService.getUserList(tenantId, ts, start, count);
            int pageCount = iUserService.getPageCount(ts, count);
            jsonObject.put("msg", "获取用户信息成功！");
            jsonObject.put("code", ReturnCode.SUCCESS);
            jsonObject.put("data", userList);
            jsonObject.put("pageTotal", pageCount);
        } catch (Exception e) {
            jsonObject.put("msg", "获取用户信息失败！");
            jsonObject.put("code", ReturnCode.FAILURE);
        }
        return jsonObject;
    }
    /**
     * 根据用户id获取用户列表
     */
    @RequestMapping(value = "/getUserlist", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getUserByAks() {
        JSONObject jsonObject = new JSONObject();
        String[] userIds = {"000740ea-cc99-4431-88a9-67d6588ed49e","00f5b1b3-2913-4f72-8c34-0b7c2b1b7463"};
        try {
            if(userIds.length>0){
                List<UserVO> userList = iUserService.getUserListByapk(userIds);
                jsonObject.put("msg", "获取用户信息成功！");
                jsonObject.put("code", ReturnCode.SUCCESS);
                jsonObject.put("data", userList);
            }else {
                jsonObject.put("msg", "没获取到用户id！");
                jsonObject.put("code", ReturnCode.FAILURE);
            }
            
        } catch (Exception e) {
            jsonObject.put("msg", "获取用户信息失败！");
            jsonObject.put("code", ReturnCode.FAILURE);
        }
        return jsonObject;
    }

    @RequestMapping(value = "/test", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject test(String staffId) {
        JSONObject jsonObject = new JSONObject();
        // There is no try block here, so an exception from findOne leaves the handler, and the
        // response never gets msg or code keys.
        StaffVO staff = staffService.findOne(staffId);
        jsonObject.put("data", staff);

        return jsonObject;
    }
}
