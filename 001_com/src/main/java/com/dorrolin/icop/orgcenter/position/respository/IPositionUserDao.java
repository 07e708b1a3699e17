/*
 * Declares the Spring Data queries over position-to-user links, in the same way as the
 * application-link queries. Live rows carry dr 0, and deletePositionUser marks the given users
 * with dr 1 instead of removing them. Lookups go both ways: from a position to its user ids, and
 * from a user to the position ids that hold it.
 */
package com.dorrolin.icop.orgcenter.position.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.position.entity.PositionUserEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Unlike the lookups that filter by tenant, isExistPositionUser and deletePositionUser take no
 * tenant id, so they match rows of any tenant.
 */
public interface IPositionUserDao extends BaseDao<PositionUserEntity>{
	
	/**
	 * 根据岗位id获取人员ids
	 * @param positionId
	 * @param tenantId
	 * @return
	 */
	@Query("select e.userId from PositionUserEntity e where e.positionId=?1 and e.tenantId=?2 and dr=0 ")
	List<String> getUserIdByPosition(String positionId,String tenantId);
	
	/**
	 * 删除岗位指定的人员
	 * @param positionId
	 * @param userIds
	 */
	@Modifying
	@Query("update PositionUserEntity m set m.dr = 1 where m.positionId = :positionId and m.userId in :userIds")
	public void deletePositionUser(@Param("positionId")String positionId, @Param("userIds")String[] userIds);
	
   /**
	 * 查询人员是属于哪些岗位	
	 * @param userId
	 * @param tenantId
	 * @return
	 */
	@Query("select e.positionId from PositionUserEntity e where e.userId=?1 and e.tenantId=?2 and dr=0 ")
	List<String> getPositionIdByUser(String userId, String tenantId);
	
	/**
	 * 查看岗位和人员是否存在PositionUser
	 * @param positionId
	 * @param userId
	 * @return
	 */
	@Query("select e from PositionUserEntity e where e.positionId = :positionId and e.userId = :userId and dr=0")
	List<PositionUserEntity> isExistPositionUser(@Param("positionId") String positionId,@Param("userId") String userId);

}
