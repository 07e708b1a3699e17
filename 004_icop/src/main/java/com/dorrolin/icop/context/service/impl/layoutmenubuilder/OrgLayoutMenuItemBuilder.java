/*
 * Builds a layout's organization entry from the user's company-layout relations, which are loaded
 * once in the constructor and grouped by layout id.
 */
package com.dorrolin.icop.context.service.impl.layoutmenubuilder;

import com.dorrolin.icop.context.bo.layoutmenu.SharedLayoutMenuItemBO;
import com.dorrolin.icop.layoutx.bo.FuncOrgLayoutBO;
import com.dorrolin.icop.permission.layoutRelation.service.ILayoutRelCompanyService;
import com.dorrolin.icop.permission.layoutRelation.vo.LayoutRelCompanyVO;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * @Description: 组织布局构造器
 */
public class OrgLayoutMenuItemBuilder extends SharedLayoutMenuItemBuilder {

    private Map<String, List<LayoutRelCompanyVO>> companyLayoutMap;

    /**
     * The inherited layoutIds set is already initialized when this body runs, so extractToMap
     * fills it with every layout id found in the relations.
     */
    public OrgLayoutMenuItemBuilder(ILayoutRelCompanyService layoutRelCompanyService, String userId, String tenantId) {
        List<LayoutRelCompanyVO> layoutRelCompanyVOS = layoutRelCompanyService.queryLayoutIdByUserCompanies(userId, tenantId);
        this.companyLayoutMap = BuilderUtils.extractToMap(layoutRelCompanyVOS, layoutIds);
    }

    @Override
    public SharedLayoutMenuItemBO build(FuncOrgLayoutBO layout) {
        // Returns null when none of the user's companies is linked to this layout. Otherwise the
        // item gets one ORGANIZATION label per relation record, named with the company's full name
        // and carrying that record's id.
        String layoutId = layout.getId();
        List<LayoutRelCompanyVO> companyLayouts = companyLayoutMap.get(layoutId);
        if (CollectionUtils.isNotEmpty(companyLayouts)) {
            SharedLayoutMenuItemBO menuItem = super.convertFuncOrgLayoutBOToSharedLayoutMenuItemBO(layout);
            for (LayoutRelCompanyVO vo : companyLayouts) {
                SharedLayoutMenuItemBO.Label label = new SharedLayoutMenuItemBO.Label();
                label.setId(vo.getId());
                label.setName(vo.getCompanyFullName());
                label.setType(SharedLayoutMenuItemBO.ELabelType.ORGANIZATION);
                menuItem.addLabel(label);
            }
            return menuItem;
        }
        return null;
    }
}
