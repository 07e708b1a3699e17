/*
 * Serves the /UserRelationRole endpoints that list, add and delete links between users and roles,
 * and the picker grids used to choose users for those links. Each endpoint reads request
 * parameters, calls UserRelationRoleService, and wraps the result either in a fastjson JSONObject
 * with code and msg keys or in a RefPagableResponse carrying code, message, count and list. Some
 * list endpoints take the whole list from the service and cut the requested page in memory; others
 * let the service return a map holding the page and its count. Deleting links is followed by a
 * sync call for each deleted record. Workbench additions read the role's property through
 * RoleService to decide how each user is attached.
 */
package com.dorrolin.icop.permission.role.web;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.permission.app.vo.RoleUserVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.role.vo.StaffRelationUserVO;
import com.dorrolin.icop.permission.role.vo.UserNoStaffVO;
import com.dorrolin.icop.permission.role.vo.UserRelationRoleVO;
import com.dorrolin.icop.usercenter.service.IPartmemberMappingService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/UserRelationRole")
public class UserRelationRoleController {

    /**
     * Used by getPageUserRef to log failures together with the exception; the other endpoints
     * print stack traces instead.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Backs the user-role reads, writes and reference queries below.
     */
    @Autowired
    UserRelationRoleService userRelationRoleService;

    @Autowired
    private IPartmemberMappingService partmemberMappingServiceImpl;

    @Autowired
    private StaffService staffService;
    /**
     * Resolves the logged-in user and each authorizer's name in getPgaeWorkbenchUserRelRole.
     */
    @Autowired
    private IUserService userService;
    /**
     * Read in addWorkBenchUserRelRoleAll to fetch the role whose property picks the attach mode
     * for each user.
     */
    @Autowired
    private RoleService releService;

    /**
     * Supplies the root company and the set of company ids that getPgaeWorkbenchUserRelRole
     * filters by.
     */
    @Autowired
    private ICompanyService companyService;


