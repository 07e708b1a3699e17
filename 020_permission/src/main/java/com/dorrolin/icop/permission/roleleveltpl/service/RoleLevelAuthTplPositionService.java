/*
 * Declares how a multi-level role permission template is linked to position dictionary entries:
 * saving ids under a template id, batch removal by ids, paged search by template and word, lookups
 * by template ids, and copying the links held by business role templates into a multi-level
 * template.
 */
package com.dorrolin.icop.permission.roleleveltpl.service;

import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplPositionEntity;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplPositionBO;

import java.util.List;

public interface RoleLevelAuthTplPositionService {

	void save(String tplId, String[] positionDicIds);

	void removeBatch(String[] ids);

	PageBO<RoleLevelAuthTplPositionBO> querySlice(Integer pageNum, Integer pageSize, String tplId, String word);

	List<RoleLevelAuthTplPositionEntity> queryByTplIds(String[] tplIds);

	List<String> findPositionIdsByTplId(String[] roleTplIds);

	/**
	 * 保存一级角色关联的岗位到多级角色中
	 * @param roleTplIds 业务角色权限模板id集合
	 * @param roleLevelTplId 关联的多级角色权限模板id
	 */
	void saveRoleTplPositions(String[] roleTplIds, String roleLevelTplId);
}
