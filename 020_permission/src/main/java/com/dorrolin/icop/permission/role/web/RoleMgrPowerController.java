/*
 * Serves HTTP endpoints for administrator roles. They load one role along with the roles it
 * manages, save a role after checking for duplicate codes and names, and delete a role only when
 * no users are bound to it. They also list roles as pages, reference tables or trees. Each handler
 * builds its response object first, then calls IRoleMgrPowerService, plus RoleService,
 * UserRelationRoleService or IUserService where needed. Most handlers catch exceptions and report
 * failure in the response. The two tree endpoints share initRoleType and place each role under the
 * category node whose code equals the role's type. The reference endpoints copy RoleMgrVO data
 * into the inner RoleMgrTableRefVO rows.
 */
package com.dorrolin.icop.permission.role.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.RefTreeResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.permission.role.service.IRoleMgrPowerService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.role.vo.RoleMgrVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.role.web.bo.RoleTreeBO;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.servlet.ServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * 管理角色权限
 */
@Controller
@RequestMapping(value = "/roleMgrPower")
public class RoleMgrPowerController {
    Logger log = LoggerFactory.getLogger(RoleMgrPowerController.class);
    @Autowired
    private IRoleMgrPowerService roleMgrPowerService;

    @Autowired
    private RoleService roleService;

    @Autowired
    private IUserService userService;

    @Autowired
    UserRelationRoleService userRelationRoleService;

    @Value("#{configProperties['icop.tenantid']}")
    private String tenantId;

    @Value("#{configProperties['sysid']}")
    private String systemCode;


