/*
 * Serves the role authorization tree over HTTP under /roleAuthApp. refGroupTree reads the
 * company's adminAuthControl setting. When the caller asks for authorized apps only and that
 * setting holds, it returns every app group as a tree through treeRefAuthAppGroup; otherwise it
 * delegates to IRoleAuthAppService. findAppByGroupId puts the companyId into the invocation
 * context, then picks one of two service lookups from the ccs.cloud.status property and the
 * current tenant.
 */
package com.dorrolin.icop.permission.roleauth.web;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.roleauth.service.IRoleAuthAppService;
import com.dorrolin.icop.permission.roleauth.web.bo.AppGroupTreeBO;
import com.dorrolin.icop.permission.utils.ResultAsTree;
import com.dorrolin.icop.support.api.service.IRegConfigAPIService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import uap.web.utils.PropertyUtil;

/**
 * <h1>用户授权树Controller</h1>
 *
 */
@Controller
@RequestMapping("/roleAuthApp")
public class RoleAuthAppController {
    Logger logger = LoggerFactory.getLogger(RoleAuthAppController.class);

    @Autowired
    private IRoleAuthAppService roleAuthAppService;
    /**
     * Read once when the class loads; if the property is absent this is null, so the first branch
     * in findAppByGroupId is never taken.
     */
    private final static String isPublic = PropertyUtil.getPropertyByKey("ccs.cloud.status");
    @Autowired
    private IAppGroupService appGroupService;
    @Autowired
    private IRegConfigAPIService regConfigAPIService;
    /**
     * 授权树
     */
    @RequestMapping(path = "refGroupTree", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject refGroupTree(@RequestParam(required = false, value = "roleId") String roleId,
                                   @RequestParam(required = false, value = "onlyAuthedApps", defaultValue = "false") Boolean onlyAuthedApps) {
        JSONObject json = new JSONObject();

        // Starts as true so that a failed config lookup below, which is only logged, still leaves
        // the admin limit in force.
        Boolean adminAuthControl = true;
        try {
            // The company id is taken from the invocation context, not from a request parameter.
            adminAuthControl = regConfigAPIService.getBooleanConfigValue(InvocationInfoProxy.getParameter("companyId"), "adminAuthControl");
        } catch (Exception e) {
            logger.error("根据编码【{adminAuthControl}】查询配置参数异常,", e);
        }

        // onlyAuthedApps defaults to false, so this path needs onlyAuthedApps=true with
        // adminAuthControl on; roleId is not used on it.
        if (onlyAuthedApps && adminAuthControl) {
            return treeRefAuthAppGroup();
        }

        List<AppGroupTreeBO> dataList = roleAuthAppService.findGroupByRoleID(roleId, onlyAuthedApps);
        json.put("result", dataList);
        return json;
    }

    /**
     * 在管理员授权限制时，返回全量应用分组
     */
    private JSONObject treeRefAuthAppGroup() {
        JSONObject json = new JSONObject();
        Map<String, Object> param = new HashMap<>();
        param.put("allAppgroup", true);

        List<AppGroupTreeVO> bos = appGroupService.getAllByProperties(param);
        List<Map<String, Object>> list = new ArrayList<>();

        if (bos != null && bos.size() > 0) {

            for (AppGroupTreeVO vo : bos) {
                // Each group becomes a node whose id, value and key all hold the group id, with
                // the name as label; pGroupId is the field named to ResultAsTree.groupData below.
                Map<String, Object> map = new HashMap<>();
                map.put("id", vo.getId());
                map.put("value", vo.getId());
                map.put("key", vo.getId());
                map.put("label", vo.getGroupName());
                map.put("pGroupId", vo.getpGroupId());
                map.put("pGroupName", vo.getpGroupName());
                map.put("tenantId", vo.getTenantId());
                map.put("innercode", vo.getInnercode());
                list.add(map);
            }
        }

        // Runs even when no groups came back, in which case it receives an empty list.
        List<Map<String, Object>> maps = ResultAsTree.groupData(list, "pGroupId");
        json.put("result", maps);
        // expandIds lists every group id, e.g. groups A and B (child of A) give [A, B]; with no
        // groups the key is left out of the response entirely.
        if (CollectionUtils.isNotEmpty(bos)) {
            List<String> appGroupIds = new ArrayList<>();
            for (AppGroupTreeVO vo : bos) {
                appGroupIds.add(vo.getId());
            }
            json.put("expandIds", appGroupIds);
        }
        return json;
    }

    /**
     * 获取树节点的应用（包括外层的应用图标和三级节点）
     */
    @RequestMapping(path = "findAppByGroupId", method = RequestMethod.GET)
    @ResponseBody
    public List<AppGroupTreeBO> findAppByGroupId(@RequestParam(required = false, value = "showBtn") Boolean showBtn,
                                                 @RequestParam(required = false, value = "userType") String userType,
                                                 @RequestParam(required = true, value = "appType") String appType,
                                                 @RequestParam(required = false, value = "roleId") String roleId,
                                                 @RequestParam(required = true, value = "groupId") String groupId,
                                                 @RequestParam(required = true, value = "roleProperty") String roleProperty,
                                                 @RequestParam(required = false, value = "filterAuthApps", defaultValue = "false") Boolean filterAuthApps,
                                                 @RequestParam(required = false, value = "authRoleId") String authRoleId,
                                                 @RequestParam(required = false, value = "isAdminAuthLimit", defaultValue = "false") Boolean isAdminAuthLimit,
                                                 @RequestParam(required = false, value = "companyId") String companyId) throws Exception {
        // Stores the request's companyId in the invocation context before either service call, so
        // the service sees it through the context.
        InvocationInfoProxy.setParameter("companyId", companyId);
        // Uses findAppByGroupId only when the property is exactly "public" and the tenant is not
        // "global"; every other case, including a missing property, goes to findAppByType with the
        // same arguments. The service takes roleId before groupId, unlike this method's parameter
        // order.
        if("public".equals(isPublic) && !"global".equals(InvocationInfoProxy.getTenantid())) {
        	 return roleAuthAppService.findAppByGroupId(showBtn, userType, roleId, groupId, appType, roleProperty, filterAuthApps, authRoleId, isAdminAuthLimit);
        }else {
        	 return roleAuthAppService.findAppByType(showBtn, userType, roleId, groupId, appType, roleProperty, filterAuthApps, authRoleId, isAdminAuthLimit);
        }
    }

    

}
