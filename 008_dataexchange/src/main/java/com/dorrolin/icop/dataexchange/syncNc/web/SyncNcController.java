/*
 * Exposes HTTP endpoints that take batches of organisation records as JSON and forward them to the
 * company, department, staff-type, staff and user services for bulk synchronisation. Each sync
 * endpoint follows the same path: parse the body into a map, take the list under the "param" key,
 * and skip records whose tenant lookup comes back empty. The remaining records are converted to
 * value objects stamped with their tenant, the matching service is called once, and its counts are
 * merged with the local skip count into the reply and the sync log. The gson instance,
 * obtainTenant and insertSyncLog come from SuperController. Two further endpoints pass the raw
 * body string straight to the sync service for tenant lookups.
 */
package com.dorrolin.icop.dataexchange.syncNc.web;

import com.google.gson.reflect.TypeToken;
import com.dorrolin.icop.base.response.ListResponse;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.dataexchange.syncNc.service.ISyncNcService;
import com.dorrolin.icop.dataexchange.syncNc.web.param.CompanyParam;
import com.dorrolin.icop.dataexchange.syncNc.web.param.DeptParam;
import com.dorrolin.icop.dataexchange.syncNc.web.param.StaffParam;
import com.dorrolin.icop.dataexchange.syncNc.web.param.StaffTypeParam;
import com.dorrolin.icop.dataexchange.syncNc.web.param.UserParam;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.staff.service.api.IStaffApiService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Exceptions raised inside a sync endpoint's try block are caught and turned into a FAILURE
 * response, so the caller gets a response body with a code and message instead of an error.
 */
@Controller
@RequestMapping("/sync/nc/*")
public class SyncNcController extends SuperController {
    private Logger logger = LoggerFactory.getLogger(SyncNcController.class);

    /**
     * The top-level JSON key that each sync request must put its record array under. Any other key
     * yields a null list, which leads to the empty-data reply.
     */
    private static final String PARAM_KEY = "param";

    @Autowired
    private ISyncNcService syncNcService;

    @Autowired
    private ICompanyService companyService;
    @Autowired
    private IDeptService deptService;
    @Autowired
    private IStaffApiService staffApiService;
    @Autowired
    private IUserApiService userApiService;

    /**
     * Returns the injected sync service for the superclass accessor that this method overrides.
     */
    @Override
    protected ISyncNcService getSyncNcService() {
        return syncNcService;
    }

