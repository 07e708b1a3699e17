/*
 * Declares a single lookup that returns the department templates linked to the id passed as
 * companyId.
 */
package com.dorrolin.icop.orgcenter.dept.service;

import com.dorrolin.icop.orgcenter.dept.vo.DeptTemplateVO;

import java.util.List;

public interface IDeptTemplateService {

	/**
	 * 通过公司模板id获得部门模板
	 * 
	 * @param companyId
	 * @return
	 */
	List<DeptTemplateVO> getDeptTemplateByCompanyTemplateId(
			String companyId);
	
	 
}
