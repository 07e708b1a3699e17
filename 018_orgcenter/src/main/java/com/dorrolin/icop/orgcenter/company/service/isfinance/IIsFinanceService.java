package com.dorrolin.icop.orgcenter.company.service.isfinance;

import com.dorrolin.icop.orgcenter.company.vo.isfinance.IsFinanceVO;

/**
 * Only save and lookups are declared here; there is no delete or update.
 */
public interface IIsFinanceService {

    /**
     * 新增司社关系
     * @param isFinanceVO
     * @return
     */
    IsFinanceVO save(IsFinanceVO isFinanceVO);

    /**
     * 根据公司ID查询司社关系相关信息
     * @param companyId
     * @return
     */
    IsFinanceVO getFinanceByCompanyId(String companyId);

    /**
     * 根据司社关系ID查询司社关系
     * @param id
     * @return
     */
    IsFinanceVO getFinance(String id);

}
