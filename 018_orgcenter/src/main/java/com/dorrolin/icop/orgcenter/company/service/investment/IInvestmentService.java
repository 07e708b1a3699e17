/*
 * Declares investment department operations on InvestmentVO: list all, fetch by id, save, delete
 * by id, update, and find a company's investment department by its company id.
 */
package com.dorrolin.icop.orgcenter.company.service.investment;

import com.dorrolin.icop.orgcenter.company.vo.investment.InvestmentVO;

import java.util.List;

public interface IInvestmentService {
    /* 查询所有信息 */
    List<InvestmentVO> getAllInvestment() ;

    /* 根据投资部id查询投资部信息 */
    InvestmentVO getInvestment(String id) ;

    /* 新增 */
    InvestmentVO save(InvestmentVO investmentVO) ;

    /* 删除 */
    void del(String id) ;

    /* 更新 */
    InvestmentVO updateInvestment(InvestmentVO investmentVO) ;

    /* 根据公司id查询投资部 */
    InvestmentVO getInvestmentByCompanyId(String companyId);

}
