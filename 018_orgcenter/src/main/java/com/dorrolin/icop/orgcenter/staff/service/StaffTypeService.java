/*
 * Declares the operations on a tree of StaffTypeVO nodes: listing all, lookups by id, code and
 * name, inner-code queries, a parent chain query, a child check, three separate delete calls, a
 * Boolean check by id and code, and a batch sync whose per-item outcome comes back as a
 * MapResponse of strings. It fixes only signatures, so the order of calls and any rules on the
 * inner codes depend on the implementing class.
 */
package com.dorrolin.icop.orgcenter.staff.service;

import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;

import java.util.Iterator;
import java.util.List;

/**
 * 人员分类服务
 */
public interface StaffTypeService {

	List<StaffTypeVO> getAllStaffType();

	String findStaffTypeIsRootMax();

	StaffTypeVO getStaffTypeById(String pId);

	String getMaxInnercode(String pId);

	void save(StaffTypeVO staffTypeVO);

	StaffTypeVO findStaffTypeById(String id);

	String getInnercodeById(String id);

	List<String> queryAllParent(String pid, String id);

	boolean hasChild(String id);

	void deleteOne(String next);

	void hasChildListDelete(String next);

	void oneDelete(String next);

	StaffTypeVO getRefStaffTypeByRelyCondition(String id);

	List<StaffTypeVO> getStaffTypeByName(String name);

	Boolean findStaffTypeByIdAndCode(StaffTypeVO vo);

	StaffTypeVO findLastStaffByNames(String names, String split);

	StaffTypeVO findStaffTypeByCode(String code);

	boolean isReturn(Iterator<String> projectIterator);

	MapResponse<String, String> syncStaffTypeList(List<StaffTypeVO> staffTypeList);
}
