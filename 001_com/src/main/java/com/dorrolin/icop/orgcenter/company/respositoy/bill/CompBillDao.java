/*
 * Reads and deletes company bill rows in bd_company_bill with native SQL, on top of the shared
 * BaseDao for the entity. Reads return only rows whose dr is 0, matched by tenant, row id or
 * company id. The delete removes every row for a company, whatever its dr value.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.bill;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.bill.CompBillEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>账户信息Dao</p>
 */
public interface CompBillDao extends BaseDao<CompBillEntity> {

    @Query(value = "select * from bd_company_bill where dr=0 and tenant_id=?1", nativeQuery = true)
    List<CompBillEntity> getAllCompBills(String tenantId);

    @Query(value = "select * from bd_company_bill where id=?1 and dr=0", nativeQuery = true)
    CompBillEntity getCompBill(String pkCompBillEntity);

    /**
     * Expects at most one live row per company: none gives null, and two or more make Spring Data
     * throw an incorrect-result-size exception.
     */
    @Query(value = "select * from bd_company_bill where company_id=?1 and dr=0  ", nativeQuery = true)
    CompBillEntity getCompBillByCompanyId(String companyId);

    @Transactional
    @Modifying
    @Query(value = "delete from bd_company_bill where company_id=?1 ", nativeQuery = true)
    void deleteCompBillByCompanyId(String companyId);
    
    /**
     * Has no tenant_id filter, so company ids come from every tenant, and without distinct a
     * company repeats once per live row.
     */
    @Query(value = "select company_id from bd_company_bill where dr=0", nativeQuery = true)
    List<String> getAllCompanyBill();
}
