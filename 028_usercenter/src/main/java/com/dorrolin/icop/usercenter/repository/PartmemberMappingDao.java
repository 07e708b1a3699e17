/*
 * Native MySQL queries over tenant_partmember_mapping: lookups by identification card or user id,
 * and a list by part organisation ids.
 */
package com.dorrolin.icop.usercenter.repository;

import com.dorrolin.icop.usercenter.entity.PartmemberMappingEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface PartmemberMappingDao extends CrudRepository<PartmemberMappingEntity, String>, JpaSpecificationExecutor<PartmemberMappingEntity>{

	/**
	 * Unlike the other two queries, no dr filter applies here. Because it returns a single entity,
	 * more than one matching row makes the call fail.
	 */
	@Query(value = "SELECT * FROM tenant_partmember_mapping p WHERE p.identification_card = ?1",nativeQuery = true)
	PartmemberMappingEntity findByIdentifyCard(String id);
	
	@Query(value = "SELECT * FROM tenant_partmember_mapping p WHERE p.partorg_id in (?1) and dr = 0",nativeQuery = true)
	List<PartmemberMappingEntity> getAllByPartOrgIds(List<String> partOrgId);
	
	/**
	 * Backtick quoting ties this query to MySQL; a second row with dr 0 for the user makes the
	 * single-result call fail.
	 */
	@Query(value =  "SELECT * FROM tenant_partmember_mapping p WHERE p.`user_id` = ?1 and p.dr = 0",nativeQuery = true)
	PartmemberMappingEntity findByUserId(String userId);

}