    /**
     * Returns one page of user-role links filtered by searchText, with the totals worked out from
     * the size of the list the service returns for that page request.
     */
    @RequestMapping(path = "getUserRelationRole", method = RequestMethod.GET)
    @ResponseBody
    public String getUserRelationRole(@RequestParam(value = "pageNumber") int pageNumber,
                                      @RequestParam(value = "pageSize") int pageSize, @RequestParam(required = false, value = "searchText") String param) {
        JSONObject json = new JSONObject();
        // Built before the try, so a negative pageNumber or a pageSize below one makes PageRequest
        // throw IllegalArgumentException outside the JSON failure handling.
        PageRequest page = new PageRequest(pageNumber, pageSize);
        try {
            List<UserRelationRoleVO> vos = userRelationRoleService.searchUserRelationRole(param, page);
            json.put("data", vos);
            json.put("number", pageNumber);
            long totoalRecord = vos.size();
            // Ceiling division: 23 records with pageSize 10 give 23 / 10 + 1 = 3 pages, while 20
            // records give exactly 2.
            long totoalPages = ((totoalRecord % pageSize == 0) ? (totoalRecord / pageSize) : (totoalRecord / pageSize + 1));
            json.put("totalUserRelationRoleElements", totoalRecord);
            json.put("totalPages", totoalPages);
            json.put("msg", "获取用户成功");
            json.put("code", ReturnCode.SUCCESS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", ReturnCode.FAILURE.getValue());
            json.put("msg", "获取用户失败");
        }

        return json.toString();
    }

    /**
     * Deletes workbench user-role links whose ids arrive in the request body under the key "id",
     * and answers with a JSONObject instead of a string.
     */
    @RequestMapping(path = "delWorkbenchRelationRole", method = RequestMethod.DELETE)
    @ResponseBody
    public JSONObject delWorkbenchRelationRole(@RequestBody Map<String, List<String>> userRelationRoleIdMap) {
        JSONObject json = new JSONObject();
        // A missing "id" key leaves ids null, so ids.size() below throws inside the try and the
        // response reports failure.
        List<String> ids = userRelationRoleIdMap.get("id");
        try {
            // Only changes the message wording: more than one id selects the batch success text.
            boolean isBatch = ids.size() > 1;


            // Ids are deleted one at a time; the first exception ends the loop and the whole
            // response reports failure, even when earlier ids were already passed to the service.
            for (String id : ids) {

                userRelationRoleService.deleteWorkbench(id);


            }

            json.put("code", "success");
            json.put("msg", isBatch ? "批量删除用户成功！" : "删除用户成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", "failure");
            json.put("msg", "删除用户失败！");
        }
        return json;
    }


    /**
     * Deletes user-role links by id, then asks the service to sync each removal, so deletion and
     * sync are reported in a single response.
     */
    @RequestMapping(path = "delUserRelationRole", method = RequestMethod.DELETE)
    @ResponseBody
    public String delUserRelationRole(@RequestBody Map<String, List<String>> userRelationRoleIdMap) {
        // The key "userRelationRoleId" must be present: size() runs before the try, so a missing
        // key throws out of the method instead of producing a failure JSON.
        List<String> projectIds = userRelationRoleIdMap.get("userRelationRoleId");
        boolean isBatch = projectIds.size() > 1;
        JSONObject json = new JSONObject();
        try {
            List<UserRelationRoleVO> list = Lists.newArrayList();
            for (String id : projectIds) {
                // deleteOne hands back the removed link, whose userId and roleId the sync step
                // needs after all deletes finish.
                UserRelationRoleVO vo = userRelationRoleService.deleteOne(id);
                list.add(vo);
            }
            json.put("status", 1);
            json.put("code", "success");
            json.put("msg", isBatch ? "批量删除用户成功！" : "删除用户成功！");
            // A sync failure keeps code "success" and status 1 and only replaces msg, because the
            // deletions have already been done.
            try {
                syncDataDelUser(list);
            } catch (Exception e) {
                json.put("msg", "同步删除用户失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", "failure");
            json.put("msg", isBatch ? "批量删除用户失败！" : "删除用户失败！");
        }
        return json.toString();
    }

    /**
     * 同步删除
     *
     * @param list
     */
    public void syncDataDelUser(List<UserRelationRoleVO> list) {
        // Calls syncUserRelationRoleDel once per deleted link with its userId and roleId; a null
        // entry in the list throws on getUserId, which the caller's inner catch turns into the
        // sync-failure message.
        if (list.size() > 0) {
            for (UserRelationRoleVO vo : list) {
                String userId = vo.getUserId();
                String roleId = vo.getRoleId();
                userRelationRoleService.syncUserRelationRoleDel(userId, roleId);
            }
        }
    }

    @RequestMapping(path = "userRelationRoleAdd", method = RequestMethod.POST)
    @ResponseBody
    public String userRelationRoleAdd() {


        return null;

    }

    /**
     * Picker grid of staff-linked users that can be narrowed to one company; the service returns
     * the full list and this method slices out the requested page.
     */
    @RequestMapping(path = "gridRefNew", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<StaffRelationUserVO> staffRelationUserRefNew(
            @RequestParam(required = false, defaultValue = "1", value = "pageNumber") int pageNumber,
            @RequestParam(required = false, defaultValue = "10", value = "pageSize") int pageSize,
            @RequestParam(required = false, value = "relyCondition") String relyCondition,
            @RequestParam(required = false, value = "searchText") String searchText,
            @RequestParam(required = false, value = "orderCondition") String orderCondition,
            @RequestParam(required = false, value = "condition") String condition
    ) {
        String selectCompanyId = null;
        // condition is a JSON string; only its selectCompanyId is read, and it stays null when
        // condition is blank or lacks that key.
        if (StringUtils.isNotBlank(condition)) {
            JSONObject object = JSONObject.parseObject(condition);
            if (null != object && object.containsKey("selectCompanyId")) {
                selectCompanyId = object.getString("selectCompanyId");
            }
        }


        RefPagableResponse response = new RefPagableResponse(StaffRelationUserVO.class);
        response.setPageSize(pageSize);
        response.setPageNumber(pageNumber);
        // Created before the try, so a pageSize below one or a negative pageNumber fails here,
        // before the division by pageSize below can run.
        PageRequest pageRequest = new PageRequest(pageNumber, pageSize);
        try {

            List<StaffRelationUserVO> list = userRelationRoleService.refUserRelStaffNew(searchText, relyCondition, pageRequest, orderCondition, selectCompanyId);
            long totoalRecord = list.size();
            // With 25 records and pageSize 10 this gives 3 pages. A requested page 5 is clamped to
            // 3, endIndex becomes min(30, 25) = 25, and the slice is subList(20, 25).
            long totoalPages = ((totoalRecord % pageSize == 0) ? (totoalRecord / pageSize) : (totoalRecord / pageSize + 1));
            pageNumber = (int) ((pageNumber > totoalPages) ? totoalPages : pageNumber);
            int endIndex = (pageNumber * pageSize) > list.size() ? list.size() : (pageNumber * pageSize);
            // Raising the page to 1 after endIndex is computed matters for an empty list:
            // totoalPages is 0, so the page is clamped to 0, endIndex becomes 0, and subList(0, 0)
            // yields an empty page instead of a negative start index.
            pageNumber = (pageNumber < 1) ? 1 : pageNumber;
            list = list.subList((pageNumber - 1) * pageSize, endIndex);
            response.setList(list);
            long count = totoalRecord;
            response.setCount(count);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取用户信息失败！");
        }
        return response;
    }


    /**
     * Picker grid where the service itself pages the data and returns a map with "list", "count"
     * and optionally "pageNew".
     */
    @RequestMapping(path = "gridRefAll", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<StaffRelationUserVO> staffRelationUserRefAll(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                                                        @RequestParam(required = true, value = "pageSize") int pageSize,
                                                                        @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                                        @RequestParam(required = false, value = "searchText") String searchText,
                                                                        @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        RefPagableResponse response = new RefPagableResponse(StaffRelationUserVO.class);
        response.setPageSize(pageSize);
        response.setPageNumber(pageNumber);
        PageRequest pageRequest = new PageRequest(pageNumber, pageSize);
        try {
            Map<String, Object> map = userRelationRoleService.refUserRelStaffAllNew(searchText, relyCondition, pageRequest, orderCondition);
            response.setList((List<StaffRelationUserVO>) map.get("list"));
            // count is read through toString and parsed, so any numeric type works; a missing
            // "count" key throws NullPointerException, which becomes a failure response.
            String num = map.get("count").toString();
            response.setCount(Long.parseLong(num));
            // When the service reports a different page, for instance after clamping an
            // out-of-range request, that page number replaces the requested one in the response.
            Object pageNew = map.get("pageNew");
            if (null != pageNew) {
                response.setPageNumber(Integer.valueOf(pageNew.toString()));
            }
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取用户信息失败！");
        }
        return response;
    }


    /**
     * 系统管理授权用户时选择用户的方法，可根据企业筛选
     *
     * @param pageNumber
     * @param pageSize
     * @param relyCondition
     * @param searchText
     * @param orderCondition
     * @param condition
     * @return
     */
    @RequestMapping(path = "adminGridRefAll", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<StaffRelationUserVO> staffRelationAdminUserRefAll(@RequestParam(required = true, value = "pageNumber", defaultValue = "1") int pageNumber,
                                                                             @RequestParam(required = true, value = "pageSize") int pageSize,
                                                                             @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                                             @RequestParam(required = false, value = "searchText") String searchText,
                                                                             @RequestParam(required = false, value = "orderCondition") String orderCondition,
                                                                             @RequestParam(required = false, value = "condition") String condition) {
        // Picker for system administrators granting users, optionally filtered by company. The
        // service call's name says it ignores the login user; the response reports pageNumber - 1
        // while the service receives the unchanged pageNumber.
        RefPagableResponse response = new RefPagableResponse(StaffRelationUserVO.class);
        response.setPageSize(pageSize);
        response.setPageNumber(pageNumber - 1);
        PageRequest pageRequest = new PageRequest(pageNumber, pageSize);
        try {
            // Defaults to an empty string rather than null when no condition is given; a parsed
            // condition without selectCompanyId sets it to null.
            String selectedCompanyId = "";
            if (org.apache.commons.lang3.StringUtils.isNotBlank(condition)) {
                JSONObject object = JSONObject.parseObject(condition);
                if (null != object) {
                    selectedCompanyId = object.getString("selectCompanyId");
                }
            }

            Map<String, Object> result = userRelationRoleService.refUserRelStaffAllIgnoreLoginUser(searchText, relyCondition, pageRequest, orderCondition, selectedCompanyId);
            List<StaffRelationUserVO> list = (List<StaffRelationUserVO>) result.get("list");
            // The cast requires the service to put a Long under "count"; any other type throws
            // ClassCastException and yields a failure response.
            long count = (Long) result.get("count");
            response.setList(list);
            response.setCount(count);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取用户信息失败！");
        }
        return response;
    }


    /**
     * Same in-memory slicing as gridRefNew, without the company filter; the count is the full list
     * size, not the size of the page.
     */
    @RequestMapping(path = "gridRef", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<StaffRelationUserVO> staffRelationUserRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                                                     @RequestParam(required = true, value = "pageSize") int pageSize,
                                                                     @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                                     @RequestParam(required = false, value = "searchText") String searchText,
                                                                     @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        RefPagableResponse response = new RefPagableResponse(StaffRelationUserVO.class);
        response.setPageSize(pageSize);
        response.setPageNumber(pageNumber);
        PageRequest pageRequest = new PageRequest(pageNumber, pageSize);
        try {
            List<StaffRelationUserVO> list = userRelationRoleService.refUserRelStaff(searchText, relyCondition, pageRequest, orderCondition);
            long totoalRecord = list.size();
            long totoalPages = ((totoalRecord % pageSize == 0) ? (totoalRecord / pageSize) : (totoalRecord / pageSize + 1));
            pageNumber = (int) ((pageNumber > totoalPages) ? totoalPages : pageNumber);
            int endIndex = (pageNumber * pageSize) > list.size() ? list.size() : (pageNumber * pageSize);
            pageNumber = (pageNumber < 1) ? 1 : pageNumber;
            list = list.subList((pageNumber - 1) * pageSize, endIndex);
            response.setList(list);
            long count = totoalRecord;
            response.setCount(count);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取用户信息失败！");
        }
        return response;
    }


    /**
     * Links one user to one role through a GET request, refusing when the user already has any
     * user-role link, whatever its role.
     */
    @RequestMapping(path = "addUserRelRole", method = RequestMethod.GET)
    @ResponseBody
    public String addUserRelRole(@RequestParam(required = true, value = "userId") String userId,
                                 @RequestParam(required = true, value = "roleId") String roleId,
                                 @RequestParam(required = false, value = "source") String source) {
        JSONObject json = new JSONObject();
        try {

            // The duplicate check looks up links by user only, so a user already linked to role A
            // is refused for role B too.
            List<UserRelationRoleVO> urrv = userRelationRoleService.findByUserId(userId);
            if (urrv != null && !urrv.isEmpty()) {
                json.put("code", "failure");
                json.put("msg", "该用户已存在");
                return json.toString();
            }
            // The caller's source value itself is discarded: any non-empty string becomes "1", and
            // null or empty becomes "0".
            if (StringUtils.isNotEmpty(source)) {
                source = "1";
            } else {
                source = "0";
            }
            userRelationRoleService.add(userId, roleId, source);

            json.put("code", "success");
            json.put("msg", "添加用户成功");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", "failure");
            json.put("msg", "添加用户失败");
        }

        return json.toString();
    }

    /**
     * Links a list of users to one role. No duplicate check happens here, unlike addUserRelRole.
     */
    @RequestMapping(path = "addUserRelRoleAll", method = RequestMethod.POST)
    @ResponseBody
    public String addUserRelRoleAll(@RequestParam(required = false, value = "userIds") List<String> userList,
                                    @RequestParam(required = false, value = "source") String source,
                                    @RequestParam(required = false, value = "roleId") String roleId) {
        List<String> projectIds = userList;
        // Null-safe only for the batch flag; a missing userIds list still makes the loop throw
        // inside the try, and the response reports failure.
        boolean isBatch = projectIds != null && projectIds.size() > 1;
        JSONObject json = new JSONObject();
        if (StringUtils.isNotEmpty(source)) {
            source = "1";
        } else {
            source = "0";
        }
        try {
            List<UserRelationRoleVO> voList = Lists.newArrayList();
            // Adds run one by one; an exception stops the loop, reports failure, and leaves
            // earlier users already passed to the service.
            for (String userId : projectIds) {
                UserRelationRoleVO vo = userRelationRoleService.add(userId, roleId, source);
                voList.add(vo);
            }
            json.put("code", "success");
            json.put("msg", (isBatch ? "批量" : "") + "添加用户成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", "failure");
            json.put("msg", (isBatch ? "批量" : "") + "添加用户失败！");
        }
        return json.toString();
    }

    /**
     * 添加用户到全局（包含， 集团，组织， 个人）
     *
     * @param params
     * @return
     */
    @RequestMapping(path = "addWorkBenchUserRelRoleAll", method = RequestMethod.POST)
    @ResponseBody
    public JSONObject addWorkBenchUserRelRoleAll(@RequestBody Map<String, Object> params) {
        // The body carries parallel lists (userIds, propertys, companyIds, companyNames) matched
        // by index, plus a single roleId, sourceId and orgType.
        String roleId = (String) params.get("roleId");
        List<String> userIds = (List<String>) params.get("userIds");
        List<String> propertys = (List<String>) params.get("propertys");
        List<String> companyIds = (List<String>) params.get("companyIds");
        List<String> companyNames = (List<String>) params.get("companyNames");
        String source = (String) params.get("sourceId");
        String orgType = (String) params.get("orgType");
        // userIds must be present: size() runs before the try, so a missing list throws out of the
        // method.
        boolean isBatch = userIds.size() > 1;
        JSONObject json = new JSONObject();
        // Only an exact empty string maps to "0"; any other value, including a missing sourceId
        // (null), maps to "1".
        if (!"".equals(source)) {
            source = "1";
        } else {
            source = "0";
        }

        try {
            List<UserRelationRoleVO> voList = Lists.newArrayList();
            // The role is read once for the whole batch, so every user gets the same attach mode;
            // a null role throws on getRoleProperty and the batch reports failure.
            RoleVO role = releService.findOneRoleById(roleId);
            for (int i = 0; i < userIds.size(); i++) {
                // Roles whose property is not "inner" are attached with property 2 and no company,
                // so the company lists are never read for them.
                if (!"inner".equals(role.getRoleProperty())) {
                    UserRelationRoleVO vo = userRelationRoleService.addWorkbench(userIds.get(i), 2, null, null, roleId, source);
                    voList.add(vo);
                } else {
                    int propterty;

                    // For inner roles, orgType "8001" forces property 3 without reading propertys;
                    // otherwise the label "直属" at index i gives 0 and any other label gives 1. For
                    // example, propertys ["直属", "隶属"] yields 0 for the first user and 1 for the
                    // second.
                    if ("8001".equals(orgType)) {
                        propterty = 3;


                    } else if (propertys.get(i).equals("直属")) {
                        propterty = 0;
                    } else {
                        propterty = 1;
                    }


                    // Index i must exist in companyIds and companyNames; shorter lists throw
                    // IndexOutOfBoundsException and the remaining users are not added.
                    UserRelationRoleVO vo = userRelationRoleService.addWorkbench(userIds.get(i), propterty, companyIds.get(i), companyNames.get(i), roleId, source);
                    voList.add(vo);
                }

            }
            json.put("code", "success");
            json.put("msg", (isBatch ? "批量" : "") + "添加用户成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", "failure");
            json.put("msg", (isBatch ? "批量" : "") + "添加用户失败！");
        }

        return json;
    }


    /**
     * Lists the users linked to one role, filtered by searchText, and slices the requested page in
     * memory.
     */
    @RequestMapping(path = "getUserRelRole", method = RequestMethod.GET)
    @ResponseBody
    public String getUserRelRole(@RequestParam(value = "pageNumber") int pageNumber,
                                 @RequestParam(value = "pageSize") int pageSize,
                                 @RequestParam(required = false, value = "searchText") String searchText,
                                 @RequestParam(required = false, value = "roleId") String roleId) {

        JSONObject json = new JSONObject();

        try {
            // The two-step lookup first collects the ids of users holding the role, then loads
            // their link records for that role.
            String[] userIds = userRelationRoleService.findUserIds(roleId);
            List<UserRelationRoleVO> list = userRelationRoleService.getUserRelationRoleVOByUserIds(userIds, roleId, searchText);
            long totoalRecord = list.size();
            // Same clamping as the picker grids: 7 records with pageSize 5 give 2 pages; a request
            // for page 4 becomes page 2 and returns subList(5, 7).
            long totoalPages = ((totoalRecord % pageSize == 0) ? (totoalRecord / pageSize) : (totoalRecord / pageSize + 1));
            pageNumber = (int) ((pageNumber > totoalPages) ? totoalPages : pageNumber);
            int endIndex = (pageNumber * pageSize) > list.size() ? list.size() : (pageNumber * pageSize);
            pageNumber = (pageNumber < 1) ? 1 : pageNumber;
            list = list.subList((pageNumber - 1) * pageSize, endIndex);

            json.put("data", list);
            json.put("pageNumber", pageNumber);
            json.put("pageSize", pageSize);
            json.put("count", totoalRecord);
            json.put("status", 1);
            json.put("msg", "加载列表成功。");
            json.put("code", "success");
        } catch (Exception e) {
            // The failure branch sets only msg, so the response carries no code or status key.
            e.printStackTrace();
            json.put("msg", "加载列表失败了。");
        }

        return json.toString();
    }


    /**
     * Returns every link for a role without paging; orgType chooses which service lookup builds
     * the list.
     */
    @RequestMapping(path = "getWorkbenchUserRelRole", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getWorkbenchUserRelRole(@RequestParam(required = false, value = "searchText") String searchText,
                                              @RequestParam(required = false, value = "roleId") String roleId,
                                              @RequestParam(required = false, value = "orgType", defaultValue = "9001") String orgType) {

        System.out.println("======================================================");
        JSONObject json = new JSONObject();

        List<UserRelationRoleVO> list = null;
        try {

            String[] userIds = userRelationRoleService.findUserIds(roleId);
            System.out.println("==============userIds=" + userIds);
            // orgType defaults to "9001", which uses the regular lookup; any other value switches
            // to getPartUserRealtionRoleVoByUids.
            if ("9001".equals(orgType)) {
                list = userRelationRoleService.getUserRelationRoleVOByUserIds(userIds, roleId, searchText);
            } else {
                list = userRelationRoleService.getPartUserRealtionRoleVoByUids(userIds, roleId, searchText);
            }

            JSONObject data = new JSONObject();

            data.put("userlist", list);
            json.put("msg", "加载列表成功。");
            json.put("code", "success");
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", "failure");
            json.put("msg", "加载列表失败了。");
        }

        return json;
    }


    /**
     * Paged list of a role's users for the workbench. Users outside the root company with roleAuth
     * "1" see only links whose job company is among the ids returned for companyId; everyone else
     * gets database-side paging over all links of the role.
     */
    @RequestMapping(path = "getPgaeWorkbenchUserRelRole", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getPgaeWorkbenchUserRelRole(@RequestParam(required = false, value = "searchText") String searchText,
                                                  @RequestParam(required = false, value = "roleId") String roleId,
                                                  @RequestParam(required = false, value = "companyId") String companyId,
                                                  @RequestParam(required = false, value = "roleAuth") String roleAuth,
                                                  @RequestParam(required = false, value = "orgType", defaultValue = "9001") String orgType,
                                                  @RequestParam(required = false, value = "pageSize", defaultValue = "10") int pageSize,
                                                  @RequestParam(required = false, value = "pageNum", defaultValue = "1") int pageNum) {

        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            int allCount = 0;
            // Created per request: SimpleDateFormat is not thread-safe, so a shared field would
            // corrupt dates under concurrent calls.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            CompanyVO company = companyService.queryRootCompany();
            List<UserRelationRoleVO> relations = new ArrayList<>();
            // The current user id comes from the invocation context, so the result depends on who
            // calls, not only on the parameters.
            String userId = InvocationInfoProxy.getUserid();
            UserBaseVO user = userService.findUserById(userId);
            // companyId must be supplied: a null value throws on equals and the response reports
            // failure. A user with type id 1 always takes the unfiltered branch.
            if (!companyId.equals(company.getId()) && "1".equals(roleAuth) && user.getTypeId() != 1) {
                List<String> ids = companyService.getAllCompanyIdsById(companyId);

                // The map acts as a set, so each membership check below is a hash lookup instead
                // of a list scan.
                Map<String, String> map = new HashMap<>();
                for (String id : ids) {
                    map.put(id, id);
                }

                // Loads up to 20000 links from offset 0 and filters them here, so only those first
                // 20000 rows returned by the query are ever considered, and the count reflects the
                // filtered rows.
                List<UserRelationRoleVO> list = userRelationRoleService.queryUserByRoleId(roleId, searchText, 20000, 0);
                for (UserRelationRoleVO vo : list) {
                    if (map.containsKey(vo.getJobCompId())) {
                        relations.add(vo);
                    }
                }


                // With 12 matching links and pageSize 10 there are 2 pages; pageNum 3 is clamped
                // to 2 and the slice is subList(10, 12). Zero matches clamp the page to 0, then
                // raise it to 1, and the slice is empty.
                int totoalRecord = relations.size();
                int totoalPages = ((totoalRecord % pageSize == 0) ? (totoalRecord / pageSize) : (totoalRecord / pageSize + 1));
                pageNum = (int) ((pageNum > totoalPages) ? totoalPages : pageNum);
                int endIndex = (pageNum * pageSize) > relations.size() ? relations.size() : (pageNum * pageSize);
                pageNum = (pageNum < 1) ? 1 : pageNum;
                relations = relations.subList((pageNum - 1) * pageSize, endIndex);
                allCount = totoalRecord;

                // Only the rows of the returned page are decorated, so authorizer lookups run at
                // most pageSize times.
                for (int i = 0; i < relations.size(); i++) {
                    relations.get(i).setAuthTime(sdf.format(relations.get(i).getCreationTimestamp()));
                    // The stored property "0" is shown as the label "直属"; every other value,
                    // including null, is shown as "隶属".
                    relations.get(i).setProperty("0".equals(relations.get(i).getProperty()) ? "直属" : "隶属");
                    // With a single argument, isNoneBlank behaves like isNotBlank. A blank
                    // authorizer skips the lookup, and an unknown authorizer id leaves
                    // authorizerName unset.
                    if (org.apache.commons.lang3.StringUtils.isNoneBlank(relations.get(i).getAuthorizer())) {
                        UserBaseVO author = userService.findUserById(relations.get(i).getAuthorizer());
                        if (null != author) {
                            relations.get(i).setAuthorizerName(author.getUserName());
                        }
                    }
                }

                data.put("userlist", relations);
            } else {

                // This branch counts on the database first, so paging clamps to real totals before
                // one page is fetched by offset.
                allCount = userRelationRoleService.queryCountByRoleId(roleId, searchText);
                int pageCount = 0;
                // Ceiling division: 25 links with pageSize 10 give pageCount 3.
                if ((allCount % pageSize) == 0) {
                    pageCount = (allCount / pageSize);
                } else {
                    pageCount = (allCount / pageSize) + 1;
                }
                // pageNew is zero-based. With pageCount 3, a request for page 5 gives pageNew 4,
                // which is clamped to 2, so pageNum becomes 3. With no links, pageNew is 0 and
                // pageNum becomes 1.
                int pageNew = pageNum - 1;
                if (pageNew >= pageCount) {
                    pageNew = pageCount > 0 ? pageCount - 1 : 0;
                    pageNum = pageNew + 1;
                }
                // Row offset for the query: pageNew 2 with pageSize 10 starts at row 20.
                int pageNums = pageNew * pageSize;
                List<UserRelationRoleVO> list = userRelationRoleService.queryUserByRoleId(roleId, searchText, pageSize, pageNums);

                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setAuthTime(sdf.format(list.get(i).getCreationTimestamp()));
                    list.get(i).setProperty("0".equals(list.get(i).getProperty()) ? "直属" : "隶属");
                    if (org.apache.commons.lang3.StringUtils.isNoneBlank(list.get(i).getAuthorizer())) {
                        UserBaseVO author = userService.findUserById(list.get(i).getAuthorizer());
                        if (null != author) {
                            list.get(i).setAuthorizerName(author.getUserName());
                        }
                    }
                }

                data.put("userlist", list);
            }
            json.put("count", allCount);
            json.put("pageSize", pageSize);
            json.put("pageNum", pageNum);
            json.put("msg", "加载列表成功。");
            json.put("code", "success");
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
            json.put("code", "failure");
            json.put("msg", "加载列表失败了。");
        }

        return json;
    }


    /**
     * Picker grid of users returned by refUserNoStaff, paged in memory the same way as the staff
     * grids.
     */
    @RequestMapping(path = "gridUserRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse gridUserRef(@RequestParam(defaultValue = "1") int pageNumber,
                                          @RequestParam(defaultValue = "10") int pageSize,
                                          @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                          @RequestParam(required = false, value = "searchText") String searchText,
                                          @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        PageRequest pageRequest = new PageRequest(pageNumber, pageSize);
        RefPagableResponse response = new RefPagableResponse(UserNoStaffVO.class);
        response.setPageSize(pageSize);
        response.setPageNumber(pageNumber);
        try {
            // pageNumber and pageSize have defaults of 1 and 10 here, so a request without them
            // returns the first ten entries.
            List<UserNoStaffVO> list = userRelationRoleService.refUserNoStaff(searchText, relyCondition, pageRequest, orderCondition);
            long totoalRecord = list.size();
            long totoalPages = ((totoalRecord % pageSize == 0) ? (totoalRecord / pageSize) : (totoalRecord / pageSize + 1));
            pageNumber = (int) ((pageNumber > totoalPages) ? totoalPages : pageNumber);
            int endIndex = (pageNumber * pageSize) > list.size() ? list.size() : (pageNumber * pageSize);
            pageNumber = (pageNumber < 1) ? 1 : pageNumber;
            list = list.subList((pageNumber - 1) * pageSize, endIndex);
            response.setList(list);
            long count = totoalRecord;
            response.setCount(count);
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取用户参照信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            // Unlike the other grids, the exception's own message is sent to the client when it
            // has one.
            response.setMsg(e.getMessage() != null ? e.getMessage() : "获取用户参照信息失败");
        }
        return response;
    }

    /**
     * Picker grid of users for one company and role, paged by the service, which returns "list"
     * and a Long "count".
     */
    @RequestMapping(path = "gridUserCompanyIdRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse gridUserCompanyIdRef(@RequestParam(required = false, value = "pageNumber") int pageNumber,
                                                   @RequestParam(required = false, value = "pageSize") int pageSize,
                                                   @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                   @RequestParam(required = false, value = "condition") String condition,
                                                   @RequestParam(required = false, value = "searchText") String searchText,
                                                   @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        RefPagableResponse response = new RefPagableResponse(UserNoStaffVO.class);
        String companyId = null;
        String roleId = null;
        // condition is a JSON string holding companyId and roleId; both stay null when condition
        // is empty.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(condition)) {
            JSONObject cond = JSONObject.parseObject(condition);
            companyId = cond.getString("companyId");
            roleId = cond.getString("roleId");
        }
        response.setPageSize(pageSize);
        response.setPageNumber(pageNumber);
        PageRequest pageRequest = new PageRequest(pageNumber, pageSize);
        try {
            // Paging and filtering happen in the service; relyCondition and orderCondition are
            // accepted but not passed on.
            Map<String, Object> map = userRelationRoleService.refUserRelStaffAllByCompanyId(searchText, companyId, roleId, pageRequest);
            response.setList((List) map.get("list"));
            response.setCount((Long) map.get("count"));
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取用户信息失败！");
        }
        return response;
    }

    /**
     * Picker grid of users for a part organization and role, optionally including lower levels,
     * paged by the service.
     */
    @RequestMapping(path = "gridPartUserPartOrgIdRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse gridPartUserPartOrgIdRef(@RequestParam(required = false, value = "pageNumber") int pageNumber,
                                                       @RequestParam(required = false, value = "pageSize") int pageSize,
                                                       @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                       @RequestParam(required = false, value = "condition") String condition,
                                                       @RequestParam(required = false, value = "searchText") String searchText,
                                                       @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        RefPagableResponse response = new RefPagableResponse(UserNoStaffVO.class);
        String partOrgSourceId = null;
        String roleId = null;

        String isContainerBelow = null;
        // condition supplies companyId as the part organization source id, roleId, and the
        // isContainerBelow flag.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(condition)) {
            JSONObject cond = JSONObject.parseObject(condition);
            partOrgSourceId = cond.getString("companyId");
            roleId = cond.getString("roleId");

            isContainerBelow = cond.getString("isContainerBelow");
        }

        // Applied after condition, so an EQ_partOrgId entry in relyCondition wins over condition's
        // companyId. relyCondition is parsed by QueryTool.parseCondition with "&" as the separator
        // argument.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(relyCondition)) {
            Map<String, Object> param = QueryTool.parseCondition(relyCondition, new String[]{"&"});
            if (null != param.get("EQ_partOrgId")) {
                partOrgSourceId = param.get("EQ_partOrgId").toString();
            }
        }
        // A blank flag defaults to "0" so the service always receives a non-blank value.
        if (org.apache.commons.lang3.StringUtils.isBlank(isContainerBelow)) {
            isContainerBelow = "0";
        }
        response.setPageSize(pageSize);
        response.setPageNumber(pageNumber);
        PageRequest pageRequest = new PageRequest(pageNumber, pageSize);
        try {
            Map<String, Object> map = userRelationRoleService.refPartUserRelStaffAllByCompanyId(searchText, partOrgSourceId, roleId, pageRequest, isContainerBelow);
            response.setList((List) map.get("list"));
            response.setCount((Long) map.get("count"));
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取用户信息失败！");
        }
        return response;
    }

    /**
     * Returns the role list for one user with no try block, so a service exception escapes to the
     * framework instead of producing a failure JSON.
     */
    @RequestMapping(path = "getRolesByUserid", method = RequestMethod.GET)
    @ResponseBody
    public String getRolesByUserid(@RequestParam(required = false, value = "userId") String userId) {
        JSONObject json = new JSONObject();

        // A null userId is passed to the service as-is, because the parameter is optional.
        List<RoleUserVO> roleUserList = userRelationRoleService.findRolesByUserId(userId);
        String sql = "SELECT g.id id, max(g.group_name) name FROM sm_role_app_btn r LEFT JOIN sm_app a ON r.app_id = a.id " +
                "LEFT JOIN sm_app_group g ON a.group_id = g.id where r.dr = 0 and a.dr = 0 and g.dr = 0 and r.role_id = ? GROUP BY g.id;";
        json.put("data", roleUserList);
        json.put("status", 1);
        json.put("msg", "加载列表成功。");
        json.put("code", "success");
        return json.toString();
    }


    /**
     * Same flow as gridRefAll, but backed by refUserRelStaffOrgAll; the service's "pageNew", when
     * present, replaces the requested page number in the response.
     */
    @RequestMapping(path = "gridUserOrgRef", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<StaffRelationUserVO> gridUserOrgRef(@RequestParam(required = true, value = "pageNumber") int pageNumber,
                                                               @RequestParam(required = true, value = "pageSize") int pageSize,
                                                               @RequestParam(required = false, value = "relyCondition") String relyCondition,
                                                               @RequestParam(required = false, value = "searchText") String searchText,
                                                               @RequestParam(required = false, value = "orderCondition") String orderCondition) {
        RefPagableResponse response = new RefPagableResponse(StaffRelationUserVO.class);
        response.setPageSize(pageSize);
        response.setPageNumber(pageNumber);
        PageRequest pageRequest = new PageRequest(pageNumber, pageSize);
        try {
            Map<String, Object> map = userRelationRoleService.refUserRelStaffOrgAll(searchText, relyCondition, pageRequest, orderCondition);
            response.setList((List<StaffRelationUserVO>) map.get("list"));
            String num = map.get("count").toString();
            response.setCount(Long.parseLong(num));
            // Set only when the service puts a page under "pageNew"; otherwise the response keeps
            // the requested pageNumber.
            Object pageNew = map.get("pageNew");
            if (null != pageNew) {
                response.setPageNumber(Integer.valueOf(pageNew.toString()));
            }
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取用户信息失败！");
        }
        return response;
    }

    /**
     * Picker of users filtered by company and role name, where the service returns the page,
     * total, page number and page size used in the response.
     */
    @RequestMapping(value = "/getPageUserRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse getPageUserRef(@RequestParam(required = true, value = "condition") String condition,
                                             @RequestParam(value = "pageNumber", required = true) int pageNumber,
                                             @RequestParam(value = "pageSize", required = true) int pageSize,
                                             @RequestParam(value = "searchText", required = false) String searchText) {
        RefPagableResponse response = new RefPagableResponse(StaffRelationUserVO.class);

        try {
            String companyId = null;
            String roleName = null;
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(condition)) {
                JSONObject cond = JSONObject.parseObject(condition);
                companyId = cond.getString("companyId");
                roleName = cond.getString("roleName");
            }
            // companyId and roleName stay null when condition is empty, and the service receives
            // pageNumber and pageSize unchanged.
            Map<String, Object> data = userRelationRoleService.userRefByCompanyIdAndRoleName(companyId, roleName, searchText, pageNumber, pageSize);

            // The casts require a Long under "total" and Integers under "pageNum" and "pageSize";
            // a missing pageNum or pageSize unboxes null and throws, which lands in the catch and
            // yields a failure response.
            response.setCount((Long) data.get("total"));
            response.setList((List<StaffRelationUserVO>) data.get("list"));
            response.setPageNumber((Integer) data.get("pageNum"));
            response.setPageSize((Integer) data.get("pageSize"));
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
            // Failures are logged with the exception through the class logger before the failure
            // response is returned.
            logger.error("获取用户信息异常,", e);
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取用户信息失败！");
        }
        return response;
    }
}
