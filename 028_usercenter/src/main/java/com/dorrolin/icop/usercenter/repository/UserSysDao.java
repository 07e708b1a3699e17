/*
 * Queries pub_tenant_sys rows of one tenant whose dr equals the string '0', listing all of them or
 * selecting by code or by name.
 */
package com.dorrolin.icop.usercenter.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.usercenter.entity.UserSysEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface UserSysDao extends BaseDao<UserSysEntity>{
	@Query(value = "select * from pub_tenant_sys where dr='0' and tenant_id=?1", nativeQuery = true)
	Iterable<UserSysEntity> findAllSys(String tenantId);

	@Query(value = "select * from pub_tenant_sys where dr='0' and code=?1 and tenant_id=?2", nativeQuery = true)
	List<UserSysEntity> findSysByCode(String syscode,String tenantId);

	/**
	 * Either the name or the code may match, so one call can return rows found by each.
	 */
	@Query(value = "select * from pub_tenant_sys where dr='0' and (name=?1  or code=?2) and tenant_id=?3", nativeQuery = true)
	List<UserSysEntity> findSysByNameAndCode(String sysname, String syscode,String tenantId);
}
