/*
 * Spring Data repository that reads attachment categories from bd_attach_category with native SQL.
 * Every query except getMaxSort keeps only rows with dr=0 and a single tenant_id.
 */
package com.dorrolin.icop.orgcenter.company.respositoy.attach;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.attach.AttachCategoryEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface AttachCategoryDao extends BaseDao<AttachCategoryEntity> {

	/**
	 * Parameters bind by position, ?1 then ?2, not by name, so in the methods below an argument
	 * named companyId fills tenant_id.
	 */
	@Query(value = "select * from bd_attach_category where dr=0 and code=?1 and tenant_id=?2", nativeQuery = true)
	List<AttachCategoryEntity> findAttachCategoryByCode(String code, String tenant_id);

	/**
	 * 所有档案分类,配置很少,全部获取处理,
	 * @param name
	 * @param tenant_id
	 */
	@Query(value = "select * from bd_attach_category where dr=0 and tenant_id=?2 and (name like %?1% or code like %?1%) order by sort", nativeQuery = true)
	List<AttachCategoryEntity> getAllRoleDictCategory(String name, String tenant_id);

	/**
	 * 所有档案分类
	 */
	@Query(value = "select * from bd_attach_category where dr=0 and tenant_id=?1 order by sort", nativeQuery = true)
	List<AttachCategoryEntity> getAllRoleDictCategory(String companyId);

	/**
	 * 通过集团ID 查找同级的分类
	 * @param name
	 */
	@Query(value = "select * from bd_attach_category where dr=0 and name=?1 and tenant_id=?2 limit 1", nativeQuery = true)
	AttachCategoryEntity getAttaCategoryByName(String name, String companyId);

	/**
	 * Takes the highest sort over non-deleted rows of all tenants; it returns null when there are
	 * none, so a caller adding 1 must handle null first.
	 */
	@Query(value = "select max(sort) from bd_attach_category where dr=0 ", nativeQuery = true)
	Integer getMaxSort();
}
