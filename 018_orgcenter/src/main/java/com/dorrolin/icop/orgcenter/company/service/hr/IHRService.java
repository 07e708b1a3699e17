/*
 * Declares HR department operations on HRVO: list all, fetch by id, save, delete by id, update,
 * and look up the department by company id.
 */
package com.dorrolin.icop.orgcenter.company.service.hr;

import com.dorrolin.icop.orgcenter.company.vo.HR.HRVO;

import java.util.List;

public interface IHRService {
    /* 查询所有信息 */
    List<HRVO> getAllHR() ;

    /* 根据人力部id查询人力部信息 */
    HRVO getHR(String id) ;

    /* 新增 */
    HRVO save(HRVO hrVO) ;

    /* 删除 */
    void del(String id) ;

    /* 更新 */
    HRVO updateHR(HRVO hrVO) ;

    /* 根据公司id查询人力部 */
    HRVO getHRByCompanyId(String companyId);
}
