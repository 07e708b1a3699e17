/*
 * Declares list, fetch, save, update and delete operations for construction records addressed by
 * string id, with two further lookups keyed by company id.
 */
package com.dorrolin.icop.orgcenter.company.service.construct;

import com.dorrolin.icop.orgcenter.company.vo.construct.ConstructVO;

import java.util.List;

public interface IConstructService {
    List<ConstructVO> getAllConstruct();

    ConstructVO getConstruct(String id);

    ConstructVO save(ConstructVO constructVO);

    void del(String id);

    ConstructVO updateConstruct(ConstructVO constructVO);

    ConstructVO getConstructByCompanyId(String companyId);

    ConstructVO getParentConstructByCompanyId(String companyId);
}
