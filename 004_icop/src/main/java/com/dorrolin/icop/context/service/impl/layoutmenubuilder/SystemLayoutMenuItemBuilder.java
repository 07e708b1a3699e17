/*
 * Builds shared menu items that group layouts under the application menu they belong to, for one
 * user and tenant. The constructor loads the user's layout-to-app-menu relations, finds which of
 * those layouts are enabled and counts, per app menu, the index-visible flags of the enabled ones.
 * Each build call then turns one layout's relations into menu items. Every item is kept in
 * systemLayouts, so a later call for the same app menu adds its layout to the existing item
 * instead of creating a new one.
 */
package com.dorrolin.icop.context.service.impl.layoutmenubuilder;

import com.dorrolin.icop.context.bo.layoutmenu.SharedLayoutMenuItemBO;
import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;
import com.dorrolin.icop.layoutx.service.LayoutXService;
import com.dorrolin.icop.permission.layoutRelation.service.ILayoutRelAppMenuService;
import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelAppMenuVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * 系统菜单项构造器
 *
 */
public class SystemLayoutMenuItemBuilder {
    /**
     * Holds the layout ids referenced by the user's relations; it is handed to
     * BuilderUtils.extractToMap before the enabled-layout query reads it as its id filter, so that
     * order must be kept.
     */
    private Set<String> layoutIds = new HashSet<>();

    public Set<String> getLayoutIds() {
        return layoutIds;
    }

    private Map<String, List<LayoutRelAppMenuVO>> appMenuLayoutMap;
    /**
     * key -> appMenuId, SharedLayoutMenuItemBO
     */
    private Map<String, SharedLayoutMenuItemBO> systemLayouts = new HashMap<>();

    /**
     * Per app menu id, the sum of indexVisible over relations whose layout is enabled. For
     * example, an app menu with enabled layouts flagged 0 and null gets 0 + 1 = 1, while one
     * reached only through disabled layouts gets no entry.
     */
    private Map<String, Integer> systemNameShowInMenu = new HashMap<>();

    public SystemLayoutMenuItemBuilder(ILayoutRelAppMenuService layoutRelAppMenuService, LayoutXService layoutXService,
            String userId, String tenantId) {
        List<LayoutRelAppMenuVO> layoutRelAppMenuVOS = layoutRelAppMenuService.queryLayoutIdByUserPrivileges(userId, tenantId);
        this.appMenuLayoutMap = BuilderUtils.extractToMap(layoutRelAppMenuVOS, this.layoutIds);

        List<FuncOrgLayoutBO> funcOrgLayouts = layoutXService.queryEnabledByIds(this.layoutIds, tenantId);
        Set<String> enabledFuncOrgLayoutIds = new HashSet<>();
        for (int i = 0; i < funcOrgLayouts.size(); i++) {
            enabledFuncOrgLayoutIds.add(funcOrgLayouts.get(i).getId());
        }
        for (int i = 0; i < layoutRelAppMenuVOS.size(); i++) {
            LayoutRelAppMenuVO vo = layoutRelAppMenuVOS.get(i);
            Integer indexVisible = vo.getIndexVisible();
            // A missing visibility flag counts as visible (1).
            if(indexVisible == null){
               indexVisible = 1;
            }
            Integer counter = this.systemNameShowInMenu.get(vo.getAppMenuId());
            if(counter == null){
               counter = 0;
            }
            //  根据这个来决定，如果导航是被禁用了，则对应为无统计
            if(enabledFuncOrgLayoutIds.contains(vo.getLayoutId())) {
               Integer sum = counter + indexVisible;
               this.systemNameShowInMenu.put(vo.getAppMenuId(), sum);
            }
        }
    }

    public List<SharedLayoutMenuItemBO> build(FuncOrgLayoutBO layout) {
        List<SharedLayoutMenuItemBO> menuItems = new ArrayList<>();
        String layoutId = layout.getId();
        // A layout with no relations yields an empty list.
        List<LayoutRelAppMenuVO> appMenuLayouts = appMenuLayoutMap.get(layoutId);
        if (CollectionUtils.isNotEmpty(appMenuLayouts)) {
            for (LayoutRelAppMenuVO vo : appMenuLayouts) {
                String appMenuId = vo.getAppMenuId();
                // systemLayouts outlives this call, so an item is created and returned only for
                // the first layout seen per app menu; later layouts reach it only through
                // addLayout.
                SharedLayoutMenuItemBO menuItem = this.systemLayouts.get(appMenuId);
                if (menuItem == null) {
                    menuItem = new SharedLayoutMenuItemBO();
                    menuItem.setLayoutId(appMenuId);
                    menuItem.setAppMenuId(appMenuId);
                    menuItem.setLayoutName(vo.getAppMenuName());
                    // True only when the creating layout's menuVisible equals 0; this flag and the
                    // sequence come from that first layout alone.
                    menuItem.setShowMenu(Integer.valueOf(0).equals(layout.getMenuVisible()));
                    menuItem.setLogo(vo.getLogo());
                    // True when the constructor's sum for this app menu is above zero; no entry
                    // means false.
                    menuItem.setShowInMenu(this.systemNameShowInMenu.get(appMenuId) != null && this.systemNameShowInMenu.get(appMenuId) > 0);
                    if (layout.getOrderNum() != null) {
                        menuItem.setSequence(layout.getOrderNum());
                    }
                    this.systemLayouts.put(appMenuId, menuItem);
                    menuItems.add(menuItem);
                }
                menuItem.addLayout(layout);
            }
        }
        return menuItems;
    }


}
