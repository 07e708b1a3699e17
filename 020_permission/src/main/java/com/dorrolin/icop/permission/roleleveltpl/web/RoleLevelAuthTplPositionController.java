/*
 * REST endpoints under role-level-auth-tpl-position that assign positions to a template, remove
 * them by id and list them page by page, each delegating to RoleLevelAuthTplPositionService. Every
 * handler wraps the service call so that any exception is logged and returned as code false with
 * its message instead of propagating. Clients therefore read success from the code field, not the
 * HTTP status.
 */
package com.dorrolin.icop.permission.roleleveltpl.web;

import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplPositionService;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplPositionBO;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色模板-岗位_基本信息
 *
 */
@Controller
@RequestMapping("role-level-auth-tpl-position")
public class RoleLevelAuthTplPositionController {

    private static final Logger LOGGER = Logger.getLogger(RoleLevelAuthTplPositionController.class);

    @Autowired private RoleLevelAuthTplPositionService tplPositionService;

    /**
     * 创建一个新实体
     *
     * @param positionIds
     * @param tplId
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "{tplId}")
    @ResponseBody
    public SimpleResponse save(@PathVariable String tplId, @RequestBody String[] positionIds) {
        SimpleResponse response = new SimpleResponse();
        try {
            // The template comes from the path and the position ids from a JSON array body, so one
            // request links many positions to one template.
            tplPositionService.save(tplId, positionIds);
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
     * 根据ids批量删除模板岗位
     *
     * @param ids
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "remove")
    @ResponseBody
    public SimpleResponse removeBatch(@RequestBody String[] ids) {
        SimpleResponse response = new SimpleResponse();

        try {
            // Only the ids travel to the service, with no template id, so nothing at this level
            // limits the removal to one template.
            tplPositionService.removeBatch(ids);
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
     * @param tplId
     * @param word
     * @param page
     * @param pageSize
     * @return
     */
    @RequestMapping(value = "{page}", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<PageBO<RoleLevelAuthTplPositionBO>> querySlice(@PathVariable("page") Integer page, @RequestParam(defaultValue = "10") Integer pageSize, @RequestParam String tplId, @RequestParam(required = false, name = "word") String word) {

        ObjectResponse<PageBO<RoleLevelAuthTplPositionBO>> objectResponse = new ObjectResponse<PageBO<RoleLevelAuthTplPositionBO>>();
        try {
            // Unlike the {page} mappings in the sibling controllers, this one is restricted to
            // GET. pageSize defaults to 10 and tplId is required. word is bound explicitly by name
            // and arrives as null when omitted.
            PageBO<RoleLevelAuthTplPositionBO> positionBOPageBO = tplPositionService.querySlice(page, pageSize, tplId, word);
            objectResponse.setCode(true);
            // The PageBO from the service is returned as is, so its paging fields are whatever the
            // service filled in.
            objectResponse.setData(positionBOPageBO);
        } catch (Exception e) {
            LOGGER.error(e);
            objectResponse.setMsg(e.getMessage());
            objectResponse.setCode(false);
        }
        return objectResponse;
    }

}
