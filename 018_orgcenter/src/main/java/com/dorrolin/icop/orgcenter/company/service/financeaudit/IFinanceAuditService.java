/*
 * Declares finance audit operations on FinanceAuditVO: list all, fetch by id, save, delete by id
 * and update. It adds two company lookups, one for a company's audit department and one for the
 * parent branch, and both take a parameter named companyId.
 */
package com.dorrolin.icop.orgcenter.company.service.financeaudit;

import com.dorrolin.icop.orgcenter.company.vo.financeaudit.FinanceAuditVO;

import java.util.List;

public interface IFinanceAuditService {
    /* 查询所有信息 */
    List<FinanceAuditVO> getAllFinanceAudit() ;

    /* 根据财务部id查询财务审计信息 */
    FinanceAuditVO getFinanceAudit(String id) ;

    /* 新增 */
    FinanceAuditVO save(FinanceAuditVO financeAuditVO) ;

    /* 删除 */
    void del(String id) ;

    /* 更新 */
    FinanceAuditVO updateFinanceAudit(FinanceAuditVO financeAuditVO) ;

    /* 根据公司id查询审计部 */
    FinanceAuditVO getFinanceAuditByCompanyId(String companyId);

    /* 根据部门父Id查找父分部信息 */
    FinanceAuditVO getParentFinanceAuditByCompanyId(String companyId);
}
