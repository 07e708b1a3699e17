/*
 * Exposes HTTP endpoints under "mobileApp" that pass requests to MobileAppService and wrap the
 * outcome in ObjectResponse or SimpleResponse, each carrying a boolean code plus a message or
 * data. A query returns the mobile apps for an app menu id and mobile type, a POST with a JSON
 * body saves one, and delete reports the roles that still reference the app. Exceptions are caught
 * in each handler and returned as code false instead of being propagated.
 */
package com.dorrolin.icop.permission.mobileapp.web;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.app.web.AppController;
import com.dorrolin.icop.permission.mobileapp.service.MobileAppService;
import com.dorrolin.icop.permission.mobileapp.web.bo.MobileAppBO;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 移动端应用controller
 */
@Controller
@RequestMapping(value = "mobileApp")
public class MobileAppController {

    /**
     * This logger is named after MobileAppController, so entries from this controller appear under
     * its own name.
     */
    private static Logger logger = LoggerFactory.getLogger(MobileAppController.class);

    /**
     * Injected by Spring; the single service instance that all three handlers call.
     */
    @Autowired
    private MobileAppService mobileAppService;

    /**
     * 根据应用菜单id查询
     * @param appMenuId 应用菜单id
     * @param mobileType 移动端类型
     */
    @RequestMapping(value = "queryByAppMenuId",method = RequestMethod.GET)
    public @ResponseBody ObjectResponse<List<MobileAppBO>> queryByAppMenuId(@RequestParam String appMenuId, @RequestParam Integer mobileType){
        ObjectResponse<List<MobileAppBO>> response=new ObjectResponse<List<MobileAppBO>>();
        try {
            // The service's list goes out unchanged as data; a null list would be sent as null
            // data with code true.
            List<MobileAppBO> appVOS=mobileAppService.queryByAppMenuId(appMenuId, mobileType);
            response.setCode(true);
            response.setData(appVOS);
        }catch (Exception e){
            e.printStackTrace();
            logger.error(e.getMessage());
            // Any failure gets the same fixed text, so the real cause appears only in the log.
            response.setCode(false);
            response.setMsg("查询失败");
        }
        return response;
    }

    /**
     * 保存/修改 移动端应用
     *
     * @param mobileAppBO 实体
     * @return Response
     */
    @RequestMapping(method = RequestMethod.POST)
    public @ResponseBody
    SimpleResponse save(@RequestBody MobileAppBO mobileAppBO) {
        SimpleResponse response = new SimpleResponse();
        try {
            this.mobileAppService.save(mobileAppBO);
            response.setCode(true);
            response.setMsg("保存成功");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            response.setCode(false);
            response.setMsg("保存失败");
            // A BusinessException carries a message meant for the client, so it replaces the
            // generic save-failure text; other exceptions keep the generic text.
            if(e instanceof BusinessException) {
                response.setMsg(e.getMessage());
            }
        }
        return response;
    }

    /**
     * 删除移动端应用
     * @param id 实体id
     */
    @RequestMapping(value = "delete",method = RequestMethod.POST)
    public @ResponseBody
    SimpleResponse delete(String id){
        SimpleResponse response=new SimpleResponse();
        try {
            // 校验
            List<RoleVO> roleVos = this.mobileAppService.delete(id);
            // A null or empty list counts as success. Otherwise only the first role is named: with
            // two referencing roles, the message names just the first one's company and role.
            if (roleVos!=null && !roleVos.isEmpty()) {
                //关联
                response.setCode(false);
                response.setMsg("应用已被:【" +  roleVos.get(0).getCompanyName() + "】组织下的角色:【" + roleVos.get(0).getRoleName() +"】引用");
                // Returning here skips the success code and message set below.
                return response;
            }
            response.setCode(true);
            response.setMsg("删除成功");
        }catch (Exception e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            response.setCode(false);
            // Unlike save, every exception's raw message is returned to the client, and that
            // message may be null.
            response.setMsg(e.getMessage());
        }
        return response;
    }


}
