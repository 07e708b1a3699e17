/*
 * Takes a JSON array of role ids as the request body and passes it to the role layout service. The
 * service's per-role text is returned under "msg" and the success code under "code". An exception
 * is printed and answered with a generic failure message and the failure code, so the response
 * always has these two keys.
 */
package com.dorrolin.icop.permission.rolelayout.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.rolelayout.service.IRoleCreateLayoutService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色创建布局Controller
 */
@Controller
@RequestMapping("/roleCreateLayout")
public class RoleCreateLayoutController {
    @Autowired
    private IRoleCreateLayoutService roleCreateLayoutService;

    /**
     * No HTTP method is set, so any method on /roleCreateLayout/createLayout reaches this handler.
     */
    @RequestMapping(path = "/createLayout")
    @ResponseBody
    public JSONObject createLayout(@RequestBody List<String> roleIds){
        JSONObject ret = new JSONObject();
        try {
            String rs = roleCreateLayoutService.createLayout(roleIds);
            ret.put("msg",rs);
            ret.put("code", ReturnCode.SUCCESS.getValue());
        }catch (Exception e){
            e.printStackTrace();
            ret.put("msg","操作失败");
            ret.put("code", ReturnCode.FAILURE.getValue());
        }

        return ret;
    }
}
