/*
 * Repository for OPM model rows, offering lookups, a code uniqueness count, and both hard and soft
 * deletes.
 */
package com.dorrolin.icop.orgcenter.opm.respostiory;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.opm.entity.OpmModelEntity;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface OpmModelDao extends BaseDao<OpmModelEntity> {

    @Query(value = "select * from bd_opm_model t where t.dr != 1 and t.id = ?1", nativeQuery = true)
    OpmModelEntity findById(String id);

    @Modifying
    @Query(value="delete a,b from bd_opm_dept_model a left join bd_opm_position_model b on a.id = b.dept_id where a.model_id = ?1", nativeQuery = true)
    int deleteOpmModelData(String modelId);

    /**
     * Excluding id ?3 lets an edit check for duplicate codes in the tenant without counting the
     * row being edited.
     */
    @Query(value = "SELECT COUNT(1) FROM bd_opm_model WHERE code = ?1 and tenant_id=?2 and dr=0 and id<>?3", nativeQuery = true)
    int getCodeCount(String code,String tenantId,String id);

    //批量删模型
    @Modifying
    @Query("update OpmModelEntity m set m.dr = 1 where m.id in :ids")
    void deleteOpmModel(@Param("ids")String [] ids);


}
