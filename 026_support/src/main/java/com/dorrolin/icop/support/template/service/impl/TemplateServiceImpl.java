/*
 * Builds the JSON view of a template, or of an extension template, from three repositories. It
 * first finds a head row by business id and organization, then the tab rows and item rows whose
 * template_id equals that head's primary key. Each entity is copied property by property into its
 * BO with Spring's BeanUtils.copyProperties, and the BOs go into an aggregate. The aggregate's
 * getTemplateheadJson then builds the returned object from head, tabs and items. The head lookup
 * must come first because its id keys the other two queries; when no head matches, one method
 * still builds JSON and the other returns null.
 */
package com.dorrolin.icop.support.template.service.impl;

import com.dorrolin.icop.support.template.bo.TemplateAggBO;
import com.dorrolin.icop.support.template.bo.TemplateHeadBO;
import com.dorrolin.icop.support.template.bo.TemplateItemBO;
import com.dorrolin.icop.support.template.bo.TemplateJsonBO;
import com.dorrolin.icop.support.template.bo.TemplateTabBO;
import com.dorrolin.icop.support.template.entity.TemplateHeadEntity;
import com.dorrolin.icop.support.template.entity.TemplateItemEntity;
import com.dorrolin.icop.support.template.entity.TemplateTabEntity;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendAggBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendHeadBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendItemBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendJsonBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendTabBO;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendHeadEntity;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendItemEntity;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendTabEntity;
import com.dorrolin.icop.support.template.repository.TanplateHeadJpaDao;
import com.dorrolin.icop.support.template.repository.TanplateItemJpaDao;
import com.dorrolin.icop.support.template.repository.TanplateTabJpaDao;
import com.dorrolin.icop.support.template.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 供方档案service
 */
@Service
public class TemplateServiceImpl implements TemplateService {
    @Autowired
    private TanplateHeadJpaDao headJpaDao;

    @Autowired
    private TanplateTabJpaDao tabJpaDao;

    @Autowired
    private TanplateItemJpaDao itemJpaDao;



    /**
     * Looks up the head by biz_id and org_id among rows not marked deleted, without the 'globe'
     * fallback query. When no head matches, the tab and item queries are skipped and the aggregate
     * is rendered with its head, tabs and items unset.
     */
    @Override
    public TemplateJsonBO loadTemplateById(String templateId, String orgId) throws Exception {
        TemplateAggBO templateAggBO = new TemplateAggBO();

        // 查询表头封装
        TemplateHeadBO headBO = new TemplateHeadBO();
        TemplateHeadEntity headEntity = headJpaDao.findTemplateByIdAndorgId(templateId, orgId);
        if (headEntity != null) {
            TemplateHeadBO headBO2 = new TemplateHeadBO();
            // copyProperties copies only properties whose names match on entity and BO, so a field
            // renamed on one side alone is left unset without an error.
            BeanUtils.copyProperties(headEntity, headBO2);
            templateAggBO.setTemplatehead(headBO2);
        }

        // 查询页签封装
        List<TemplateTabEntity> tabEntityList = headEntity == null ? null : tabJpaDao.findByTemplateId(headEntity.getId());
        List<TemplateTabBO> tabBoList = null;
        // A null list from the repository leaves the aggregate's tabs unset, whereas an empty list
        // sets an empty list.
        if (tabEntityList != null) {
            tabBoList = new ArrayList<TemplateTabBO>();
            TemplateTabBO tabBO = null;
            for (TemplateTabEntity tabEntity : tabEntityList) {
                tabBO = new TemplateTabBO();
                BeanUtils.copyProperties(tabEntity, tabBO);
                tabBoList.add(tabBO);
            }
        }
        if (tabBoList != null) {
            templateAggBO.setTemplateTap(tabBoList);
        }

        // 查询页签明细封装
        List<TemplateItemEntity> itemEntityList = headEntity == null ? null : itemJpaDao.findByTemplateId(headEntity.getId());
        List<TemplateItemBO> itemBoList = null;
        if (itemEntityList != null) {
            itemBoList = new ArrayList<TemplateItemBO>();
            TemplateItemBO itemBO = null;
            for (TemplateItemEntity itemEntity : itemEntityList) {
                itemBO = new TemplateItemBO();
                BeanUtils.copyProperties(itemEntity, itemBO);
                itemBoList.add(itemBO);
            }
        }
        if (itemBoList != null) {
            templateAggBO.setTemplateItem(itemBoList);
        }

        // The aggregate's own getters are passed back into getTemplateheadJson, so the JSON is
        // built from exactly what was set above.
        return templateAggBO.getTemplateheadJson(templateAggBO.getTemplatehead(), templateAggBO.getTemplateTap(), templateAggBO.getTemplateItem());
    }

    @Override
    public TemplateExtendJsonBO loadTemplateExtendById(String bizId, String orgId,String url) throws Exception {
        TemplateExtendAggBO templateAggBO = new TemplateExtendAggBO();

        // 查询表头封装
        TemplateExtendHeadBO headBO = new TemplateExtendHeadBO();
        TemplateExtendHeadEntity headEntity = headJpaDao.findTemplateExtendByIdAndorgId(bizId, orgId);
        if (headEntity != null) {
            TemplateExtendHeadBO headBO2 = new TemplateExtendHeadBO();
            BeanUtils.copyProperties(headEntity, headBO2);
            templateAggBO.setTemplatehead(headBO2);

            // 查询页签封装
            List<TemplateExtendTabEntity> tabEntityList = null;
            // The tab query is skipped when the head has no id, which leaves the tabs unset; the
            // item query below has no such guard.
            if(null!=headEntity.getId()) {
                tabEntityList = tabJpaDao.findByTemplateExtendId(headEntity.getId());
            }
            List<TemplateExtendTabBO> tabBoList = null;
            if (tabEntityList != null) {
                tabBoList = new ArrayList<TemplateExtendTabBO>();
                TemplateExtendTabBO tabBO = null;
                for (TemplateExtendTabEntity tabEntity : tabEntityList) {
                    tabBO = new TemplateExtendTabBO();
                    BeanUtils.copyProperties(tabEntity, tabBO);
                    tabBoList.add(tabBO);
                }
            }
            if (tabBoList != null) {
                templateAggBO.setTemplateTap(tabBoList);
            }

            // 查询页签明细封装
            List<TemplateExtendItemEntity> itemEntityList = itemJpaDao.findByTemplateExtendId(headEntity.getId());
            List<TemplateExtendItemBO> itemBoList = null;
            if (itemEntityList != null) {
                itemBoList = new ArrayList<TemplateExtendItemBO>();
                TemplateExtendItemBO itemBO = null;
                for (TemplateExtendItemEntity itemEntity : itemEntityList) {
                    itemBO = new TemplateExtendItemBO();
                    BeanUtils.copyProperties(itemEntity, itemBO);
                    // This is set after copyProperties so the copy cannot overwrite it, and every
                    // item from one call carries the same url.
                    itemBO.setData_props(url);
                    itemBoList.add(itemBO);
                }
            }
            if (itemBoList != null) {
                templateAggBO.setTemplateItem(itemBoList);
            }
            // The item repository query orders by show_index, and that order is kept in the list
            // handed to the JSON builder.
            return templateAggBO.getTemplateheadJson(templateAggBO.getTemplatehead(), templateAggBO.getTemplateTap(), templateAggBO.getTemplateItem());
        }
        // Reached only when no non-deleted extension head matches bizId and orgId.
        return null;
    }
}
