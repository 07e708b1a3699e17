/*
 * Declares list, fetch, save, update and delete operations for agreement records addressed by
 * string id, plus two lookups keyed by company id.
 */
package com.dorrolin.icop.orgcenter.company.service.agreement;

import com.dorrolin.icop.orgcenter.company.vo.agreement.AgreementVO;

import java.util.List;

public interface IAgreementService {
    List<AgreementVO> getAllAgreement();

    AgreementVO getAgreement(String id);

    AgreementVO save(AgreementVO agreement);

    void del(String id);

    AgreementVO updateAgreement(AgreementVO agreement);

    AgreementVO getAgreementByCompanyId(String companyId);

    AgreementVO getParentAgreementByCompanyId(String companyId);
}
