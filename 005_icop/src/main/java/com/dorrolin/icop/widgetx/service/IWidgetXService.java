/*
 * Declares the main widget service: paged and counted searches, save, lookup by id or code,
 * deletion, role- and layout-based queries, linking widgets to app menus, and app widget lookups
 * and saves. Results come back as lists, arrays or a RefPagableResponse. Two methods write their
 * output to a supplied Writer instead of returning it.
 */
package com.dorrolin.icop.widgetx.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.widgetx.vo.WidgetDesignVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.io.Writer;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;

/**
 * Description :动态看板服务接口
 */
public interface IWidgetXService {

    /**
     * Takes the same searchText and rel filters as findWidgetCount, so a page and its total can be
     * built from one set of filters.
     */
    List<WidgetVO> findWidgetPage(String searchText, Map<String, Object> rel, PageRequest page);

    WidgetVO saveWidget(WidgetVO vo) throws Exception;

    WidgetVO findWidgetEntityByID(String id);

    int findWidgetByIdAndCode(String id, String code);

    long findWidgetCount(String searchText, Map<String, Object> rel);

    int delWidgetx(String id) throws Exception;

    boolean queryHasUsedLayout(String id);

    /**
     * The three queryWidgets overloads all return arrays. This one filters by role, layout,
     * category and keyword. The others take a noPermission flag, and the last one adds app menu
     * status and widget type.
     */
    WidgetVO[] queryWidgets(String roleId, String layoutId, String categoryId, String keyword) throws Exception;

    WidgetVO[] queryWidgets(String category, String keyword, boolean noPermission) throws Exception;

    List<WidgetVO> queryPermissionWidgetList(String roleId, String searchText);

    /**
     * Paging here uses a start offset and a page size instead of a PageRequest.
     */
    List<WidgetVO> queryWidgetxRefList(String searchText, String widgetProperty, String widgetType, int startIndex, int pageSize);

    void deleteWidgetxsByGroup(String category);

    /**
     * Writes its result to the given Writer rather than returning it, as findAppUrlWidget does for
     * a menu id.
     */
    void findAppWidget(String appId, Writer writer);

    void findAppUrlWidget(String pkAppMenu, Writer writer);

    void saveAppWidget(WidgetDesignVO vo,String hostUrl) throws BusinessException;

    List<WidgetVO> getRefreshWidetsByRoleId(String roleId);

    List<WidgetVO> queryByPkAppMenu(String pkAppMenu);

    /**
     * Takes a page number and size and returns a RefPagableResponse, unlike the list-returning
     * searches.
     */
    RefPagableResponse findNoPkAppMenuWidgets(int page,int size, String keyword);

    void linkWidgetToApp(String widgetId, String pkAppMenu);

    WidgetVO[] queryAllWidgets(String layoutId, String categoryId, String keyword, String magnetType);

    List<WidgetVO> findWidgetAllPage(String searchText, String category, String magnetType, List<String> notIn, int startIndex, int pageSize);

    /**
     * Takes the filters of findWidgetAllPage without its offset and size, so the two can pair a
     * page with its total.
     */
    Long findWidgetAllCount(String searchText, String category, String magnetType, List<String> notIn);

    List<WidgetVO> findAllWithoutAuth();

    List<WidgetVO> findWidgetByPkMenu(List<String> appMenuIdList);

    WidgetVO findWidgetByCode(String appId);

    WidgetVO[] queryWidgets(String category, String keyword, boolean noPermission, String appMenuBelongStatus, String widgetType);
}
