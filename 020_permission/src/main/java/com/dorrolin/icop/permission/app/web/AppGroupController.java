/*
 * Spring MVC endpoints under /appGroup that search, create, edit, reorder and delete application
 * groups, and build the group, app and button trees used by role permission screens. Most methods
 * call IAppGroupService, copy the results into plain maps or small row objects, and nest them
 * either with ResultAsTree.groupData on a parent-id field or with MultipleNoSortTree. The three
 * tree-reference endpoints share one pipeline. It creates a node per group and attaches app nodes
 * under their group, plus button nodes when asked. Groups with no apps are dropped unless
 * pickupAppGroup finds them as innercode ancestors of a kept group. The rest is rebuilt with
 * TreeUtil.getTree, sorted by groupOrder and mapped back to nodes by generateTreeRef. Most
 * endpoints catch their own exceptions and report failure in the response body rather than
 * throwing.
 */
package com.dorrolin.icop.permission.app.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.base.vo.tree.MultipleNoSortTree;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.permission.app.service.IAppBtnService;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppBtnVO;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.service.IRoleAppService;
import com.dorrolin.icop.permission.role.utils.TreeUtil;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationAppService;
import com.dorrolin.icop.permission.utils.ResultAsTree;
import com.dorrolin.icop.support.api.service.IRegConfigAPIService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestTemplate;

/**
 * Endpoints keep all working data in local variables; the fields shared across requests are the
 * injected services, the configuration values, the logger and a RestTemplate.
 */
@Controller
@RequestMapping("/appGroup")
public class AppGroupController {

    private static final Logger LOGGER = Logger.getLogger(AppGroupController.class);

    /**
     * Main data source: group lookup by code, create, update, delete, ordering, auto codes and the
     * filtered group tree queries.
     */
    @Autowired
    private IAppGroupService appGroupService;

    /**
     * Supplies the app lists for the three tree endpoints and the role-based lookup that
     * getAppIdByRoleId uses to build its exclusion map.
     */
    @Autowired
    private IAppService appService;
    
    /**
     * Queried only when a tree endpoint is called with showBtn=true, to hang buttons under apps.
     */
    @Autowired
    private IAppBtnService appBtnService;
    
    /**
     * Used only by treeRefAuthApp, to read the menu app ids and group ids already granted to the
     * target role.
     */
    @Autowired
    private IRoleAppService roleAppService;

    /**
     * Used only by treeRefAuthApp, to read the groups and app ids that the current role is allowed
     * to grant.
     */
    @Autowired
    private IRoleLevelRelationAppService roleLevelRelationAppService;
    
    /**
     * Resolved with SpEL from the workbench.ip entry of the configProperties bean when the
     * controller is created.
     */
    @Value("#{configProperties['workbench.ip']}")
    private String workbenchIp;

    /**
     * Resolved with SpEL from the icop.tenantid entry of the configProperties bean when the
     * controller is created.
     */
    @Value("#{configProperties['icop.tenantid']}")
    private String tenantid;

    /**
     * Built by the controller itself rather than injected, so it carries default RestTemplate
     * settings.
     */
    private RestTemplate restTemplate = new RestTemplate();

    /**
     * Reads the per-company adminAuthControl boolean that decides, in getAllAppGroupTreeNew,
     * whether a non-administrator sees all groups.
     */
    @Autowired
    private IRegConfigAPIService regConfigAPIService;

    /**
     * Supplies the current user's roles when getAllAppGroupTreeNew is called without a roleId.
     */
    @Autowired
    private PrivilegeCache privilegeCache;

    /**
     * 查询编码、名称任一项包含参数值的应用分组
     * @param param
     * @return
     */
    @RequestMapping(path = "selectListType", method = RequestMethod.GET)
    @ResponseBody
    public ListResponse<AppGroupVO> selectListType(@RequestParam(required = false, value = "param") String param) {
        // The param is passed through unchanged and is null when absent; how null or blank is
        // matched is left to findSelectAppGroup.
        ListResponse<AppGroupVO> result = new ListResponse<>();
        result.setList(this.appGroupService.findSelectAppGroup(param));
        // Success is set unconditionally; a service exception is not caught here and leaves the
        // method instead of becoming a failure response.
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }

