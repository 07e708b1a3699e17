/*
 * Contract for layout records tied to an org and optionally a function: saving them and their
 * designs, looking them up by org, source, code or ids, enabling them and paging through them.
 */
package com.dorrolin.icop.layoutx.service;

import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;
import com.dorrolin.icop.layoutx.entity.FuncOrgLayoutEntity;

import iuap.portal.designer.model.LayoutDesignContent;
import iuap.portal.entity.LayoutVO;

import java.util.Collection;
import java.util.List;

public interface LayoutXService {

    /**
     * Renders the design JSON to HTML for the linked portal layout and keeps the JSON on the
     * record.
     */
    void saveLayoutDesign(String funcLayoutId, String json);

    String saveFunOrgLayout(FuncOrgLayoutEntity entity);

    List<FuncOrgLayoutEntity> list(String funcId, String orgId);

    List<FuncOrgLayoutEntity> list(String orgId);

    void delete(String id);

    FuncOrgLayoutEntity findById(String funcOrgLayoutId);

    FuncOrgLayoutBO queryLayoutDesignBySrcId(String funcId, String srcId, String tenantid);

    List<FuncOrgLayoutBO> queryEnabledByIds(Collection<String> ids, String tenantId);

    FuncOrgLayoutBO queryLayoutDesignByCompanyId(String companyId, String tenantid);

    LayoutVO design(LayoutDesignContent dc, String userid);

    long countByOrgId(String orgId, String searchText);

    /**
     * startLine is a zero-based row offset; countByOrgId gives the total for the same orgId and
     * searchText.
     */
    List<FuncOrgLayoutBO> pageList(String orgId, int startLine, int pageSize, String searchText,String orgType);

    void updateEnableStatus(String layoutId, Integer enableStatus);

    FuncOrgLayoutBO queryByCode(String code);
}
