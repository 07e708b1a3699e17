/*
 * Declares how a multi-level role permission template is linked to widgets: saving widget ids
 * under a template id, batch removal by ids, paged search by template and word, lookups by
 * template ids, and copying widget links from business role templates into a multi-level template.
 */
package com.dorrolin.icop.permission.roleleveltpl.service;

import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplWidgetEntity;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplWidgetBO;

import java.util.List;

public interface RoleLevelAuthTplWidgetService {

	void save(String tplId, String[] widgetIds);

	void removeBatch(String[] ids);

	PageBO<RoleLevelAuthTplWidgetBO> querySlice(Integer pageNum, Integer pageSize, String tplId, String word);

	List<RoleLevelAuthTplWidgetEntity> queryByTplIds(String[] tplIds);

	List<String> findWidgetIdsByTplIds(String[] tplIds);

	/**
	 * 保存一级角色关联的组件到多级角色中
	 * @param roleTplIds
	 * @param roleLevelTplId
	 */
	void saveRoleTplWidgets(String[] roleTplIds, String roleLevelTplId);
}
