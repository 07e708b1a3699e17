/*
 * Repository reading attachments from bd_attach by category with native SQL, newest first,
 * skipping rows where dr is not 0.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.attach;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.attach.AttachEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * Description ：档案Dao
 *
 */
public interface AttachDao extends BaseDao<AttachEntity> {

	/**
	 * Binding is positional: the second argument, named addressType, fills company_id, and the
	 * third fills tenant_id.
	 */
	@Query(value = "select * from bd_attach where dr=0 and category_id=?1 and company_id=?2 and tenant_id=?3 order by creationtime desc", nativeQuery = true)
	List<AttachEntity> getAttachByCategoryIdAndCompanyId(String categoryId, String addressType, String tenant_id);

	/**
	 * Here the second argument, named companyId, is matched against tenant_id.
	 */
	@Query(value = "select * from bd_attach where dr=0 and category_id=?1 and tenant_id=?2 order by creationtime desc", nativeQuery = true)
	List<AttachEntity> getAttachByCategoryId(String categoryId, String companyId);
}
