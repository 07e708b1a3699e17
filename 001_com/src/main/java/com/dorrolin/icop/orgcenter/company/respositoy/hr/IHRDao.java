/*
 * Human resource rows in bd_hr are looked up by tenant, id or company among rows with dr 0, and
 * removed per company regardless of dr.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.hr;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.hr.HREntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>人力资源信息数据库操作</p>
 */
public interface IHRDao extends BaseDao<HREntity> {

    @Query(value = "select * from bd_hr where dr=0 and tenant_id=?1", nativeQuery = true)
    List<HREntity> getAllHR(String tenantId);

    @Query(value = "select * from bd_hr where id=?1 and dr=0", nativeQuery = true)
    HREntity getHR(String pkHREntity);

    /**
     * A company with more than one live row makes Spring Data throw, and one with none returns
     * null.
     */
    @Query(value = "select * from bd_hr where company_id=?1 and dr=0 ", nativeQuery = true)
    HREntity getHREntityByCompanyId(String companyId);

    @Transactional
    @Modifying
    @Query(value = "delete from bd_hr where company_id=?1", nativeQuery = true)
    void deleteHRByCompanyId(String companyId);


}
