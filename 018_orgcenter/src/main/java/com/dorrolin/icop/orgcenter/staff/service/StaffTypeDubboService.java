/*
 * Defines one lookup that takes no arguments and returns StaffTypeVO records.
 */
package com.dorrolin.icop.orgcenter.staff.service;

import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;

import java.util.List;

public interface StaffTypeDubboService {

    List<StaffTypeVO> getAllStaffType();

}
