/*
 * Corporate records in bd_company_corporate are read and removed here through native queries that
 * extend BaseDao. Lookups by tenant, id or company keep only rows with dr 0. Removal by company
 * ignores dr. A tenant-free query lists which companies have live corporate rows.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.corporate;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.corporate.CorporateEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>组织数据库接口层</p>
 */
public interface CorporateDao extends BaseDao<CorporateEntity> {

    @Query(value = "select * from bd_company_corporate where dr=0 and tenant_id=?1", nativeQuery = true)
    List<CorporateEntity> getAllCorporates(String tenantId);

    @Query(value = "select * from bd_company_corporate where id=?1 and dr=0", nativeQuery = true)
    CorporateEntity getCorporate(String pkCorporateEntity);

    /**
     * A single entity is returned, so a company with two live rows makes Spring Data throw, and a
     * company with none yields null.
     */
    @Query(value = "select * from bd_company_corporate where company_id=?1 and dr=0", nativeQuery = true)
    CorporateEntity getCorporateByCompanyId(String companyId);

    @Transactional
    @Modifying
    @Query(value = "delete from bd_company_corporate where company_id=?1", nativeQuery = true)
    void deleteCorporateByCompanyId(String companyId);
    
    /**
     * Covers all tenants and may list the same company id more than once, because the select has
     * no distinct.
     */
    @Query(value = "select company_id from bd_company_corporate where dr=0", nativeQuery = true)
    List<String> getAllCorporate();

}