    /**
     * 同步组织信息
     *
     * @param param 同步信息
     */
    @RequestMapping(value = "/companys")
    @ResponseBody
    public ListResponse<String> syncCompanys(@RequestBody(required = true) String param) {
        ListResponse<String> response = new ListResponse<>();
        // Counts records dropped here for lack of a tenant. The summary adds this to the service's
        // own failureNum.
        Integer failureNum = 0;
        // Collects the source IDs of failed records, with local skips first and then the IDs the
        // service reports.
        List<String> failureList = new ArrayList<>();
        try {
            // TypeToken keeps the generic Map<String, List<CompanyParam>> type for Gson. Malformed
            // JSON throws here and ends in the catch block.
            Map<String, List<CompanyParam>> resultMap = gson.fromJson(param, new TypeToken<Map<String, List<CompanyParam>>>(){}.getType());
            List<CompanyParam> companyParamList =  resultMap.get(PARAM_KEY);
            // A missing key, a JSON null or an empty array all go to the else branch, and the
            // service is not called.
            if (companyParamList != null && companyParamList.size() > 0) {
                List<CompanyVO> companyList = new ArrayList<>();
                for (CompanyParam companyParam : companyParamList) {
                    // The tenant is resolved for each record from its own unique key, so one batch
                    // can span several tenants.
                    String tenantId = obtainTenant(companyParam.getUniqueKey());
                    if (StringUtils.isEmpty(tenantId)) {
                        logger.error("该组织数据对应的租户ID不存在");
                        failureNum++;
                        failureList.add(companyParam.getSourceId());
                        // Skipped records are not sent to the service, but they still count toward
                        // the reported failures and the returned ID list.
                        continue;
                    }
                    CompanyVO companyVo = companyParam.transCompanyVo();
                    companyVo.setTenantId(tenantId);
                    companyList.add(companyVo);
                }
                // Runs even when every record was skipped, in which case the list is empty. The
                // reply map is read for successNum, failureNum, failureMsgs and failureIds.
                MapResponse<String, String> companyResponse = companyService.syncCompanyList(companyList);
                // On service failure only the service message is returned, and the locally skipped
                // IDs in failureList are not attached.
                if (ReturnCode.FAILURE.equals(companyResponse.getCode())) {
                    response.setCode(ReturnCode.FAILURE);
                    response.setMsg(companyResponse.getMsg());
                    insertSyncLog("company", "同步数据失败，数据：" + param);
                } else {
                    response.setCode(ReturnCode.SUCCESS);
                    // Example: 5 records arrive and 1 has no tenant (failureNum 1); the service
                    // returns successNum "3" and failureNum "1"; the message then reports 3
                    // succeeded and 1 + 1 = 2 failed. If the map has no failureNum,
                    // Integer.parseInt(null) throws NumberFormatException and the catch block
                    // reports failure instead.
                    response.setMsg("同步数据成功！成功: " + companyResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(companyResponse.getMap().get("failureNum"))) + " 条 ，失败详情：" + companyResponse.getMap().get("failureMsgs"));
                    // The log entry repeats the counts but carries the full raw request body in
                    // place of the failure details.
                    insertSyncLog("company", "同步数据成功！成功: " + companyResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(companyResponse.getMap().get("failureNum"))) + " 条，数据：" + param);
                    String failureIds = companyResponse.getMap().get("failureIds");
                    if (StringUtils.isNotBlank(failureIds)) {
                        // failureIds is a comma-separated string, so "S7,S9" appends two entries
                        // after the local skips. The blank check stops split from adding a single
                        // empty element.
                        failureList.addAll(Arrays.asList(failureIds.split(",")));
                    }
                    // An empty failure list is sent as null instead of an empty list.
                    response.setList(failureList.isEmpty() ? null : failureList);
                }
            } else {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg("组织数据为空,请检查数据正确性,示例：{\"param\":[{\"companyCode\":\"001\",\"companyName\":\"示例公司\",...},...]}！");
            }
        } catch (Exception e) {
            // Only the message goes to the logger; printStackTrace below writes the full trace to
            // standard error.
            logger.error(e.getMessage());
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("同步数据失败！"+e.getMessage());
            // The failure log keeps the raw body so that the rejected batch can be inspected.
            insertSyncLog("company", "同步数据失败，数据：" + param);
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 同步部门信息
     *
     * @param param 同步信息
     */
    @RequestMapping(value = "/depts")
    @ResponseBody
    public ListResponse<String> syncDepts(@RequestBody(required = true) String param) {
        // Department sync follows the same steps and response shape as syncCompanys, with
        // deptService as the target.
        ListResponse<String> response = new ListResponse<>();
        Integer failureNum = 0;
        List<String> failureList = new ArrayList<>();
        try {
            // Parsing or type errors in the payload throw here and are reported through the catch
            // block.
            Map<String, List<DeptParam>> resultMap = gson.fromJson(param, new TypeToken<Map<String, List<DeptParam>>>(){}.getType());
            List<DeptParam> deptParamList =  resultMap.get(PARAM_KEY);
            if (deptParamList != null && deptParamList.size() > 0) {
                List<DeptVO> deptList = new ArrayList<>();
                for (DeptParam deptParam : deptParamList) {
                    // Each department resolves its own tenant, so departments of different tenants
                    // can share one request.
                    String tenantId = obtainTenant(deptParam.getUniqueKey());
                    if (StringUtils.isEmpty(tenantId)) {
                        logger.error("该部门数据对应的租户ID不存在");
                        failureNum++;
                        // The source ID of a skipped department is kept so the caller can tell
                        // which records were not sent.
                        failureList.add(deptParam.getSourceId());
                        continue;
                    }
                    DeptVO deptVo = deptParam.transDeptVo();
                    deptVo.setTenantId(tenantId);
                    deptList.add(deptVo);
                }
                // Receives only departments that resolved a tenant, and is called even if that
                // list is empty.
                MapResponse<String, String> deptResponse = deptService.syncDeptList(deptList);
                if (ReturnCode.FAILURE.equals(deptResponse.getCode())) {
                    response.setCode(ReturnCode.FAILURE);
                    response.setMsg(deptResponse.getMsg());
                    insertSyncLog("dept", "同步数据失败，数据：" + param);
                } else {
                    response.setCode(ReturnCode.SUCCESS);
                    // The total failure count is the local skips plus the service's failureNum
                    // string parsed as an int; a missing value throws and the catch block handles
                    // it.
                    response.setMsg("同步数据成功！成功: " + deptResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(deptResponse.getMap().get("failureNum"))) + " 条，失败详情：" + deptResponse.getMap().get("failureMsgs"));
                    insertSyncLog("dept", "同步数据成功！成功: " + deptResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(deptResponse.getMap().get("failureNum"))) + " 条，数据：" + param);
                    String failureIds = deptResponse.getMap().get("failureIds");
                    if (StringUtils.isNotBlank(failureIds)) {
                        // Service-reported IDs are appended after the locally skipped ones, so
                        // local skips come first.
                        failureList.addAll(Arrays.asList(failureIds.split(",")));
                    }
                    response.setList(failureList.isEmpty() ? null : failureList);
                }
            } else {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg("部门数据为空,请检查数据正确性,示例：{\"param\":[{\"deptCode\":\"001\",\"deptName\":\"采购部\",...},...]}！");
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("同步数据失败！"+e.getMessage());
            insertSyncLog("dept", "同步数据失败，数据：" + param);
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 同步人员分类信息
     *
     * @param param 同步信息
     */
    @RequestMapping(value = "/stafftypes")
    @ResponseBody
    public ListResponse<String> syncStaffTypes(@RequestBody(required = true) String param) {
        // Staff-type sync follows the same flow, with staffApiService.syncStaffTypeList as the
        // target.
        ListResponse<String> response = new ListResponse<>();
        Integer failureNum = 0;
        List<String> failureList = new ArrayList<>();
        try {
            // A body whose "param" is not an array of objects fails conversion and ends in the
            // catch block.
            Map<String, List<StaffTypeParam>> resultMap = gson.fromJson(param, new TypeToken<Map<String, List<StaffTypeParam>>>(){}.getType());
            List<StaffTypeParam> staffTypeParamList =  resultMap.get(PARAM_KEY);
            if (staffTypeParamList != null && staffTypeParamList.size() > 0) {
                List<StaffTypeVO> staffTypeList = new ArrayList<>();
                for (StaffTypeParam staffTypeParam : staffTypeParamList) {
                    // Records whose tenant lookup returns null or "" are counted as failures and
                    // not converted.
                    String tenantId = obtainTenant(staffTypeParam.getUniqueKey());
                    if (StringUtils.isEmpty(tenantId)) {
                        logger.error("该人员分类数据对应的租户ID不存在");
                        failureNum++;
                        failureList.add(staffTypeParam.getSourceId());
                        continue;
                    }
                    // The conversion method for staff types is transStaffType, and its result is
                    // stamped with the resolved tenant before being queued.
                    StaffTypeVO staffTypeVo = staffTypeParam.transStaffType();
                    staffTypeVo.setTenantId(tenantId);
                    staffTypeList.add(staffTypeVo);
                }
                // One call syncs the whole filtered batch, and the service decides which entries
                // fail.
                MapResponse<String, String> staffTypeResponse = staffApiService.syncStaffTypeList(staffTypeList);
                if (ReturnCode.FAILURE.equals(staffTypeResponse.getCode())) {
                    response.setCode(ReturnCode.FAILURE);
                    response.setMsg(staffTypeResponse.getMsg());
                    insertSyncLog("stafftype", "同步数据失败，数据：" + param);
                } else {
                    response.setCode(ReturnCode.SUCCESS);
                    // Same arithmetic as the company summary: local skips plus the service's
                    // failureNum give the total failures.
                    response.setMsg("同步数据成功！成功: " + staffTypeResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(staffTypeResponse.getMap().get("failureNum"))) + " 条，失败详情：" + staffTypeResponse.getMap().get("failureMsgs"));
                    insertSyncLog("stafftype", "同步数据成功！成功: " + staffTypeResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(staffTypeResponse.getMap().get("failureNum"))) + " 条，数据：" + param);
                    String failureIds = staffTypeResponse.getMap().get("failureIds");
                    if (StringUtils.isNotBlank(failureIds)) {
                        failureList.addAll(Arrays.asList(failureIds.split(",")));
                    }
                    // A null list means no record failed, either here or in the service.
                    response.setList(failureList.isEmpty() ? null : failureList);
                }
            } else {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg("人员分类数据为空,请检查数据正确性,示例：{\"param\":[{\"staffTypeCode\":\"001\",\"staffTypeName\":\"在职\",...},...]}！");
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("同步数据失败！"+e.getMessage());
            insertSyncLog("stafftype", "同步数据失败，数据：" + param);
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 同步人员信息
     *
     * @param param 同步信息
     */
    @RequestMapping(value = "staffs")
    @ResponseBody
    public ListResponse<String> syncStaffs(@RequestBody(required = true) String param) {
        // Staff sync follows the same flow, sent to staffApiService.syncStaffList.
        ListResponse<String> response = new ListResponse<>();
        Integer failureNum = 0;
        List<String> failureList = new ArrayList<>();
        try {
            // The body must be a JSON object whose "param" array matches StaffParam fields.
            Map<String, List<StaffParam>> resultMap = gson.fromJson(param, new TypeToken<Map<String, List<StaffParam>>>(){}.getType());
            List<StaffParam> staffParamList =  resultMap.get(PARAM_KEY);
            if (staffParamList != null && staffParamList.size() > 0) {
                List<StaffVO> staffList = new ArrayList<>();
                for (StaffParam staffParam : staffParamList) {
                    // A blank tenant skips the record before transStaffVo is called.
                    String tenantId = obtainTenant(staffParam.getUniqueKey());
                    if (StringUtils.isEmpty(tenantId)) {
                        logger.error("该人员数据对应的租户ID不存在");
                        failureNum++;
                        failureList.add(staffParam.getSourceId());
                        continue;
                    }
                    StaffVO staffVo = staffParam.transStaffVo();
                    staffVo.setTenantId(tenantId);
                    staffList.add(staffVo);
                }
                // Both staff types and staffs go through staffApiService, each through its own
                // list method.
                MapResponse<String, String> staffResponse = staffApiService.syncStaffList(staffList);
                if (ReturnCode.FAILURE.equals(staffResponse.getCode())) {
                    response.setCode(ReturnCode.FAILURE);
                    response.setMsg(staffResponse.getMsg());
                    insertSyncLog("staff", "同步数据失败，数据：" + param);
                } else {
                    response.setCode(ReturnCode.SUCCESS);
                    // Example: 10 staff records with 2 skipped here; if the service reports
                    // successNum "7" and failureNum "1", the message shows 7 succeeded and 3
                    // failed.
                    response.setMsg("同步数据成功！成功: " + staffResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(staffResponse.getMap().get("failureNum"))) + " 条，失败详情：" + staffResponse.getMap().get("failureMsgs"));
                    insertSyncLog("staff", "同步数据成功！成功: " + staffResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(staffResponse.getMap().get("failureNum"))) + " 条，数据：" + param);
                    String failureIds = staffResponse.getMap().get("failureIds");
                    if (StringUtils.isNotBlank(failureIds)) {
                        // Entries come from splitting failureIds on commas exactly, so any spaces
                        // around an ID are kept.
                        failureList.addAll(Arrays.asList(failureIds.split(",")));
                    }
                    response.setList(failureList.isEmpty() ? null : failureList);
                }
            } else {
                response.setCode(ReturnCode.FAILURE);
                response.setMsg("人员数据为空,请检查数据正确性,示例：{\"param\":[{\"code\":\"001\",\"name\":\"张三\",...},...]}！");
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("同步数据失败！"+e.getMessage());
            insertSyncLog("staff", "同步数据失败，数据：" + param);
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 同步用户信息
     *
     * @param param 同步信息
     */
    @RequestMapping(value = "users")
    @ResponseBody
    public SimpleResponse syncUsers(@RequestBody(required = true) String param) {
        // Returns a SimpleResponse with no ID list, so callers get only the code and the message.
        SimpleResponse response = new SimpleResponse();
        // Counts users skipped for lack of a tenant. No IDs are collected for them.
        Integer failureNum = 0;
        try {
            Map<String, List<UserParam>> resultMap = gson.fromJson(param, new TypeToken<Map<String, List<UserParam>>>(){}.getType());
            List<UserParam> userParamList =  resultMap.get(PARAM_KEY);
            if (userParamList != null && userParamList.size() > 0) {
                List<UserBaseVO> userList = new ArrayList<>();
                for (UserParam userParam : userParamList) {
                    // The tenant is looked up from each user's own unique key.
                    String tenantId = obtainTenant(userParam.getUniqueKey());
                    if (StringUtils.isEmpty(tenantId)) {
                        logger.error("该用户数据对应的租户ID不存在");
                        failureNum++;
                        // Unlike the other endpoints, a skipped user leaves no source ID in the
                        // response.
                        continue;
                    }
                    UserBaseVO userBaseVo = userParam.transUserBaseVo();
                    userBaseVo.setTenantId(tenantId);
                    userList.add(userBaseVo);
                }
                // The service's failureIds, if it returns any, are not read by this endpoint.
                MapResponse<String, String> userResponse = userApiService.syncUserList(userList);
                if (ReturnCode.FAILURE.equals(userResponse.getCode())) {
                    response.setCode(ReturnCode.FAILURE);
                    response.setMsg(userResponse.getMsg());
                    insertSyncLog("user", "同步数据失败，数据：" + param);
                } else {
                    response.setCode(ReturnCode.SUCCESS);
                    // The failure count again adds local skips to the service's parsed failureNum,
                    // and a missing value sends control to the catch block.
                    response.setMsg("同步数据成功！成功: " + userResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(userResponse.getMap().get("failureNum"))) + " 条，失败详情：" + userResponse.getMap().get("failureMsgs"));
                    insertSyncLog("user", "同步数据成功！成功: " + userResponse.getMap().get("successNum") + " 条，失败：" + (failureNum + Integer.parseInt(userResponse.getMap().get("failureNum"))) + " 条，数据：" + param);
                }
            } else {
                response.setCode(ReturnCode.FAILURE);
                // Unlike the other endpoints, this empty-data message gives no sample payload.
                response.setMsg("用户数据为空,请检查数据正确性！");
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("同步数据失败！"+e.getMessage());
            insertSyncLog("user", "同步数据失败，数据：" + param);
            e.printStackTrace();
        }
        return response;
    }


    /**
     * The raw request body is passed on unchanged as the tenant ID, with no JSON parsing, so any
     * quotes the client sends become part of the string.
     */
    @RequestMapping(value = "getInfoByTenant")
    @ResponseBody
    public String getInfoByTenant(@RequestBody String tenantId) {
        return syncNcService.getInfoByTenant(tenantId);
    }

    @RequestMapping(value = "getTenantByNcKey")
    @ResponseBody
    public String getTenantByNcKey(@RequestBody String ncKey) {
        // Returns the sync service's result for the raw body as the plain response string.
        return syncNcService.queryTenantByNcKey(ncKey);
    }
}
