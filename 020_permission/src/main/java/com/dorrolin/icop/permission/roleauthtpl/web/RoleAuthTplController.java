/*
 * Serves the HTTP endpoints for role authorization templates: two paged listings, fetching one
 * template, saving with a duplicate check, and deleting a batch. Every handler catches exceptions
 * and returns a failure code and message in the body. The listings turn the 1-based pageNumber
 * from the request into the 0-based index PageRequest expects. They pass the filters on to the
 * service's ref, which returns both the rows and the total.
 */
package com.dorrolin.icop.permission.roleauthtpl.web;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplService;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplBO;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色授权模板表的Controller
 */

@Controller
@RequestMapping("roleAuthTpl")
public class RoleAuthTplController {

    @Autowired
    private IRoleAuthTplService roleAuthTplService;


    /**
     * 列表查询
     * @param request
     * @param param
     * @return
     */
    @RequestMapping(path = "/page",method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleAuthTplBO> getPageableRole(ServletRequest request,
                                                          @RequestParam(value = "searchText",required = false) String param,
                                                          @RequestParam(defaultValue = "0") int pageNumber,
                                                          @RequestParam(defaultValue = "10") int pageSize, @RequestParam(required = false, value = "relyCondition") String condition
    ) {
        PagableResponse<RoleAuthTplBO> response = new PagableResponse<>();
        // pageNumber 0 (the default) and 1 both map to page index 0, and the response echoes 1 for
        // either. For example, pageNumber 3 with pageSize 10 gives index 2, which is rows 21 to
        // 30.
        response.setPageNumber(pageNumber == 0 ? 1: pageNumber);
        response.setPageSize(pageSize);
        PageRequest pageRequest = new PageRequest((pageNumber - 1) < 0 ? 0 : pageNumber - 1, pageSize);

        try {
            // relyCondition is passed straight through as the role dictionary id, with no property
            // filter, so templates without a dictionary are listed too.
            Page<RoleAuthTplBO> bos = roleAuthTplService.ref(pageRequest, param, condition,null);
            response.setCount(bos.getTotalElements());
            response.setList(bos.getContent());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取模板信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取模板失败！");
        }
        return response;
    }


    /**
     *获取一个角色授权模板
     * @param id
     * @return
     */
    @RequestMapping(path = "/getOneRole")
    @ResponseBody
    public JSONObject getOneRole(@RequestParam("roleId") String id) {
        JSONObject roles = new JSONObject();
        try {
            // An unknown id yields a success response with null data, because get returns null
            // instead of throwing.
            RoleAuthTplBO bo = roleAuthTplService.get(id);
            roles.put("msg", "获取模板成功!");
            roles.put("code", ReturnCode.SUCCESS);
            roles.put("data", bo);
        } catch (Exception e) {
            e.printStackTrace();
            roles.put("msg", "获取模板失败!");
            roles.put("code", ReturnCode.FAILURE);
            roles.put("data", null);
        }
        return roles;
    }



    /**
     * 新增、修改提交
     */
    @RequestMapping(path = "/save")
    @ResponseBody
    public JSONObject save(@RequestBody RoleAuthTplBO bo) {
        JSONObject ret = new JSONObject();
        try {
            // A match counts as a clash unless it is the template being edited. A new template
            // (blank id) clashes with any match, and an edit clashes only when the match has a
            // different id. For example, editing template X without changing its name and code
            // finds X itself and goes ahead.
            RoleAuthTplBO existVO = roleAuthTplService.findByNameAndCode(bo.getName(), bo.getCode());
            if (existVO != null && (StringUtils.isBlank(bo.getId()) || !existVO.getId().equals(bo.getId()))) {
                ret.put("msg", "模板名称或编码重复");
                ret.put("code", ReturnCode.FAILURE);
                ret.put("data", null);
                return ret;
            }
            // The service returns the BO with the stored values copied back, so roleId carries the
            // id even for a newly created template.
            bo = roleAuthTplService.save(bo);
            ret.put("roleId",bo.getId());
            ret.put("msg", "模板保存成功");
            ret.put("code", ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", "模板保存失败");
            ret.put("code", ReturnCode.FAILURE);
            ret.put("data", null);
        }
        return ret;
    }


    /**
     * 删除角色授权模板
     * @param params
     * @return
     */
    @RequestMapping(path = "/delRoles", method = RequestMethod.DELETE)
    @ResponseBody
    public JSONObject delRoles(@RequestBody Map<String, List<String>> params) {
        // The ids must come under the roleIds key. If that key is absent, the null list makes the
        // service throw, and a failure is reported.
        List<String> rooIds = params.get("roleIds");
        JSONObject ret = new JSONObject();
        try {
            roleAuthTplService.delete(rooIds);
            ret.put("msg", "删除角色授权模板成功!");
            ret.put("code", ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            ret.put("msg", "删除角色授权模板失败!");
            ret.put("code", ReturnCode.FAILURE.getValue());
        }
        return ret;
    }

    /**
     * 列表查询
     * @param request
     * @param param
     * @return
     */
    @RequestMapping(path = "/ref",method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleAuthTplBO> ref(ServletRequest request,
                                                          @RequestParam(value = "searchText",required = false) String param,
                                                          @RequestParam(defaultValue = "0") int pageNumber,
                                                          @RequestParam(defaultValue = "10") int pageSize, @RequestParam(required = false, value = "condition") String condition
    ) {
        PagableResponse<RoleAuthTplBO> response = new PagableResponse<>();
        response.setPageNumber(pageNumber == 0 ? 1: pageNumber);
        response.setPageSize(pageSize);
        PageRequest pageRequest = new PageRequest((pageNumber - 1) < 0 ? 0 : pageNumber - 1, pageSize);

        try {
            // condition is an optional JSON object whose roleDictId and property keys become the
            // dictionary and property filters. A missing key gives null, so that filter is
            // skipped. Malformed JSON throws into the catch and produces a failure response.
            JSONObject obj = condition == null?null:JSONObject.parseObject(condition);            
            String roleDictId = obj == null ? null : obj.getString("roleDictId");
            String property = obj == null ? null : obj.getString("property");
            Page<RoleAuthTplBO> bos = roleAuthTplService.ref(pageRequest, param, roleDictId, property);
            response.setCount(bos.getTotalElements());
            response.setList(bos.getContent());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取模板信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取模板失败！");
        }
        return response;
    }
}
