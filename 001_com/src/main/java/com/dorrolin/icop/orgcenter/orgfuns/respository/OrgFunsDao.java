/*
 * Native SQL reads of the bd_org_funs table, each limited to rows whose dr equals 0, and all but
 * the lookup by id limited to one tenant. Positional parameters bind by number, not by argument
 * order: in several queries the code comes first as ?1 and the tenant second as ?2.
 */
package com.dorrolin.icop.orgcenter.orgfuns.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.orgfuns.entity.OrgFunsEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface OrgFunsDao extends BaseDao<OrgFunsEntity> {
	/**
	 * Rows come back sorted by code ascending.
	 */
	@Query(value = "select * from bd_org_funs where tenant_id=?1 and dr=0 ORDER BY `code` ASC", nativeQuery=true)
	public List<OrgFunsEntity> getAllOrgFuns(final String tenantId);
	@Query(value = "select * from bd_org_funs where id=?1 and dr=0", nativeQuery=true)
	public OrgFunsEntity getOrgFuns(final String id);
	@Query(value = "select * from bd_org_funs where  tenant_id = ?2 and code=?1 and dr=0", nativeQuery=true)
	public OrgFunsEntity getOrgFunsCode(final String code, final String tenantId);
	/**
	 * Finds rows in the tenant that share a code but have a different id, so a row is not counted
	 * as a duplicate of itself.
	 */
	@Query(value = "select * from bd_org_funs where tenant_id = ?3 and dr=0 and id<>?1 and code=?2", nativeQuery=true)
	public List<OrgFunsEntity>  findOrgFunsByIdAndCode(final String id, final String code, final String tenantId);
	@Query(value = "select * from bd_org_funs where tenant_id = ?2 and code=?1 and dr=0", nativeQuery=true)
	public OrgFunsEntity getOrgFunsByCode(String orgFunCode, String tenantId);
	/**
	 * Matches any name in the list.
	 */
	@Query(value = "select * from bd_org_funs where tenant_id = ?2 and dr=0 and name in (?1)", nativeQuery=true)
	public List<OrgFunsEntity> findByNames(List<String> asList, String tenantId);
}
