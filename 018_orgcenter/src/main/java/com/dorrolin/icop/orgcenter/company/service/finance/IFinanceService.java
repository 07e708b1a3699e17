/*
 * Declares finance department operations on FinanceVO: list all, fetch by id, save, delete by id,
 * update, and find the department that belongs to a given company id.
 */
package com.dorrolin.icop.orgcenter.company.service.finance;

import com.dorrolin.icop.orgcenter.company.vo.finance.FinanceVO;

import java.util.List;

public interface IFinanceService {
    /* 查询所有信息 */
    List<FinanceVO> getAllFinance() ;

    /* 根据财务部id查询财务部信息 */
    FinanceVO getFinance(String id) ;

    /* 新增 */
    FinanceVO save(FinanceVO financeVO) ;

    /* 删除 */
    void del(String id) ;

    /* 更新 */
    FinanceVO updateFinance(FinanceVO financeVO) ;

    /* 根据公司id查询财务部 */
    FinanceVO getFinanceByCompanyId(String companyId);
}
