/*
 * Reads one company's live (dr=0) bd_company_prop row within a tenant.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.teammgr;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.teammgr.CompanyPropEntity;

import org.springframework.data.jpa.repository.Query;

public interface CompanyPropDao extends BaseDao<CompanyPropEntity> {
	/**
	 * Parameters bind by position, so the first argument is company_id and the second is
	 * tenant_id.
	 */
	@Query(value="select * from bd_company_prop where dr=0 and tenant_id=?2 and company_id=?1" ,nativeQuery=true)
	CompanyPropEntity getCompanyPropById(String id,String tenantId);
}
