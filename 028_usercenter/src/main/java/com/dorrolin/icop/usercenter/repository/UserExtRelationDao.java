/*
 * Native queries over pub_tenant_user_ext_relation, each limited to dr 0 and one tenant, that find
 * a user's links to external systems by user id, user code, system id or system code.
 * Single-entity methods fail when more than one row matches.
 */
package com.dorrolin.icop.usercenter.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.usercenter.entity.UserExtRelationEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * In findByUserCodeAndSysCode the first argument is matched against user_id.
 * getExtRelationsByUserCode resolves a user_code through pub_tenant_user in a subquery that has no
 * tenant filter.
 */
public interface UserExtRelationDao extends BaseDao<UserExtRelationEntity>{
	/**
	 * 
	 * @Description: 查询用户扩展关联信息
	 * @param  userId
	 * @return   List<UserExtRelationEntity>
	 */
	@Query(value = "select * from pub_tenant_user_ext_relation where dr=0 and user_id=?1 and tenant_id=?2", nativeQuery = true)
	List<UserExtRelationEntity> findAllByUserId(String userId,String tenantId);
	
	
	/**
	 * 
	 * @Description: 根据用户ID，扩展系统编码，查询用户扩展信息
	 * @param  userId  sysCode
	 * @return   UserExtRelationEntity
	 */
	@Query(value = "select * from pub_tenant_user_ext_relation where dr=0 and user_id=?1 and sys_code=?2 and tenant_id=?3", nativeQuery = true)
	UserExtRelationEntity findByUserCodeAndSysCode(String userId,String sysCode,String tenantId);


	/**
	 * 根据用户编码查询对应的关联信息
	 * @param userId 用户编码
	 * @return
	 */
	@Query(value = "select * from pub_tenant_user_ext_relation where dr=0 and tenant_id=?2 and user_id in (select user_id from pub_tenant_user where user_code=?1)", nativeQuery = true)
	List<UserExtRelationEntity>  getExtRelationsByUserCode(String userId, String tenantId);


	/**
	 * 根据用户id和系统id获取关联数据
	 * @param id
	 * @param sysId
	 * @return
	 */
	@Query(value = "select * from pub_tenant_user_ext_relation where dr=0 and user_id=?1 and sys_id=?2 and tenant_id=?3", nativeQuery = true)
	UserExtRelationEntity findByUserIdAndSysId(String id, String sysId,String tenantId);

	/**
	 * A row of the given system and tenant matches when user_code equals userCode or target_userid
	 * equals target_userid. If the two arguments hit different rows, the single-result call fails.
	 */
	@Query(value = "select * from pub_tenant_user_ext_relation where dr=0 and sys_code=?3 and tenant_id=?4 and (user_code=?2 or target_userid=?1)", nativeQuery = true)
	UserExtRelationEntity findByTargetAndSysCode(String target_userid, String userCode, String sysCode,String tenantId);
}
