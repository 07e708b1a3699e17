/*
 * Declares procurement department operations on ProcurementVO: list all, fetch one by id through
 * the method named getHR, save, delete by id, update, and look up by company id.
 */
package com.dorrolin.icop.orgcenter.company.service.procurement;

import com.dorrolin.icop.orgcenter.company.vo.procurement.ProcurementVO;

import java.util.List;

public interface IProcurementService {
    /* 查询所有信息 */
    List<ProcurementVO> getAllProcurement() ;

    /* 根据采购部id查询采购部信息 */
    ProcurementVO getHR(String id) ;

    /* 新增 */
    ProcurementVO save(ProcurementVO procurementVO) ;

    /* 删除 */
    void del(String id) ;

    /* 更新 */
    ProcurementVO updateProcurement(ProcurementVO procurementVO) ;

    /* 根据公司id查询采购部 */
    ProcurementVO getProcurementByCompanyId(String companyId);
}
