/*
 * Spring Data repository for template app rows. Deletes here are soft and set dr to 1, and the
 * derived lookups take the dr value to match.
 */
package com.dorrolin.icop.permission.roleleveltpl.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplAppEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RoleLevelAuthTplAppDAO extends BaseDao<RoleLevelAuthTplAppEntity> {

    @Modifying
    @Query(value = "UPDATE sm_rolelevel_auth_tpl_app SET dr = 1 WHERE tpl_id IN ?1", nativeQuery = true)
    public void deleteByTplIds(String[] tplIds);

    @Modifying
    @Query(value = "UPDATE sm_rolelevel_auth_tpl_app SET dr = 1 WHERE id IN ?1", nativeQuery = true)
    public void deleteByIds(String[] ids);

    /**
     * Derived query: tpl_id IN tplIds AND dr = i. The native queries in this package treat dr = 0
     * as a live row.
     */
    List<RoleLevelAuthTplAppEntity> queryByTplIdInAndDr(String[] tplIds, int i);

    List<RoleLevelAuthTplAppEntity> queryByTplIdAndDr(String id, int i);
}
