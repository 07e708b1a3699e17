/*
 * Declares the outward staff calls: a lookup by name, code, card number and mobile, a map-based
 * import that returns a string map, and batch syncs of staff and of staff types that return a
 * MapResponse.
 */
package com.dorrolin.icop.orgcenter.staff.service.api;

import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;

import java.util.List;
import java.util.Map;

/**
 * 人员对外接口：导入、同步人员及人员分类
 */
public interface IStaffApiService {

	List<StaffVO> findByNameAndCode(String name, String code, String cardNo, String mobile);

	Map<String, String> importStaff(Map<String, Object> map);

	MapResponse<String, String> syncStaffList(List<StaffVO> staffList);

	MapResponse<String, String> syncStaffTypeList(List<StaffTypeVO> staffTypeList);
}
