/*
 * Serves GET /appBtnGroup/getAppBtnGroupByName, which wraps the service's groups for a given name
 * in a ListResponse marked SUCCESS with a fixed message.
 */
package com.dorrolin.icop.permission.app.web;

import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.app.service.IAppBtnGroupService;
import com.dorrolin.icop.permission.app.vo.AppBtnGroupVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("appBtnGroup")
public class AppBtnGroupController {

    @Autowired
    private IAppBtnGroupService appBtnGroupService;

    /**
     * 根据名称查询按钮分组
     */
    @RequestMapping(value = "/getAppBtnGroupByName", method = RequestMethod.GET)
    @ResponseBody
    public ListResponse<AppBtnGroupVO> getAppBtnGroupByName(String name){
        ListResponse<AppBtnGroupVO> result = new ListResponse<AppBtnGroupVO>();
        // name has no @RequestParam, so Spring treats it as optional; when the query omits it,
        // null is passed to the service. A service exception is not caught here.
        result.setList(appBtnGroupService.getAppBtnGroupByName(name));
        result.setCode(ReturnCode.SUCCESS);
        result.setMsg("查询成功");
        return result;
    }
}
