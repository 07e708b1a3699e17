/*
 * REST endpoints under role-level-auth-tpl-widget that attach widgets to a template, remove them
 * by id and page through them, each delegating to RoleLevelAuthTplWidgetService through the field
 * named tplAppService. The handlers share one error contract: any exception is logged, and the
 * response carries code false and the exception message. Success sets code true with either a
 * fixed message or the page data.
 */
package com.dorrolin.icop.permission.roleleveltpl.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplWidgetService;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplWidgetBO;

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
@RequestMapping("role-level-auth-tpl-widget")
public class RoleLevelAuthTplWidgetController {


    private static final Logger LOGGER = Logger.getLogger(RoleLevelAuthTplWidgetController.class);

    @Autowired
    private RoleLevelAuthTplWidgetService tplAppService;


    /**
     * 创建一个新实体
     *
     * @param widgetIds
     * @param tplId
     * @return
     */
    @RequestMapping(method = RequestMethod.POST,value = "{tplId}")
    @ResponseBody
    public SimpleResponse save(@PathVariable String tplId,@RequestBody String[] widgetIds) {
        SimpleResponse response = new SimpleResponse();
        try {
            // The path tplId and the body array together link every listed widget id to one
            // template in a single call; an empty array still reaches the service.
            tplAppService.save(tplId, widgetIds);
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
     * 根据ids批量删除模板小部件
     *
     * @param ids
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "remove")
    @ResponseBody
    public SimpleResponse removeBatch(@RequestBody String[] ids) {
        SimpleResponse response = new SimpleResponse();

        try {
            // The ids go to the service without a template id, so removal is not limited to one
            // template at this level.
            tplAppService.removeBatch(ids);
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
     * 分页查询
     *
     * @param word
     * @param page
     * @param pageSize
     * @param tplId
     * @return
     */
    @RequestMapping("{page}")
    @ResponseBody
    public ObjectResponse<PageBO<RoleLevelAuthTplWidgetBO>> querySlice(@PathVariable("page") Integer page, @RequestParam(defaultValue = "10") Integer pageSize, @RequestParam String tplId, @RequestParam(required = false) String word) {

        ObjectResponse<PageBO<RoleLevelAuthTplWidgetBO>> objectResponse = new ObjectResponse<>();
        try {
            // The {page} mapping has no method restriction and matches any verb, while the literal
            // remove path outranks it for POST. pageSize defaults to 10, tplId is required and an
            // omitted word is null.
            PageBO<RoleLevelAuthTplWidgetBO> widgetBOPageBO = tplAppService.querySlice(page, pageSize, tplId, word);
            objectResponse.setCode(true);
            objectResponse.setData(widgetBOPageBO);
        } catch (Exception e) {
            LOGGER.error(e);
            objectResponse.setMsg(e.getMessage());
            objectResponse.setCode(false);
        }
        return objectResponse;
    }

}
