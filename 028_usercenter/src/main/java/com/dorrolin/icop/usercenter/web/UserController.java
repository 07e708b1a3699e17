/*
 * Serves the user-center HTTP endpoints under /usercenter. These cover paged user lookups, user
 * creation and update, password reset and change, enabling and disabling, uniqueness checks for
 * code, mobile and email, and lookups of users by department, position, position directory or
 * role. Nearly every handler delegates to IUserService and wraps the outcome in an ObjectResponse,
 * RefPagableResponse or SimpleResponse carrying a boolean code and a Chinese message. The current
 * tenant is read per call from InvocationInfoProxy rather than taken from request parameters.
 * Creating a user also writes a UserPermissionVO through IUserPermissionService. The
 * JSON-returning service calls are checked for status 1 before their users array is mapped into
 * VOs.
 */
package com.dorrolin.icop.usercenter.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.galnovex.uap.tenant.sdk.PasswordPolicyUtils;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.usercenter.service.ISupplierService;
import com.dorrolin.icop.usercenter.service.IUserLVService;
import com.dorrolin.icop.usercenter.service.IUserPermissionService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.service.OnlineDubboxConsumer;
import com.dorrolin.icop.usercenter.util.DateUtils;
import com.dorrolin.icop.usercenter.util.PasswordUtils;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserPermissionVO;
import com.dorrolin.icop.usercenter.vo.UserVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The explicit bean name gives this controller its own name in the Spring context, and every
 * handler path below is resolved relative to /usercenter.
 */
@Controller("usercenterUserController")
@RequestMapping(value = {"/usercenter"})
public class UserController {
	// Used only by findNoStaffUser, to fetch the ids of users already linked to staff records so
	// the user query can be given that list.
	@Autowired
    private StaffService staffService;

    @Autowired
    private IUserService userService;

    @Autowired
    private IUserPermissionService userPermissionService;

    // Supplies the tenant's default password, which both saveUser (for new users) and
    // resetPassword hash into the stored password.
    @Autowired
    private PasswordPolicyUtils passwordPolicyUtils;

    @Autowired
    private OnlineDubboxConsumer onlineDubboxConsumer;

    @Autowired
    private IUserLVService userLVService;

    @Autowired
    private ISupplierService supplierService;

    // Injected from the systemId entry of configProperties. saveUser stamps it on new users as
    // their systemId and on their permission record as the resource code.
    @Value("#{configProperties['systemId']}")
    private String SYSTEM_ID;
    // Fixed authorizer id and resource id written onto every permission record that saveUser
    // creates for a new user.
    private final String AUTHORIZER_ID = "adminicop";
    private final String RES_ID = "13";

