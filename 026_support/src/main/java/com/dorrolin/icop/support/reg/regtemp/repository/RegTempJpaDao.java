/*
 * Spring Data repository for RegTempEntity whose two JPQL queries both skip rows flagged deleted:
 * one finds a domain's rows with a given code, the other loads rows whose pk_reg_temp is in an id
 * list.
 */
package com.dorrolin.icop.support.reg.regtemp.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.reg.regtemp.entity.RegTempEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface RegTempJpaDao  extends BaseDao<RegTempEntity, String> {
	
	@Query("SELECT a FROM RegTempEntity a where a.domainflag = ?1 and a.regcode=?2 and a.isDelete=false")
    List<RegTempEntity> findbyCode(String domainflag,String regcode);
	
	/**
     * 根据ids 查询实体集合
     * 
     * @param ids
     * @return
     */
    @Query("SELECT a FROM RegTempEntity a where a.pk_reg_temp in ?1 and a.isDelete=false")
	public List<RegTempEntity> findByIds(List<String> ids);
}
