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
     * Takes the same name and param filters as findWidgetCount, so a page and its total can be
     * built from one set of filters.
     */
    List<WidgetVO> findWidgetPage(String name, Map<String, Object> param, PageRequest pageable);

    WidgetVO saveWidget(WidgetVO vo) throws Exception;

    WidgetVO findWidgetEntityByID(String id);

    int findWidgetByIdAndCode(String id, String code);

    long findWidgetCount(String name, Map<String, Object> param);

    int delWidgetx(String id) throws Exception;

    boolean queryHasUsedLayout(String id);

    WidgetVO[] queryWidgets(String dashboardId, String userId, String roleId, String menuId) throws Exception;

    WidgetVO[] queryWidgets(String userId, String menuId, boolean forcePermission) throws Exception;

    List<WidgetVO> queryPermissionWidgetList(String queryParam, String menuId);

    /**
     * Paging here uses start and end positions instead of a PageRequest.
     */
    List<WidgetVO> queryWidgetxRefList(String menuId, String queryParam, String roleId, int start, int end);

    void deleteWidgetxsByGroup(String groupId);

    void findAppWidget(String appId, Writer writer);

    void findAppUrlWidget(String appId, Writer writer);

    void saveAppWidget(WidgetDesignVO vo,String appId) throws BusinessException;

    List<WidgetVO> getRefreshWidetsByRoleId(String roleId);

    List<WidgetVO> queryByPkAppMenu(String menuId);

    RefPagableResponse findNoPkAppMenuWidgets(int page,int size, String keyword);

    void linkWidgetToApp(String widgetId, String appId);

    WidgetVO[] queryAllWidgets(String userId, String searchParam, String selectType, String menuId);

    /**
     * Argument order differs from findWidgetAllCount: dashboard comes before name here and after
     * it there.
     */
    List<WidgetVO> findWidgetAllPage(String menuId, String dashboard, String name, List<String> codes, int start, int end);

    Long findWidgetAllCount(String menuId, String name, String dashboardId, List<String> codes);

    List<WidgetVO> findAllWithoutAuth();

    List<WidgetVO> findWidgetByPkMenu(List<String> noPermissionMenu);

    WidgetVO findWidgetByCode(String widgetCode);

    /**
     * The three queryWidgets overloads take mostly String arguments in different orders, so
     * swapped values still compile.
     */
    WidgetVO[] queryWidgets(String searchParam, String userId, boolean disabledWidgetAuth, String menuId, String selectType);
}
