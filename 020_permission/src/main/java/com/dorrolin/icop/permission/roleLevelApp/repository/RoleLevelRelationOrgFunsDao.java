package com.dorrolin.icop.permission.roleLevelApp.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleLevelApp.entity.RoleLevelRelationOrgFunsEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 角色授权职能分类表Dao接口
 *
 */
public interface RoleLevelRelationOrgFunsDao extends BaseDao<RoleLevelRelationOrgFunsEntity>{
	
	/**
	 * 根据角色id获取职能ids
	 * @param roleIds
	 * @return
	 */
	@Query(value = " SELECT DISTINCT(s.orgfun_id) FROM sm_rolelevel_orgfuns_relation s WHERE s.role_id in (?1) and s.dr = 0 ", nativeQuery = true)
	List<String> getAuthedOrgFunsIds(List<String> roleIds);
	
	/**
	 * 根据用户id获取该用户未关联任何职能分类的角色ids
	 * @param userId
	 * @return
	 */
	@Query(value = "SELECT DISTINCT(b.id) FROM sm_role_user_relation a INNER JOIN sm_role b ON a.role_id = b.id AND b.role_category = 2 where a.user_id = ?1 "+
					"AND NOT EXISTS (SELECT c.id FROM sm_rolelevel_orgfuns_relation c WHERE c.dr = 0 AND c.role_id = b.id)", nativeQuery = true)
	List<String> getAuthedOrgFunsIds(String userId);
	
	/**
	 * 根据用户id获取当前可管理的职能分类IDS
	 * @param userId
	 * @return
	 */
	@Query(value = "SELECT DISTINCT(c.orgfun_id) FROM sm_role_user_relation a INNER JOIN sm_role b ON a.role_id = b.id AND b.role_category = 2 INNER JOIN sm_rolelevel_orgfuns_relation c ON "+ 
					"c.role_id = b.id AND c.dr = 0 where a.user_id = ?1 " , nativeQuery = true)
	List<String> getOperationRoleOrgFunIdsByUId(String userId);
	
}
