/*
 * Builds a user's workbench layout menu and returns it ordered, with one entry marked as selected.
 * findUserLayout first reads the menu from Redis under a per-user key. On a miss it assembles the
 * menu through doFindUserLayout: queryLoginUserLayouts merges system, organization and role
 * layouts from the builder classes, replenishCompanyInfo stamps the staff company onto those
 * items, and one role entry per granted role is then appended. The user's role list is cached
 * under a second per-user key along the way. sortLayouts then applies the user's saved order and
 * picks the entry layout.
 */
package com.dorrolin.icop.context.service.impl;

import com.dorrolin.icop.context.bo.RoleBO;
import com.dorrolin.icop.context.bo.layoutmenu.AbstractLayoutMenuItemBO;
import com.dorrolin.icop.context.bo.layoutmenu.RoleLayoutMenuItemBO;
import com.dorrolin.icop.context.bo.layoutmenu.SharedLayoutMenuItemBO;
import com.dorrolin.icop.context.entity.UserRoleOrderEntity;
import com.dorrolin.icop.context.repository.UserRoleOrderDao;
import com.dorrolin.icop.context.service.WorkbenchLayoutService;
import com.dorrolin.icop.context.service.impl.layoutmenubuilder.OrgLayoutMenuItemBuilder;
import com.dorrolin.icop.context.service.impl.layoutmenubuilder.RoleLayoutMenuItemBuilder;
import com.dorrolin.icop.context.service.impl.layoutmenubuilder.SystemLayoutMenuItemBuilder;
import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;
import com.dorrolin.icop.layoutx.service.LayoutXService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.layoutRelation.service.ILayoutRelAppMenuService;
import com.dorrolin.icop.permission.layoutRelation.service.ILayoutRelCompanyService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能描述：桌面布局</br>
 */
@Service
@Transactional
public class WorkbenchLayoutServiceImpl implements WorkbenchLayoutService {

    /**
     * Redis key prefixes; each key is the prefix, a colon and the user id, so entries are kept per
     * user.
     */
    private static final String CURRENT_USER_LAYOUT_MENU = "CURRENT_USER_LAYOUT_MENU";
    private static final String CURRENT_USER_ROLE_LIST ="CURRENT_USER_ROLE_LIST";

    @Autowired
    private RoleService roleService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private RedisTemplate<String, Object> jdkRedisTemplate;

    @Autowired
    private ILayoutRelCompanyService layoutRelCompanyService;

    @Autowired
    private ILayoutRelAppMenuService layoutRelAppMenuService;

    @Autowired
    private LayoutXService layoutXService;

    @Autowired
    private UserRoleOrderDao userRoleOrderDao;

    @Autowired
    private StaffService staffService;

    /**
     * An empty cached list counts as a miss, so a user with no layouts reaches the database on
     * every call, and only a non-empty result is written back. The "from" entry is put only on a
     * miss, so a cached answer is recognisable by its absence.
     */
    @Override
    public Map<String, Object> findUserLayout(String userId, String tenantId) {
        Map<String, Object> resultMap = new HashMap<>();
        List<AbstractLayoutMenuItemBO> menu = new ArrayList<>();
        // 用户的布局菜单放缓存
        menu = (List<AbstractLayoutMenuItemBO>) jdkRedisTemplate.opsForValue().get(CURRENT_USER_LAYOUT_MENU + ":" + userId);
        if (CollectionUtils.isEmpty(menu)) {// 缓存中没有就查库
            menu = doFindUserLayout(userId, tenantId);
            if (CollectionUtils.isNotEmpty(menu)) {
                jdkRedisTemplate.opsForValue().set(CURRENT_USER_LAYOUT_MENU + ":" + userId, menu);
            }
            resultMap.put("from", "database");
        }
        // Sorting runs on both paths with a null company id, so sortLayouts reads saved orders by
        // user id alone.
        resultMap.put("data", sortLayouts(userId, null, menu));
        return resultMap;
    }

