/*
 * Declares paged staff queries filtered by an int enabled flag, with each list method paired with
 * a count method over the same filters so a caller can get a total alongside one page.
 */
package com.dorrolin.icop.orgcenter.staff.service.api;

import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;

import java.util.List;

/**
 * 按启用状态查询人员
 */
public interface EnabledStaffService {

	long getNoPartStaffCount(String partCompanyId, String deptId, String curCompanyId, String searchText, int enabled);

	List<StaffVO> getNoPartStaff(String partCompanyId, String deptId, String param, String curCompanyId, int pageNumber, int pageSize, int enabled);

	long countAllStaffsByCompanyId(String param, String companyId, int enabled);

	/**
	 * Takes a start index, unlike getNoPartStaff, which takes a page number.
	 */
	List<StaffUnionVO> searchAllStaffsByCompanyId(String param, String companyId, int startIndex, int pageSize, int enabled);
}
