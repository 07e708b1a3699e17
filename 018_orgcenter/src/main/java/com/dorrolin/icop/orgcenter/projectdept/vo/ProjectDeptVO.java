/*
 * Declares the project department value type, which adds no fields to CompanyVO beyond its own
 * serialization id.
 */
package com.dorrolin.icop.orgcenter.projectdept.vo;

import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;

/**
 * <pre>
 * 功能说明： 项目部实体对象
 * </pre>
 */
public class ProjectDeptVO extends CompanyVO {

	/**
	 * This id is fixed separately from CompanyVO's, so a change here makes earlier serialized
	 * project department data fail to read back.
	 */
	private static final long serialVersionUID = 4572837329279881431L;

}
