package com.dorrolin.icop.orgcenter.dept.service.api;

import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;

/**
 * 部门相关的api接口
 */
public interface IDeptApiService {

	/**
	 * 通过部门编码获取部门
	 * @param code 部门编码
     * @return 部门
     */
	DeptVO findByCode(String code);
}
