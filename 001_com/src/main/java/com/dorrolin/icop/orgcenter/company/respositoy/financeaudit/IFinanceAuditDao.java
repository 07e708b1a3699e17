/*
 * Finance audit rows in bd_finance_audit are fetched by tenant, id or company, always keeping dr
 * 0. A stored procedure supplies a related company's row mapped onto the same entity. A company's
 * live rows can be deleted in a transaction.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.financeaudit;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.financeaudit.FinanceAuditEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>财务审核信息表信息数据库层接口</p>
 */
public interface IFinanceAuditDao extends BaseDao<FinanceAuditEntity> {

    @Query(value = "select * from bd_finance_audit where dr=0 and tenant_id=?1", nativeQuery = true)
    List<FinanceAuditEntity> getAllFinanceAudit(String tenantId);

    @Query(value = "select * from bd_finance_audit where id=?1 and dr=0", nativeQuery = true)
    FinanceAuditEntity getFinanceAudit(String pkFinanceAuditEntity);

    @Query(value = "select * from bd_finance_audit where company_id=?1 and dr=0", nativeQuery = true)
    FinanceAuditEntity getFinanceAuditByCompanyId(String companyId);

    /**
     * Company id goes first and tenant id second, and the single row the database procedure
     * returns is mapped to FinanceAuditEntity.
     */
    @Query(value = "call gavin_get_super_function_company(?1, ?2)", nativeQuery = true)
    FinanceAuditEntity getParentFinanceAuditCompanyByCompanyId(String companyId, String tenantId);
    
    /**
     * Unlike the other company deletes in these DAOs, this one removes only rows whose dr is 0, so
     * rows with other dr values remain.
     */
    @Transactional
    @Modifying
    @Query(value = "delete from bd_finance_audit where company_id=?1 and dr = 0", nativeQuery = true)
    void deleteFinanceAuditByCompanyId(String companyId);
    
    

}
