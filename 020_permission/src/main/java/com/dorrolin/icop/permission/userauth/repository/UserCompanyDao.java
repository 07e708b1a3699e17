/*
 * Spring Data JPA repository over sm_user_company for a user's live organization links, which also
 * resolves role ids from sm_role_company_relation. In queryRoleIdsByCompanyIdsAndCompanyProperty,
 * companyType and codePrefix are both matched against company_property, so companyType=1 and
 * codePrefix=2 return the roles on the given companies with property 1 or 2 in that tenant.
 * queryExistCompanyIds filters only by user, not by tenant.
 */
package com.dorrolin.icop.permission.userauth.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.userauth.entity.UserCompanyEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface UserCompanyDao extends BaseDao<UserCompanyEntity> {

	/**
	 * 查询现有的用户与机构关系
	 * @param userId
	 * @return
	 */
	@Query(value = "SELECT o.company_id FROM sm_user_company o WHERE o.dr = 0 AND o.user_id = ?1 and o.dr=0", nativeQuery = true)
	List<String> queryExistCompanyIds(String userId);
	
	/**
	 * 根据机构ID集合和机构类型查询对应的角色ID集合
	 * @param existCompanyIds
	 * @param companyType
	 * @return
	 */
	@Query(value = "SELECT o.role_id FROM sm_role_company_relation o WHERE o.dr=0 AND o.tenant_id = ?4 AND o.company_id IN (?1) AND (o.company_property = ?2 OR o.company_property = ?3 ) ", nativeQuery = true)
	List<String> queryRoleIdsByCompanyIdsAndCompanyProperty(List<String> existCompanyIds, int companyType, int codePrefix, String tenantId);
	
	/**
	 * 查询现有的用户与机构关系
	 * @param userId
	 * @return
	 */
	@Query(value = "SELECT * FROM sm_user_company o WHERE o.dr = 0 AND o.user_id = ?1 and o.tenant_id = ?2", nativeQuery = true)
	List<UserCompanyEntity> queryUserCompany(String userId,String tenantId);
}
