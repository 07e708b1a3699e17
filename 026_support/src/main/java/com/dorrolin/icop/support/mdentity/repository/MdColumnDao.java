/*
 * Reads metadata columns: those of one entity with a given dr value, a count for the same filter,
 * and all dr = 0 columns of dr = 0 entities with a given bill type. findByColumnId matches on
 * entity_id.
 */
package com.dorrolin.icop.support.mdentity.repository;

import com.dorrolin.icop.support.mdentity.entity.MdColumnEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface MdColumnDao extends BaseDao<MdColumnEntity, String>{
	@Query(value = "select * from md_column  where entity_id=?1 and dr=?2", nativeQuery = true)
	List<MdColumnEntity> findByColumnId(String entityId, int dr);

	@Query(value = "select count(1) from md_column where entity_id=?1 and dr=?2", nativeQuery = true)
	int getColumnIdCount(String entityId, int dr);
	
	@Query(" SELECT a FROM MdColumnEntity a , MdEntityEntity b WHERE b.billtypeId = ?1 and b.dr = 0 and a.mdEntity.entityId = b.entityId and a.dr = 0")
    List<MdColumnEntity> getByBillType(String billtypeId);
}
