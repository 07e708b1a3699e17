/*
 * Groups layout relation records by their layout id and records each id in a set the caller
 * supplies.
 */
package com.dorrolin.icop.context.service.impl.layoutmenubuilder;

import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelAppMenuVO;
import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelCompanyVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 布局菜单构造器工具
 */
public abstract class BuilderUtils {
    /**
     * Reads the layout id from LayoutRelCompanyVO, LayoutRelAppMenuVO or LayoutRoleVO; items of
     * any other type, or with a null layout id, are skipped. The ids are added to layoutIds as a
     * side effect, and each group keeps list order. Example: records for L1, L2, L1 give {L1:
     * [first, third], L2: [second]}.
     */
    static <T> Map<String, List<T>> extractToMap(List<T> list, Set<String> layoutIds) {
        Map<String, List<T>> layoutRelCompanyVOMap = new HashMap<String, List<T>>();
        //按布局id分组，并收集布局id
        for (int i = 0; i < list.size(); i++) {
            T value = list.get(i);
            String layoutId = null;
            if (value instanceof LayoutRelCompanyVO) {
                layoutId = ((LayoutRelCompanyVO) value).getLayoutId();
            }
            if (value instanceof LayoutRelAppMenuVO) {
                layoutId = ((LayoutRelAppMenuVO) value).getLayoutId();
            }
            if (value instanceof LayoutRoleVO) {
                layoutId = ((LayoutRoleVO) value).getLayoutId();
            }
            if (layoutId != null) {
                layoutIds.add(layoutId);
                List<T> relCompanyVOS = layoutRelCompanyVOMap.computeIfAbsent(layoutId, k -> new ArrayList<>());
                relCompanyVOS.add(value);
            }
        }
        return layoutRelCompanyVOMap;
    }
}
