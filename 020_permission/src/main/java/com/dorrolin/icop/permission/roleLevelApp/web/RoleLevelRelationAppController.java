/*
 * Serves HTTP endpoints under /roleLevelRelationApp for a role's application permissions and its
 * authorised org-function categories. Each handler makes one call to one of two injected services
 * and wraps the outcome. Tree, list and lazy queries return a JSONObject with code, msg and data.
 * App saves and deletes return a SimpleResponse with a boolean code. The org-function endpoints
 * use a JSONObject envelope with ReturnCode values. The controller holds no state of its own
 * beyond the logger and the two service references, and the handlers need no call order.
 */
package com.dorrolin.icop.permission.roleLevelApp.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.vo.tree.MultipleNoSortTree;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationAppService;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationOrgFunsService;
import com.dorrolin.icop.permission.roleLevelApp.web.bo.RequestBO;
import com.dorrolin.icop.permission.roleLevelApp.web.bo.ResponseGroupBO;
import com.dorrolin.icop.permission.roleLevelApp.web.bo.RoleLevelRelationAppBO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色级应用权限
 */
@Controller
@RequestMapping("/roleLevelRelationApp")
public class RoleLevelRelationAppController {

    /**
     * Used by the group-tree query and the org-function endpoints; the other handlers only print
     * stack traces to standard error.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(RoleLevelRelationAppController.class);

    /**
     * Backs the application permission endpoints: the group tree, flat and lazy queries, and the
     * save and delete calls.
     */
    @Autowired
    private IRoleLevelRelationAppService roleLevelRelationAppService;
    /**
     * Backs the org-function category endpoints: the paged query, save, delete and
     * queryOrgFunsRef.
     */
    @Autowired
    private IRoleLevelRelationOrgFunsService roleLevelRelationOrgFunsService;


    /*
     * +--------------------------------------------------------------------------
     * ----
     * +
     * 角色-应用集团级+//-----------------------------------------------------------
     * 
     * +-----------------------------------
     */

