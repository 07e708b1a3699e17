/*
 * Declares list, fetch, save, update and delete operations for corporate records addressed by
 * string id, plus one lookup by company id.
 */
package com.dorrolin.icop.orgcenter.company.service.corporate;

import com.dorrolin.icop.orgcenter.company.vo.corporate.CorporateVO;

import java.util.List;

public interface ICorporateService {
    List<CorporateVO> getAllCorporate();

    CorporateVO getCorporate(String id);

    CorporateVO save(CorporateVO corporate);

    void del(String id);

    CorporateVO updateCorporate(CorporateVO corporateVO);

    CorporateVO getCorporateByCompanyId(String companyId);
}