    @RequestMapping(path = "getAllAppGroupTree", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getAllAppGroupTree(@RequestParam(required = false, value = "param") String param) {
        // Response carries the nested groups under result and, for a filtered search with hits,
        // the matched group ids under expandIds.
        JSONObject json = new JSONObject();
        Map<String, Object> paramMap = new HashMap<>();
        // Only a non-blank param becomes the searchText filter; a null or blank param queries with
        // an empty map.
        if(StringUtils.isNotBlank(param)){
            paramMap.put("searchText",param);
        }
        List<AppGroupTreeVO> bos = appGroupService.getAllByProperties(paramMap);
        List<Map<String,Object>> list = new ArrayList<>();
        // Each group is flattened to a map because groupData works on maps; the pGroupId key
        // written here is the parent link named in the call below.
        if (bos != null && bos.size() > 0) {
            for (AppGroupTreeVO vo : bos) {
                Map<String,Object> map = new HashMap<>();
                map.put("id",vo.getId());
                map.put("groupCode",vo.getGroupCode());
                map.put("groupName",vo.getGroupName());
                map.put("groupOrder",vo.getGroupOrder());
                map.put("pGroupId",vo.getpGroupId());
                map.put("pGroupName",vo.getpGroupName());
                map.put("tenantId",vo.getTenantId());
                map.put("innercode",vo.getInnercode());
                list.add(map);
            }
        }
        // The parent field name passed to groupData must match the key written above; here both
        // are pGroupId.
        List<Map<String,Object>> maps = ResultAsTree.groupData(list,"pGroupId");
        json.put("result", maps);
        // expandIds is sent only for a non-blank search that returned groups, listing every
        // returned group id, so an unfiltered load returns result alone.
        if(StringUtils.isNotBlank(param) && bos != null && bos.size() > 0){
            List<String> appGroupIds = new ArrayList<>();
            for (AppGroupTreeVO vo : bos) {
                appGroupIds.add(vo.getId());
            }
            json.put("expandIds",appGroupIds);
        }
        return json;
    }

    /**
     * -关联角色权限时调用-应用权限接口
     * @param roleId
     * @param userType 企业管理员为1
     * @param companyId 企业id
     * @return
     */
    @RequestMapping(path = "getAllAppGroupTreeNew", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getAllAppGroupTreeNew(@RequestParam(required = false, value = "roleId") String roleId, @RequestParam(required = false, value = "userType") String userType,
                                            @RequestParam(required = false, value = "companyId") String companyId) {
        JSONObject json = new JSONObject();
        // Starts true, so when the config lookup is skipped or throws, the branch below takes the
        // unfiltered getAllByProperties path.
        boolean adminAuthControl = true;
        try {
            //是否管理员根据企业ID，adminAuthControl配置开关判断
            if(!"1".equals(userType) && StringUtils.isNotBlank(companyId)){
               adminAuthControl = regConfigAPIService.getBooleanConfigValue(companyId,"adminAuthControl");
            }
        } catch (Exception e1) {
            // The braces are literal message text; this log4j Logger concatenates and does not
            // fill placeholders.
            LOGGER.error("根据编码【{"+ "adminAuthControl" +"}】查询配置参数异常,",e1);
        }

        try {
            Map<String, Object> paramMap = new HashMap<>();
            List<AppGroupTreeVO> bos = null;
            // A set, so a role id appearing twice in the cache is sent only once.
            Set<String> roleIds = new HashSet<>();
            if(StringUtils.isNotBlank(roleId)){
                roleIds.add(roleId);//关联应用分组场景
            }else{
                //角色应用赋权场景
                List<RoleVO> roles = privilegeCache.getUserRoles(InvocationInfoProxy.getUserid());
                if (CollectionUtils.isNotEmpty(roles)) {
                    for (RoleVO role : roles) {
                        // Keeps only roles whose category equals 2; a role with a null category
                        // throws here, and the outer catch turns that into the failure response.
                        if(2 == role.getCategory().intValue()){
                            roleIds.add(role.getId());
                        }
                    }
                }
            }
            // roleIds is put into the map on both branches below, so getAllByProperties also
            // receives it, possibly empty.
            paramMap.put("roleIds",roleIds);
            // Example: userType 1 takes getAllByProperties; userType 2 with a company whose
            // adminAuthControl is false takes getPermissionAppGroupTree with the collected role
            // ids. The isNotBlank test adds nothing beyond the equals check.
            if((StringUtils.isNotBlank(userType) && "1".equals(userType)) || adminAuthControl){
                bos = appGroupService.getAllByProperties(paramMap);
            }else{
                bos = appGroupService.getPermissionAppGroupTree(paramMap);
            }
            List<Map<String,Object>> list = new ArrayList<>();
            if (bos != null && bos.size() > 0) {
                for (AppGroupTreeVO vo : bos) {
                    Map<String,Object> map = new HashMap<>();
                    map.put("id",vo.getId());
                    map.put("groupCode",vo.getGroupCode());
                    map.put("groupName",vo.getGroupName());
                    map.put("groupOrder",vo.getGroupOrder());
                    map.put("pGroupId",vo.getpGroupId());
                    map.put("pGroupName",vo.getpGroupName());
                    map.put("tenantId",vo.getTenantId());
                    map.put("innercode",vo.getInnercode());
                    list.add(map);
                }
            }
            // Same flattening and pGroupId nesting as getAllAppGroupTree, but no expandIds are
            // sent.
            List<Map<String,Object>> maps = ResultAsTree.groupData(list,"pGroupId");
            json.put("result", maps);
        } catch (Exception e) {
            LOGGER.error("查询应用分组信息异常: ", e);
            // On failure result becomes an empty object instead of the list sent on success, and
            // msg is added; no status or success flag is set either way.
            json.put("result", new HashMap<>());
            json.put("msg", "查询应用分组信息失败。");
        }
        return json;
    }

    @RequestMapping(path = "appAddGroup", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject appAddGroup(@RequestBody AppGroupTreeVO vo) {
        JSONObject json = new JSONObject();
        try {
            // Group codes must be unique: any existing group with the posted code rejects the add,
            // returning msg without a status key.
            AppGroupTreeVO existVO = appGroupService.getAppGroupByGroupCode(vo.getGroupCode());
            if(existVO != null){
                json.put("msg", "应用分组编码："+vo.getGroupCode() + " 已存在！应用分组保存失败");
                return json;
            }
            // Only id, code, name and parent id are copied from the request body, so any other
            // posted field, such as order or innercode, is not passed to addAppGroup.
            AppGroupTreeVO appGroupVO = new AppGroupTreeVO();
            appGroupVO.setId(vo.getId());
            appGroupVO.setGroupCode(vo.getGroupCode());
            appGroupVO.setGroupName(vo.getGroupName());
            appGroupVO.setpGroupId(vo.getpGroupId());
            appGroupVO = appGroupService.addAppGroup(appGroupVO);
            // status 1 marks success; both failure paths return only msg.
            json.put("status", 1);
            json.put("msg", "应用分组保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            json.put("msg", "应用分组保存失败");
        }
        return json;
    }

    @RequestMapping(path = "appUpdateGroup", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject appUpdateGroup(@RequestBody AppGroupTreeVO vo) {
        JSONObject json = new JSONObject();
        try {
            AppGroupTreeVO existVO = appGroupService.getAppGroupByGroupCode(vo.getGroupCode());
            // Same uniqueness check as add, except a match is allowed when it is the group being
            // edited. Example: saving group A with its own code passes; saving A with B's code is
            // rejected. The existing group's id must be non-null for the equals call.
            if(existVO != null && !existVO.getId().equals(vo.getId())){
                json.put("msg", "应用分组编码："+vo.getGroupCode() + " 已存在！应用分组保存失败");
                return json;
            }
            // Like add, only id, code, name and parent id reach appUpdateGroup.
            AppGroupTreeVO appGroupVO = new AppGroupTreeVO();
            appGroupVO.setId(vo.getId());
            appGroupVO.setGroupCode(vo.getGroupCode());
            appGroupVO.setGroupName(vo.getGroupName());
            appGroupVO.setpGroupId(vo.getpGroupId());
            appGroupVO = appGroupService.appUpdateGroup(appGroupVO);
            json.put("status", 1);
            json.put("msg", "应用分组编辑成功");
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            json.put("msg", "应用分组编辑失败");
        }
        return json;
    }

    @RequestMapping(path = "getAllGroup", method = RequestMethod.GET)
    @ResponseBody
    public String getAllGroup(@RequestParam(value = "param", required = false) String param) {
        // Returned as serialized text below rather than as an object, so the JSON string is
        // written as the body.
        JSONObject json = new JSONObject();
        try {
            // The optional param is forwarded unchanged to searchAppGroup, null when absent.
            List<AppGroupVO> entities = appGroupService.searchAppGroup(param);
            json.put("status", 1);
            json.put("msg", "加载列表成功");
            json.put("data", entities);
            // JSONObject keeps one value per key, so this second msg replaces the one put two
            // lines above.
            json.put("msg", "加载列成功");
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            json.put("msg", "加载列表失败");
        }
        return json.toString();
    }

    @RequestMapping(path = "getAllGroupByTime", method = RequestMethod.GET)
    @ResponseBody
    public String getAllGroupByTime(@RequestParam(value = "param", required = false) String param) {
        JSONObject json = new JSONObject();
        try {
            // Same response shape as getAllGroup, but the list comes from searchAppGroupByTime.
            List<AppGroupVO> entities = appGroupService.searchAppGroupByTime(param);
            json.put("status", 1);
            json.put("msg", "加载列表成功");
            json.put("data", entities);
            json.put("msg", "加载列成功");
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            json.put("msg", "加载列表失败");
        }
        return json.toString();
    }

    @RequestMapping(path = "delAddGroup", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject delAddGroup(@RequestParam String id, @RequestParam String orgType) {
        JSONObject jsono = new JSONObject();
        try {
            // Both id and orgType are required request parameters; the deletion rules and their
            // error messages come from delAppGroup.
            appGroupService.delAppGroup(id, orgType);
            jsono.put("success", true);
            jsono.put("message", "应用分组删除成功");
        } catch (Exception ex) {
            ex.printStackTrace();
            LOGGER.error(ex);
            jsono.put("success", false);
            // The exception text is shown only if it contains at least one character in the CJK
            // range 一 to 龥 (U+4E00 to U+9FA5); any other text, or a null message, becomes 内部错误.
            // Example: a message reading NullPointerException yields 内部错误.
            jsono.put("message", (ex.getMessage() != null && ex.getMessage().matches(".*[一-龥]+.*")) ? ex.getMessage() : "内部错误");
        }
        return jsono;
    }

    @RequestMapping(value = "editAppGroupOrder", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse editAppGroupOrder(@RequestParam String groupId, @RequestParam String direction) {
        SimpleResponse response = new SimpleResponse();
        try {
            // The first argument is passed as null; groupId and direction select the group and the
            // way it moves.
            this.appGroupService.editAppGroupOrder(null, groupId, direction);
            response.setCode(true);
            response.setMsg("操作成功");
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            response.setCode(false);
            // Unlike delete, any non-null exception message is returned as is; only a null message
            // falls back to the fixed text.
            response.setMsg(e.getMessage() != null ? e.getMessage() : "操作失败");
        }
        return response;
    }

    @RequestMapping(value = "getAutoGroupCode", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getAutoGroupCode(String categoryId) {
        JSONObject json = new JSONObject();
        try {
            String autoCode = this.appGroupService.getAutoGroupCode(categoryId);
            json.put("status", 1);
            json.put("code", autoCode);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            json.put("msg", "获取自动编码失败");
        }
        return json;
    }

    @RequestMapping(path = "modifyAddGroup", method = RequestMethod.POST)
    @ResponseBody
    public String modifyAddGroup(String id, String name, String order) {
        JSONObject jsono = new JSONObject();
        try {
            // Loads the stored group and changes only its name and order, so other stored fields
            // are kept.
            AppGroupVO appGroupVo = appGroupService.getOneAppGroup(id);
            appGroupVo.setGroupName(name);
            // order must parse as an int; a null, empty or non-numeric value throws
            // NumberFormatException, caught below. Example: order 3 sets 3, order 3a fails.
            appGroupVo.setGroupOrder(Integer.parseInt(order));
            appGroupVo = appGroupService.modifyAppGroup(appGroupVo);
            jsono.put("status", 1);
            jsono.put("msg", "应用分组保存成功");
        } catch (Exception ex) {
            ex.printStackTrace();
            LOGGER.error(ex);
            // Failures answer with success and message keys while success answers with status and
            // msg, so clients must check both shapes.
            jsono.put("success", false);
            jsono.put("message", "内部错误");
        }
        return jsono.toString();
    }

    @RequestMapping(path = "findAddGroupById", method = RequestMethod.GET)
    @ResponseBody
    public String findAddGroupById(String id) {
        JSONObject jsono = new JSONObject();
        try {
            // A missing group makes the getId call below throw, which the catch turns into the
            // internal-error response.
            AppGroupVO appGroupVo = appGroupService.getOneAppGroup(id);
            jsono.put("success", true);
            JSONObject json = new JSONObject();
            json.put("id", appGroupVo.getId());
            json.put("name", appGroupVo.getGroupName());
            // On success message holds an object with id and name rather than text.
            jsono.put("message", json);
        } catch (Exception ex) {
            ex.printStackTrace();
            LOGGER.error(ex);
            jsono.put("success", false);
            jsono.put("message", "内部错误");
        }
        return jsono.toString();
    }

    @RequestMapping(value = "findById", method = RequestMethod.GET)
    @ResponseBody
    public String findById(String id) {
        // A null or empty id returns the JSON literal false instead of a group object.
        if(StringUtils.isEmpty(id)){
            return JSON.toJSONString(false);
        }
        // fastjson serializes a null result as the text null, so an unknown id yields null rather
        // than false.
        AppGroupVO appGroupVo = appGroupService.findOne(id);
        return JSON.toJSONString(appGroupVo);
    }

    @RequestMapping(path = "getAllGroupGrf", method = RequestMethod.GET)
    @ResponseBody
    public String getAllGroupGrf(@RequestParam(value = "searchText", required = false) String param) {
        JSONArray array = new JSONArray();
        JSONObject jsono = new JSONObject();
        try {
            // The request parameter is named searchText but feeds the same searchAppGroup call as
            // getAllGroup.
            List<AppGroupVO> entities = appGroupService.searchAppGroup(param);
            jsono.put("status", 1);
            jsono.put("msg", "加载列表成功");
            JSONObject json = null;
            for (AppGroupVO appGroupVO : entities) {
                json = new JSONObject();
                json.put("id", appGroupVO.getId());
                json.put("name", appGroupVO.getGroupName());
                array.add(json);
            }
            jsono.put("success", true);
            jsono.put("data", array);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            jsono.put("success", false);
            jsono.put("message", "加载列表失败");
        }
        // Only the array of id/name objects is returned; the status and success fields put into
        // jsono are not in the response. On an exception the array holds whatever was added before
        // it.
        return array.toString();
    }

    /**
     * Builds the app-permission tree: groups become parent nodes whose ids end in _true, apps
     * become leaves whose ids end in _false, and with showBtn buttons become leaves under apps. A
     * group is kept if it has apps or is an ancestor of a group that has them.
     */
    @RequestMapping(path = "treeRefApp", method = RequestMethod.GET)
    @ResponseBody
    public List<RoleAppBtnTreeVO> getRefApp(@RequestParam(required = false, value = "relyCondition") String relyCondition,
                                            @RequestParam(required = false, value = "searchText") String searchText,
                                            @RequestParam(required = false, value = "orderCondition") String orderCondition,
                                            @RequestParam(required = false,defaultValue="false") boolean showBtn,
                                            @RequestParam(required = false,defaultValue="false") boolean allApp) {
        List<RoleAppBtnTreeVO> result = new ArrayList<>();
        // Every group is loaded up front; one only reaches the output if it ends up with apps or
        // is pulled in as an ancestor.
        List<AppGroupVO> listAppGroupVO = appGroupService.getAllAppGroup();
        Map<String, String> reMap = null;
        // The exclusion map holds app ids already linked per relyCondition; apps with those ids
        // are left out of the tree.
        if (StringUtils.isNotBlank(relyCondition)) {//筛选掉角色已关联的应用
            reMap = getAppIdByRoleId(relyCondition);
        }

        List<AppVO> listAppVOs = null;
        // relyCondition is also passed to getApp, together with the search text, ordering and
        // allApp flag.
        listAppVOs = appService.getApp(relyCondition, searchText, orderCondition,allApp);
        // appGroupTreeVOMap (by group id) and innnerCodeAppGroupTrees (by innercode) hold one
        // AppGroupTreeVO per group for rebuilding the hierarchy, while groupMap holds the output
        // node per group id that receives apps.
        Map<String, AppGroupTreeVO> appGroupTreeVOMap = new HashMap<>();
        Map<String, AppGroupTreeVO> innnerCodeAppGroupTrees = new HashMap<>();
        Map<String, RoleAppBtnTreeVO> groupMap = new HashMap<>();
        // With no apps no group nodes are created, so the pruning loop below has nothing to keep.
        if (!listAppVOs.isEmpty()){
            for (AppGroupVO vo : listAppGroupVO) {
                RoleAppBtnTreeVO rtr = new RoleAppBtnTreeVO();
                rtr.setName(vo.getGroupName());
                // The id suffix marks node kind, _true for nodes with children and _false for
                // leaves, while key keeps the raw id used for lookups later.
                rtr.setId(vo.getId() + "_true");
                rtr.setKey(vo.getId());
                rtr.setParent(true);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "group");
                rtr.setExtra(extra);
                groupMap.put(vo.getId(), rtr);
                result.add(rtr);

                AppGroupTreeVO treeVO = new AppGroupTreeVO();
                treeVO.setId(vo.getId());
                treeVO.setGroupName(vo.getGroupName());
                treeVO.setGroupCode(vo.getGroupCode());
                treeVO.setGroupOrder(vo.getGroupOrder());
                treeVO.setpGroupId(vo.getpGroupId());
                treeVO.setInnercode(vo.getInnercode());
                appGroupTreeVOMap.put(vo.getId(), treeVO);
                // Keyed by innercode so pickupAppGroup can find ancestors by code prefix; groups
                // that share an innercode overwrite each other here.
                innnerCodeAppGroupTrees.put(vo.getInnercode(), treeVO);
            }
            Map<String, RoleAppBtnTreeVO> appMap = new HashMap<>();
            for (AppVO vo : listAppVOs) {
                RoleAppBtnTreeVO app = new RoleAppBtnTreeVO();
                Map<String, Object> extra = new HashMap<>();
                String id = vo.getId();
                if (id == null) {
                    //无微服务应用id时以菜单主键代替，并标记
                    id = vo.getPkAppMenu();
                    // Marks nodes whose id is a menu key rather than an app id, so consumers of
                    // extra can tell the two apart.
                    extra.put("no_sm_app", "true");
                }

                app.setName(vo.getName());
                app.setId(id + "_false");
                app.setCode(vo.getCode());
                // Here key is the resolved id (app id, or the menu key when that is null), unlike
                // treeRefAllApp and treeRefAuthApp, which key on pkAppMenu.
                app.setKey(id);
                app.setParent(false);
                // Button permission is on only when enableStatus is exactly 1; null or any other
                // value counts as off.
                app.setEnableBtnPermission(vo.getEnableStatus()!=null&&1==vo.getEnableStatus());
                // An app without orderNum gets Integer.MAX_VALUE so the child sort below places it
                // after every app that has one.
                if(vo.getOrderNum()== null){
                    app.setOrderNum(Integer.MAX_VALUE);
                }else{
                    app.setOrderNum(vo.getOrderNum());
                }
                extra.put("type", "app");
                extra.put("pkAppMenu", vo.getPkAppMenu());
                app.setExtra(extra);

                // appMap is keyed by the resolved id so buttons can find their app by appId; it
                // also holds apps that are not attached below because of reMap or an unknown
                // group.
                appMap.put(id, app);

                // An app whose groupId is not a loaded group is not attached anywhere and never
                // appears in the tree.
                if (groupMap.containsKey(vo.getGroupId())) {
                    // With no exclusion map the app is attached; otherwise it is skipped when its
                    // resolved id is a key of reMap. Example: reMap holds a1, so app a1 is left
                    // out and a2 attached.
                    if (reMap == null || reMap.size() == 0) {
                        groupMap.get(vo.getGroupId()).addChild(app);
                        continue;
                    }
                    if (!reMap.containsKey(id)) {
                        groupMap.get(vo.getGroupId()).addChild(app);
                    }
                }
            }
            if(showBtn){//动态应用按钮
                // All buttons are loaded and matched to apps in memory by appId; buttons whose app
                // is not in appMap are dropped.
                List<AppBtnVO> btnVOs = appBtnService.findAll();
                for(AppBtnVO vo:btnVOs){
                    RoleAppBtnTreeVO rtr = new RoleAppBtnTreeVO();
                    rtr.setName(vo.getName());
                    rtr.setId(vo.getId() + "_false");
                    rtr.setCode(vo.getCode());
                    rtr.setKey(vo.getId());
                    rtr.setParent(false);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", "button");
                    rtr.setExtra(extra);
                    if(appMap.containsKey(vo.getAppId())){
                        RoleAppBtnTreeVO app = appMap.get(vo.getAppId());
                        //需要判断应用是开启开关，默认情况下是没有child，需要屏蔽掉
                        if(app.getEnableBtnPermission()){
                            extra.put("appId", vo.getAppId());// EXTRA中带上应用id
                            // An app that receives a button turns into a parent: its id switches
                            // from key_false to key_true. Example: key x gives x_false, then
                            // x_true after its first button.
                            app.setId(app.getKey()+"_true");
                            app.setParent(true);
                            app.addChild(rtr);
                        }
                    }
                }
            }
        }
        //去掉无应用的应用分组
        List<AppGroupTreeVO> finalTreeVos = new ArrayList<>();
        // Collects innercodes already added, so each group enters finalTreeVos once even when
        // reached both as a group with apps and as an ancestor.
        Set<String> innerCodes = new HashSet<>();
        for(int i = 0; i < result.size() ; i++){
            RoleAppBtnTreeVO roleAppBtnTreeVO = result.get(i);
            List<RoleAppBtnTreeVO> children = roleAppBtnTreeVO.getChildren();
            // Only group nodes with at least one child pass here; empty groups come back only as
            // ancestors found by pickupAppGroup.
            if(children != null && children.size() >0) {
                // Sorts a group's apps by orderNum ascending; a null orderNum is placed first,
                // though the loop above gives every app node a non-null value.
                children.sort(new Comparator<RoleAppBtnTreeVO>() {
                    @Override
                    public int compare(RoleAppBtnTreeVO o1, RoleAppBtnTreeVO o2) {
                        Integer groupOrder1 = o1.getOrderNum();
                        Integer groupOrder2 = o2.getOrderNum();
                        if (groupOrder1 == null) {
                            return -1;
                        }
                        if (groupOrder2 == null) {
                            return 1;
                        }
                        return groupOrder1.compareTo(groupOrder2);
                    }
                });
                // A group node's key is its raw group id, which finds the matching AppGroupTreeVO
                // copy.
                AppGroupTreeVO treeVO = appGroupTreeVOMap.get(roleAppBtnTreeVO.getKey());
                if (treeVO != null && !innerCodes.contains(treeVO.getInnercode())) {
                    finalTreeVos.add(treeVO);
                    innerCodes.add(treeVO.getInnercode());
                    // pickupAppGroup returns the group itself and each ancestor found by
                    // innercode; those not yet seen are added so TreeUtil.getTree can link the
                    // chain to its root. Example: a group with innercode 00010002 adds itself and
                    // group 0001.
                    List<AppGroupTreeVO> appGroupTreeVOS = pickupAppGroup(treeVO.getInnercode(), innnerCodeAppGroupTrees);
                    for (int j = 0; j < appGroupTreeVOS.size(); j++) {
                        AppGroupTreeVO appGroupTreeVO = appGroupTreeVOS.get(j);
                        if (!innerCodes.contains(appGroupTreeVO.getInnercode())) {
                            finalTreeVos.add(appGroupTreeVO);
                            innerCodes.add(appGroupTreeVO.getInnercode());
                        }
                    }
                }
            }
        }
        // Only the list returned by TreeUtil.getTree is sorted by groupOrder, nulls first; groups
        // nested below it are not reordered here.
        ArrayList<AppGroupTreeVO> treeVos = TreeUtil.getTree(finalTreeVos);
        treeVos.sort(new Comparator<AppGroupTreeVO>() {
            @Override
            public int compare(AppGroupTreeVO o1, AppGroupTreeVO o2) {
                Integer groupOrder1 = o1.getGroupOrder();
                Integer groupOrder2 = o2.getGroupOrder();
                if(groupOrder1 == null && groupOrder2 == null){
                    return 0;
                }
                if(groupOrder1 == null){
                    return -1;
                }
                if (groupOrder2 == null){
                    return 1;
                }
                return groupOrder1.compareTo(groupOrder2);
            }
        });
        // Swaps each AppGroupTreeVO back for its node in groupMap, which still holds the apps and
        // buttons attached above.
        return generateTreeRef(treeVos,groupMap);
    }

    /**
     * Same pipeline as treeRefApp, but groups come from getAllAppGroupNew, apps from getAppNew,
     * and app keys are taken from pkAppMenu.
     */
    @RequestMapping(path = "treeRefAllApp", method = RequestMethod.GET)
    @ResponseBody
    public List<RoleAppBtnTreeVO> getRefAllApp(@RequestParam(required = false, value = "relyCondition") String relyCondition,
                                            @RequestParam(required = false, value = "searchText") String searchText,
                                            @RequestParam(required = false, value = "orderCondition") String orderCondition,
                                            @RequestParam(required = false,defaultValue="false") boolean showBtn,
                                            @RequestParam(required = false,defaultValue="false") boolean allApp) {
        List<RoleAppBtnTreeVO> result = new ArrayList<>();
        List<AppGroupVO> listAppGroupVO = null;
        // Every group from getAllAppGroupNew is loaded here, before the apps are fetched.
        listAppGroupVO = appGroupService.getAllAppGroupNew();
        Map<String, String> reMap = null;
        if (StringUtils.isNotBlank(relyCondition)) {//筛选掉角色已关联的应用
            reMap = getAppIdByRoleId(relyCondition);
        }

        List<AppVO> listAppVOs = null;
        // relyCondition is passed to getAppNew as well as driving the exclusion map.
        listAppVOs = appService.getAppNew(relyCondition, searchText, orderCondition,allApp);
        Map<String, AppGroupTreeVO> appGroupTreeVOMap = new HashMap<>();
        Map<String, AppGroupTreeVO> innnerCodeAppGroupTrees = new HashMap<>();
        Map<String, RoleAppBtnTreeVO> groupMap = new HashMap<>();
        if (!listAppVOs.isEmpty()){
            for (AppGroupVO vo : listAppGroupVO) {
                RoleAppBtnTreeVO rtr = new RoleAppBtnTreeVO();
                rtr.setName(vo.getGroupName());
                rtr.setId(vo.getId() + "_true");
                rtr.setKey(vo.getId());
                rtr.setParent(true);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "group");
                rtr.setExtra(extra);
                groupMap.put(vo.getId(), rtr);
                result.add(rtr);
                AppGroupTreeVO treeVO = new AppGroupTreeVO();
                treeVO.setId(vo.getId());
                treeVO.setGroupName(vo.getGroupName());
                treeVO.setGroupCode(vo.getGroupCode());
                treeVO.setGroupOrder(vo.getGroupOrder());
                treeVO.setpGroupId(vo.getpGroupId());
                treeVO.setInnercode(vo.getInnercode());
                appGroupTreeVOMap.put(vo.getId(), treeVO);
                innnerCodeAppGroupTrees.put(vo.getInnercode(), treeVO);
            }
            Map<String, RoleAppBtnTreeVO> appMap = new HashMap<>();
            for (AppVO vo : listAppVOs) {
                RoleAppBtnTreeVO app = new RoleAppBtnTreeVO();
                Map<String, Object> extra = new HashMap<>();
                String id = vo.getId();
                if (id == null) {
                    //无微服务应用id时以菜单主键代替，并标记
                    id = vo.getPkAppMenu();
                    extra.put("no_sm_app", "true");
                }
                app.setName(vo.getName());
                app.setId(id + "_false");
                app.setCode(vo.getCode());
                // Key is pkAppMenu while the node id and the appMap key use the resolved id, so a
                // button-enabled app's id becomes pkAppMenu_true, not appId_true.
                app.setKey(vo.getPkAppMenu());
                app.setParent(false);
                app.setEnableBtnPermission(vo.getEnableStatus()!=null&&1==vo.getEnableStatus());
                if(vo.getOrderNum()== null){
                    app.setOrderNum(Integer.MAX_VALUE);
                }else{
                    app.setOrderNum(vo.getOrderNum());
                }
                extra.put("type", "app");
                extra.put("pkAppMenu", vo.getPkAppMenu());
                app.setExtra(extra);

                // Buttons look their app up by appId against this resolved id, not against the
                // menu key.
                appMap.put(id, app);

                if (groupMap.containsKey(vo.getGroupId())) {
                    if (reMap == null || reMap.size() == 0) {
                        groupMap.get(vo.getGroupId()).addChild(app);
                        continue;
                    }
                    // Exclusion tests reMap against the resolved id, not against the key.
                    if (!reMap.containsKey(id)) {
                        groupMap.get(vo.getGroupId()).addChild(app);
                    }
                }
            }
            if(showBtn){//动态应用按钮
                List<AppBtnVO> btnVOs = appBtnService.findAll();
                for(AppBtnVO vo:btnVOs){
                    RoleAppBtnTreeVO rtr = new RoleAppBtnTreeVO();
                    rtr.setName(vo.getName());
                    rtr.setId(vo.getId() + "_false");
                    rtr.setCode(vo.getCode());
                    rtr.setKey(vo.getId());
                    rtr.setParent(false);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", "button");
                    rtr.setExtra(extra);
                    if(appMap.containsKey(vo.getAppId())){
                        RoleAppBtnTreeVO app = appMap.get(vo.getAppId());
                        //需要判断应用是开启开关，默认情况下是没有child，需要屏蔽掉
                        if(app.getEnableBtnPermission()){
                            extra.put("appId", vo.getAppId());// EXTRA中带上应用id
                            app.setId(app.getKey()+"_true");
                            app.setParent(true);
                            app.addChild(rtr);
                        }
                    }
                }
            }
        }
        //去掉无应用的应用分组
        List<AppGroupTreeVO> finalTreeVos = new ArrayList<>();
        Set<String> innerCodes = new HashSet<>();
        // Pruning, ancestor collection and ordering from here on match treeRefApp step for step.
        for(int i = 0; i < result.size() ; i++){
            RoleAppBtnTreeVO roleAppBtnTreeVO = result.get(i);
            List<RoleAppBtnTreeVO> children = roleAppBtnTreeVO.getChildren();
            if(children != null && children.size() >0) {
                children.sort(new Comparator<RoleAppBtnTreeVO>() {
                    @Override
                    public int compare(RoleAppBtnTreeVO o1, RoleAppBtnTreeVO o2) {
                        Integer groupOrder1 = o1.getOrderNum();
                        Integer groupOrder2 = o2.getOrderNum();
                        if (groupOrder1 == null) {
                            return -1;
                        }
                        if (groupOrder2 == null) {
                            return 1;
                        }
                        return groupOrder1.compareTo(groupOrder2);
                    }
                });
                // Group nodes still key on the raw group id, so this lookup behaves as in
                // treeRefApp.
                AppGroupTreeVO treeVO = appGroupTreeVOMap.get(roleAppBtnTreeVO.getKey());
                if (treeVO != null && !innerCodes.contains(treeVO.getInnercode())) {
                    finalTreeVos.add(treeVO);
                    innerCodes.add(treeVO.getInnercode());
                    List<AppGroupTreeVO> appGroupTreeVOS = pickupAppGroup(treeVO.getInnercode(), innnerCodeAppGroupTrees);
                    for (int j = 0; j < appGroupTreeVOS.size(); j++) {
                        AppGroupTreeVO appGroupTreeVO = appGroupTreeVOS.get(j);
                        if (!innerCodes.contains(appGroupTreeVO.getInnercode())) {
                            finalTreeVos.add(appGroupTreeVO);
                            innerCodes.add(appGroupTreeVO.getInnercode());
                        }
                    }
                }
            }
        }
        ArrayList<AppGroupTreeVO> treeVos = TreeUtil.getTree(finalTreeVos);
        treeVos.sort(new Comparator<AppGroupTreeVO>() {
            @Override
            public int compare(AppGroupTreeVO o1, AppGroupTreeVO o2) {
                Integer groupOrder1 = o1.getGroupOrder();
                Integer groupOrder2 = o2.getGroupOrder();
                if(groupOrder1 == null && groupOrder2 == null){
                    return 0;
                }
                if(groupOrder1 == null){
                    return -1;
                }
                if (groupOrder2 == null){
                    return 1;
                }
                return groupOrder1.compareTo(groupOrder2);
            }
        });
        return generateTreeRef(treeVos,groupMap);
    }

    /**
     * Walks up the innercode hierarchy by cutting four characters per step and collects each level
     * found in the map, starting with the code itself. Example: 000100020003 looks up
     * 000100020003, 00010002 and 0001, then stops at the empty string. Precondition: the length is
     * a multiple of four, otherwise the last cut gets a negative end index and throws.
     */
    private List<AppGroupTreeVO> pickupAppGroup(String innerCode, Map<String, AppGroupTreeVO> appGroupTreeVOMap) {
        List<AppGroupTreeVO> appGroupTreeVOS = new ArrayList<>();
        // A null or empty innercode returns an empty list.
        if (StringUtils.isNotEmpty(innerCode)) {
            // 内码每级4位，逐级向上查找父分组
            while (innerCode.length() > 0) {
                AppGroupTreeVO treeVO = appGroupTreeVOMap.get(innerCode);
                // Levels missing from the map, such as groups the caller did not load, are skipped
                // without ending the walk.
                if (treeVO != null) {
                    appGroupTreeVOS.add(treeVO);
                }
                innerCode = innerCode.substring(0, innerCode.length() - 4);
            }
        }
        return appGroupTreeVOS;
    }


    /**
     * Recursively maps the AppGroupTreeVO hierarchy to output nodes by looking each id up in
     * groupMap, so the returned nodes are the same objects that already hold the apps.
     */
    private List<RoleAppBtnTreeVO> generateTreeRef(List<AppGroupTreeVO> treeVOS, Map<String, RoleAppBtnTreeVO> groupMap){
        List<RoleAppBtnTreeVO> result = new ArrayList<>();
        if(treeVOS!=null && treeVOS.size() > 0){
            for (int i = 0; i < treeVOS.size(); i++) {
                AppGroupTreeVO treeVO = treeVOS.get(i);
                // Each group in treeVOS was collected from the list that filled groupMap, which is
                // what this lookup relies on.
                RoleAppBtnTreeVO roleAppBtnTreeVO = groupMap.get(treeVO.getId());
                List<SuperTreeVO> children = treeVO.getChildren();
                if(children!=null){
                    List<AppGroupTreeVO> treeVoChildren = new ArrayList<>();
                    for (int j = 0; j < children.size(); j++) {
                        // Children are typed as SuperTreeVO and cast back, which requires
                        // TreeUtil.getTree to have nested only AppGroupTreeVO objects.
                        treeVoChildren.add((AppGroupTreeVO)children.get(j));
                    }
                    List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = generateTreeRef(treeVoChildren, groupMap);
                    // Subgroup nodes join the same children list that holds the group's apps.
                    roleAppBtnTreeVO.addChildren(roleAppBtnTreeVOS);
                }
                result.add(roleAppBtnTreeVO);
            }
        }
        return result;
    }

    /**
     * 排除给角色已赋权的应用
     *
     * @param relyCondition
     * @return
     */
    public Map<String, String> getAppIdByRoleId(String relyCondition) {

        // App id to app code; the shown callers only test keys and size, so the codes are not
        // read.
        Map<String, String> roleIds = new HashMap<>();
        // relyCondition is split on & by QueryTool.parseCondition into key/value pairs; a null or
        // empty result returns the empty map.
        Map<String, Object> reMap = QueryTool.parseCondition(relyCondition, new String[]{"&"});
        if (reMap != null && reMap.size() > 0) {
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : reMap.entrySet()) {
                String key = entry.getKey();
                // Only the part after the first underscore is matched, so each key needs one; a
                // key with no underscore throws ArrayIndexOutOfBoundsException. Example: the key
                // x_roleId yields roleId.
                String keySplit[] = key.split("_");
                String entryValue = entry.getValue().toString();
                // Surrounding single quotes are stripped: 'r1' becomes r1, while an unquoted value
                // is used as is.
                entryValue = (entryValue.startsWith("'") && entryValue.endsWith("'")) ? entryValue.substring(1, entryValue.length() - 1) : entryValue;
                // Keys naming other fields are ignored, and a later entry for the same field
                // overwrites an earlier one.
                if ("roleId".equals(keySplit[1].toString())) {
                    map.put("roleId", entryValue);
                } else if ("appType".equals(keySplit[1].toString())) {
                    map.put("appType", entryValue);
                }

            }
            // The lookup runs if either roleId or appType was found; the missing one is passed as
            // null.
            if (map.size() > 0) {
                List<AppVO> vo = appService.findAppByTypeAndRoleId(map.get("roleId"), map.get("appType"));
                for (AppVO v : vo) {
                    roleIds.put(v.getId(), v.getCode());
                }
            }
        }
        return roleIds;

    }

    @RequestMapping(path = "gridAppGroup", method = RequestMethod.GET)
    @ResponseBody
    public List<AppGroupTreeRefBO> gridAppGroup(@RequestParam(required = false, value = "param") String param) {
        // Same search as selectListType, reduced to id and name per group; code is left null.
        List<AppGroupVO> result = this.appGroupService.findSelectAppGroup(param);
        List<AppGroupTreeRefBO> list = new ArrayList<>();
        if (result != null && result.size() > 0) {
            for (AppGroupVO vo : result) {
                AppGroupTreeRefBO bo = new AppGroupTreeRefBO();
                bo.setId(vo.getId());
                bo.setName(vo.getGroupName());
                list.add(bo);
            }
        }
        return list;
    }

    @RequestMapping(path = "AppGroupRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse widgetForRef(@RequestParam(defaultValue = "1") Integer pageNumber, @RequestParam(defaultValue = "10") Integer pageSize,
                                           @RequestParam(required = false, value = "searchText") String searchText) {
        // The response is built for AppGroupTreeRefBO rows, whose annotated fields are id, code
        // and name.
        RefPagableResponse response = new RefPagableResponse(AppGroupTreeRefBO.class);
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);

        //请求分页
        PageRequest pageRequest = new   PageRequest(pageNumber - 1, pageSize);
        try {
            //分页查询

            List<AppGroupVO> list = appGroupService.findSelectAppGroup(searchText);
            // All matches are loaded and paged in memory; count reports the full match count, not
            // the page size.
            long total=list.size();
            int ld=pageRequest.getOffset();
            // Example: pageNumber 3 and pageSize 10 give offset 20 and end 30; with 25 matches the
            // end is cut to 25 and items 20 to 24 are returned.
            int rd=ld+pageRequest.getPageSize();
            if(rd>list.size()){
                rd=list.size();
            }
            // Math.min covers an offset past the end: with 15 matches and offset 20, rd is 15 and
            // subList(15, 15) is empty.
            list=list.subList(Math.min(ld,rd),rd);
            List<AppGroupTreeRefBO> ref = new ArrayList<>();
            for (AppGroupVO vo : list) {
                AppGroupTreeRefBO wrv = new AppGroupTreeRefBO();
                wrv.setId(vo.getId());
                wrv.setCode(vo.getGroupCode());
                wrv.setName(vo.getGroupName());
                ref.add(wrv);
            }
            response.setList(ref);
            response.setCount(total);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取应用分组信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取应用分组信息失败！");
        }
        return response;
    }

    @RequestMapping(path = "/getAppGroupRef", method = RequestMethod.GET)
    @ResponseBody
    public JSONArray getAppGroupRef() {
        JSONArray jsonArray = new JSONArray();
        try {
            // Fetches all groups, passing null as the argument.
            List<AppGroupTreeVO> bos = appGroupService.getAllAppGroupTree(null);
            List<AppGroupRefBO> refBOs = new ArrayList<>();
            if (bos.size() > 0) {
                for (AppGroupTreeVO bo : bos) {
                    // Only id, code, name and innercode are set; pid and pname stay null.
                    AppGroupRefBO refBO = new AppGroupRefBO();
                    refBO.setId(bo.getId());
                    refBO.setCode(bo.getGroupCode());
                    refBO.setName(bo.getGroupName());
                    refBO.setInnercode(bo.getInnercode());
                    refBOs.add(refBO);
                }
            }
            // With no groups the empty array created above is returned.
            if (refBOs != null && refBOs.size() != 0) {
                // MultipleNoSortTree.getTree returns the nested groups as JSON text, which is
                // parsed back into a JSONArray for the response.
                String returnTree = MultipleNoSortTree.getTree(refBOs);
                jsonArray = JSON.parseArray(returnTree);
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            // On failure the endpoint returns null rather than an empty array.
            return null;
        }
    }

    @RequestMapping(path = "/getTopAppGroupRef", method = RequestMethod.GET)
    @ResponseBody
    public JSONArray getTopAppGroupRef() {
        JSONArray jsonArray = new JSONArray();
        try {
            // Same as getAppGroupRef, but the groups come from getAllTopAppGroupTree.
            List<AppGroupTreeVO> bos = appGroupService.getAllTopAppGroupTree(null);
            List<AppGroupRefBO> refBOs = new ArrayList<>();
            if (bos.size() > 0) {
                for (AppGroupTreeVO bo : bos) {
                    AppGroupRefBO refBO = new AppGroupRefBO();
                    refBO.setId(bo.getId());
                    refBO.setCode(bo.getGroupCode());
                    refBO.setName(bo.getGroupName());
                    refBO.setInnercode(bo.getInnercode());
                    refBOs.add(refBO);
                }
            }
            if (refBOs != null && refBOs.size() != 0) {
                String returnTree = MultipleNoSortTree.getTree(refBOs);
                jsonArray = JSON.parseArray(returnTree);
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e);
            return null;
        }
    }

    /**
     * Row type for gridAppGroup and the paged AppGroupRef endpoint; it is a non-static inner
     * class, so each instance holds a reference to the controller that created it.
     */
    class AppGroupTreeRefBO {

        @Hidden
        @Column(name = "id")
        private String id;

        @Hidden
        @Column(name = "code")
        @DisplayText("编码")
        private String code;

        @Column(name = "name")
        @DisplayText("名称")
        private String name;

        /**
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {

            // Builds a JSON-shaped string by concatenation; a null field appears as the quoted
            // text "null".
            String result = "{" + "\"id\": \"" + this.id + "\", \"code\": \"" + this.code + "\", \"name\" : \"" + this.name + "\"";

            return (result += "}");
        }

        /**
         * @return the code
         */
        public String getCode() {
            return code;
        }

        /**
         * @param code the code to set
         */
        public void setCode(String code) {
            this.code = code;
        }

    }

    /**
     * Extends SuperTreeVO so MultipleNoSortTree can nest it; getId and setId are overridden to use
     * this class's own id field.
     */
    class AppGroupRefBO extends SuperTreeVO {

        private static final long serialVersionUID = 1L;

        @Hidden
        @Column(name = "id")
        private String id;

        @Column(name = "code")
        @DisplayText("编码")
        private String code;

        @Column(name = "name")
        @DisplayText("名称")
        private String name;

        /**
         * Not set by this controller, so it stays null in every instance built here and prints as
         * "null" in toString.
         */
        private String pid;

        private String pname;

        /**
         * Kept on the object but not written by toString.
         */
        private String tenantId;

        /**
         * @return the id
         */
        @Override
        public String getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        @Override
        public void setId(String id) {
            this.id = id;
        }

        /**
         * @return the code
         */
        public String getCode() {
            return code;
        }

        /**
         * @param code the code to set
         */
        public void setCode(String code) {
            this.code = code;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the pid
         */
        public String getPid() {
            return pid;
        }

        /**
         * @param pid the pid to set
         */
        public void setPid(String pid) {
            this.pid = pid;
        }

        /**
         * @return the pname
         */
        public String getPname() {
            return pname;
        }

        /**
         * @param pname the pname to set
         */
        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        @Override
        public String toString() {

            // Same concatenated form as the grid row, with pid and pname added.
            String result = "{" + "\"id\": \"" + this.id + "\", \"code\" : \"" + this.code + "\", \"name\" : \"" + this.name + "\", \"pid\": \"" + this.pid + "\", \"pname\": \"" + this.pname + "\"";
            // Children are written only when the list is non-empty; each one is followed by a
            // comma and the last comma is cut before the bracket closes. Example: two children
            // give [c1,c2].
            if (this.getChildren().size() != 0) {
                result += ", \"children\" : [";
                for (int i = 0; i < this.getChildren().size(); i++) {
                    // Each child is rendered through its own toString, so nested AppGroupRefBO
                    // nodes recurse.
                    result += ((SuperTreeVO) this.getChildren().get(i)).toString() + ",";
                }
                result = result.substring(0, result.length() - 1);
                result += "]";
            }

            return (result += "}");
        }

    }

    //角色权限查询应用接口
    @RequestMapping(path = "treeRefAuthApp", method = RequestMethod.GET)
    @ResponseBody
    public List<RoleAppBtnTreeVO> treeRefAuthApp(@RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                 @RequestParam(required = false, value = "searchText") String searchText,
                                                 @RequestParam(required = false, value = "orderCondition") String orderCondition,
                                                 @RequestParam(required = false,defaultValue="false") boolean showBtn,
                                                 @RequestParam(required = true, value = "roleId") String roleId,
                                                 @RequestParam(required = true, value = "currentRoleId") String currentRoleId) {
        List<RoleAppBtnTreeVO> result = new ArrayList<>();
        List<AppVO> listAppVOs = null;
        //被赋权角色已授权应用
        List<String> authMenuAppIdList = null;
        List<AppGroupVO> listAppGroupVO = null;
        // Read first because these ids are merged into the allowed app list below.
        authMenuAppIdList = roleAppService.getAuthAppMenuIdsByRoleId(roleId);
        //当前被赋权角色已授权应用分组（树状）
        List<String> authAppGroupIds = roleAppService.getAuthAppBelongGoupIds(roleId);
        // Offered groups are computed from currentRoleId together with the group ids of the target
        // role's existing grants.
        listAppGroupVO = roleLevelRelationAppService.getAllAuthAppGroup(currentRoleId, authAppGroupIds);
        Map<String, String> reMap = null;
        if (StringUtils.isNotBlank(relyCondition)) {//筛选掉角色已关联的应用
            reMap = this.getAppIdByRoleId(relyCondition);
        }
        //添加当前用户角色可授权应用
        List<String> authMenuAppIds = this.roleLevelRelationAppService.getAllAuthAppIdByRoleId(currentRoleId, false);
        // A null list from the service is replaced so the merge below has a list to add to.
        if(null == authMenuAppIds){
            authMenuAppIds = new ArrayList<>();
        }
        // Adding the target role's granted apps keeps them in the tree even when currentRoleId
        // could not grant them; duplicates are left in the list.
        authMenuAppIds.addAll(authMenuAppIdList);
        // Only apps whose ids are in the merged list are returned, further narrowed by
        // relyCondition, search text and ordering.
        listAppVOs = appService.getAllAppByProperties(relyCondition, searchText, orderCondition,authMenuAppIds);
        Map<String, AppGroupTreeVO> appGroupTreeVOMap = new HashMap<>();
        Map<String, AppGroupTreeVO> innnerCodeAppGroupTrees = new HashMap<>();
        Map<String, RoleAppBtnTreeVO> groupMap = new HashMap<>();
        // No grantable groups means an empty tree, returned before any app is processed.
        if(CollectionUtils.isEmpty(listAppGroupVO)){
            return result;
        }
        if (!listAppVOs.isEmpty()){
            for (AppGroupVO vo : listAppGroupVO) {
                RoleAppBtnTreeVO rtr = new RoleAppBtnTreeVO();
                rtr.setName(vo.getGroupName());
                rtr.setId(vo.getId() + "_true");
                rtr.setKey(vo.getId());
                rtr.setParent(true);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "group");
                rtr.setExtra(extra);
                groupMap.put(vo.getId(), rtr);
                result.add(rtr);
                AppGroupTreeVO treeVO = new AppGroupTreeVO();
                treeVO.setId(vo.getId());
                treeVO.setGroupName(vo.getGroupName());
                treeVO.setGroupCode(vo.getGroupCode());
                treeVO.setGroupOrder(vo.getGroupOrder());
                treeVO.setpGroupId(vo.getpGroupId());
                treeVO.setInnercode(vo.getInnercode());
                appGroupTreeVOMap.put(vo.getId(), treeVO);
                innnerCodeAppGroupTrees.put(vo.getInnercode(), treeVO);
            }
            Map<String, RoleAppBtnTreeVO> appMap = new HashMap<>();
            for (AppVO vo : listAppVOs) {
                RoleAppBtnTreeVO app = new RoleAppBtnTreeVO();
                Map<String, Object> extra = new HashMap<>();
                // Unlike the other tree endpoints, a null app id is not replaced by pkAppMenu and
                // no no_sm_app flag is set.
                String id = vo.getId();
                app.setName(vo.getName());
                app.setId(id + "_false");
                app.setCode(vo.getCode());
                // Key is pkAppMenu, so a button-enabled app's id becomes pkAppMenu_true, as in
                // treeRefAllApp.
                app.setKey(vo.getPkAppMenu());
                app.setParent(false);
                app.setEnableBtnPermission(vo.getEnableStatus()!=null&&1==vo.getEnableStatus());
                if(vo.getOrderNum()== null){
                    app.setOrderNum(Integer.MAX_VALUE);
                }else{
                    app.setOrderNum(vo.getOrderNum());
                }
                extra.put("type", "app");
                extra.put("pkAppMenu", vo.getPkAppMenu());
                app.setExtra(extra);
                // appMap is keyed by the app id, which buttons match through their appId.
                appMap.put(id, app);
                if (groupMap.containsKey(vo.getGroupId())) {
                    if (reMap == null || reMap.size() == 0) {
                        groupMap.get(vo.getGroupId()).addChild(app);
                        continue;
                    }
                    if (!reMap.containsKey(id)) {
                        groupMap.get(vo.getGroupId()).addChild(app);
                    }
                }
            }
            //动态应用按钮
            if(showBtn){
                List<AppBtnVO> btnVOs = appBtnService.findAll();
                for(AppBtnVO vo:btnVOs){
                    RoleAppBtnTreeVO rtr = new RoleAppBtnTreeVO();
                    rtr.setName(vo.getName());
                    rtr.setId(vo.getId() + "_false");
                    rtr.setCode(vo.getCode());
                    rtr.setKey(vo.getId());
                    rtr.setParent(false);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("type", "button");
                    rtr.setExtra(extra);
                    if(appMap.containsKey(vo.getAppId())){
                        RoleAppBtnTreeVO app = appMap.get(vo.getAppId());
                        //需要判断应用是开启开关，默认情况下是没有child，需要屏蔽掉
                        if(app.getEnableBtnPermission()){
                            extra.put("appId", vo.getAppId());// EXTRA中带上应用id
                            app.setId(app.getKey()+"_true");
                            app.setParent(true);
                            app.addChild(rtr);
                        }
                    }
                }
            }
        }
        //去掉无应用的应用分组
        List<AppGroupTreeVO> finalTreeVos = new ArrayList<>();
        // Pruning, ancestor collection and ordering from here on match treeRefApp.
        Set<String> innerCodes = new HashSet<>();
        for(int i = 0; i < result.size() ; i++){
            RoleAppBtnTreeVO roleAppBtnTreeVO = result.get(i);
            List<RoleAppBtnTreeVO> children = roleAppBtnTreeVO.getChildren();
            if(children != null && children.size() >0) {
                children.sort(new Comparator<RoleAppBtnTreeVO>() {
                    @Override
                    public int compare(RoleAppBtnTreeVO o1, RoleAppBtnTreeVO o2) {
                        Integer groupOrder1 = o1.getOrderNum();
                        Integer groupOrder2 = o2.getOrderNum();
                        if (groupOrder1 == null) {
                            return -1;
                        }
                        if (groupOrder2 == null) {
                            return 1;
                        }
                        return groupOrder1.compareTo(groupOrder2);
                    }
                });
                AppGroupTreeVO treeVO = appGroupTreeVOMap.get(roleAppBtnTreeVO.getKey());
                if (treeVO != null && !innerCodes.contains(treeVO.getInnercode())) {
                    finalTreeVos.add(treeVO);
                    innerCodes.add(treeVO.getInnercode());
                    List<AppGroupTreeVO> appGroupTreeVOS = pickupAppGroup(treeVO.getInnercode(), innnerCodeAppGroupTrees);
                    for (int j = 0; j < appGroupTreeVOS.size(); j++) {
                        AppGroupTreeVO appGroupTreeVO = appGroupTreeVOS.get(j);
                        if (!innerCodes.contains(appGroupTreeVO.getInnercode())) {
                            finalTreeVos.add(appGroupTreeVO);
                            innerCodes.add(appGroupTreeVO.getInnercode());
                        }
                    }
                }
            }
        }
        ArrayList<AppGroupTreeVO> treeVos = TreeUtil.getTree(finalTreeVos);
        treeVos.sort(new Comparator<AppGroupTreeVO>() {
            @Override
            public int compare(AppGroupTreeVO o1, AppGroupTreeVO o2) {
                Integer groupOrder1 = o1.getGroupOrder();
                Integer groupOrder2 = o2.getGroupOrder();
                if(groupOrder1 == null && groupOrder2 == null){
                    return 0;
                }
                if(groupOrder1 == null){
                    return -1;
                }
                if (groupOrder2 == null){
                    return 1;
                }
                return groupOrder1.compareTo(groupOrder2);
            }
        });
        return generateTreeRef(treeVos,groupMap);
    }

    @RequestMapping(value = "treeRefAuthAppGroup", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject treeRefAuthAppGroup(@RequestParam(required = false, value = "relyCondition") String relyCondition,
                                          @RequestParam(required = false, defaultValue = "false") String allAppgroup,
                                          @RequestParam(required = false, value = "roleId") String roleId,
                                          @RequestParam(required = false, value = "currentRoleId") String currentRoleId
    ) {
        JSONObject json = new JSONObject();
        Map<String, Object> param = new HashMap<>();
        // allAppgroup is passed as a string, the text false by default, not as a boolean.
        param.put("allAppgroup",allAppgroup);
        List<AppGroupTreeVO> bos = appGroupService.getAllByProperties(param);
        List<Map<String,Object>> list = new ArrayList<>();
        if (bos != null && bos.size() > 0) {
            for (AppGroupTreeVO vo : bos) {
                Map<String,Object> map = new HashMap<>();
                map.put("id",vo.getId());
                // The same id is written under id, value and key, and the name under label instead
                // of groupName; pGroupId is still the parent field for nesting.
                map.put("value", vo.getId());
                map.put("key", vo.getId());
                map.put("label", vo.getGroupName());
                map.put("pGroupId",vo.getpGroupId());
                map.put("pGroupName",vo.getpGroupName());
                map.put("tenantId",vo.getTenantId());
                map.put("innercode",vo.getInnercode());
                list.add(map);
            }
        }
        List<Map<String,Object>> maps = ResultAsTree.groupData(list,"pGroupId");
        json.put("result", maps);
        // Unlike getAllAppGroupTree, expandIds is sent whenever any group is returned, listing
        // every group id.
        if(CollectionUtils.isNotEmpty(bos)){
            List<String> appGroupIds = new ArrayList<>();
            for (AppGroupTreeVO vo : bos) {
                appGroupIds.add(vo.getId());
            }
            json.put("expandIds",appGroupIds);
        }
        return json;
    }

    /**
     * @description:获取所有单据类需要设置阅读累计授权的分组数据
     */
    @RequestMapping(path = "getAllBillTypeAppGroupTree", method = RequestMethod.GET)
    @ResponseBody
    public List<Map<String,Object>> getAllBillTypeAppGroupTree(@RequestParam(required = false, value = "searchText") String searchText) {
        Map<String, Object> paramMap = new HashMap<>();
        // Only a non-blank searchText is put into the query map.
        if(StringUtils.isNotBlank(searchText)){
            paramMap.put("searchText",searchText);
        }
        List<AppGroupTreeVO> bos = appGroupService.getAllBillTypeAppGroupTree(paramMap);
        List<Map<String,Object>> list = new ArrayList<>();
        if (bos != null && bos.size() > 0) {
            for (AppGroupTreeVO vo : bos) {
                Map<String,Object> map = new HashMap<>();
                map.put("id",vo.getId());
                // Keys here are code, name, pid and pname, so groupData below is given pid as the
                // parent field.
                map.put("code",vo.getGroupCode());
                map.put("name",vo.getGroupName());
                map.put("pid",vo.getpGroupId());
                map.put("pname",vo.getpGroupName());
                map.put("tenantId",vo.getTenantId());
                map.put("innercode",vo.getInnercode());
                list.add(map);
            }
        }
        List<Map<String,Object>> maps = ResultAsTree.groupData(list,"pid");
        // Returns the bare list of nested maps, with no result wrapper or status fields.
        return maps;
    }
}
