/*
 * Investment rows in bd_investment are read with native SQL, limited to dr 0 and scoped by tenant,
 * id or company. They are deleted per company in a transaction without a dr check.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.investment;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.investment.InvestmentEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>投资信息接口</p>
 */
public interface IInvestmentDao extends BaseDao<InvestmentEntity> {

    @Query(value = "select * from bd_investment where dr=0 and tenant_id=?1", nativeQuery = true)
    List<InvestmentEntity> getAllInvestment(String tenantId);

    @Query(value = "select * from bd_investment where id=?1 and dr=0", nativeQuery = true)
    InvestmentEntity getInvestment(String pkInvestmentEntity);

    /**
     * Returns one entity, so it relies on each company having at most one live investment row.
     */
    @Query(value = "select * from bd_investment where company_id=?1 and dr=0 ", nativeQuery = true)
    InvestmentEntity getInvestmentByCompanyId(String companyId);

    /**
     * Deletes all of the company's rows, including those the dr-filtered reads skip.
     */
    @Transactional
    @Modifying
    @Query(value = "delete from bd_investment where company_id=?1 ", nativeQuery = true)
    void deleteInvestmentByCompanyId(String companyId);


}
