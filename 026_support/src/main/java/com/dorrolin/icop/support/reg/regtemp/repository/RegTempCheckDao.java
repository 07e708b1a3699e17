/*
 * Spring Data repository for pub_reg_temp_check rows, whose native query returns every row whose
 * domainflag equals the argument, in the order the database gives.
 */
package com.dorrolin.icop.support.reg.regtemp.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.reg.regtemp.entity.RegTempCheckEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface RegTempCheckDao extends BaseDao<RegTempCheckEntity, String> {

	@Query(value = "select * from pub_reg_temp_check where domainflag=?1", nativeQuery = true)
	public List<RegTempCheckEntity> queryByDomainFlag(String domainflag);

}
