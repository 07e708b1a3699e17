/*
 * Repository for department model rows in bd_opm_dept_model.
 */
package com.dorrolin.icop.orgcenter.opm.respostiory;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.opm.entity.DeptModelEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface DeptModelDao extends BaseDao<DeptModelEntity> {

    /**
     * dr != 1 also drops rows whose dr is NULL, since that comparison is not true in SQL.
     */
    @Query(value = "select * from bd_opm_dept_model t where t.dr != 1 and t.model_id = ?1", nativeQuery = true)
    List<DeptModelEntity> findDeptByOpmModel(String modelId);
}
