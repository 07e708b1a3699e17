/*
 * REST controller for system administrators. It lists admins page by page for a company and its
 * child companies, loads one admin together with its role names, saves and deletes admins in
 * batches, and reports whether the current user holds admin power. Each endpoint catches every
 * exception and returns a response with code false and a fixed message, so callers must check code
 * rather than rely on an HTTP error. Admin records come from IUserMgrService, role names from
 * IRoleMgrPowerService, and user and staff details from the user and staff services.
 */
package com.dorrolin.icop.usercenter.web.usermgr;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.base.response.PagableResponse;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUserVO;
import com.dorrolin.icop.permission.role.service.IRoleMgrPowerService;
import com.dorrolin.icop.permission.role.vo.RoleMgrVO;
import com.dorrolin.icop.usercenter.service.IUserMgrRoleService;
import com.dorrolin.icop.usercenter.service.IUserMgrService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.util.BeanUtils;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserMgrRoleVO;
import com.dorrolin.icop.usercenter.vo.UserMgrVO;
import com.dorrolin.icop.usercenter.web.usermgr.bo.UserMgrBO;
import com.dorrolin.icop.usercenter.web.usermgr.bo.UserMgrRoleBO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/usermgr")
public class UserMgrController {

    Logger log = LoggerFactory.getLogger(UserMgrController.class);

    @Autowired
    private IUserService userService;

    @Autowired
    private IRoleMgrPowerService roleMgrPowerService;

    @Autowired
    private IUserMgrService userMgrService;

    @Autowired
    private IUserMgrRoleService userMgrRoleService;

    @Autowired
    private StaffService staffService;

    /**
     * Injected via SpEL from the systemId entry of the configProperties bean.
     */
    @Value("#{configProperties['systemId']}")
    private String SYSTEM_ID;


    /**
     * 加载系统管理员分页数据
     */
    @RequestMapping(value = "userMgrPage", method = RequestMethod.GET)
    @ResponseBody
    public PagableResponse<UserMgrRoleBO> findUserMgr(@RequestParam(value = "searchText", required = false) String param
            , @RequestParam("pageNumber") int pageNumber
            , @RequestParam("pageSize") int pageSize
            , @RequestParam(value = "companyId", required = false) String companyId) {
        // The requested page number and size are echoed back, even on failure.
        PagableResponse<UserMgrRoleBO> pres = new PagableResponse<>();
        pres.setPageNumber(pageNumber);
        pres.setPageSize(pageSize);
        try {
            int count = 0;
            List<UserMgrRoleBO> bos = new ArrayList<UserMgrRoleBO>();
            //获取该公司的所有子公司及本身
            List<CompanyVO> cvo = staffService.getCompanysByCompanyId(companyId);
            List<String> cids = new ArrayList<String>();
            if (cvo != null && cvo.size() > 0) {
                for (CompanyVO v : cvo) {
                    cids.add(v.getId());
                }
            }
            // With no companies the list stays empty and count stays 0, yet the response still
            // reports success.
            if (cids.size() > 0) {
                //根据公司ID获取该公司管理员数据
                List<String> userIds = userMgrService.findUserMgrByCompanyId(cids, param);
                if (userIds != null && userIds.size() > 0) {
                    //使用用户ID集合查询员工用户表
                    List<StaffUserVO> sff = staffService.findStaffUserByParam(param, companyId, pageNumber < 0 ? 0 : (pageNumber * pageSize), pageSize, userIds);
                    // The total uses the same filters without paging, so it counts matches across
                    // all pages.
                    count = staffService.findStaffUserCountByParam(param, companyId, userIds);
                    for (int i = 0; i < sff.size(); i++) {
                        UserMgrRoleBO sv = new UserMgrRoleBO();
                        // Staff fields are copied first, then the user name and code are
                        // overwritten from the user table for that staff row's userId.
                        BeanUtils.copyProperties(sff.get(i), sv);
                        UserBaseVO uvo = userService.findUserById(sff.get(i).getUserId());
                        sv.setUserName(uvo.getUserName());
                        sv.setUserCode(uvo.getUserCode());
                        //查询用户角色ID
                        UserMgrVO umvo = userMgrService.getUserMgrByUserId(uvo.getUserId());
                        // A role id and name are set only when the admin record exists and has a
                        // non-empty roleId. The name is added only when that role is found.
                        if (umvo != null && StringUtils.isNotEmpty(umvo.getRoleId())) {
                            sv.setRoleId(umvo.getRoleId());
                            //寻找角色名称
                            RoleMgrVO rvo = roleMgrPowerService.findRoleMgrByRoleID(umvo.getRoleId());
                            if (rvo != null) {
                                sv.setRoleName(rvo.getRoleName());
                            }
                        }
                        bos.add(sv);
                    }
                }
            }
            // Widens the int count to the long the response expects.
            pres.setCount(Long.parseLong(String.valueOf(count)));
            pres.setCode(true);
            pres.setMsg("加载成功");
            pres.setList(bos);
            return pres;
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the list and count stay unset and only code false and the message
            // are returned.
            pres.setCode(false);
            pres.setMsg("加载失败");
            return pres;
        }
    }


