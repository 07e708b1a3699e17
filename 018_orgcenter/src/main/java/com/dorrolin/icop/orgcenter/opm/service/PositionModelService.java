/*
 * Looks up positions either by department model or by department id, returning plain position
 * models or union models.
 */
package com.dorrolin.icop.orgcenter.opm.service;

import com.dorrolin.icop.orgcenter.opm.vo.PositionUnionModelVo;
import com.dorrolin.icop.orgcenter.opm.vo.PostionModelVo;

import java.util.List;

public interface PositionModelService {

	/**
	 * 通过部门模型获得岗位
	 * 
	 * @param deptModelId
	 * @return
	 */
	List<PostionModelVo> findPositionByDeptModel(String deptModelId);

	/**
	 * Takes the same department model id as the first lookup, but returns union models.
	 */
	List<PositionUnionModelVo> findPositionUnionByDeptModel(String deptModelId);

	/**
	 * Keyed by a department id rather than a department model id.
	 */
	List<PositionUnionModelVo> findPositionUnionByDeptId(String deptId);

}
