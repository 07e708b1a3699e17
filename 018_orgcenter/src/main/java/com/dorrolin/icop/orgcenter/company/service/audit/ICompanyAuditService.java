/*
 * Declares a single save of company audit data that returns a Boolean result.
 */
package com.dorrolin.icop.orgcenter.company.service.audit;

import com.dorrolin.icop.orgcenter.company.vo.audit.CompanyAuditVO;

public interface ICompanyAuditService {

    Boolean saveCompany(CompanyAuditVO companyVO) throws RuntimeException;
}