    /**
     * Shared layouts come first, then one role entry per granted role in the order roleService
     * returns them; the roles are also copied into RoleBO objects and cached after the old key is
     * deleted.
     */
    private List<AbstractLayoutMenuItemBO> doFindUserLayout(String userId, String tenantId) {
        // 获取授予用户的所有角色
        List<RoleVO> roleVOS = this.roleService.findAllUserRoles(userId, "false", tenantId);
        // 获取布局
        List<AbstractLayoutMenuItemBO> sharedLayouts = queryLoginUserLayouts(userId, tenantId, roleVOS);
        List<RoleBO> roleBOS = new ArrayList<>();
        for(RoleVO vo : roleVOS){
            RoleBO bo = new RoleBO();
            BeanUtils.copyProperties(vo,bo);
           roleBOS.add(bo);
        }
        //把用户拥有的角色信息放到缓存
        jdkRedisTemplate.delete(CURRENT_USER_ROLE_LIST+":"+ userId);
        jdkRedisTemplate.opsForValue().set(CURRENT_USER_ROLE_LIST+":"+ userId, roleBOS);
        // Role entries are added after queryLoginUserLayouts has run, so replenishCompanyInfo does
        // not overwrite their company id and each keeps its role's company. An entry shows in the
        // menu only when isUsedForLayout is the string "1".
        if (CollectionUtils.isNotEmpty(roleVOS)) {
            for (int i = 0; i < roleVOS.size(); i++) {
                RoleVO roleVO = roleVOS.get(i);
                RoleLayoutMenuItemBO layoutMenuItemBO = new RoleLayoutMenuItemBO();
                layoutMenuItemBO.setRoleId(roleVO.getId());
                layoutMenuItemBO.setRoleName(roleVO.getRoleName());
                layoutMenuItemBO.setCompanyId(roleVO.getCompanyId());
                layoutMenuItemBO.setRoleDicId(roleVO.getDictionaryId());
                layoutMenuItemBO.setSourceAuthType(roleVO.getSourceAuthType());
                layoutMenuItemBO.setShowInMenu(
                        "1".equals(roleVO.getIsUsedForLayout())
                );
                sharedLayouts.add(layoutMenuItemBO);
            }
        }
        return sharedLayouts;
    }

