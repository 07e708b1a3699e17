/*
 * Native SQL access to bd_construct rows: live-row lookups (dr 0) by tenant, id and company, a
 * stored-procedure lookup mapped onto the same entity, and a delete by company. The delete does
 * not check dr, so it also removes rows that the reads skip.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.construct;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.construct.ConstructEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>施工信息Dao接口</p>
 */
public interface IConstructDao extends BaseDao<ConstructEntity> {
    @Query(value = "select * from bd_construct where dr=0 and tenant_id=?1", nativeQuery = true)
    List<ConstructEntity> getAllConstruct(String tenantId);

    @Query(value = "select * from bd_construct where id=?1 and dr=0", nativeQuery = true)
    ConstructEntity getConstruct(String construct);

    @Query(value = "select * from bd_construct where company_id=?1 and dr=0", nativeQuery = true)
    ConstructEntity getConstructByCompanyId(String companyId);

    /**
     * Passes company id first and tenant id second to a stored procedure defined in the database,
     * and maps the single row it returns to ConstructEntity.
     */
    @Query(value = "call gavin_get_super_function_company(?1, ?2)", nativeQuery = true)
    ConstructEntity getParentConstructCompanyByCompanyId(String companyId, String tenantId);

    @Transactional
    @Modifying
    @Query(value = "delete from bd_construct where company_id=?1", nativeQuery = true)
    void deleteConstructByCompanyId(String companyId);


}
