/*
 * Reads metadata entities filtered on a dr value: one by entity ID, a page by module plus a
 * matching count query for paging totals, and one by bill type.
 */
package com.dorrolin.icop.support.mdentity.repository;

import com.dorrolin.icop.support.mdentity.entity.MdEntityEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;

/**
 * Mdentity  数据持久实现层
 */
public interface MdEntityDao extends BaseDao<MdEntityEntity,String>{
	@Query("select a from MdEntityEntity a where a.entityId=?1 and a.dr=?2")
	MdEntityEntity findById(String id, int dr);

	@Query("select a from MdEntityEntity a where a.moduleId=?1 and a.dr=?2")
	List<MdEntityEntity>  findList(String moduleId, int dr, Pageable Pageable);

	@Query(value = "select count(1) from md_entity where module_id=?1 and dr=?2", nativeQuery = true)
    int getFindListCount(String moduleId, int dr);

	/**
	 * The single-entity return type means more than one match raises an error in Spring Data
	 * instead of picking one.
	 */
	@Query("select a from MdEntityEntity a where a.billtypeId=?1 and a.dr=?2")
	MdEntityEntity findByBilltypeId(String billtypeId, int dr);
}