    // Page and size arrive as strings and are parsed with Integer.valueOf, so a non-numeric value
    // throws NumberFormatException out of the handler. No response object is built in that case.
    // Results are sorted by userCode.
    @RequestMapping(value = "pageUser", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<Page<UserBaseVO>> pageUser(String param, @RequestParam(defaultValue = "10") String pageSize, @RequestParam(defaultValue = "1") String pageNumber) {
        ObjectResponse<Page<UserBaseVO>> result = new ObjectResponse<>();
        PageRequest pageRequest = QueryTool.buildPageRequest(Integer.valueOf(pageNumber), Integer.valueOf(pageSize), "userCode");
        Page<UserBaseVO> page = userService.pageUser(pageRequest, param);
        result.setData(page);
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }

    // Both companyId and searchText are optional and are passed through as given, possibly null,
    // to the service's company-scoped paging.
    @RequestMapping(value = "pageCompanyUser", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<Page<UserBaseVO>> pageCompanyUser(@RequestParam(required=false,value = "companyId") String companyId,
                                                            @RequestParam(required=false,value = "searchText") String searchText,
                                                            @RequestParam(defaultValue = "10") String pageSize,
                                                            @RequestParam(defaultValue = "1") String pageNumber) {
        ObjectResponse<Page<UserBaseVO>> result = new ObjectResponse<>();
        PageRequest pageRequest = QueryTool.buildPageRequest(Integer.valueOf(pageNumber), Integer.valueOf(pageSize), "userCode");
        Page<UserBaseVO> page = userService.pageCompanyUser(pageRequest, companyId, searchText);
        result.setData(page);
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }

    //生成密码用
    public static void main(String[] args) {
        String salt = PasswordUtils.getSalt();
        String password = PasswordUtils.encodePasswordByUserCode("<password>", salt, "admincc");
        String shaPassword = PasswordUtils.encodePasswordUsingSHA(password);
        System.out.println(salt+"-"+shaPassword);
    }

    @RequestMapping(value = "pageTenancyUser", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<Page<UserBaseVO>> pageTenancyUser(String param, @RequestParam(defaultValue = "10") String pageSize, @RequestParam(defaultValue = "1") String pageNumber) {
        ObjectResponse<Page<UserBaseVO>> result = new ObjectResponse<>();
        PageRequest pageRequest = QueryTool.buildPageRequest(Integer.valueOf(pageNumber), Integer.valueOf(pageSize), "userCode");
        Page<UserBaseVO> page = userService.pageTenancyUser(pageRequest, param);
        result.setData(page);
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }

    // Unlike the string-paged endpoints, this one binds page and size as ints and fetches the
    // total count and the page rows in two separate service calls. Any exception from either call
    // is caught and reported as a failed response, not propagated.
    @RequestMapping(value = "pageTenantUser", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse pageTenantUser(@RequestParam(defaultValue = "10") int pageSize,@RequestParam(defaultValue = "1") int pageNumber,
                                              @RequestParam(required=false, value = "tenantId") String tenantId, @RequestParam(required=false, value = "searchText") String searchText) {
        RefPagableResponse result = new RefPagableResponse(UserBaseVO.class);
        try {
            result.setPageNumber(pageNumber);
            result.setPageSize(pageSize);
            int intRowCount = userService.getCountTenantUser(tenantId,searchText);
            List<UserBaseVO> list = userService.pageTenantUser(pageNumber,pageSize,tenantId,searchText);
            result.setList(list);
            result.setCount(intRowCount);
            result.setMsg("查询用户成功！");
            result.setCode(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.setCode(false);
            result.setMsg("查询用户失败！");
        }
        return result;
    }

    @RequestMapping(value = "findUsersByType", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<Page<UserBaseVO>> findUsersByTypeId(String param, @RequestParam(value = "typeId") String typeId, @RequestParam(defaultValue = "10") String pageSize, @RequestParam(defaultValue = "1") String pageNumber) {
        ObjectResponse<Page<UserBaseVO>> result = new ObjectResponse<>();
        PageRequest pageRequest = QueryTool.buildPageRequest(Integer.valueOf(pageNumber), Integer.valueOf(pageSize), "userCode");
        // The tenant id comes from the invocation context, so callers can only list users of their
        // own tenant for the given typeId.
        Page<UserBaseVO> page = userService.findUsersByTypeId(pageRequest, InvocationInfoProxy.getTenantid(), param, typeId);
        result.setData(page);
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }

    // Validation runs in a fixed order: mobile format, email format, user-code length, user-code
    // pattern. The first failure returns immediately with its own message. After that, a blank
    // userId selects the create branch and any other value selects the update branch.
    @RequestMapping(value = "saveUser", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<UserBaseVO> saveUser(@RequestBody UserBaseVO vo) {
        ObjectResponse<UserBaseVO> result = new ObjectResponse<>();
        // Accepts exactly 11 digits starting with 1 followed by 3, 4, 5, 7 or 8. For example,
        // 13800000001 passes, while 12800000001 and 1380000000 fail.
        Pattern patternMobile = Pattern.compile("^[1][34578][0-9]{9}$", Pattern.CASE_INSENSITIVE);
        Matcher matcherMobile = patternMobile.matcher(vo.getUserMobile());
        if (!matcherMobile.matches()) {
            result.setCode(false);
            result.setMsg("保存失败，用户手机非法");
            return result;
        }
        Pattern patternEmail = Pattern.compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$", Pattern.CASE_INSENSITIVE);
        Matcher matcherEmail = patternEmail.matcher(vo.getUserEmail());
        if (!matcherEmail.matches()) {
            result.setCode(false);
            result.setMsg("保存失败，用户邮箱非法");
            return result;
        }

        Pattern patternUserCode = Pattern.compile("^[A-Za-z0-9]{1,}[A-Za-z0-9_\\.]{0,}{4,18}$", Pattern.CASE_INSENSITIVE);
        Matcher matcherUserCode = patternUserCode.matcher(vo.getUserCode());
        // Blank codes and codes shorter than 4 characters are rejected here, before the pattern
        // check. For example, abc fails this test.
        if (StringUtils.isBlank(vo.getUserCode()) || vo.getUserCode().length() < 4) {
            result.setCode(false);
            result.setMsg("保存失败，账号不能为空且只能是4-18位的字母、数字、下划线和英文句号");
            return result;
        }
        // The code must also match patternUserCode and contain at least one ASCII letter. An
        // all-digit code such as 1234 therefore passes the length check but is rejected here.
        if (!matcherUserCode.matches() || !vo.getUserCode().matches(".*?[a-zA-Z]+.*?")) {
            result.setCode(false);
            result.setMsg("保存失败，账号必须是4-18位的字母、数字、下划线和英文句号");
            return result;
        }

        // Create branch. Code, email and mobile are each checked for an existing user in that
        // order, and only the first duplicate found is reported.
        if (StringUtils.isBlank(vo.getUserId())) {
            //验证编码已存在
            List<UserBaseVO> codeVO = userService.findByCode(vo.getUserCode());
            if (null != codeVO && codeVO.size() > 0) {
                result.setCode(false);
                result.setMsg("保存失败，用户编码已存在");
                return result;
            }
            //验证邮箱已存在
            List<UserBaseVO> emailVO = userService.findByEmail(vo.getUserEmail());
            if (null != emailVO && emailVO.size() > 0) {
                result.setCode(false);
                result.setMsg("保存失败，用户邮箱已存在");
                return result;
            }
            //验证手机已存在
            List<UserBaseVO> mobileVO = userService.findByMobile(vo.getUserMobile());
            if (null != mobileVO && mobileVO.size() > 0) {
                result.setCode(false);
                result.setMsg("保存失败，用户手机已存在");
                return result;
            }

            // A zero or negative typeId is replaced with 3 before saving. Any positive value from
            // the request is kept.
            if (vo.getTypeId() <= 0) {
                vo.setTypeId(3);
            }

            // The salt must be set before the password is encoded. The SHA digest of the tenant
            // default password is stored on the VO first, then encodebyUserCode(vo) is called and
            // its result replaces that value.
            PasswordUtils.setSalt(vo);

            String password = passwordPolicyUtils.getUserDefaultPassword(InvocationInfoProxy.getTenantid());
            String shaPassword = PasswordUtils.encodePasswordUsingSHA(password);
            vo.setUserPassword(shaPassword);

            vo.setUserPassword(PasswordUtils.encodebyUserCode(vo));
            // Server-side fields overwrite anything the client sent: password start time, source
            // id "1", state 1, system id, register time, a new random UUID as userId, the context
            // tenant and version 0.
            vo.setPwdstarttime(DateUtils.getCurrectTime());
            vo.setSourceId("1");
            vo.setUserStates(1);
            vo.setSystemId(SYSTEM_ID);
            vo.setRegisterDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            vo.setUserId(UUID.randomUUID().toString());
            vo.setTenantId(InvocationInfoProxy.getTenantid());
            vo.setVersionNum(0L);
            try {
                // The permission record is built only after saveUser returns, so it uses the
                // userId and userCode of the saved VO. A BusinessException from either save skips
                // the rest and returns a failure with the exception's message.
                vo = userService.saveUser(vo);
                //新增用户权限
                UserPermissionVO userPermission = new UserPermissionVO();
                userPermission.setAuthorizerId(AUTHORIZER_ID);
                userPermission.setId(UUID.randomUUID().toString());
                userPermission.setResCode(SYSTEM_ID);
                userPermission.setResId(RES_ID);
                userPermission.setUserId(vo.getUserId());
                userPermission.setUserCode(vo.getUserCode());
                userPermission.setTenantId(InvocationInfoProxy.getTenantid());
                userPermission.setAuthTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                userPermissionService.save(userPermission);

                result.setMsg("保存成功");
            } catch (BusinessException e) {
                result.setCode(false);
                result.setMsg("保存失败：" + e.getMessage());
                return result;
            }
        } else {
            // Update branch. Only email, name, mobile and typeId from the request are copied onto
            // the stored record. Every other field in the request body is ignored.
            UserBaseVO old = userService.findUserById(vo.getUserId());
            //验证邮箱已存在
            List<UserBaseVO> emailVO = userService.findByEmail(vo.getUserEmail());
            if (null != emailVO && emailVO.size() > 0) {
                // A duplicate email blocks the update unless the first matching user's email
                // equals the stored user's current email. This lets a user resubmit their own
                // unchanged email.
                if (!old.getUserEmail().equals(emailVO.get(0).getUserEmail())) {
                    result.setCode(false);
                    result.setMsg("更新失败，用户邮箱已存在");
                    return result;
                }
            }
            //验证手机已存在
            List<UserBaseVO> mobileVO = userService.findByMobile(vo.getUserMobile());
            if (null != mobileVO && mobileVO.size() > 0) {
                // Same rule for mobile: it is rejected only when the first match's mobile differs
                // from the stored user's current mobile.
                if (!old.getUserMobile().equals(mobileVO.get(0).getUserMobile())) {
                    result.setCode(false);
                    result.setMsg("更新失败，用户手机已存在");
                    return result;
                }
            }
            old.setUserEmail(vo.getUserEmail());
            old.setUserName(vo.getUserName());
            old.setUserMobile(vo.getUserMobile());
            old.setTypeId(vo.getTypeId());
            try {
                vo = userService.saveUser(old);
                result.setMsg("更新成功");
            } catch (BusinessException e) {
                // On update failure the data field carries the request VO, because vo was not
                // reassigned when saveUser threw.
                result.setData(vo);
                result.setCode(false);
                result.setMsg("更新失败：" + e.getMessage());
                return result;
            }
        }
        result.setData(vo);
        result.setCode(true);
        return result;
    }

    // Resets the user's password to the tenant default. The default is hashed with SHA, then
    // encoded with the user's existing salt and code, and the password start time is refreshed.
    // The user's salt is left unchanged.
    @RequestMapping(value = "resetPassword", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<UserBaseVO> resetPassword(String id) {
        ObjectResponse<UserBaseVO> result = new ObjectResponse<>();
        UserBaseVO vo = userService.findUserById(id);
        String password = passwordPolicyUtils.getUserDefaultPassword(InvocationInfoProxy.getTenantid());
        String shaPassword = PasswordUtils.encodePasswordUsingSHA(password);
        vo.setUserPassword(PasswordUtils.encodePasswordByUserCode(shaPassword, vo.getSalt(), vo.getUserCode()));
        vo.setPwdstarttime(DateUtils.getCurrectTime());
        vo.setSourceId("1");
        try {
            vo = userService.saveUser(vo);
        } catch (BusinessException e) {
            e.printStackTrace();
            result.setCode(false);
            result.setMsg("重置密码失败：" + e.getMessage());
            return result;
        }
        result.setData(vo);
        result.setCode(true);
        result.setMsg("重置密码成功");
        return result;
    }

    // Stores state exactly as received, with no range check. Only the message distinguishes state
    // 0 (停用, disable) from every other value (启用, enable).
    @RequestMapping(value = "enabled", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<UserBaseVO> enabled(@RequestParam String id, @RequestParam int state) {
        ObjectResponse<UserBaseVO> result = new ObjectResponse<>();
        UserBaseVO vo = userService.findUserById(id);
        vo.setUserStates(state);
        try {
            vo = userService.saveUser(vo);
        } catch (BusinessException e) {
            e.printStackTrace();
            result.setCode(false);
            result.setMsg((state == 0 ? "停用失败：" : "启用失败：") + e.getMessage());
            return result;
        }
        result.setData(vo);
        result.setCode(true);
        if (state == 0) {
            result.setMsg("停用成功");
        } else {
            result.setMsg("启用成功");
        }
        return result;
    }

    // Uses the same 11-digit mobile pattern as saveUser. A blank id means the number is checked
    // for a new user: any existing match fails. A non-blank id compares the first match against
    // that user's current mobile, mirroring saveUser's update rule.
    @RequestMapping(value = "judgeMobile", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse judgeMobile(@RequestParam String mobile, String id) {
        SimpleResponse result = new SimpleResponse();
        Pattern pattern = Pattern.compile("^[1][34578][0-9]{9}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(mobile);
        if (!matcher.matches()) {
            result.setCode(false);
            result.setMsg("手机格式非法");
            return result;
        }

        if (StringUtils.isBlank(id)) {
            List<UserBaseVO> vo = userService.findByMobile(mobile);
            if (null != vo && vo.size() > 0) {
                result.setCode(false);
                result.setMsg("用户手机已存在");
                return result;
            }
        } else {
            UserBaseVO old = userService.findUserById(id);
            List<UserBaseVO> vo = userService.findByMobile(mobile);
            if (null != vo && vo.size() > 0) {
                if (!old.getUserMobile().equals(vo.get(0).getUserMobile())) {
                    result.setCode(false);
                    result.setMsg("用户手机已存在");
                    return result;
                }
            }
        }
        result.setCode(true);
        result.setMsg("手机认证通过");
        return result;
    }

    @RequestMapping(value = "judgeEmail", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse judgeEmail(@RequestParam String email, String id) {
        SimpleResponse result = new SimpleResponse();
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\.-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (!matcher.matches()) {
            result.setCode(false);
            result.setMsg("邮箱格式非法");
            return result;
        }

        if (StringUtils.isBlank(id)) {
            List<UserBaseVO> vo = userService.findByEmail(email);
            if (null != vo && vo.size() > 0) {
                result.setCode(false);
                result.setMsg("邮箱已存在");
                return result;
            }
        } else {
            UserBaseVO old = userService.findUserById(id);
            List<UserBaseVO> vo = userService.findByEmail(email);
            if (null != vo && vo.size() > 0) {
                if (!old.getUserEmail().equals(vo.get(0).getUserEmail())) {
                    result.setCode(false);
                    result.setMsg("邮箱已存在");
                    return result;
                }
            }
        }
        result.setCode(true);
        result.setMsg("邮箱认证通过");
        return result;
    }

    @RequestMapping(value = "judgeCode", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse judgeCode(@RequestParam String code) {
        SimpleResponse result = new SimpleResponse();
        List<UserBaseVO> vo = userService.findByCode(code);
        if (null != vo && vo.size() > 0) {
            result.setCode(false);
            result.setMsg("用户编码已存在");
            return result;
        }
        result.setCode(true);
        result.setMsg("用户编码认证通过");
        return result;
    }

    @RequestMapping(value = "delete", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse delete(@RequestParam String id) {
        SimpleResponse result = new SimpleResponse();
        boolean flag = false;
        try {
            flag = userService.deleteUser(id);
            if (flag) {
                result.setMsg("删除成功");
            } else {
                result.setMsg("删除失败");
            }
        } catch (BusinessException e) {
            result.setMsg("删除失败：" + e.getMessage());
        } finally {
            result.setCode(flag);
        }

        return result;
    }

    // Returns the service's JSONObject directly, without wrapping it in a response object.
    @RequestMapping(value = "findUserByCode", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject findUserByCode(@RequestParam(value = "userCode") String userCode) {
        JSONObject ans = userService.findUserByCode(userCode);
        return ans;
    }

    @RequestMapping(value = "findUserById", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<UserBaseVO> findUserById(@RequestParam(value = "id") String id) {
        ObjectResponse<UserBaseVO> result = new ObjectResponse<>();
        UserBaseVO vo = userService.findUserById(id);
        result.setData(vo);
        result.setCode(true);
        result.setMsg("查询成功");
        return result;
    }
    @RequestMapping(value = "findMobileByUserId", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<String> findMobileByUserId(@RequestParam(value = "id") String id) {
        ObjectResponse<String> result = new ObjectResponse<>();
        try {
            UserBaseVO vo = userService.findUserById(id);
            result.setData(vo.getUserMobile());
            result.setCode(ReturnCode.SUCCESS);
            result.setMsg("查询成功");
        }catch (Exception e){
            e.printStackTrace();
            result.setCode(ReturnCode.FAILURE);
            result.setMsg("查询失败");
        }
        return result;
    }

    @RequestMapping(value = "/context", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject getUserContext(ServletRequest req, HttpServletResponse resp, @RequestParam String userId){
        // Prints the refreshContext parameter to stdout. The handler then delegates to the user LV
        // service, passing null in place of the servlet response.
        System.out.println("++++++++++++++++++++++++++++++++++++++++"+req.getParameter("refreshContext")+"++++++++++++++++++++++++++++++");
        return userLVService.getUserContext(req, null, userId);
    }


    // Builds a reference-grid page of users not in the list returned by staffService. The
    // request's page number is converted to a row offset, for example page 3 with size 10 gives
    // offset 20.
    @RequestMapping(value = "/findNoStaffUser",method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse findNoStaffUser(@RequestParam(value = "pageNumber", defaultValue = "1") int pageNumber,
                                               @RequestParam(value = "pageSize", defaultValue = "10") int pageSize,
                                               @RequestParam(required=false, value = "relyCondition") String relyCondition,
                                               @RequestParam(required=false, value = "searchText") String searchText,
                                               @RequestParam(required=false, value = "orderCondition") String sortType,
                                               HttpServletRequest request){
        RefPagableResponse response = new RefPagableResponse(UserRefVO.class);
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        try {
            // Only the exact value userName sorts by user_name. Any other value, including a
            // missing parameter, sorts by user_code, so no raw client text reaches the sort
            // column.
            if ("userName".equals(sortType)){
                sortType = "user_name";
            }else {
                sortType = "user_code";
            }
            List<UserRefVO> noRelationUsers = new ArrayList<>();
            List<String> userIds = staffService.getUserIdsRelationStaffs();
            // The rows and the total come from two separate queries with the same tenant, id list
            // and search text. The count is the total across all pages, not the size of this page.
            List<UserVO>  vo = userService.findNoStaffUser(InvocationInfoProxy.getTenantid(),(pageNumber-1)*pageSize,pageSize,userIds,searchText,sortType);
            int count = userService.findNoStaffUserCount(InvocationInfoProxy.getTenantid(), userIds, searchText);
            for (UserVO v : vo){
                UserRefVO vos = new UserRefVO();
                vos.setId(v.getUserId());
                vos.setName(v.getUserName());
                vos.setCode(v.getUserCode());
                noRelationUsers.add(vos);
            }
            response.setList(noRelationUsers);
            response.setCount(new Long(count));
            response.setMsg("获取人员信息成功！");
            response.setCode(true);
        } catch (Exception e) {
            response.setMsg("获取人员信息失败！");
            response.setCode(false);
        }
        return response;

    }

    // Reuses pageUser's userCode-sorted paging and reduces each user to the id, name and code
    // shape used by reference grids. The total comes from the Page's element count.
    @RequestMapping(value = "/findAllUser",method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse findAllUser(@RequestParam(value = "pageNumber", defaultValue = "1") int pageNumber,
                                          @RequestParam(value = "pageSize", defaultValue = "10") int pageSize,
                                          @RequestParam(required=false, value = "searchText") String searchText){
        RefPagableResponse response = new RefPagableResponse(UserRefVO.class);
        try {
            response.setPageNumber(pageNumber);
            response.setPageSize(pageSize);
            List<UserRefVO> noRelationUsers = new ArrayList<>();
            PageRequest pageRequest = QueryTool.buildPageRequest(Integer.valueOf(pageNumber), Integer.valueOf(pageSize), "userCode");
            Page<UserBaseVO> page = userService.pageUser(pageRequest, searchText);
            for (UserBaseVO v : page){
                UserRefVO vos = new UserRefVO();
                vos.setId(v.getUserId());
                vos.setName(v.getUserName());
                vos.setCode(v.getUserCode());
                noRelationUsers.add(vos);
            }
            response.setList(noRelationUsers);
            response.setCount(page.getTotalElements());
            response.setMsg("获取用户信息成功！");
            response.setCode(true);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            response.setMsg("获取用户信息失败！");
            response.setCode(false);
        }
        return response;

    }
    // Row shape for the reference-grid responses. The annotations appear intended for
    // RefPagableResponse, which is constructed with this class: id is marked Hidden, code and name
    // carry display labels, and name is marked BackField.
    class UserRefVO {
        @Hidden
        @Column(name = "id")
        private String id;

        @Column(name = "code")
        @DisplayText("编码")
        private String code;

        @BackField
        @Column(name = "name")
        @DisplayText("名字")
        private String name;

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    // Builds two fixed UserVO entries with userType 1 and hands them to
    // supplierService.addSuppliers. The service's JSON result is returned unchanged.
    @RequestMapping("supplier")
    @ResponseBody
    public JSONObject addSuppliers(){
        List<UserVO> suppliers = new ArrayList<>();
        UserVO vo1 = new UserVO();
        vo1.setUserId("1234123456789");
        vo1.setUserName("demosupa");
        vo1.setUserCode("demosupa");
        vo1.setUserMobile("13800000001");
        vo1.setUserType(1);
        suppliers.add(vo1);

        UserVO vo2 = new UserVO();
        vo2.setUserId("77589913243");
        vo2.setUserName("demosupb");
        vo2.setUserCode("demosupb");
        vo2.setUserMobile("13800000002");
        vo2.setUserType(1);
        suppliers.add(vo2);

        JSONObject ans = supplierService.addSuppliers(suppliers);
        return ans;
    }

    // Returns whatever onlineDubboxConsumerTest yields under the key result.
    @RequestMapping(value = "/test", method = RequestMethod.GET)
    @ResponseBody
    public JSONObject test(){
        JSONObject ans = new JSONObject();
        ans.put("result", onlineDubboxConsumer.onlineDubboxConsumerTest());
        return ans;
    }

    // Delegates the change to UserCenter.modifyPassword and parses its JSON reply. Any exception
    // from the call or the parse becomes a failure whose message includes the exception text.
    @RequestMapping(value = "modifyPassword", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<UserBaseVO> modifyPassword(@RequestParam("userCode") String userCode,
    		@RequestParam("password") String password, @RequestParam("newPassword") String newPassword) {
        ObjectResponse<UserBaseVO> result = new ObjectResponse<>();
        JSONObject modifyResult = null;
        try {
        	modifyResult = JSONObject.parseObject(UserCenter.modifyPassword(userCode, password, newPassword));
        } catch (Exception e) {
            e.printStackTrace();
            result.setCode(false);
            result.setMsg("密码修改失败：" + (null != modifyResult ? modifyResult.getString("msg") : ("用户中心异常" + e.getMessage())));
            return result;
        }
        // Success requires a reply status of exactly 1. Any other status reports the reply's msg
        // field as the failure message.
        if(null != modifyResult && modifyResult.getInteger("status") == 1) {
        	result.setCode(true);
        	result.setMsg("密码修改成功！");
        }
        else {
        	result.setCode(false);
        	result.setMsg(null != modifyResult ? modifyResult.getString("msg") : "");
        }
        return result;
    }
    
    // Fetches every user of the department in one call, then filters by searchText and pages
    // entirely in memory. Both name and code are matched case-insensitively, because the search
    // text is lowercased once here and each value is lowercased before indexOf.
    @RequestMapping(value = "/userOfDeptGridRef",method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse userOfDeptGridRef(
    		@RequestParam(value = "pageNumber" , defaultValue = "1") int pageNumber,
            @RequestParam(value = "pageSize" , defaultValue = "10") int pageSize,
            @RequestParam(required=false, value = "searchText") String searchText,
            @RequestParam(required=true, value = "deptId") String deptId,
            HttpServletRequest request){
    	RefPagableResponse response = new RefPagableResponse (UserRefVO.class);
    	response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        if (StringUtils.isNotBlank(searchText))
        	searchText = searchText.toLowerCase();
        try {
            String jsonStr = userService.getUserByDeptId(InvocationInfoProxy.getTenantid(), deptId);
            JSONObject usersRet = JSONObject.parseObject(jsonStr);
            // A non-1 status is turned into an exception so it flows into the shared catch block.
            // There its message is shown only if it matches REGEX_CHINESE; otherwise the generic
            // 内部错误 (internal error) text is used.
            if(usersRet.getInteger("status") != 1)
            	throw new Exception(usersRet.getString("msg"));
            List<UserRefVO> userListInDept = new ArrayList<UserRefVO>();
			JSONArray users = usersRet.getJSONArray("users");
    		for (int i = 0;users != null && i < users.size();i++) {
    			JSONObject user = users.getJSONObject(i);
    			UserRefVO vo = new UserRefVO();
    			vo.setCode(user.getString("userCode"));
    			vo.setId(user.getString("userId"));
    			vo.setName(user.getString("userName"));
    			if (StringUtils.isNotBlank(searchText)) {
    				if ((vo.getName() != null && vo.getName().toLowerCase().indexOf(searchText) >= 0)||(vo.getCode() != null && vo.getCode().toLowerCase().indexOf(searchText) >= 0)) {
            			userListInDept.add(vo);
        			}
        		}else
        			userListInDept.add(vo);
    		}
            long totoalRecord = userListInDept.size();
            //当前页是有效页
            long pageCount =(totoalRecord % pageSize == 0 ? totoalRecord / pageSize : (totoalRecord / pageSize) +1);
            // A page beyond the last is clamped to the last page. For example, page 5 of 3 becomes
            // 3 and returns subList(20, 23). With no users, pageCount is 0, so page becomes 1,
            // endIndex is 0 and an empty sublist is returned.
            pageNumber = (int) (pageNumber > pageCount ? Math.max(pageCount, 1) : pageNumber);
            int endIndex = (pageNumber *pageSize) > userListInDept.size() ? userListInDept.size() : (pageNumber *pageSize);
            userListInDept = userListInDept.subList((pageNumber - 1) *pageSize, endIndex);
            response.setCode(true);
            response.setList(userListInDept);
            response.setCount(totoalRecord);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
        	response.setCode(false);
        	response.setList(null);
        	response.setCount(0);
        	// On failure the list is nulled and the count zeroed, so the grid shows nothing rather
        	// than stale rows.
        	response.setMsg((e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())) ? e.getMessage() : "内部错误");
        }
        return response;
    }
    
    // The position ids are converted to an array for the service. The users array in the JSON
    // reply is then mapped to UserBaseVOs holding only code, id, name, email and mobile. A missing
    // users array yields an empty list.
    @RequestMapping(value = "/getUsersByPositionId",method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<List<UserBaseVO>> getUsersByPositionId(
    		@RequestParam(required=true, value = "positionIds") List<String> positionIds){
    	ObjectResponse<List<UserBaseVO>> response = new ObjectResponse<>();
        try {
            String jsonStr = userService.getUserByPositionId(InvocationInfoProxy.getTenantid(), positionIds.toArray(new String[positionIds.size()]));
            JSONObject usersRet = JSONObject.parseObject(jsonStr);
            if(usersRet.getInteger("status") != 1)
            	throw new Exception(usersRet.getString("msg"));
            List<UserBaseVO> userListInPosition = new ArrayList<UserBaseVO>();
			JSONArray users = usersRet.getJSONArray("users");
    		for (int i = 0;users != null && i < users.size();i++) {
    			JSONObject user = users.getJSONObject(i);
    			UserBaseVO vo = new UserBaseVO();
    			vo.setUserCode(user.getString("userCode"));
    			vo.setUserId(user.getString("userId"));
    			vo.setUserName(user.getString("userName"));
    			vo.setUserEmail(user.getString("userEmail"));
    			vo.setUserMobile(user.getString("userMobile"));
    			userListInPosition.add(vo);
    		}
            response.setCode(true);
            response.setData(userListInPosition);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
        	response.setCode(false);
        	response.setMsg((e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())) ? e.getMessage() : "内部错误");
        }
        return response;
    }
    
    // Same flow as getUsersByPositionId, except the directory ids are passed to the service as a
    // List rather than an array.
    @RequestMapping(value = "/getUsersByPositionDirectoryId",method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<List<UserBaseVO>> getUsersByPositionDirectoryId(
    		@RequestParam(required=true, value = "positionDirectoryIds") List<String> positionDirectoryIds){
    	ObjectResponse<List<UserBaseVO>> response = new ObjectResponse<>();
        try {
            String jsonStr = userService.getUserByPositionDictionaryId(InvocationInfoProxy.getTenantid(), positionDirectoryIds);
            JSONObject usersRet = JSONObject.parseObject(jsonStr);
            if(usersRet.getInteger("status") != 1)
            	throw new Exception(usersRet.getString("msg"));
            List<UserBaseVO> userListInPosition = new ArrayList<UserBaseVO>();
			JSONArray users = usersRet.getJSONArray("users");
    		for (int i = 0;users != null && i < users.size();i++) {
    			JSONObject user = users.getJSONObject(i);
    			UserBaseVO vo = new UserBaseVO();
    			vo.setUserCode(user.getString("userCode"));
    			vo.setUserId(user.getString("userId"));
    			vo.setUserName(user.getString("userName"));
    			vo.setUserEmail(user.getString("userEmail"));
    			vo.setUserMobile(user.getString("userMobile"));
    			userListInPosition.add(vo);
    		}
            response.setCode(true);
            response.setData(userListInPosition);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
        	response.setCode(false);
        	response.setMsg((e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())) ? e.getMessage() : "内部错误");
        }
        return response;
    }
    
    // Same mapping as the position lookups, keyed by role ids. Status handling and the
    // REGEX_CHINESE message filter are also identical.
    @RequestMapping(value = "/getUsersByRoleId",method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<List<UserBaseVO>> getUsersByRoleId(
    		@RequestParam(required=true, value = "roleIds") List<String> roleIds){
    	ObjectResponse<List<UserBaseVO>> response = new ObjectResponse<>();
        try {
            String jsonStr = userService.getUserByRoleId(InvocationInfoProxy.getTenantid(), roleIds);
            JSONObject usersRet = JSONObject.parseObject(jsonStr);
            if(usersRet.getInteger("status") != 1)
            	throw new Exception(usersRet.getString("msg"));
            List<UserBaseVO> userListInPosition = new ArrayList<UserBaseVO>();
			JSONArray users = usersRet.getJSONArray("users");
    		for (int i = 0;users != null && i < users.size();i++) {
    			JSONObject user = users.getJSONObject(i);
    			UserBaseVO vo = new UserBaseVO();
    			vo.setUserCode(user.getString("userCode"));
    			vo.setUserId(user.getString("userId"));
    			vo.setUserName(user.getString("userName"));
    			vo.setUserEmail(user.getString("userEmail"));
    			vo.setUserMobile(user.getString("userMobile"));
    			userListInPosition.add(vo);
    		}
            response.setCode(true);
            response.setData(userListInPosition);
            response.setMsg("获取用户信息成功！");
        } catch (Exception e) {
        	response.setCode(false);
        	response.setMsg((e.getMessage() != null && e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())) ? e.getMessage() : "内部错误");
        }
        return response;
    }

}
