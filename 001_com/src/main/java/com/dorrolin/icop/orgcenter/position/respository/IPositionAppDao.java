/*
 * Declares the Spring Data queries over position-to-application links. A link counts as present
 * only while its dr flag is 0, and deleting it sets dr to 1 instead of removing the row. The read
 * queries filter by tenant. The service layer calls isExistPositionApp before saving a new link
 * and deletePositionApp to unlink.
 */
package com.dorrolin.icop.orgcenter.position.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.position.entity.PositionAppEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * No save method is declared here, so the save(List) that the service calls for new links comes
 * through BaseDao.
 */
public interface IPositionAppDao extends BaseDao<PositionAppEntity>{
	
	/**
	 * 根据岗位id获取应用ids
	 * @param positionId
	 * @param tenantId
	 * @return
	 */
	@Query("select e.appId from PositionAppEntity e where e.positionId=?1 and e.tenantId=?2 and dr=0 ")
	List<String> getAppIdByPosition(String positionId,String tenantId);
	
	/**
	 * 删除岗位指定的应用
	 * @param positionId
	 * @param appIds
	 */
	@Modifying
	@Query("update PositionAppEntity m set m.dr = 1 where m.positionId = :positionId and m.appId in :appIds")
	public void deletePositionApp(@Param("positionId")String positionId, @Param("appIds")String[] appIds);
	
   /**
	 * 查询多个岗位的应用集合	
	 * @param positionIds
	 * @param tenantId
	 * @return
	 */
	@Query("select e.appId from PositionAppEntity e where e.positionId in :positionIds and dr=0 and e.tenantId=:tenantId group by e.appId ")
	List<String> getAppByPositionIds(@Param("positionIds") List<String> positionIds, @Param("tenantId") String tenantId);
	
	/**
	 * 查看岗位和应用是否存在PositionApp
	 * @param positionId
	 * @param appId
	 * @param tenantId
	 * @return
	 */
	@Query("select e from PositionAppEntity e where e.positionId = :positionId and e.appId = :appId and e.tenantId=:tenantId and dr=0")
	List<PositionAppEntity> isExistPositionApp(@Param("positionId") String positionId,@Param("appId") String appId, @Param("tenantId") String tenantId);

}
