/*
 * Finance records in bd_finance are read by tenant, id or company, always filtered to dr 0, and
 * deleted per company with native SQL through BaseDao.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.finance;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.finance.FinanceEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>财务信息仓库接口</p>
 */
public interface IFinanceDao extends BaseDao<FinanceEntity> {
    @Query(value = "select * from bd_finance where dr=0 and tenant_id=?1", nativeQuery = true)
    List<FinanceEntity> getAllFinance(String tenantId);

    /**
     * Yields null when the id is missing or its row has a dr value other than 0.
     */
    @Query(value = "select * from bd_finance where id=?1 and dr=0", nativeQuery = true)
    FinanceEntity getFinance(String finance);

    @Query(value = "select * from bd_finance where company_id=?1 and dr=0", nativeQuery = true)
    FinanceEntity getFinanceByCompanyId(String companyId);

    /**
     * Runs inside a transaction and, having no dr condition, deletes every finance row of the
     * company.
     */
    @Transactional
    @Modifying
    @Query(value = "delete from bd_finance where company_id=?1", nativeQuery = true)
    void deleteFinanceByCompanyId(String companyId);


}
