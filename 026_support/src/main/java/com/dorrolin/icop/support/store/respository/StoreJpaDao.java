/*
 * Native SQL access to bd_refer_store, where each row is one saved reference entry keyed by
 * user_id, refinfokey, conditionly and data_id, with oper, refecount and create_time.
 * StoreServiceImpl uses the count, lookup and will-delete queries to cap automatic rows, and the
 * list queries to read manual and automatic rows.
 */
package com.dorrolin.icop.support.store.respository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.store.entity.StoreEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface StoreJpaDao extends BaseDao<StoreEntity,String>{
	
	@Query(value = "select count(1) from bd_refer_store  where  refinfokey=?2  and user_id=?1 and conditionly=?3 and oper=?4 ", nativeQuery = true)
    	Integer getzCount(String userId,String refinfokey,String conditionly,Integer oper);
	
	/**
	 * Here ?1 is refinfokey and ?2 is userId, the reverse of most methods, so arguments must
	 * follow this signature. Rows are not filtered by oper.
	 */
	@Query(value = "select * from bd_refer_store  where  refinfokey=?1 and user_id=?2 and conditionly=?3 and data_id in ?4", nativeQuery = true)
    	List<StoreEntity> getHasSave(String refinfokey,String userId,String conditionly,List<String> dataIds);
	
	/**
	 * Returns the first ?5 rows with the lowest refecount, oldest create_time first; these are the
	 * rows picked for eviction.
	 */
	@Query(value = "select * from bd_refer_store  where   refinfokey=?2 and  user_id=?1  and conditionly=?3 and oper=?4   order by refecount asc,create_time asc limit 0,?5", nativeQuery = true)
    	List<StoreEntity> getWillDelete(String userId,String refinfokey,String conditionly,Integer oper,Integer limit);
	/**
	 * As a modifying query it must run inside a transaction, which StoreServiceImpl.delete
	 * supplies.
	 */
	@Query(value = "delete from bd_refer_store  where  refinfokey=?2 and user_id=?1 and conditionly=?3  and data_id in ?4 ", nativeQuery = true)
    @Modifying
	void deleteDataId(String userId,String refinfokey,String conditionly,List<String> ids);
	
	@Query(value = "select * from bd_refer_store  where  refinfokey=?2  and user_id=?1 and conditionly=?3 and oper= ?4", nativeQuery = true)
    List<StoreEntity> getHandly(String userId,String refinfokey, String conditionly, Integer oper);

	
	@Query(value = "select * from bd_refer_store  where   refinfokey=?2 and user_id=?1 and conditionly=?3 and oper=?4   order by refecount asc,create_time asc ", nativeQuery = true)
	List<StoreEntity> getAutomatic(String userId,String refinfokey,String conditionly,Integer oper);

	
	
	//下面为模糊查询的方法
	@Query(value = "select * from bd_refer_store  where  refinfokey=?2  and user_id=?1 and conditionly=?3 and oper= ?4 and data like ?5", nativeQuery = true)
	List<StoreEntity> getHandly1(String userId,String refinfokey,String conditionly, Integer oper,String search);

	
	/**
	 * The search argument is used as a raw LIKE pattern, and showList wraps it in % itself.
	 */
	@Query(value = "select * from bd_refer_store  where   refinfokey=?2 and user_id=?1 and conditionly=?3 and oper=?4 and data like ?5  order by refecount asc,create_time asc ", nativeQuery = true)
	List<StoreEntity> getAutomatic1(String userId,String refinfokey,String conditionly,Integer oper,String search);

	/**
	 * Has no user_id condition, so it matches entries saved by every user for the key and
	 * condition.
	 */
	@Query(value = "select * from bd_refer_store  where   refinfokey=?1 and conditionly=?2 and data like ?3  order by refecount asc,create_time asc ", nativeQuery = true)
	List<StoreEntity> getBySearch(String refinfokey,String conditionly,String search);

	
}
