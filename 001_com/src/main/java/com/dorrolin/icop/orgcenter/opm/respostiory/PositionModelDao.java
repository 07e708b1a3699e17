/*
 * Repository for position model rows linked to department models.
 */
package com.dorrolin.icop.orgcenter.opm.respostiory;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.opm.entity.PositionModelEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface PositionModelDao extends BaseDao<PositionModelEntity> {

    @Query(value = "select * from bd_opm_position_model t where t.dr != 1 and t.dept_id = ?1", nativeQuery = true)
    List<PositionModelEntity> findPositionByDeptModel(String deptId);

    /**
     * Uses ?1 as a dictionary id if such a row exists, otherwise as a position id whose
     * dictionary_id is returned; the result is null if neither matches.
     */
    @Query(value = "select ifnull((select id from bd_position_dictionary where id = ?1 ),(select dictionary_id from bd_position where id = ?1) ) dictionary_id", nativeQuery = true)
    String getPostionDictionaryId(String id );

}
