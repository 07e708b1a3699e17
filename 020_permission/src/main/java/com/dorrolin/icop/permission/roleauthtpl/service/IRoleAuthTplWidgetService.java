/*
 * Declares the operations on a role authorization template's widget grants: reading one
 * template–widget pairing, deleting by id, by id list or by template and widget ids, saving a
 * batch with a Boolean result, and looking up widget ids or widget rows for one or several
 * templates.
 */
package com.dorrolin.icop.permission.roleauthtpl.service;

import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplWidgetEntity;
import com.dorrolin.icop.permission.roleauthtpl.web.bo.RoleAuthTplBO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.List;

public interface IRoleAuthTplWidgetService {
    RoleAuthTplBO getRoleTplWidget(String tplId, String widgetId);

    void deleteRoleTplWidget(String id);

    void deleteRoleTplWidgetByIds(List<String> ids);

    Boolean save(List<RoleAuthTplBO> vos);

    List<String> findWidgetIdsByTplId(String tplId);

    List<WidgetVO> findWidgetsByIds(List<String> widgetIds);

    void deleteByTplIdAndWidgetIds(String tplId, List<String> widgetIds);

    /**
     * Array form of findWidgetIdsByTplId, for several templates at once. findByTplIds takes
     * template ids as a List instead.
     */
    List<String> findWidgetIdsByTplIds(String[] tplIds);

    List<RoleAuthTplWidgetEntity> findByTplIds(List<String> tplIds);
}
