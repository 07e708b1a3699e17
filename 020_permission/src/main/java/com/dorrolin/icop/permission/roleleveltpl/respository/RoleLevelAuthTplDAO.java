/*
 * Repository for template header rows, with a soft delete and two counters scoped to a company.
 */
package com.dorrolin.icop.permission.roleleveltpl.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplEntity;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RoleLevelAuthTplDAO extends BaseDao<RoleLevelAuthTplEntity> {

    /**
     * Only the header rows get dr = 1. The app, position and widget rows keep their dr until their
     * own DAOs' deleteByTplIds run.
     */
    @Modifying
    @Query(value = "UPDATE sm_rolelevel_auth_tpl SET dr = 1 WHERE id IN ?1", nativeQuery = true)
    public void deleteAllByIds(String[] ids);

    /**
     * With i = 0, a result of 1 means one header in that company at dr 0 already has this code.
     */
    long countByTplCodeAndCompanyIdAndDr(String tplCode, String companyId, int i);

    long countByTplNameAndCompanyIdAndDr(String tplName, String companyId, int i);
}
