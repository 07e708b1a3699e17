package com.dorrolin.icop.tenancy.api.enterprise.service;

import com.dorrolin.icop.tenancy.api.enterprise.vo.TenantEnterpriseVO;

import java.util.List;

/**
 * 
 * @Description: 租户企业信息接口
 */
public interface ITenantEnterpriseService {
	/**
	 * 根据id获取租户企业信息
	 * 
	 * @param id
	 * @return
	 */
	TenantEnterpriseVO getEnterpriseById(String id);
	
	/**
	 * 批量查询租户企业信息
	 * @param ids
	 * @return
	 */
	public List<TenantEnterpriseVO> findEnterprisesByIds(List<String> ids);
	/**
	 * 保存租户企业信息
	 * 
	 * @param enterpriseVO
	 * @return
	 */
	TenantEnterpriseVO saveTenantEnterprise(TenantEnterpriseVO enterpriseVO);

	/**
	 * 根据租户id获得租户企业信息
	 * 
	 * @param id
	 * @return
	 */
	TenantEnterpriseVO findByTenantId(String id);
}
