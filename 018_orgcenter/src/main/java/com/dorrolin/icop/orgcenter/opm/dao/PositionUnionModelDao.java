/*
 * Read-only lookups of position union models, found by department model id, by their own id, or by
 * department id.
 */
package com.dorrolin.icop.orgcenter.opm.dao;

import com.dorrolin.icop.orgcenter.opm.vo.PositionUnionModelVo;

import java.util.List;

public interface PositionUnionModelDao {

	/**
	 * Returns every position union model tied to the given department model id.
	 */
	List<PositionUnionModelVo> getPositionModelByDeptModel(String deptModelId);

	PositionUnionModelVo getPositionModelById(String id);

	List<PositionUnionModelVo> getPositionByDeptId(String deptId);

}
