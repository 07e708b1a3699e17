/*
 * Repository over pub_tenant_user_ext, the table whose rows UserDao's findNoStaffUser queries
 * exclude, plus one lookup in pub_tenant_sys. Every query is native and filters on tenant_id, and
 * most also require dr = 0. The paged query and its count join users to ext rows and to
 * pub_tenant_user_ext_relation rows for one system, so a user with several such rows appears
 * several times.
 */
package com.dorrolin.icop.usercenter.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.usercenter.entity.UserExtEntity;
import com.dorrolin.icop.usercenter.entity.UserSysEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface UserExtDao extends BaseDao<UserExtEntity>{

	
	/**
	 * 根据用户ID获取用户扩展信息
	 * */
	@Query(value = "select * from pub_tenant_user_ext where dr=0 and user_id=?1 and tenant_id=?2", nativeQuery = true)
	UserExtEntity getOneUserExtByUserId(String userId,String tenantId);
	
	/*
	 * 获取所有员工
	 * */
	 @Query(value = "select user_id from pub_tenant_user_ext where dr=0 and tenant_id=?1", nativeQuery = true)
	List<String> getAllUserIds(String tenantId);


	/**
	 * 根据系统id获取所有人员信息（仅自己系统的）
	 * @param sysid 系统id
	 * @return
	 */
	@Query(value = "select * from pub_tenant_user_ext where dr = 0 and flag = 0 and sysid = ?1 and tenant_id=?2", nativeQuery = true)
	List<UserExtEntity> getAllUserIdsBySysid(String sysid,String tenantId);


	/**
	 * 根据系统id和身份证号批量查询用户信息
	 * @param sysid 系统id
	 * @param idNumbers 身份证号
	 * @return
	 */
	@Query(value = "select * from pub_tenant_user_ext where dr=0 and sysid = ?1 and id_number in (?2) and tenant_id=?3", nativeQuery = true)
	List<UserExtEntity> getUsersBySysidAndIdNumbers(String sysid, List<String> idNumbers,String tenantId);
	
	
	/**
	 * 根据不同系统分页获取用户，关联其他系统
	 * 用户ID相同认为是一个用户
	 * */
	@Query(value = "select count(*) from pub_tenant_user u INNER JOIN (SELECT e.* FROM pub_tenant_user_ext e,pub_tenant_user_ext_relation r where r.user_id=e.user_id and r.sys_id=?2) a on u.user_id=a.user_id where u.user_name LIKE CONCAT('%',?1,'%') and u.tenant_id=?3", nativeQuery = true)
    int getCountUserExt(String name,String typeId ,String tenantId);

    /**
     * Page partner of getCountUserExt, but its arguments come in a different order: start and
     * count come first. start is a row offset, and typeId is compared with the relation's sys_id.
     */
    @Query(value = "select * from pub_tenant_user u INNER JOIN (SELECT e.* FROM pub_tenant_user_ext e,pub_tenant_user_ext_relation r where r.user_id=e.user_id and r.sys_id=?4) a on u.user_id=a.user_id where u.tenant_id=?5 and u.user_name LIKE CONCAT('%',?3,'%') limit ?1,?2", nativeQuery = true)
	List<UserExtEntity> pageUserExt(int start,int count, String name,String typeId,String tenantId);
    
    

    /**
     * Reads pub_tenant_sys with the same filter as UserSysDao.findSysByCode; its argument is
     * compared with code.
     */
    @Query(value = "select * from pub_tenant_sys where dr='0' and code=?1 and tenant_id=?2", nativeQuery = true)
	List<UserSysEntity> getSysByCode(String orgId,String tenantId);
}
