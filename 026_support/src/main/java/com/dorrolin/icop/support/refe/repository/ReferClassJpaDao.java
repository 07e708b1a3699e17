/*
 * Spring Data repository for reference classes keyed by a String id. The JPQL finders return only
 * rows with dr = 0. The two native deletes physically remove every matching row, whatever its dr.
 */
package com.dorrolin.icop.support.refe.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.refe.entity.ReferClassEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ReferClassJpaDao extends BaseDao<ReferClassEntity, String>{

	/**
	 * Same query as findByReferIdfirst, but it returns every match instead of a single entity.
	 */
	@Query("select a from ReferClassEntity a where a.refeId=?1 and a.isDefault=?2 and a.dr = 0")
	List<ReferClassEntity> findByReferIdsecond(String referId,int isDefault); 
	
	/**
	 * Single-result form: if more than one row matches, Spring Data throws rather than picking
	 * one.
	 */
	@Query("select a from ReferClassEntity a where a.refeId=?1 and a.isDefault=?2 and a.dr = 0")
	ReferClassEntity findByReferIdfirst(String referId, int isDefault);
	
	/**
	 * Ordered by showOrder ascending, so callers get the classes in display order.
	 */
	@Query("select a from ReferClassEntity a where a.refeId=?1 and a.dr = 0 order by a.showOrder asc")
	List<ReferClassEntity> findByReferId(String id);
	
	@Query("SELECT c FROM ReferClassEntity c WHERE c.refeId in ?1 and c.dr = 0")
	List<ReferClassEntity> findByReferIds(List<String> referIds);
	

	@Modifying
	@Query(value = "delete from bd_refer_class where refer_id = ?1", nativeQuery = true)
	void deleteByReferId(String referId);
	
	/**
	 * The named parameter expands into the IN list; the class service never calls this with a null
	 * or empty list.
	 */
	@Modifying
	@Query(value = "delete from bd_refer_class where refer_id in (:ids)", nativeQuery = true)
	void deleteByReferIds(@Param("ids") List<String> referIds);
	
}
