/*
 * Native SQL reads and one delete over bd_remark_col, where every statement only touches rows
 * whose dr column is 0. The reads are scoped by tenant, row id or company id, and the delete
 * removes a company's live rows.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.remarkcol;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.remarkcol.RemarkColEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface IRemarkColDao extends BaseDao<RemarkColEntity> {

	@Query(value = "select * from bd_remark_col where dr=0 and tenant_id=?1", nativeQuery = true)
	List<RemarkColEntity> getAllRemarkCol(String tenantId);

	@Query(value = "select * from bd_remark_col where id=?1 and dr=0", nativeQuery = true)
	RemarkColEntity getRemarkCol(String id);
	
	/**
	 * Returns a single entity, so the query expects at most one live row per company; no row gives
	 * null.
	 */
	@Query(value = "select * from bd_remark_col where company_id=?1 and dr=0", nativeQuery = true)
	RemarkColEntity getRemarkColByCompanyId(String id);

	@Transactional
	@Modifying
	@Query(value = "delete from bd_remark_col where company_id=?1 and dr = 0", nativeQuery = true)
	void deleteRemarkColByCompanyId(String id);
}
