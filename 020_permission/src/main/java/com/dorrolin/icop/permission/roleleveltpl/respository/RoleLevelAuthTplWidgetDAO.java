/*
 * Repository for template widget rows in sm_rolelevel_auth_tpl_widget, with the same soft deletes
 * and dr-filtered lookups as the app and position repositories.
 */
package com.dorrolin.icop.permission.roleleveltpl.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplWidgetEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RoleLevelAuthTplWidgetDAO extends BaseDao<RoleLevelAuthTplWidgetEntity>{

	/**
	 * Sets dr to 1 on every widget row of the given templates; the rows stay in the table.
	 */
	@Modifying
	@Query(value="UPDATE sm_rolelevel_auth_tpl_widget SET dr = 1 WHERE tpl_id IN ?1",nativeQuery = true)
	public void deleteByTplIds(String[] tplIds);

	@Modifying
	@Query(value="UPDATE sm_rolelevel_auth_tpl_widget SET dr = 1 WHERE id IN ?1",nativeQuery = true)
	public void deleteByIds(String[] ids);

	List<RoleLevelAuthTplWidgetEntity> queryByTplIdAndDr(String id, int i);

	List<RoleLevelAuthTplWidgetEntity> queryByTplIdInAndDr(String[] tplIds, int i);

    /**
     * Reads only dr = 0 rows of the given tenant. A widget W linked to templates A and B comes
     * back once, so the result holds each widget id at most once.
     */
    @Query(value = "select distinct widget_id from sm_rolelevel_auth_tpl_widget where dr=0 and tpl_id in(?1) and tenant_id=?2",nativeQuery = true)
	List<String> findWidgetIdsByTplIds(List<String> tplIds, String simpleTenantId);
}