    /**
     * 获取登录用户的布局：系统布局，组织(公司)布局，角色布局
     * @param userId
     * @param tenantId
     * @param roleVOS
     * @return
     */
    private List<AbstractLayoutMenuItemBO> queryLoginUserLayouts(String userId, String tenantId, List<RoleVO> roleVOS) {
        //组装所需数据  系统布局数据,组织布局数据,角色布局数据
        List<AbstractLayoutMenuItemBO> layoutMenuItems = new ArrayList<>();
        // Each builder's constructor runs its own query and fills its own id set. The union is
        // queried once, so only enabled layouts drive the loop, and a layout known to several
        // sources is handled once.
        Set<String> layoutIds = new HashSet<>();

        SystemLayoutMenuItemBuilder systemLayoutMenuItemBuilder = new SystemLayoutMenuItemBuilder(layoutRelAppMenuService, layoutXService, userId, tenantId);
        OrgLayoutMenuItemBuilder orgLayoutMenuItemBuilder = new OrgLayoutMenuItemBuilder(layoutRelCompanyService, userId, tenantId);
        RoleLayoutMenuItemBuilder roleLayoutMenuItemBuilder = new RoleLayoutMenuItemBuilder(userId, tenantId, roleVOS, jdbcTemplate);

        layoutIds.addAll(systemLayoutMenuItemBuilder.getLayoutIds());
        layoutIds.addAll(orgLayoutMenuItemBuilder.getLayoutIds());
        layoutIds.addAll(roleLayoutMenuItemBuilder.getLayoutIds());


        // For each enabled layout the system items (zero or more) are always added, while the
        // organization and role items are merged into at most one entry.
        List<FuncOrgLayoutBO> layouts = layoutXService.queryEnabledByIds(layoutIds, tenantId);
        for (int i = 0; i < layouts.size(); i++) {
            FuncOrgLayoutBO layout = layouts.get(i);

            //系统布局数据
            List<SharedLayoutMenuItemBO> systemLayoutMenuItems = systemLayoutMenuItemBuilder.build(layout);
            layoutMenuItems.addAll(systemLayoutMenuItems);

            //组织布局数据
            SharedLayoutMenuItemBO orgLayoutMenuItem = orgLayoutMenuItemBuilder.build(layout);
            //角色布局数据
            SharedLayoutMenuItemBO roleLayoutMenuItem = roleLayoutMenuItemBuilder.build(layout);

            //组织布局与角色布局做合并操作
            if (orgLayoutMenuItem != null && roleLayoutMenuItem == null) {
                layoutMenuItems.add(orgLayoutMenuItem);
            } else if (orgLayoutMenuItem == null && roleLayoutMenuItem != null) {
                layoutMenuItems.add(roleLayoutMenuItem);
            } else if (orgLayoutMenuItem != null && orgLayoutMenuItem.getId().equals(roleLayoutMenuItem.getId())) {
                orgLayoutMenuItem.addAllLabels(roleLayoutMenuItem.getLabels());
                layoutMenuItems.add(orgLayoutMenuItem);
            }
        }
        // Runs after the merge so that every shared item receives the staff company.
        replenishCompanyInfo(layoutMenuItems, userId);
        return layoutMenuItems;
    }

    /**
     * 补充公司信息
     *
     * @param layoutMenuItems
     * @param userId
     */
    private void replenishCompanyInfo(List<AbstractLayoutMenuItemBO> layoutMenuItems, String userId) {
        // The staff lookups are skipped when there are no items. Without a staff record or
        // company, items keep the company id the builders left.
        if (CollectionUtils.isNotEmpty(layoutMenuItems)) {
            StaffVO staff = staffService.getStaffByUserId(userId);
            CompanyVO companyByStaff = null;
            if (staff != null) {
                companyByStaff = staffService.getCompanyByStaff(staff.getId());
            }
            if (companyByStaff != null) {
                for (AbstractLayoutMenuItemBO item : layoutMenuItems) {
                    item.setCompanyId(companyByStaff.getId());
                }
            }
        }
    }

