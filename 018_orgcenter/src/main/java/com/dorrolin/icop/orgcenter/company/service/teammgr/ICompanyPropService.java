/*
 * Contract for reading a company's extension properties by company and tenant id, and for saving
 * edited ones.
 */
package com.dorrolin.icop.orgcenter.company.service.teammgr;

import com.dorrolin.icop.orgcenter.company.vo.teammgr.CompanyPropVO;

/**
 * 
 * @Description: 公司扩展参数服务接口类
 *
 */
public interface ICompanyPropService {

	public CompanyPropVO getCompanyPropById(String companyId,String tenantId);
	
	public CompanyPropVO editCompanyProp(CompanyPropVO companyProp);
}
