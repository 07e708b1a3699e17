/*
 * Repository for template position rows: soft deletes by template or by row id, derived lookups
 * filtered by dr, and one native query of distinct position ids.
 */
package com.dorrolin.icop.permission.roleleveltpl.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplPositionEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RoleLevelAuthTplPositionDAO extends BaseDao<RoleLevelAuthTplPositionEntity> {
    /**
     * Sets dr to 1 on every position row whose tpl_id is in the array.
     */
    @Modifying
    @Query(value = "UPDATE sm_rolelevel_auth_tpl_position SET dr = 1 WHERE tpl_id IN ?1", nativeQuery = true)
    void deleteByTplIds(String[] tplIds);
    @Modifying
    @Query(value = "UPDATE sm_rolelevel_auth_tpl_position SET dr = 1 WHERE id IN ?1", nativeQuery = true)
    void deleteByIds(String[] ids);

    List<RoleLevelAuthTplPositionEntity> queryByTplIdAndDr(String tplId, int i);

    List<RoleLevelAuthTplPositionEntity> queryByTplIdInAndDr(String[] tplIds, int i);

    /**
     * Unlike the derived lookups, this filters on tenant_id and fixes dr = 0 in the SQL. DISTINCT
     * returns a position shared by several templates only once; for example, templates A and B
     * both holding position P yield [P].
     */
    @Query(value = "select distinct position_dic_id from sm_rolelevel_auth_tpl_position where dr=0 and tpl_id in(?1) and tenant_id = ?2",nativeQuery = true)
    List<String> findPosDicIdsByTplId(List<String> tplIds, String simpleTenantId);
}
