/*
 * Spring Data repository for reference fields. Lookups read only rows with dr = 0, while both
 * native deletes physically remove rows. The field service uses those deletes to replace a
 * reference's whole field set.
 */
package com.dorrolin.icop.support.refe.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.refe.entity.ReferFieldEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ReferFieldsJpaDao extends BaseDao<ReferFieldEntity, String>{
    
	
	@Modifying
	@Query(value = "delete from bd_refer_field where refer_id = ?1", nativeQuery = true)
	void deleteByReferId(String referId);
	
	/**
	 * Native SQL, so it uses column names such as refer_id and show_order; fields come back in
	 * display order.
	 */
	@Query(value = "select * from  bd_refer_field where refer_id = ?1 and dr = 0 order by show_order asc", nativeQuery = true)
	List<ReferFieldEntity> findByReferId(String id);
	
	/**
	 * JPQL over the entity property referId, not the column name used by the native queries.
	 */
	@Query("SELECT f FROM ReferFieldEntity f WHERE f.referId in ?1 and f.dr = 0")
	List<ReferFieldEntity> findByReferIds(List<String> referIds);

	@Modifying
	@Query(value = "delete from bd_refer_field where refer_id in (:ids)", nativeQuery = true)
	void deleteByReferIds(@Param("ids") List<String> referIds);
}
