/*
 * Holds one per-company lookup of the live bd_isfinance row and one transactional delete of all
 * that company's rows, regardless of dr.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.isfinance;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.isFinance.IsFinanceEntity;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>是否为财务审核表信息数据库层接口</p>
 */
public interface IIsFinanceDao extends BaseDao<IsFinanceEntity> {

    @Transactional
    @Modifying
    @Query(value = "delete from bd_isfinance where company_id=?1", nativeQuery = true)
    void deleteIsFinanceByCompanyId(String companyId);

    /**
     * Null when no live row exists, and an exception when more than one does.
     */
    @Query(value = "select * from bd_isfinance where company_id=?1 and dr=0 ", nativeQuery = true)
    IsFinanceEntity getIsFinanceByCompanyId(String companyId);
}
