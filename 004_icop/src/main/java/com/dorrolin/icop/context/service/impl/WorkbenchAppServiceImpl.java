/*
 * Builds and maintains each user's ordered list of workbench roles with one marked as selected,
 * and resolves an app menu from a widget or an app. Roles come from RoleService, and sortRoles
 * reorders them using the roleIds and selectedRole of the user's saved role-order row. The sorted
 * list is cached in Redis. findRolesByUserId reads the cache and refills it on a miss.
 * saveUserRoleOrder and saveSelectedRole write the row first and then rewrite or drop the cache
 * entry. Both writers take the user from InvocationInfoProxy, not from a parameter.
 */
package com.dorrolin.icop.context.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.context.bo.RoleBO;
import com.dorrolin.icop.context.bo.UserRoleOrderBO;
import com.dorrolin.icop.context.entity.UserRoleOrderEntity;
import com.dorrolin.icop.context.repository.UserRoleOrderDao;
import com.dorrolin.icop.context.service.WorkbenchAppService;
import com.dorrolin.icop.context.service.WorkbenchLayoutService;
import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;
import com.dorrolin.icop.layoutx.service.LayoutXService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.orgFunDivision.service.IOrgFunDivisionServiceApi;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.widgetx.entity.WidgetEntity;
import com.dorrolin.icop.widgetx.repository.WidgetXDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class WorkbenchAppServiceImpl implements WorkbenchAppService{
    /**
     * This is the key prefix for the cached RoleBO list; the full key appends ":" and the user id.
     */
    private static final String CURRENT_USER_ROLE_LIST = "CURRENT_USER_ROLE_LIST";

    @Autowired
    private RoleService roleService;

    @Autowired
    private UserRoleOrderDao userRoleOrderDao;

    @Autowired
    private WidgetXDao widgetXDao;

    @Autowired
    private IAppService appService;

    @Autowired
    private IAppMenuService appMenuService;

    @Autowired
    private RedisTemplate< String, Object> jdkRedisTemplate;

    @Autowired
    private IOrgFunDivisionServiceApi orgFunDivisionService;

    @Autowired
    private StaffService staffService;

    @Autowired
    private ICompanyService companyService;

    @Autowired
    private LayoutXService layoutXService;

    @Autowired
    private WorkbenchLayoutService workbenchLayoutService;

    @Override
    public List<RoleBO> findRolesByUserAndCompanyId(String userId,String companyId) {
        List<RoleVO> roles = roleService.findRolesByUserAndCompanyId(userId, companyId);
        return sortRoles(userId,companyId,roles);
    }

    /**
     * Only the first order row is used. With saved roleIds, roles follow that order and the
     * remaining roles come after. For example, roleIds "r2,r1" with roles [r1, r3, r2] gives [r2,
     * r1, r3]. If selectedRole matches none of them, r2 is the one selected.
     */
    public List<RoleBO> sortRoles(String userId,String companyId,List<RoleVO> roles){
        List<RoleBO> orderedRoles=null;
        List<UserRoleOrderEntity> orders ;
        // A blank companyId reads the user's rows for every company, and the query decides which
        // row comes first.
        if (StringUtils.isNotBlank(companyId)) {
            orders = userRoleOrderDao.findByUserIdAndCompanyId(userId, companyId);
        } else {
            orders = userRoleOrderDao.findByUserId(userId);
        }
        String selectedRole = null;
        if (!orders.isEmpty()) {
            UserRoleOrderEntity userRoleOrderEntity = orders.get(0);
            String roleIdsStr = userRoleOrderEntity.getRoleIds();
            selectedRole = userRoleOrderEntity.getSelectedRole();
            if (StringUtils.isNotBlank(roleIdsStr)) {
                // Ids that match no role are skipped. A repeated id matches only once, because its
                // map entry is removed on first use.
                String[] roleIds = roleIdsStr.split(",");
                // The LinkedHashMap keeps the input order, so leftover roles are appended in that
                // order.
                Map<String, RoleBO> roleVOMap = new LinkedHashMap<>();
                for (RoleVO vo : roles) {
                    RoleBO bo = new RoleBO();
                    BeanUtils.copyProperties(vo, bo);
                    // Any layout type other than "org", null included, becomes "role".
                    if (!"org".equals(bo.getLayoutType())) {
                        bo.setLayoutType("role");
                    }
                    roleVOMap.put(vo.getId(), bo);
                }
                orderedRoles = new ArrayList<>();
                for (String roleId : roleIds) {
                    RoleBO roleBO = roleVOMap.get(roleId);
                    if (roleBO != null) {
                        orderedRoles.add(roleBO);
                        roleVOMap.remove(roleId);
                    }
                }

                // Roles missing from the saved order follow in their given order.
                if (!roleVOMap.isEmpty()) {
                    for (Map.Entry<String, RoleBO> entity : roleVOMap.entrySet() ) {
                        orderedRoles.add(entity.getValue());
                    }
                }
                boolean noSelected=true;
                for(int i=0;i<orderedRoles.size();i++){
                    RoleBO roleBO=orderedRoles.get(i);
                    if(roleBO.getId().equals(selectedRole)){
                        roleBO.setSelected(true);
                        noSelected=false;
                        break;
                    }
                }

                // This runs when the saved selection is blank or names a role the user no longer
                // has; the first ordered role is then selected.
                if(noSelected && orderedRoles.size()>0){
                        orderedRoles.get(0).setSelected(true);
                }
                return orderedRoles;
            }
        }
        // This path is reached when there is no order row or its roleIds is blank. Roles keep
        // their given order, and selectedRole may still come from the row.
        orderedRoles = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            RoleBO bo = new RoleBO();
            BeanUtils.copyProperties(roles.get(i), bo);
            // A non-blank selectedRole that matches no role leaves every role unselected, because
            // the check below only tests for blank.
            if(bo.getId().equals(selectedRole)){
                bo.setSelected(true);
            }
            if (!"org".equals(bo.getLayoutType())) {
                bo.setLayoutType("role");
            }
            orderedRoles.add(bo);
        }
        if(StringUtils.isBlank(selectedRole)&& orderedRoles.size()>0){
            orderedRoles.get(0).setSelected(true);
        }

        return orderedRoles;
    }

    @Override
    public Map<String,Object> findRolesByUserId(String userId,String tenantId) {
        Map<String,Object> resultMap = new HashMap<>();
        // The cached value is cast without a check. On a hit it is returned as is and the database
        // is not read.
        List<RoleBO>  roleBOS = ( List<RoleBO> )jdkRedisTemplate.opsForValue().get(CURRENT_USER_ROLE_LIST + ":" + userId);
        // A missing or empty entry counts as a miss, so an empty list is never served from the
        // cache.
        if (CollectionUtils.isEmpty(roleBOS)) {
            List<RoleVO> sharedLayouts = new ArrayList<>();
            List<RoleVO> roleVOS = roleService.findAllUserRoles(userId,"false");
            sharedLayouts.addAll(roleVOS);
            // The null company makes sortRoles read every order row of the user.
            roleBOS = sortRoles(userId,null,sharedLayouts);
            // The delete runs before the conditional set, so an empty result leaves no entry and
            // the next call queries again.
            jdkRedisTemplate.delete(CURRENT_USER_ROLE_LIST + ":" + userId);
            if (roleBOS != null && roleBOS.size() > 0) {
                jdkRedisTemplate.opsForValue().set(CURRENT_USER_ROLE_LIST + ":" + userId,roleBOS);
            }
            // Only the miss path adds "from"; a hit returns a map holding only "data".
            resultMap.put("from","database");

        }
        resultMap.put("data",roleBOS);
        return resultMap;
    }

    /**
     * Builds "org" pseudo-roles, at most one per org function of the user. Each comes from the
     * first company among the queryAllParents results for the staff's company that has a layout
     * design. The role id is the layout's orgId, roleType is the function id, and companyId is the
     * layout's srcId.
     */
    private List<RoleVO> findAllOrgRolesByUserId(String userId,String tenantId) {
        List<RoleVO> roleVoList = new ArrayList();
        List<OrgFunsVo> orgFunsVoList = orgFunDivisionService.getAllOrgFunsByUserId(userId);
        if (orgFunsVoList != null && orgFunsVoList.size() > 0) {
            for (OrgFunsVo orgFunsVo : orgFunsVoList) {
                // Staff is fetched again for each function; with no staff record, that function
                // adds no role.
                StaffVO staffVo = staffService.getStaffByUserId(userId);
                if (staffVo != null) {
                    List<CompanyVO> companyList = companyService.queryAllParents(staffVo.getCompanyId() , tenantId, orgFunsVo.getCode());
                    if (companyList != null && companyList.size() > 0) {
                        for (CompanyVO companyVo : companyList) {
                            FuncOrgLayoutBO funcOrgLayoutBo ;
                            // For code "9001" the layout is looked up by company alone; for other
                            // codes the function id is also passed.
                            if ("9001".equals(orgFunsVo.getCode())) {
                                funcOrgLayoutBo = layoutXService.queryLayoutDesignByCompanyId(companyVo.getId(),tenantId);
                            } else {
                                funcOrgLayoutBo = layoutXService.queryLayoutDesignBySrcId(orgFunsVo.getId() , companyVo.getId() ,tenantId);
                            }
                            if (funcOrgLayoutBo != null) {
                                RoleVO roleVo = new RoleVO();
                                roleVo.setId(funcOrgLayoutBo.getOrgId());
                                String roleName = obtainRoleName(orgFunsVo.getCode());
                                roleVo.setRoleName(roleName);
                                roleVo.setRoleType(orgFunsVo.getId());
                                roleVo.setIsUsedForLayout("1");
                                roleVo.setLayoutType("org");
                                roleVo.setCompanyId(funcOrgLayoutBo.getSrcId());
                                roleVoList.add(roleVo);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return roleVoList;
    }


    /**
     * Maps eleven fixed codes to portal display names; any other code gives null.
     */
    private String obtainRoleName(String code) {
        String roleName = null;
        switch (code) {
            case "9001":
                roleName = "行政门户";
                break;
            case "0001":
                roleName = "法人门户";
                break;
            case "0002":
                roleName = "人力门户";
                break;
            case "0003":
                roleName = "投资门户";
                break;
            case "0004":
                roleName = "资金门户";
                break;
            case "0005":
                roleName = "采购门户";
                break;
            case "0006":
                roleName = "税务门户";
                break;
            case "0007":
                roleName = "财务门户";
                break;
            case "0008":
                roleName = "纪检门户";
                break;
            case "0009":
                roleName = "审计门户";
                break;
            case "0011":
                roleName = "合约门户";
                break;
            default:
                break;
        }
        return roleName;
    }

    @Override
    @Transactional
    public String saveUserRoleOrder(UserRoleOrderBO bo) {
        String userId = InvocationInfoProxy.getUserid();
        List<UserRoleOrderEntity> userRoleOrders=userRoleOrderDao.findByUserId(userId);
        // The selection is read before the delete below, which removes all of the user's rows, and
        // it is carried onto the new row through bo.
        if(!userRoleOrders.isEmpty()){
            bo.setSelectedRole(userRoleOrders.get(0).getSelectedRole());
        }
        userRoleOrderDao.deleteAllByUserId(userId);
        UserRoleOrderEntity entity=new UserRoleOrderEntity();
        // Every matching bo property, any id included, is copied before userId overrides the user.
        BeanUtils.copyProperties(bo,entity);
        entity.setUserId(userId);
        userRoleOrderDao.save(entity);
        // Rebuilds the cache from findAllRolesByUserId, not the findAllUserRoles(userId, "false")
        // used by findRolesByUserId, and stores it even when empty.
        List<RoleVO> roleVOS = roleService.findAllRolesByUserId(userId);
        List<RoleBO> roleBos = sortRoles(userId, null, roleVOS);
        jdkRedisTemplate.opsForValue().set(CURRENT_USER_ROLE_LIST + ":" + userId , roleBos);
        // This returns the id the caller set in bo, not an id read back from the saved entity.
        return bo.getId();
    }

    /**
     * When the user already has rows and roleId is blank, nothing changes.
     */
    @Override
    public void saveSelectedRole(String roleId) {
        String userId = InvocationInfoProxy.getUserid();

        List<UserRoleOrderEntity> userRoleOrders=userRoleOrderDao.findByUserId(userId);
        // First selection creates a row with no roleIds, so sortRoles keeps the roles' given
        // order. The cache entry is dropped here so the next read reloads it.
        if(userRoleOrders.isEmpty()){
            UserRoleOrderEntity entity=new UserRoleOrderEntity();
            entity.setUserId(userId);
            entity.setSelectedRole(roleId);
            userRoleOrderDao.save(entity);
            jdkRedisTemplate.delete(CURRENT_USER_ROLE_LIST + ":" + userId);
        }else {
            if(StringUtils.isNotBlank(roleId)){
                // This sets selectedRole on all of the user's rows, across companies.
                userRoleOrderDao.updateSelectedRole(userId,roleId);

                // This gets the cached list, or rebuilds and caches it on a miss. The loop then
                // rewrites every flag so only roles with id roleId are selected, or none if roleId
                // is not among them, and stores the list again.
                Map<String,Object> rolesMap = findRolesByUserId(InvocationInfoProxy.getUserid() , InvocationInfoProxy.getTenantid());
                List<RoleBO> roles=(List<RoleBO>) rolesMap.get("data");
                for(int i=0; i<roles.size(); i++){
                    RoleBO roleBO = roles.get(i);
                    roleBO.setSelected(roleBO.getId().equals(roleId));
                }
                jdkRedisTemplate.opsForValue().set(CURRENT_USER_ROLE_LIST + ":" + userId , roles);
            }
        }
    }

    /**
     * The widget code wins; the app code is used only when no widget menu key is found. Returns
     * null when neither gives a non-blank key, for example when both codes are blank.
     */
    @Override
    public AppMenuVO getAppMenu(String widgetCode, String appCode) {
        String pkAppMenu=null;
        if(StringUtils.isNotBlank(widgetCode)){
            WidgetEntity widget= widgetXDao.findById(widgetCode);
            if(widget!=null){
                pkAppMenu=  widget.getPkAppMenu();
            }
        }
        // A widget whose pkAppMenu is blank but not null skips the app lookup, so the check below
        // returns null.
        if(pkAppMenu==null){
            if(StringUtils.isNotBlank(appCode)) {
                AppVO app =  appService.findAppByCode(appCode);
                if (app != null) {
                    pkAppMenu=app.getPkAppMenu();
                }
            }
        }
        if(StringUtils.isNotBlank(pkAppMenu)){
            return appMenuService.findByPk(pkAppMenu);
        }
        return null;
    }
}