    @ResponseBody
    @RequestMapping(value = "getPermissionAppGroupTree", method = RequestMethod.GET)
    public JSONObject getPermissionAppGroupTree(@RequestParam String roleId,
            @RequestParam(required = false) String searchText) {
        // The envelope carries code as the ReturnCode constant itself, unlike the org-function
        // endpoints, which store getValue().
        JSONObject result = new JSONObject();
        try {
            List<ResponseGroupBO> roleAppGroupTreeBOS = roleLevelRelationAppService
                    .getPermissionAppGroupTree(roleId, searchText);
            // Starting with an empty array means a null or empty service result still answers with
            // data: [] instead of null.
            JSONArray jsonArray = new JSONArray();
            if (roleAppGroupTreeBOS != null && roleAppGroupTreeBOS.size() != 0) {
                // The tree helper returns JSON text, so it is cleaned as a string and then parsed
                // back into an array.
                String returnTree = MultipleNoSortTree.getTree(roleAppGroupTreeBOS);
                // 去掉树中空的 children 数组
                String s = returnTree.replace("\"children\":[],", "");
                // Parsing back makes data a real JSON array in the response rather than an escaped
                // string.
                jsonArray = JSON.parseArray(s);
            }
            result.put("code", ReturnCode.SUCCESS);
            result.put("msg", "查询成功");
            result.put("data", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error("查询异常：", e);
            result.put("code", ReturnCode.FAILURE);
            result.put("msg", "查询失败");
            result.put("data", null);
        }
        return result;
    }

    /**
     * 根据角色code获得该角色权限下应用信息（未分集团）
     *
     * @param roleId
     * @return JSONObject
     */
    @ResponseBody
    @RequestMapping(value = "getPermissionApp", method = RequestMethod.GET)
    public JSONObject getPermissionApp(@RequestParam String roleId,
            @RequestParam(required = false) String searchText) {
        JSONObject result = new JSONObject();
        try {
            // The list is returned as the service gives it, with no empty-array substitution, so
            // data can be null.
            List<RoleLevelRelationAppBO> roleAppGroupTreeBOS = roleLevelRelationAppService.getRoleLevelPermissionApp(roleId, searchText);
            result.put("code", ReturnCode.SUCCESS);
            result.put("msg", "查询成功");
            result.put("data", roleAppGroupTreeBOS);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", ReturnCode.FAILURE);
            result.put("msg", "查询失败");
            result.put("data", null);
        }

        return result;
    }


    /**
     * 固定初始化标准应用节点，
     *
     * @param roleId
     * @return JSONObject
     */
    @ResponseBody
    @RequestMapping(value = "getPermissionAppLazy", method = RequestMethod.GET)
    public JSONObject getPermissionAppLazy(@RequestParam String roleId,
            @RequestParam(required = false) String selectId,
            @RequestParam(required = false) String selectType) {
        JSONObject result = new JSONObject();
        try {
            // selectId and selectType are optional and are passed through as null when absent; the
            // service decides which nodes to load from them.
            List<RoleLevelRelationAppBO> roleAppGroupTreeBOS = roleLevelRelationAppService
                    .getPermissionAppLazy(roleId, selectId,selectType);
            result.put("code", ReturnCode.SUCCESS);
            result.put("msg", "查询成功");
            result.put("data", roleAppGroupTreeBOS);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", ReturnCode.FAILURE);
            result.put("msg", "查询失败");
            result.put("data", null);
        }

        return result;
    }

    /**
     * 角色级集团应用权限树分配
     *
     * @return SimpleResponse
     */
    @RequestMapping(value = "savePermissionAppGroup", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse savePermissionAppGroup(@RequestBody RequestBO bo) {
        SimpleResponse response = new SimpleResponse();
        try {
            // roleId and ids come straight from the bound RequestBO, with no null checks before
            // the service call.
            roleLevelRelationAppService.savePermissionAppGroup(
                    bo.getRoleId(), bo.getIds());
            response.setCode(true);
            response.setMsg("保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the exception's own message becomes msg and may be null if the exception
            // had none.
            response.setMsg(e.getMessage());
            response.setCode(false);
        }
        return response;
    }

    /**
     * 角色级应用权限树分配
     *
     * @return SimpleResponse
     */
    @RequestMapping(value = "savePermissionApp/{roleId}", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse savePermissionApp(
            @PathVariable(value = "roleId") String roleId,
            @RequestBody String data) {
        SimpleResponse response = new SimpleResponse();
        try {
            // roleId comes from the path and the raw body text goes to the service unparsed; the
            // service is left to interpret its format.
            roleLevelRelationAppService.savePermissionApp(roleId, data);
            response.setCode(true);
            response.setMsg("保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg(e.getMessage());
            response.setCode(false);
        }
        return response;
    }

    /**
     * 角色级集团应用权限树删除
     *
     * @return SimpleResponse
     */
    @RequestMapping(value = "delPermissionAppGroup", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delPermissionAppGroup(@RequestBody RequestBO bo) {
        SimpleResponse response = new SimpleResponse();
        try {
            // Same body shape as savePermissionAppGroup, but it removes the group-level grants for
            // the given ids.
            roleLevelRelationAppService.delPermissionAppGroup(bo.getRoleId(),
                    bo.getIds());
            response.setCode(true);
            response.setMsg("删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg(e.getMessage());
            response.setCode(false);
        }
        return response;
    }

    /**
     * 角色级应用权限树删除
     *
     * @return SimpleResponse
     */
    @RequestMapping(value = "delPermissionApp", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delPermissionApp(@RequestBody RequestBO bo) {
        SimpleResponse response = new SimpleResponse();
        try {
            // Removes application-level grants; it is the counterpart of savePermissionApp, but
            // takes ids in a RequestBO instead of raw text.
            roleLevelRelationAppService.delPermissionApp(bo.getRoleId(),
                    bo.getIds());
            response.setCode(true);
            response.setMsg("删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg(e.getMessage());
            response.setCode(false);
        }
        return response;
    }

    /**
     * Same contract as savePermissionApp, with roleId in the path and a raw text body, but it
     * calls the service's savePermissionAppNew.
     */
    @RequestMapping(value = "savePermissionAppNew/{roleId}", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse savePermissionAppNew(
            @PathVariable(value = "roleId") String roleId,
            @RequestBody String data) {
        SimpleResponse response = new SimpleResponse();
        try {
            roleLevelRelationAppService.savePermissionAppNew(roleId, data);
            response.setCode(true);
            response.setMsg("保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg(e.getMessage());
            response.setCode(false);
        }
        return response;
    }

    /**
     * 查询角色已授权职能分类信息
     *
     * @param roleId     角色ID。不可为空。
     * @param pageNumber 当前页
     * @param pageSize   每页显示数
     * @param searchText 查询字符串
     */
    @RequestMapping(value = "getPageAdminRelationOrgFuns", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getPageAdminRelationOrgFuns(@RequestParam(value = "roleId", required = true) String roleId,
            @RequestParam(value = "pageNumber", required = false, defaultValue ="1") String pageNumber,
            @RequestParam(value = "pageSize", required = false, defaultValue = "10") String pageSize,
            @RequestParam(value = "searchText", required = false) String searchText) {
        JSONObject resp = new JSONObject();

        try {
            // pageNumber and pageSize stay strings, defaulting to "1" and "10", and the service
            // parses them. If the service returns null, the get below throws and the failure
            // envelope is returned.
            Map<String,Object> data = roleLevelRelationOrgFunsService.getPageAdminRelationOrgFuns(roleId, pageNumber, pageSize, searchText);

            // Only the "content" entry is copied to the top level of the response; any other keys
            // in the service map are dropped.
            resp.put("content", data.get("content"));
            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "查询角色已授权职能分类信息成功。");
        } catch (Exception e) {
            // With one placeholder and a trailing exception, SLF4J fills {} with roleId and logs e
            // as a stack trace.
            LOGGER.error("查询角色【ID-{}】已授权职能分类信息异常，", roleId, e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "查询角色已授权职能分类信息失败。");
        }

        return resp;
    }

    /**
     * 保存角色授权职能分类信息
     * @param jsonData 请求数据
     */
    @RequestMapping(value = "saveRoleLevelOrgFuns", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject saveAdminRoleRelationOrgFuns(@RequestBody(required = true) String jsonData) {
        JSONObject resp = new JSONObject();

        try {
            // The body must be a JSON object such as {"roleId":"r1","orgFunIds":["a","b"]}. A
            // missing roleId throws on toString and yields the failure envelope.
            Map<String,Object> paramMap = JSONObject.parseObject(jsonData, Map.class);
            String roleId = paramMap.get("roleId").toString();
            // The cast is unchecked, so the element types of orgFunIds are not verified here, and
            // a missing key passes null to the service.
            List<String> orgFunIds = (List<String>) paramMap.get("orgFunIds");
            roleLevelRelationOrgFunsService.saveAdminRoleRelationOrgFuns(roleId, orgFunIds);

            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "保存角色授权职能分类信息成功。");
        } catch (Exception e) {
            LOGGER.error("保存角色授权职能分类信息异常，", e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "保存角色授权职能分类信息失败。");
        }

        return resp;
    }

    /**
     * 删除角色授权职能分类信息
     *
     * @param ids id集合，不可为空。
     */
    @RequestMapping(value = "delRoleLevelOrgFuns", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject delAdminRelationOrgFuns(@RequestBody(required = true) String ids) {
        JSONObject resp = new JSONObject();

        try {
            // Expects a body of the form {"ids":[...]}. Without an "ids" key, null reaches the
            // service.
            Map<String,Object> dataMap = JSONObject.parseObject(ids, Map.class);
            roleLevelRelationOrgFunsService.delAdminRelationOrgFuns((List<String>) dataMap.get("ids"));

            resp.put("code", ReturnCode.SUCCESS.getValue());
            resp.put("msg", "删除角色授权职能分类信息成功。");
        } catch (Exception e) {
            // The placeholder is filled with the whole request body text, not a role id.
            LOGGER.error("删除角色【ID-{}】授权职能分类信息异常，", ids, e);
            resp.put("code", ReturnCode.FAILURE.getValue());
            resp.put("msg", "删除角色授权职能分类信息失败。");
        }

        return resp;
    }

    /**
     * 查询已分配过权限的职能分类信息和原本的职能分类信息
     *
     * @param pageNumber       当前页
     * @param pageSize         每页显示数
     * @param condition        条件
     * @param searchText       查询字符串
     * @param isAdminAuthLevel 是否查询全量的职能分类
     */
    @RequestMapping(value = "queryOrgFunsRef", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject queryAllOrgFunsByProperties(
            @RequestParam(value = "pageNumber", required = false, defaultValue ="1") int pageNumber,
            @RequestParam(value = "pageSize", required = false, defaultValue = "10") int pageSize,
            @RequestParam(value = "condition", required = false) String condition,
            @RequestParam(value = "searchText", required = false) String searchText,
            @RequestParam(value = "isAdminAuthLevel", required = false, defaultValue = "false") boolean isAdminAuthLevel) {
        JSONObject resp = new JSONObject();

        Map<String,Object> map = new HashMap<String,Object>();

        // There is no try/catch, so a service exception escapes to Spring's error handling instead
        // of a failure envelope. Non-numeric pageNumber or pageSize values fail parameter binding
        // before the method runs.
        List<OrgFunsVo> data = roleLevelRelationOrgFunsService.queryAllOrgFunsByProperties(pageNumber, pageSize, condition, searchText, isAdminAuthLevel);

        // Here the list is nested as data.content, unlike getPageAdminRelationOrgFuns, which puts
        // content at the top level.
        map.put("content", data);

        resp.put("msg", "获取成功！");
        // The constant itself is stored here, not getValue(), matching the first three query
        // handlers rather than the other org-function endpoints.
        resp.put("code", ReturnCode.SUCCESS);
        resp.put("data", map);

        return resp;
    }

}
