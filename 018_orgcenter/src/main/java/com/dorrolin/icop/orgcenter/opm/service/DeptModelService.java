/*
 * Contract for listing the department models that belong to one organisation model id.
 */
package com.dorrolin.icop.orgcenter.opm.service;

import com.dorrolin.icop.orgcenter.opm.vo.DeptModelVo;

import java.util.List;

public interface DeptModelService {

	/**
	 * 获得部门模型
	 * @param opmModelId
	 * @return
	 */
	List<DeptModelVo> findDeptByOpmModel(String opmModelId);
}
