/*
 * REST endpoints under role-level-auth-tpl for managing the templates themselves: creating,
 * removing by id, paged listing per company, a paged lookup for reference pickers, and linking
 * role templates to a template. Each handler delegates to RoleLevelAuthTplService inside the same
 * try/catch, turning any exception into a response with code false and the exception message. The
 * paged list and the ref lookup both receive a PageBO from the service. The list returns it whole
 * inside ObjectResponse, while ref copies its total and rows into a RefPagableResponse.
 */
package com.dorrolin.icop.permission.roleleveltpl.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplService;
import com.dorrolin.icop.permission.roleleveltpl.vo.RoleLevelAuthTplVO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplRefBO;
import com.dorrolin.icop.base.response.RefPagableResponse;

import org.apache.commons.lang.StringUtils;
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
@RequestMapping("role-level-auth-tpl")
public class RoleLevelAuthTplController {

    private static final Logger LOGGER = Logger.getLogger(RoleLevelAuthTplController.class);

    @Autowired
    private RoleLevelAuthTplService roleLevelAuthTplService;

    /**
     * 创建一个新实体
     *
     * @param vo
     * @return
     */
    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse save(@RequestBody RoleLevelAuthTplVO vo) {
        SimpleResponse response = new SimpleResponse();
        try {
            // The VO is bound from the JSON body, and no checks run in this method before the
            // service call.
            roleLevelAuthTplService.save(vo);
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
     * 根据ids批量删除模板
     *
     * @param ids
     * @return
     */
    @RequestMapping(method = RequestMethod.POST, value = "remove")
    @ResponseBody
    public SimpleResponse removeBatch(@RequestBody String[] ids) {
        SimpleResponse response = new SimpleResponse();

        try {
            roleLevelAuthTplService.remove(ids);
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
     * @param companyId
     * @return
     */
    @RequestMapping("{page}")
    @ResponseBody
    public ObjectResponse<PageBO<RoleLevelAuthTplBO>> querySlice(@PathVariable("page") Integer page, @RequestParam(defaultValue = "10") Integer pageSize, @RequestParam String companyId, @RequestParam(required = false) String word) {

        ObjectResponse<PageBO<RoleLevelAuthTplBO>> objectResponse = new ObjectResponse<PageBO<RoleLevelAuthTplBO>>();
        try {
            // Mapped on {page} with no method restriction; the literal paths remove and ref are
            // more specific patterns, so Spring routes those requests to their own handlers rather
            // than here. pageSize defaults to 10 and companyId is required.
            PageBO<RoleLevelAuthTplBO> pageBO = roleLevelAuthTplService.querySlice(page, pageSize, companyId, word);
            objectResponse.setCode(true);
            objectResponse.setData(pageBO);
        } catch (Exception e) {
            LOGGER.error(e);
            objectResponse.setMsg(e.getMessage());
            objectResponse.setCode(false);
        }
        return objectResponse;
    }


    /**
     * 单据参照
     *
     * @param pageNumber
     * @param pageSize
     * @param relyCondition
     * @param condition
     * @return
     */
    @RequestMapping(value = "ref", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse ref(Integer pageNumber, Integer pageSize, String relyCondition, String condition) {

        RefPagableResponse pagableResponse = new RefPagableResponse(RoleLevelAuthTplRefBO.class);
        try {
            // relyCondition carries the organisation filter and is mandatory; blank input becomes
            // a BusinessException so it leaves through the same catch as other errors.
            if (StringUtils.isBlank(relyCondition)) {
                throw new BusinessException("组织信息为空");
            }
            //relyCondition形如"字段=组织id"，取等号后的组织id
            String[] splits = relyCondition.split("=");
            JSONObject jsonObject = JSON.parseObject(condition);
            // condition is optional JSON; when it is absent or parses to null, the role dictionary
            // id is passed to the service as null.
            String roleDicId = jsonObject == null ? null : jsonObject.getString("roleDictId");
            // For relyCondition "orgId=123", splits[1] is "123". With "a=b=c" only "b" is passed.
            // A value with no '=', or one ending in '=' such as "orgId=" (split drops the trailing
            // empty piece), makes splits[1] throw, which the catch reports as a failure.
            PageBO<RoleLevelAuthTplBO> pageBO = roleLevelAuthTplService.queryRef(pageNumber, pageSize, splits[1], roleDicId);
            // pageNumber and pageSize are echoed from the request as given, with no defaults, so
            // they may be null. Because these setters run after queryRef, a failed lookup leaves
            // them unset.
            pagableResponse.setPageSize(pageSize);
            pagableResponse.setPageNumber(pageNumber);
            pagableResponse.setCount(pageBO.getTotal());
            pagableResponse.setList(pageBO.getRows());
        } catch (Exception e) {
            LOGGER.error(e);
            pagableResponse.setCode(false);
            pagableResponse.setMsg(e.getMessage());
        }

        return pagableResponse;
    }

    /**
     * 保存规则模板关联的角色模板
     * @param roleTplIds
     * @param tplId
     * @return
     */
    @RequestMapping(value = "saveRoleTplData", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse saveRoleTplData(@RequestParam String[] roleTplIds, @RequestParam String tplId){

        SimpleResponse simpleResponse = new SimpleResponse();
        try {
            // Both arguments are request parameters rather than a body; Spring fills roleTplIds
            // from repeated roleTplIds parameters or from a comma-separated value.
            roleLevelAuthTplService.saveRoleTplData(roleTplIds, tplId);
            simpleResponse.setMsg("操作成功");
            simpleResponse.setCode(true);
        }catch (Exception e){
            LOGGER.error(e);
            simpleResponse.setCode(false);
            simpleResponse.setMsg(e.getMessage());
        }
        return simpleResponse;
    }


}
