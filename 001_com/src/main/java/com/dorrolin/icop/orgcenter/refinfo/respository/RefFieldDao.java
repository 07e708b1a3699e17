package com.dorrolin.icop.orgcenter.refinfo.respository;

import com.dorrolin.icop.orgcenter.refinfo.entity.BdRefField;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

/**
 * <p>
 * 参照信息管理模块-参照配置
 * </p>
 * Description: BdRefField表相关的数据访问接口
 **/
public interface RefFieldDao extends CrudRepository<BdRefField, Serializable> {

	/**
	 * 根据参照ID得到参照结构
	 * @param refId
	 * @return
	 */
	@Query(value="select * from bd_refinfo where ref_id = ?1 ",nativeQuery=true)
	List<BdRefField> findByRefId(String refId);
	
}
