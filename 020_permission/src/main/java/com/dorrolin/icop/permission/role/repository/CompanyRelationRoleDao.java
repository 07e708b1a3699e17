/*
 * Native queries over sm_role_company_relation that read company ids for a role and role ids for a
 * set of companies, counting only rows with dr = 0.
 */
package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.role.entity.CompanyRelationRoleEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface CompanyRelationRoleDao extends BaseDao<CompanyRelationRoleEntity>{

    @Query(value = "SELECT o.company_id FROM sm_role_company_relation o WHERE o.dr = 0 AND o.role_id = ?1 ", nativeQuery = true)
    List<String> queryExistCompanyIds(String roleId);

    /**
     * Binds by position: ?1 is the id list, ?2 and ?3 are the two accepted company_property
     * values, and ?4 is tenantId. A row matching either property qualifies.
     */
    @Query(value = "SELECT o.role_id FROM sm_role_company_relation o WHERE o.dr=0 AND o.tenant_id = ?4 AND "
            + "o.company_id IN (?1) AND (o.company_property = ?2 OR o.company_property = ?3 ) ", nativeQuery = true)
    List<String> queryRoleIdsByCompanyIdsAndCompanyProperty(List<String> companyIds,
            int companyProperty1, int companyProperty2, String tenantId);
}