    /**
     * 回显管理员权限
     */
    @RequestMapping(path = "/getRoleMgrByRoleId", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<RoleMgrVO> getRoleByRoleId(@RequestParam("roleId") String roleId) {
        log.debug("管理员角色id[{}]", roleId);

        ObjectResponse<RoleMgrVO> role = new ObjectResponse<>();
        try {
            // The role record is the base VO, and the id of each role it has power over is
            // appended to that VO's rolePowerIds list. If the lookup returns null while managed
            // roles exist, the resulting exception is caught and reported as a failure.
            RoleMgrVO vo = roleMgrPowerService.findRoleMgrByRoleID(roleId);
            List<RoleMgrVO> vos = roleMgrPowerService.findPowerRoleMgrByRoleId(roleId);
            List<String> roleNames = new ArrayList<>();
            for (RoleMgrVO v : vos) {
                vo.getRolePowerIds().add(v.getId());
                roleNames.add(v.getRoleName());
            }
            // Names are joined only when at least one managed role exists; with none,
            // rolePowerNames keeps whatever the VO already held. For example, managed roles named
            // A and B become "A,B".
            if (roleNames.size() > 0) {
                vo.setRolePowerNames(StringUtils.join(roleNames.toArray(), ","));
            }
            role.setCode(ReturnCode.SUCCESS);
            role.setMsg("管理员角色信息获取成功");
            role.setData(vo);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("获取管理角色信息异常[{}]", e.getCause());
            role.setCode(ReturnCode.FAILURE);
            role.setMsg("加载管理员信息失败,请刷新页面后重试");
            role.setData(null);
        }
        return role;
    }


    /**
     * 删除角色
     */
    @RequestMapping(path = "/delMgrRole", method = RequestMethod.DELETE)
    @ResponseBody
    public SimpleResponse delRole(@RequestBody String roleId) {
        // The role id arrives as the whole request body string, not as a request parameter.
        SimpleResponse simpleResponse = new SimpleResponse();
        try {
            // Deletion is refused while any user is still bound to the role, and the service
            // delete runs only when the count is 0.
            Long count = userRelationRoleService.count(roleId);
            if (count > 0) {
                simpleResponse.setCode(ReturnCode.FAILURE);
                simpleResponse.setMsg("请移除绑定用户再做删除操作");
                return simpleResponse;
            } else {
                roleMgrPowerService.delRoleMgrPowerByRoleID(roleId);
                simpleResponse.setCode(ReturnCode.SUCCESS);
                simpleResponse.setMsg("管理员角色删除成功!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            simpleResponse.setCode(ReturnCode.FAILURE);
            simpleResponse.setMsg("操作失败,请刷新页面后重试");
        }
        return simpleResponse;
    }


    /**
     * 保存角色权限
     */
    @RequestMapping(path = "/saveRolePower", method = RequestMethod.POST)
    @ResponseBody
    public ObjectResponse<String> save(@RequestBody RoleMgrVO vo) {
        ObjectResponse<String> simpleResponse = new ObjectResponse<>();
        try {
            // Both duplicate checks run before anything is saved. The code is looked up together
            // with the category through RoleService, and the name is looked up through the power
            // service.
            RoleMgrVO v = roleMgrPowerService.findRoleMgrByRoleName(vo.getRoleName());
            RoleVO existVO = this.roleService.findOneRoleByCode(vo.getRoleCode(), vo.getCategory());
            // A role with the same code and category blocks the save unless it is the record being
            // edited. When vo has no id, as for a new role, any match counts as a duplicate,
            // because equals(null) is false. The code check is decided before the name check.
            if (existVO != null && !(existVO.getId().equals(vo.getId()))) {
                simpleResponse.setCode(ReturnCode.FAILURE);
                simpleResponse.setMsg("管理员角色编码重复!");
            } else if (v == null || (vo.getId() != null && vo.getId().equals(v.getId()))) {
                simpleResponse.setCode(ReturnCode.SUCCESS);
                simpleResponse.setMsg("管理员角色保存成功!");
                // The success code is set before saving, but if save throws, the catch overwrites
                // it with failure. On success, data carries the id of the VO that save returns.
                vo = roleMgrPowerService.save(vo);
                simpleResponse.setData(vo.getId());
            } else {
                simpleResponse.setCode(ReturnCode.FAILURE);
                simpleResponse.setMsg("管理员角色名称重复!");

            }
        } catch (Exception e) {
            e.printStackTrace();
            simpleResponse.setCode(ReturnCode.FAILURE);
            simpleResponse.setMsg("操作失败,请刷新页面后重试");
        }
        return simpleResponse;
    }

    /**
     * pageNumber goes to PageRequest unchanged, so this endpoint takes zero-based page numbers,
     * whereas roleMgrRef subtracts one. searchText is passed to the service as the filter text,
     * and companyId may be null.
     */
    @RequestMapping(path = "/page", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<RoleMgrVO> getPageableRole(ServletRequest request,
                                                      @RequestParam(value = "searchText", required = false) String param,
                                                      @RequestParam("pageNumber") int pageNumber, @RequestParam("pageSize") int pageSize, @RequestParam(required = false) String companyId) {
        PagableResponse<RoleMgrVO> response = new PagableResponse<>();
        response.setPageNumber(pageNumber);
        response.setPageSize(pageSize);
        PageRequest pageRequest = new PageRequest(pageNumber, pageSize);
        try {
            Page<RoleMgrVO> rolesPage = roleMgrPowerService.findRolesPage(companyId, param, pageRequest);
            response.setList(rolesPage.getContent());
            response.setCount(rolesPage.getTotalElements());
            response.setCode(ReturnCode.SUCCESS);
            response.setMsg("获取管理员角色信息成功！");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("获取管理员角色列表异常", e.getMessage());
            response.setCode(ReturnCode.FAILURE);
            response.setMsg("获取管理员角色信息失败，请刷新页面后重试");
        }

        return response;
    }

    @RequestMapping(value = "roleMgrRef", method = RequestMethod.GET)
    @ResponseBody
    public RefPagableResponse roleMgrRef(@RequestParam(defaultValue = "1") Integer pageNumber, Integer pageSize, String relyCondition) {
        // relyCondition is read as "key=value", and the part after the first "=" is taken as the
        // company id; for example, "companyId=42" gives "42". A null relyCondition, or one without
        // "=", throws inside the try and yields a failure code. A missing pageSize fails the same
        // way when it is unboxed.
        RefPagableResponse pagableResponse = new RefPagableResponse(RoleMgrTableRefVO.class);
        try {
            String[] splits = relyCondition.split("=");
            String companyId = splits[1];
            // Here pageNumber is one-based and defaults to 1, so page 1 becomes PageRequest page
            // 0, while the response echoes the one-based number back.
            PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
            Page<RoleMgrVO> rolesPage = roleMgrPowerService.findRolesPage(companyId, null, pageRequest);
            List<RoleMgrVO> data = rolesPage.getContent();
            long count = rolesPage.getTotalElements();
            List<RoleMgrTableRefVO> roleMgrTableRefVOS = new ArrayList<>();
            // Only id, code and name are copied into each reference row.
            for (int i = 0; i < data.size(); i++) {
                RoleMgrVO roleMgrVO = data.get(i);
                RoleMgrTableRefVO vo = new RoleMgrTableRefVO();
                vo.setId(roleMgrVO.getId());
                vo.setCode(roleMgrVO.getRoleCode());
                vo.setName(roleMgrVO.getRoleName());
                roleMgrTableRefVOS.add(vo);
            }
            pagableResponse.setPageSize(pageSize);
            pagableResponse.setPageNumber(pageNumber);
            pagableResponse.setCount(count);
            pagableResponse.setList(roleMgrTableRefVOS);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("获取管理员角色列表异常", e.getMessage());
            pagableResponse.setCode(ReturnCode.FAILURE);
        }
        return pagableResponse;
    }


    /**
     * 查询用户，获取当前用户信息。转换成树状建图立即返回
     */
    @RequestMapping(path = "/getRolesMgr", method = RequestMethod.GET)
    @ResponseBody
    public List<RefTreeResponse> getRoleMgr(@RequestParam(value = "userId", required = false) String userId) {
        RoleTreeBO bo = new RoleTreeBO();
        // The user comes from the invocation context, not from the userId request parameter.
        log.debug("登陆用户ID[{}]", InvocationInfoProxy.getUserid());
        List<RefTreeResponse> ret = new ArrayList<>();
        try {
            List<RoleMgrVO> vos = new ArrayList<>();
            UserBaseVO user = userService.findUserById(InvocationInfoProxy.getUserid());
            if (user == null) {
                return ret;//管理员不存在,可能用户已经删除
            }
            // Users of type 1 get every administrator role through findRolesMgr(null). Any other
            // user gets only the roles tied to their own user id, and an empty list when there are
            // none.
            if (user.getTypeId() == 1) {
                vos = roleMgrPowerService.findRolesMgr(null);
            } else {
                vos = roleMgrPowerService.findRolesMgr(user.getUserId());
                if (vos == null || vos.size() == 0) {
                    return ret;//返回空
                }
            }
            // The tree is one root node with id and key "1" whose children are the five category
            // nodes. Each role is added under the category whose code equals its roleType, so a
            // role with any other type, or a null type, appears nowhere. The matching compares
            // every category against every role.
            List<RefTreeResponse> rb = initRoleType();
            bo.setId("1");
            bo.setName("管理员角色");
            bo.setCode("role_tree");
            bo.setKey("1");
            bo.setParent(true);
            bo.setChildren(rb);
            for (RefTreeResponse r : rb) {
                for (RoleMgrVO vo : vos) {
                    if ((r.getCode()).equals(vo.getRoleType())) {
                        RoleTreeBO b = new RoleTreeBO();
                        b.setId(vo.getId());
                        b.setName(vo.getRoleName());
                        b.setKey(vo.getId());
                        b.setCode(vo.getRoleCode());
                        r.addChildren(b);
                    }
                }
            }
            ret.add(bo);
            return ret;
        } catch (Exception e) {
            // An exception raised before ret.add leaves ret empty, and that empty list is what the
            // caller receives.
            log.error("参照应用错误:[{}]", e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 查询所有角色，按角色类型转换成树状结构返回
     */
    @RequestMapping(path = "/getAllRoles")
    @ResponseBody
    public List<RefTreeResponse> getAllRoleMgr() {
        RoleTreeBO bo = new RoleTreeBO();
        List<RefTreeResponse> ret = new ArrayList<>();
        try {
            // This builds the same tree shape as getRoleMgr, but over findRolesAll with no user
            // filter and a different root name. If anything throws before ret.add, an empty list
            // is returned.
            List<RoleMgrVO> vos = roleMgrPowerService.findRolesAll();
            List<RefTreeResponse> rb = initRoleType();
            bo.setId("1");
            bo.setName("应用角色");
            bo.setCode("role_tree");
            bo.setKey("1");
            bo.setParent(true);
            bo.setChildren(rb);
            for (RefTreeResponse r : rb) {
                for (RoleMgrVO vo : vos) {
                    if (r.getCode().equals(vo.getRoleType())) {
                        RoleTreeBO b = new RoleTreeBO();
                        b.setId(vo.getId());
                        b.setName(vo.getRoleName());
                        b.setKey(vo.getId());
                        b.setCode(vo.getRoleCode());
                        r.addChildren(b);
                    }
                }
            }
            ret.add(bo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 初始化角色类型容器
     */
    public List<RefTreeResponse> initRoleType() {
        // Fresh nodes are created on every call. This matters because the tree endpoints add roles
        // as children directly into these nodes, so a shared list would keep children from earlier
        // requests. The five codes set here are the values a role's roleType must equal to be
        // placed in a tree.
        List<RefTreeResponse> bos = new ArrayList<>();
        RoleTreeBO bo = new RoleTreeBO();
        bo.setId("10");
        bo.setKey("10");
        bo.setName("集团");
        bo.setParent(true);
        bo.setCode("company_group");
        bos.add(bo);
        bo = new RoleTreeBO();
        bo.setId("11");
        bo.setKey("11");
        bo.setName("公司");
        bo.setCode("company");
        bo.setParent(true);
        bos.add(bo);
        bo = new RoleTreeBO();
        bo.setId("12");
        bo.setKey("12");
        bo.setName("分(子公司)");
        bo.setParent(true);
        bo.setCode("child_company");
        bos.add(bo);
        bo = new RoleTreeBO();
        bo.setId("13");
        bo.setKey("13");
        bo.setParent(true);
        bo.setName("经理部");
        bo.setCode("manager_department");
        bos.add(bo);
        bo = new RoleTreeBO();
        bo.setId("14");
        bo.setKey("14");
        bo.setParent(true);
        bo.setName("项目部");
        bo.setCode("project_department");
        bos.add(bo);
        return bos;
    }

    @RequestMapping(path = "/getAllRolesByCompanyId")
    @ResponseBody
    public RefPagableResponse getAllRolesByCompanyId(String relyCondition, String condition, int pageNumber, int pageSize, String searchText) {
        RefPagableResponse resp = new RefPagableResponse(RoleMgrTableRefVO.class);
        String companyId = null;
        // The company id is taken from the text after the first "=" in relyCondition when that is
        // not blank. Otherwise it comes from the companyId field of the JSON in condition, and
        // roleProperty is read only from that JSON. This parsing runs before the try, so a
        // malformed condition, or a relyCondition without "=", propagates out of the handler.
        if (StringUtils.isNotBlank(relyCondition)) {
            companyId = relyCondition.split("=")[1];
        }
        JSONObject jsonObject = StringUtils.isBlank(condition) ? new JSONObject() : JSON.parseObject(condition);
        if (companyId == null) {
            companyId = jsonObject.getString("companyId");
        }
        String roleProperty = jsonObject.getString("roleProperty");
        resp.setPageNumber(pageNumber);
        resp.setPageSize(pageSize);
        try {
            List<RoleMgrTableRefVO> respDataList = new ArrayList<>();
            List<RoleMgrVO> datalist = this.roleMgrPowerService.findRolesAllByCompanyId(companyId, roleProperty, searchText);
            // The service returns the full list and the page is cut out of it here, in memory. A
            // null or empty list counts as 0 and produces an empty page with success.
            int count = CollectionUtils.isNotEmpty(datalist) ? datalist.size() : 0;
            resp.setCount((long) count);
            if (count > 0) {
                // With pageSize 0 the modulo throws ArithmeticException, and the catch turns that
                // into a failure response.
                int rest = count % pageSize;//剩余记录数
                // pageNumber is one-based. With count 23, pageSize 10 and pageNumber 3, start is
                // 20 and length is min(10, 3) = 3, so items 20 to 22 are returned. For a page past
                // the end, length is 0 or negative and the list stays empty.
                int start = (pageNumber - 1) * pageSize;//开始位置
                int length = Math.min(pageSize, count - start);
                for (int i = 0; i < length; i++) {
                    RoleMgrVO rm = datalist.get(start + i);
                    RoleMgrTableRefVO vo = new RoleMgrTableRefVO();
                    vo.setId(rm.getId());
                    vo.setCode(rm.getRoleCode());
                    vo.setName(rm.getRoleName());
                    respDataList.add(vo);
                }
            }
            resp.setList(respDataList);
            resp.setCode(ReturnCode.SUCCESS);
            resp.setMsg("获取角色信息成功。");
            return resp;
        } catch (Exception e) {
            resp.setCode(ReturnCode.FAILURE);
            resp.setMsg("获取角色信息失败。");
            log.error("根据公司Id{}查询公司下所有角色信息异常。", companyId, e);
            return resp;
        }
    }

    /**
     * Row type used by both reference endpoints, which construct RefPagableResponse with this
     * class. code and name carry DisplayText labels and Column names, while id carries neither. As
     * a non-static inner class, it is instantiated here from within the controller's methods.
     */
    class RoleMgrTableRefVO {

        private String id;

        @DisplayText(value = "角色编码")
        @Column(name = "code")
        private String code;

        @DisplayText(value = "角色名称")
        @Column(name = "name")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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
}
