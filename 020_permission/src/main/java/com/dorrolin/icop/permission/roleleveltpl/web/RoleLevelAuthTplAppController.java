/*
 * REST endpoints under role-level-auth-tpl-app that attach, detach and list the app-button tree
 * entries of one template, each handing its input straight to RoleLevelAuthTplAppService. Every
 * handler follows one pattern: it calls the service inside a try, and on success sets code true
 * plus either a fixed success message or the data. On any Exception it logs it and returns code
 * false with the exception message. Failures therefore reach the client as a normal response body
 * rather than as an error status, so callers must check code.
 */
package com.dorrolin.icop.permission.roleleveltpl.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplAppService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("role-level-auth-tpl-app")
public class RoleLevelAuthTplAppController {


    private static final Logger LOGGER = Logger.getLogger(RoleLevelAuthTplAppController.class);

    @Autowired
    private RoleLevelAuthTplAppService tplAppService;


    /**
     * 创建一个新实体
     *
     * @param tplId
     * @param data
     * @return
     */
    @RequestMapping(method = RequestMethod.POST,value = "{tplId}")
    @ResponseBody
    public SimpleResponse save(@PathVariable String tplId,@RequestBody String data) {
        SimpleResponse response = new SimpleResponse();
        try {
            // The body is bound as an unparsed string, so any format checking of data happens in
            // the service, and a malformed body surfaces only as the service's exception message.
            tplAppService.save(tplId,data);
            response.setMsg("操作成功");
            response.setCode(true);
        } catch (Exception e) {

            LOGGER.error(e);
            response.setCode(false);
            response.setMsg(e.getMessage());

        }
        return response;
    }


    /**
     * 批量操作
     * 从模板中批量删除应用按钮
     *
     * @param tplId
     * @param roleAppBtnTreeVOS
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "remove/{tplId}")
    @ResponseBody
    public SimpleResponse removeBatch(@RequestBody RoleAppBtnTreeVO[] roleAppBtnTreeVOS, @PathVariable String tplId) {
        SimpleResponse response = new SimpleResponse();

        try {
            // Unlike the id-based removals elsewhere, the body here is a JSON array of tree nodes
            // bound to RoleAppBtnTreeVO, passed together with the template id taken from the path.
            tplAppService.removeBatch(roleAppBtnTreeVOS,tplId);
            response.setMsg("操作成功");
            response.setCode(true);
        } catch (Exception e) {
            LOGGER.error(e);
            response.setCode(false);
            response.setMsg(e.getMessage());
        }
        return response;
    }


    /**
     * 查询
     *
     * @param word
     * @param tplId
     * @return
     */
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<List<RoleAppBtnTreeVO>> querySlice(@RequestParam String tplId, @RequestParam(required = false) String word) {

        ObjectResponse<List<RoleAppBtnTreeVO>> objectResponse = new ObjectResponse<List<RoleAppBtnTreeVO>>();
        try {
            // Mapped to GET on the base path; tplId is required, so Spring rejects a request
            // without it before this runs, while an absent word arrives as null.
            List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = tplAppService.querySlice(tplId, word);
            objectResponse.setCode(true);
            objectResponse.setData(roleAppBtnTreeVOS);
        } catch (Exception e) {
            LOGGER.error(e);
            objectResponse.setMsg(e.getMessage());
            objectResponse.setCode(false);
        }
        return objectResponse;
    }

}