    /**
     * 布局重排序，并标识入口选中布局
     * <p>
     * 重要规则：
     * 当最新的排序中的 selectionId 无效（布局已经被删除/禁用），该方法将会标识一个有效的入口布局,以保证客户端永远可以获
     * 得有效的布局排序。
     * 1、按照 orders 排序布局列表 menu
     * 2、当 orders 记录存在，但不包含 selectionId 布局时，则取排序后布局序列中的第一个可见布局作为入口选中布局
     * 3、当 orders 记录存在，并且其中包含 selectionId 布局时；1.若 selectionId 布局可见，则它将成为入口选中布局；2.若
     * selectionId 布局不可见，则获取排序后布局序列中第一个可见布局作为入口选中布局
     * 4、当 orders 记录不存在时，按 menu 原顺序，选取第一个可见布局作为入口选中布局
     * </p>
     *
     * @param aUserId
     * @param aCompanyId
     * @param aMenu
     * @return
     */
    private List<AbstractLayoutMenuItemBO> sortLayouts(String aUserId, String aCompanyId,
                                                       List<AbstractLayoutMenuItemBO> aMenu) {
        List<AbstractLayoutMenuItemBO> orderedMenu = null;//排序后的菜单
        List<UserRoleOrderEntity> orders;
        // A blank company id reads all of the user's saved orders; only the first record returned
        // is used.
        if (StringUtils.isNotBlank(aCompanyId)) {
            orders = userRoleOrderDao.findByUserIdAndCompanyId(aUserId, aCompanyId);
        } else {
            orders = userRoleOrderDao.findByUserId(aUserId);
        }
        // selectionId is taken from the record even when its id list is blank, so the fallback
        // path below can still select it.
        String selectionId = null;
        boolean noSelected = true; //是否没有被选中
        if (CollectionUtils.isNotEmpty(orders)) {
            UserRoleOrderEntity userRoleOrderEntity = orders.get(0);
            String roleIdsStr = userRoleOrderEntity.getRoleIds();
            selectionId = userRoleOrderEntity.getSelectedRole();
            // Example: saved ids "b,a" and menu [a, b, c] give [b, a, c]. b and a are moved out of
            // the map in saved order, then c follows from what remains. Saved ids not in the menu
            // are ignored.
            if (StringUtils.isNotBlank(roleIdsStr)) {
                String[] rolesArr = roleIdsStr.split(",");
                //aMenu放到一个以id为key唯一的map
                Map<String, AbstractLayoutMenuItemBO> menuItemBOMap = new LinkedHashMap<>();
                for (AbstractLayoutMenuItemBO menuItem : aMenu) {
                    menuItemBOMap.put(menuItem.getId(), menuItem);
                }
                orderedMenu = new ArrayList<>();
                //补齐上次移动过的
                for (String role : rolesArr) {
                    AbstractLayoutMenuItemBO builder = menuItemBOMap.get(role);
                    if (builder != null) {
                        //移动过的
                        orderedMenu.add(builder);
                        menuItemBOMap.remove(role);
                    }
                }
                //没有移动过的追加到后面去
                if (!menuItemBOMap.isEmpty()) {
                    // Items missing from the saved order are appended in their original menu order.
                    for (Map.Entry<String, AbstractLayoutMenuItemBO> entity : menuItemBOMap.entrySet()) {
                        orderedMenu.add(entity.getValue());
                    }
                }

                //重要规则
                for (int i = 0; i < orderedMenu.size(); i++) {
                    AbstractLayoutMenuItemBO itemBO = orderedMenu.get(i);
                    if (itemBO.getId().equals(selectionId) && itemBO.isShowInMenu()) {
                        itemBO.setSelected(true);
                        noSelected = false;
                        break;
                    }
                }
                if (noSelected && orderedMenu.size() > 0) {
                    markedFirstVisibleMenuChecked(orderedMenu);
                }
                return orderedMenu;
            }
        }
        //order为空时的兼容
        orderedMenu = new ArrayList<>();
        for (int i = 0; i < aMenu.size(); i++) {
            AbstractLayoutMenuItemBO itemBO = aMenu.get(i);
            // This loop does not break, so every visible item matching selectionId is selected.
            if (itemBO.getId().equals(selectionId) && itemBO.isShowInMenu()) {
                itemBO.setSelected(true);
                noSelected = false;
            }
            orderedMenu.add(itemBO);
        }
        //如果没有上次选中的就以第一个选中，如选中的是我不可用的 也以第一个选中
        if ((StringUtils.isBlank(selectionId) || noSelected) && orderedMenu.size() > 0) {
            markedFirstVisibleMenuChecked(orderedMenu);
        }
        return orderedMenu;
    }

    /**
     * 标识第一个可用菜单
     *
     * @param menu
     */
    private void markedFirstVisibleMenuChecked(List<AbstractLayoutMenuItemBO> menu) {
        // Marks only the first item whose isShowInMenu is true; a list with no visible items is
        // left with nothing selected.
        if (CollectionUtils.isNotEmpty(menu)) {
            for (int i = 0; i < menu.size(); i++) {
                AbstractLayoutMenuItemBO bo = menu.get(i);
                if (bo.isShowInMenu()) {
                    bo.setSelected(true);
                    break;
                }
            }
        } else {
            return;
        }
    }
}
