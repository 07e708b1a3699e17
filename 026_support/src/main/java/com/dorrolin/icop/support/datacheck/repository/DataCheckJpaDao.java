/*
 * Spring Data repository for data_check rows, keyed by a String id. Reads use JPQL on
 * DataCheckEntity. The two deletes are native SQL marked @Modifying, so they need a running
 * transaction, which the service's @Transactional save and deleteByIds provide.
 */
package com.dorrolin.icop.support.datacheck.repository;

import com.dorrolin.icop.support.datacheck.entity.DataCheckEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 数据检查 jpa操作接口
 */
public interface DataCheckJpaDao extends BaseDao<DataCheckEntity, String> {
	@Query("SELECT dc FROM DataCheckEntity dc WHERE dc.billTypeId = :billTypeId")
	List<DataCheckEntity> findByBillTypeId(@Param("billTypeId") String billTypeId);

	/**
	 * 根据单据类型id删除数据
	 * 
	 * @param billTypeId
	 */
	@Modifying
	@Query(value = "DELETE FROM data_check WHERE bill_type_id = ?1",nativeQuery=true)
	void deleteByBillTypeId(String billTypeId);
	/**
	 * ?1 is bound to the whole list and expanded into the IN clause; the service never calls this
	 * with a null or empty list.
	 */
	@Modifying
  @Query(value = "DELETE FROM data_check WHERE id in ?1",nativeQuery=true)
  public void deleteByIds(List<String> ids);

	/**
	 * 根据单据类型id和检查动作查询数据
	 * 
	 * @param billTypeId
	 * @param checkAction
	 */
	@Query("SELECT dc FROM DataCheckEntity dc WHERE dc.billTypeId = :billTypeId and dc.checkAction = :checkAction")
	List<DataCheckEntity> hasCheckAction(@Param("billTypeId") String billTypeId,
			@Param("checkAction") String checkAction);

	/**
	 * Takes an array, not a list; the service returns null for null or empty ids before reaching
	 * this query.
	 */
	@Query("SELECT dc FROM DataCheckEntity dc WHERE dc.id in ?1")
	List<DataCheckEntity> findByIds(String[] ids);
}
