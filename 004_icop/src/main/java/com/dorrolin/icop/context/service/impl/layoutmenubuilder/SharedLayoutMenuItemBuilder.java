/*
 * Base for the organization and role builders: it holds the layout ids a subclass collects in its
 * constructor and turns a layout into a menu item for build.
 */
package com.dorrolin.icop.context.service.impl.layoutmenubuilder;

import com.dorrolin.icop.context.bo.layoutmenu.SharedLayoutMenuItemBO;
import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description: 共用的布局构造器
 */
public abstract class SharedLayoutMenuItemBuilder {
    protected Set<String> layoutIds = new HashSet<>();

    public Set<String> getLayoutIds() {
        return layoutIds;
    }

    /**
     * Flags compare Integer 0 with equals, so a null value gives false: showMenu is true when
     * menuVisible is 0, and both buttons show when layoutProperty is 0. showInMenu is always true,
     * and sequence stays unset when orderNum is null.
     */
    protected SharedLayoutMenuItemBO convertFuncOrgLayoutBOToSharedLayoutMenuItemBO(FuncOrgLayoutBO layout) {
        SharedLayoutMenuItemBO menuItem = new SharedLayoutMenuItemBO();
        menuItem.setLayoutId(layout.getId());          // 布局id
        menuItem.setLayoutName(layout.getName());      // 布局名称
        menuItem.addLayout(layout);                    // 布局关联
        menuItem.setShowMenu(Integer.valueOf(0).equals(layout.getMenuVisible()));  // 设置布局菜单是否可见
        menuItem.setShowInMenu(true);             //默认都展示
        menuItem.setShowMessageBtn(Integer.valueOf(0).equals(layout.getLayoutProperty()));//是否展示消息
        menuItem.setShowLayoutOperateBtn(Integer.valueOf(0).equals(layout.getLayoutProperty()));//是否展示布局配置
        if(layout.getOrderNum()!=null){
            menuItem.setSequence(layout.getOrderNum());//排序号
        }
        return menuItem;
    }

    public abstract SharedLayoutMenuItemBO build(FuncOrgLayoutBO layout);
}
