/*
 * Discipline records in bd_company_discipline are read with native SQL, scoped by tenant, id or
 * company to rows whose dr is 0. All rows of a company, including those with other dr values, are
 * removed in one transactional delete.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.discipline;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.discipline.DisciplineEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>监控关联数据库接口层</p>
 */
public interface DisciplineDao extends BaseDao<DisciplineEntity> {

    /**
     * Returns an empty list, not null, when the tenant has no live rows.
     */
    @Query(value = "select * from bd_company_discipline where dr=0 and tenant_id=?1", nativeQuery = true)
    List<DisciplineEntity> getAllDiscipline(String tenantId);

    @Query(value = "select * from bd_company_discipline where id=?1 and dr=0", nativeQuery = true)
    DisciplineEntity getDiscipline(String pkDisciplineEntity);

    @Query(value = "select * from bd_company_discipline where company_id=?1 and dr=0", nativeQuery = true)
    DisciplineEntity getDisciplineByCompanyId(String companyId);

    /**
     * Removes rows regardless of dr, so it also deletes rows that the lookups above never return.
     */
    @Transactional
    @Modifying
    @Query(value = "delete from bd_company_discipline where company_id=?1", nativeQuery = true)
    void deleteDisciplineByCompanyId(String companyId);


}
