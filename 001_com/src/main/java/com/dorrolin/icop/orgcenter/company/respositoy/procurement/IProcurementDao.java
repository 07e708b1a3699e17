/*
 * Procurement rows in bd_procurement are read with native SQL, always limited to dr 0, by tenant,
 * id or company. A tenant-free query returns company ids only. A company's rows are deleted
 * together in one transaction.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.procurement;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.procurement.ProcurementEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>合约信息数据库操作</p>
 */
public interface IProcurementDao extends BaseDao<ProcurementEntity> {
    /**
     * Overloads the no-argument getAllProcurement, and Spring Data tells them apart by their
     * parameter list and return type.
     */
    @Query(value = "select * from bd_procurement where dr=0 and tenant_id=?1", nativeQuery = true)
    List<ProcurementEntity> getAllProcurement(String tenantId);
    
    /**
     * Spans every tenant and returns only company_id values, repeating a company once per live
     * row.
     */
    @Query(value = "select company_id from bd_procurement where dr=0", nativeQuery = true)
    List<String> getAllProcurement();

    @Query(value = "select * from bd_procurement where id=?1 and dr=0 ", nativeQuery = true)
    ProcurementEntity getProcurement(String procurement);

    @Query(value = "select * from bd_procurement where company_id=?1 and dr=0 ", nativeQuery = true)
    ProcurementEntity getProcurementByCompanyId(String companyId);

    @Transactional
    @Modifying
    @Query(value = "delete from bd_procurement where company_id=?1 ", nativeQuery = true)
    void deleteProcurementByCompanyId(String companyId);


}
