package com.dorrolin.icop.orgcenter.refinfo.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.refinfo.entity.BdRefInfoMerge;
import com.dorrolin.icop.orgcenter.refinfo.entity.BdRefinfo;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * <p>
 * 参照信息管理模块-参照配置
 * </p>
 * Description: BdRefinfo表相关的数据访问接口
 **/
public interface RefinfoDao extends BaseDao<BdRefinfo> {
	
	/**
	 * 根据参照ID得到详细参照信息
	 * @param id
	 * @return
	 */
	@Query(value="select * from bd_refinfo where id = ?1",nativeQuery=true)
	BdRefinfo findById(String id);
	
	/**
	 * 根据参照Code得到详细参照信息
	 * @param code
	 * @return
	 */
	@Query(value="select * from bd_refinfo where ref_code = ?1",nativeQuery=true)
	List<BdRefinfo> findByCode(String code);
	
	/**
	 * 根据参照ID得到参照信息，并带出树参照和表参照的数据地址
	 */
	@Query(value="select T1.*,T2.dataurl treerelyurl,T3.dataurl gridrelyurl from bd_refinfo T1 LEFT JOIN bd_refinfo T2 ON T1.treerefcode = T2.ref_code LEFT JOIN bd_refinfo T3 ON T1.gridrefcode = T3.ref_code WHERE T1.id =?1 ",nativeQuery=true)
	List<BdRefInfoMerge> findInfo(String id);
}
