/*
 * Spring Data JPA repository for ExtensionEntity; its native query returns bd_extension rows whose
 * relation matches the argument and whose dr is 0.
 */
package com.dorrolin.icop.support.extension.dao;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.support.extension.entity.ExtensionEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface ExtensionDao extends BaseDao<ExtensionEntity> {
    @Query(value ="select * from bd_extension where relation = ?1 and dr=0",nativeQuery = true)
    List<ExtensionEntity> getExtensionByRelation(String relation);
}
