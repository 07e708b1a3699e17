/*
 * Declares widget operations keyed by ids, widget code, keyword or app menu ids. It includes a
 * batch save that returns a list of strings, a tenant-scoped delete by app menus, and a combined
 * save of a widget with its design.
 */
package com.dorrolin.icop.widgetx.service;

import com.dorrolin.icop.widgetx.vo.WidgetDesignVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface IWidgetXApiService {

    WidgetVO saveWidget(WidgetVO vo) throws Exception;

    List<String> saveWidgets(List<WidgetVO> widgets) throws Exception;

    List<WidgetVO> findWidgetsByIds(List<String> ids);

    List<WidgetVO> search(String keyword);

    List<WidgetVO> queryByIds(Collection<String> ids);

    long countByPkAppMenu(String pkAppMenu);

    List<WidgetVO> queryByPkAppMenus(Collection<String> pkAppMenus);

    void updateWidgetByAppMenu(String menuId, String category);

    List<WidgetVO> queryByPkAppMenuIds(Set<String> appMenuIds);

    WidgetVO findWidgetByCode(String widgetCode);

    void delWithPkAppMenus(List<String> appMenuIds, String tenantId);

    /**
     * Saves the widget and its design in one call, tied to the given app, menu, category and
     * tenant ids.
     */
    void savePushWidgets(WidgetVO widgetVO, WidgetDesignVO widgetDesignVO,
                         String appId, String menuId, String category, String tenantId);

    WidgetDesignVO findWidgetDesignByAppId(String appId);
}