    /**
     * 查询单条系统管理员数据
     */
    @RequestMapping(value = "getUserMgrByUserId", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<UserMgrBO> getUserMgrById(@RequestParam("userId") String userId) {
        ObjectResponse<UserMgrBO> or = new ObjectResponse<>();
        try {
            // vo is the admin record with its main roleId, and vos lists every role linked to the
            // user.
            UserMgrVO vo = userMgrService.getUserMgrByUserId(userId);
            List<UserMgrRoleVO> vos = userMgrRoleService.findUserMgrRoleByUserId(userId);
            UserMgrBO bo = new UserMgrBO();
            BeanUtils.copyProperties(vo, bo);
            // Role ids and names are filled in only when the admin record has a main roleId.
            // Otherwise bo holds just the copied fields.
            if (vo != null && vo.getRoleId() != null) {
                RoleMgrVO rvo = roleMgrPowerService.findRoleMgrByRoleID(vo.getRoleId());
                if (rvo != null) {
                    bo.setRoleName(rvo.getRoleName());
                }
                List<String> roleNames = new ArrayList<String>();
                for (int i = 0; i < vos.size(); i++) {
                    // Every linked role id is added, even one whose role can't be found. Names are
                    // collected only for roles that are found, so roleIds can be longer than the
                    // name list.
                    bo.getRoleIds().add(vos.get(i).getRoleId());
                    RoleMgrVO roleMgrVo = roleMgrPowerService.findRoleMgrByRoleID(vos.get(i).getRoleId());
                    if (roleMgrVo != null) {
                        roleNames.add(roleMgrVo.getRoleName());
                    }
                }
                // Names are joined with commas, for example roles A and B give "A,B". With no
                // names found, userRoleNames stays unset.
                if (roleNames.size() > 0)
                    bo.setUserRoleNames(org.apache.commons.lang3.StringUtils.join(roleNames, ","));
            }
            or.setCode(true);
            or.setMsg("加载成功");
            or.setData(bo);
            return or;
        } catch (Exception e) {
            e.printStackTrace();
            or.setCode(false);
            or.setMsg("加载失败");
            return or;
        }
    }


    /**
     * 设置系统管理员
     */
    @RequestMapping(value = "saveUserMgr", method = RequestMethod.POST)
    @ResponseBody
    public SimpleResponse saveUserMgr(@RequestBody List<UserMgrVO> vo) {
        SimpleResponse sim = new SimpleResponse();
        try {
            // The whole list is saved in one service call. The response carries only success or
            // failure, not per-item results.
            userMgrService.save(vo);
            sim.setCode(true);
            sim.setMsg("设置管理员角色成功");
            return sim;
        } catch (Exception e) {
            e.printStackTrace();
            sim.setCode(false);
            sim.setMsg("设置管理员角色失败");
            return sim;
        }
    }


    /**
     * 删除系统管理员，及其所拥有的角色
     */
    @RequestMapping(value = "deleteUserMgr", method = RequestMethod.DELETE)
    @ResponseBody
    public SimpleResponse deleteUserMgr(@RequestBody List<String> userIds) {
        SimpleResponse sim = new SimpleResponse();
        try {
            // The ids are removed in one call, and the comment above says their roles go with
            // them. A failure here is reported only through code false and the message.
            userMgrService.deleteUserMgr(userIds);
            sim.setCode(true);
            sim.setMsg("删除管理员成功");
            return sim;
        } catch (Exception e) {
            sim.setCode(false);
            sim.setMsg("删除管理员失败");
            return sim;
        }
    }


    /**
     * 验证用户是否为系统超级用户或管理员
     */
    @RequestMapping(value = "loadUserPower", method = RequestMethod.GET)
    @ResponseBody
    public ObjectResponse<String> loadUserPower() {
        ObjectResponse<String> sim = new ObjectResponse<String>();
        // Starts at "0", meaning no power. It becomes "1" only through the two checks below and
        // stays "0" if an exception occurs.
        sim.setData("0");
        try {
            UserBaseVO user = userService.findUserById(InvocationInfoProxy.getUserid());
            if (user != null) {
                // A user whose typeId is 1 counts as having power without any check of the admin
                // table.
                if (user.getTypeId() == 1) {
                    sim.setData("1");
                } else {
                    UserMgrVO v = userMgrService.getUserMgrByUserId(InvocationInfoProxy.getUserid());
                    // Any other user needs an admin record whose isPower equals 1.
                    if (v != null && v.getIsPower() == 1) {
                        sim.setData("1");
                    }
                }
            }
            sim.setCode(true);
            sim.setMsg("用户授权加载成功");
            return sim;
        } catch (Exception e) {
            sim.setCode(false);
            sim.setMsg("用户授权加载失败");
            return sim;
        }
    }
}
