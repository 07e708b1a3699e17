/*
 * Stores and reads extension templates, each made of a head row, its tab rows and the item rows
 * under those tabs, converting between entities and BOs with Spring BeanUtils property copying.
 * save writes the head first, so that its id can be stamped on every tab and on any generated
 * item. For a new tab of ui_type "4" it also builds a toolbar tab, a grid tab and two button
 * items, linked by a random UUID key. loadItemDetail reads a head by code and returns its tabs
 * sorted by show_index. Deletes of whole templates and items only set isDelete and save the rows
 * again, and the remaining methods look up template and tab ids.
 */
package com.dorrolin.icop.support.template.extend.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendHeadBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendItemBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendTabBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendTabsAggBO;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendHeadEntity;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendItemEntity;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendTabEntity;
import com.dorrolin.icop.support.template.extend.repository.TemplateExtendHeadJpaDao;
import com.dorrolin.icop.support.template.extend.repository.TemplateExtendItemJpaDao;
import com.dorrolin.icop.support.template.extend.repository.TemplateExtendTabJpaDao;
import com.dorrolin.icop.support.template.extend.service.TemplateExtendService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TemplateExtendServiceImpl implements TemplateExtendService {

    /**
     * The three repositories for the head, tab and item tables are the only state this service
     * holds, and every method works through them.
     */
    @Autowired
    private TemplateExtendHeadJpaDao headJpaDao;
    @Autowired
    private TemplateExtendTabJpaDao tabJpaDao;
    @Autowired
    private TemplateExtendItemJpaDao itemJpaDao;

    @Override
    public Page<TemplateExtendHeadBO> loadExtendHeadPage(String orgId, String searchText, Pageable pageable)
            throws Exception {
        // total and list stay at 0 and empty unless searchText is blank, so any non-blank search
        // returns an empty page.
        long total = 0;
        List<TemplateExtendHeadBO> list = new ArrayList<>();
        if (StringUtils.isBlank(searchText)) {
            Page<TemplateExtendHeadEntity> result = headJpaDao.findTemplateExtendHeadTabsPage(orgId, pageable);
            total = result.getTotalElements();
            List<TemplateExtendTabEntity> tablist = new ArrayList<>();
            for (TemplateExtendHeadEntity entity : result.getContent()) {
                TemplateExtendHeadBO bo = new TemplateExtendHeadBO();
                BeanUtils.copyProperties(entity, bo);
                list.add(bo);
            }
        }
        // The page is built with the caller's pageable, so its page number and size repeat the
        // request while its total comes from the repository.
        return new PageImpl<TemplateExtendHeadBO>(list, pageable, total);
    }

    @Override
    @Transactional
    public TemplateExtendTabsAggBO save(TemplateExtendTabsAggBO aggBO) throws Exception {
        // Both the aggregate and its head are required, so the head save below always runs.
        if (aggBO == null || aggBO.getTemplateExtendHeadBO() == null) {
            throw new BusinessException("待保存的信息不能为空!");
        }
        // The returned aggregate carries the caller's head BO as it was passed in, not the saved
        // entity.
        TemplateExtendTabsAggBO AggBO = new TemplateExtendTabsAggBO();
        //主表
        TemplateExtendHeadBO headBO = aggBO.getTemplateExtendHeadBO();
        TemplateExtendHeadEntity headEntity = new TemplateExtendHeadEntity();
        if (headBO != null) {
            //bo转entity
            BeanUtils.copyProperties(headBO, headEntity);
            //主表单对象保存
            headEntity = headJpaDao.save(headEntity);
            //主表对象返回
            AggBO.setTemplateExtendHeadBO(headBO);
        }

        //子表(标签集合)
        List<TemplateExtendTabBO> tabBOs = aggBO.getTemplateExtendTabBOlist();
        // With a null tab list no tab or item is written, and the result carries only the head.
        if (tabBOs != null) {
            //遍历将bo转为entity，并保存
            TemplateExtendTabEntity TabEntity = null;
            // tabsList gathers both the generated tabs and the passed-in tabs for the single batch
            // save after the loop, while itemsList gathers the generated button items.
            List<TemplateExtendTabEntity> tabsList = new ArrayList<>();
            List<TemplateExtendItemEntity> itemsList = new ArrayList<>();
            for (TemplateExtendTabBO tabBO : tabBOs) {
                TabEntity = new TemplateExtendTabEntity();
                BeanUtils.copyProperties(tabBO, TabEntity);
                // 保存主表id
                TabEntity.setTemplate_id(headEntity.getId());
                TabEntity.setIsDelete(false);

                // Default props and generated children apply only to tabs whose BO has no
                // template_id yet.
                if (tabBO.getTemplate_id() == null) {
                    if ("4".equals(TabEntity.getUi_type())) {

                        //自动生成表格
                        //工具栏
                        UUID uuid = UUID.randomUUID();
                        // The UUID string ties the generated rows together: with UUID u and tabkey
                        // "k", the tab's resource becomes "u||k", the toolbar key becomes
                        // "toolbaru||k", and the grid key becomes "u||k".
                        String guidStr = uuid.toString();
                        String ui_propsnew1 = "{editable: true,editting:true,colKey:'id'}";

                        TabEntity.setUi_props(ui_propsnew1);
                        TabEntity.setResource(guidStr + "||" + TabEntity.getTabkey());

                        // The toolbar tab has ui_type "3" and shares the resource string of the
                        // source tab, so it can be matched back to that tab.
                        TemplateExtendTabEntity TabEntityToolbar = new TemplateExtendTabEntity();
                        TabEntityToolbar.setIsDelete(false);
                        TabEntityToolbar.setTabkey("toolbar" + guidStr + "||" + TabEntity.getTabkey());
                        TabEntityToolbar.setTitle("编辑表格按钮");
                        TabEntityToolbar.setTemplate_id(headEntity.getId());
                        TabEntityToolbar.setUi_type("3");
                        TabEntityToolbar.setResource(guidStr + "||" + TabEntity.getTabkey());
                        tabsList.add(TabEntityToolbar);


                        //表格
                        TemplateExtendTabEntity TabEntitysimplegrid = new TemplateExtendTabEntity();
                        TabEntitysimplegrid.setIsDelete(false);
                        TabEntitysimplegrid.setTabkey(guidStr + "||" + TabEntity.getTabkey());
                        TabEntitysimplegrid.setTitle(TabEntity.getTitle());
                        TabEntitysimplegrid.setTemplate_id(headEntity.getId());
                        TabEntitysimplegrid.setUi_type("2");
                        String ui_props = "{editable: true,editting:true,colKey:'id'}";
                        TabEntitysimplegrid.setUi_props(ui_props);
                        tabsList.add(TabEntitysimplegrid);

                        //按钮

                        TemplateExtendItemEntity ItemEntityAddrow = new TemplateExtendItemEntity();
                        TemplateExtendItemEntity ItemEntityDelrow = new TemplateExtendItemEntity();
                        ItemEntityAddrow.setIsDelete(false);
                        //增行
                        ItemEntityAddrow.setItemkey("addRow");
                        ItemEntityAddrow.setTitle("增行");
                        ItemEntityAddrow.setUi_type("button");
                        ItemEntityAddrow.setShow_index(0);
                        ItemEntityAddrow.setTab_id("toolbar" + guidStr + "||" + TabEntity.getTabkey());
                        ItemEntityAddrow.setTemplate_id(headEntity.getId());
                        String ui_propsadd = "{'type': 'info','icon': 'plus',ghost: true}";
                        ItemEntityAddrow.setUi_props(ui_propsadd);
                        //删行
                        ItemEntityDelrow.setIsDelete(false);
                        ItemEntityDelrow.setItemkey("delRow");
                        ItemEntityDelrow.setTitle("删行");
                        ItemEntityDelrow.setUi_type("button");
                        ItemEntityDelrow.setShow_index(1);
                        ItemEntityDelrow.setTab_id("toolbar" + guidStr + "||" + TabEntity.getTabkey());
                        ItemEntityDelrow.setTemplate_id(headEntity.getId());
                        String ui_propsdel = "{'type': 'info','icon': 'plus',ghost: true}";
                        ItemEntityDelrow.setUi_props(ui_propsdel);

                        itemsList.add(ItemEntityAddrow);
                        itemsList.add(ItemEntityDelrow);
                        // Items are written here, inside the loop, while the tabs wait for the
                        // batch save after the loop.
                        itemJpaDao.save(itemsList);
                    }
                    // A new tab of ui_type "1" only gets editable props and has no generated
                    // children.
                    if ("1".equals(TabEntity.getUi_type())) {
                        String ui_propsnew = "{editable: true,editting:true}";
                        TabEntity.setUi_props(ui_propsnew);
                    }
                }

                // A rowState of "del", in any letter case, deletes the stored tab by id and
                // resource, and continue keeps that tab out of tabsList.
                if (StringUtils.isNotBlank(tabBO.getRowState()) && "del".equalsIgnoreCase(tabBO.getRowState())) {
                    tabJpaDao.deleteByIdAndTabkey(tabBO.getId(), tabBO.getResource());
                    continue;
                } else {
                    tabsList.add(TabEntity);
                }
            }

            // For a ui_type "4" tab, tabsList holds the toolbar tab and the grid tab ahead of the
            // source tab.
            tabJpaDao.save(tabsList);
            // The returned tab list is the caller's input BOs, including rows that were marked for
            // deletion.
            AggBO.setTemplateExtendTabBOlist(tabBOs);
        }
        return AggBO;
    }

    @Override
    public TemplateExtendTabsAggBO loadItemDetail(String code) throws Exception {
        TemplateExtendTabsAggBO aggBO = new TemplateExtendTabsAggBO();
        // When no head matches the code, no tab query runs and the aggregate has no head.
        TemplateExtendHeadEntity headEntity = headJpaDao.findbyCode(code);
        if (headEntity != null) {
            TemplateExtendHeadBO headBO = new TemplateExtendHeadBO();
            //主表对象返回
            BeanUtils.copyProperties(headEntity, headBO);
            aggBO.setTemplateExtendHeadBO(headBO);
        }
        List<TemplateExtendTabEntity> tabList = headEntity != null ? tabJpaDao.findByTemplateId(headEntity.getId()) : null;
        List<TemplateExtendTabBO> tabBoList = new ArrayList<>();

        if (tabList != null) {
            TemplateExtendTabBO tabBO = null;
            for (TemplateExtendTabEntity tabEntity : tabList) {
                tabBO = new TemplateExtendTabBO();
                BeanUtils.copyProperties(tabEntity, tabBO);
                tabBoList.add(tabBO);
            }
        }
        //子表bo返回
        if (tabBoList != null) {
            // tabBoList is never null at this point, so the aggregate always carries a list, which
            // is empty when the head or its tabs are missing.
            aggBO.setTemplateExtendTabBOlist(tabBoList);
        }

        if (aggBO.getTemplateExtendTabBOlist() != null && aggBO.getTemplateExtendTabBOlist().size() > 0) {
            // 按 show_index 升序排列，空值按 0 处理
            Comparator<TemplateExtendTabBO> comparator = new Comparator<TemplateExtendTabBO>() {
                @Override
                public int compare(TemplateExtendTabBO p1, TemplateExtendTabBO p2) {

                    // A null show_index is written back onto the BO as 0, so the returned tabs
                    // show 0 where they had null; for example, indexes 2, null and 1 sort as 0, 1,
                    // 2.
                    if (p1.getShow_index() == null) {
                        p1.setShow_index(0);
                    }
                    if (p2.getShow_index() == null) {
                        p2.setShow_index(0);
                    }
                    if (p1.getShow_index().intValue() > p2.getShow_index().intValue()) {
                        return 1;
                    } else if (p1.getShow_index().intValue() < p2.getShow_index().intValue()) {
                        return -1;
                    }
                    return 0;
                }

            };
            // Collections.sort is stable, so tabs with equal show_index keep the order the
            // repository returned them in.
            Collections.sort(aggBO.getTemplateExtendTabBOlist(), comparator);
        }
        return aggBO;
    }

    @Override
    public TemplateExtendItemBO saveItem(TemplateExtendItemBO itemBO) throws Exception {
        if (itemBO == null) {
            throw new BusinessException("待保存的信息不能为空!");
        }
        TemplateExtendItemEntity itemEntity = new TemplateExtendItemEntity();
        if (itemBO != null) {
            BeanUtils.copyProperties(itemBO, itemEntity);
            itemEntity = itemJpaDao.save(itemEntity);

            itemBO.setId(itemEntity.getId());
        }
        return itemBO;
    }

    @Override
    public Page<TemplateExtendItemBO> loadExtendItemPage(String tabkey, String templateid, String searchText,
                                                         Pageable pageable) throws Exception {
        long total = 0;
        List<TemplateExtendItemBO> list = new ArrayList<>();
        if (StringUtils.isBlank(searchText)) {
            // Items are filtered by tabkey and templateid, and as with heads, a non-blank
            // searchText gives an empty page with total 0.
            Page<TemplateExtendItemEntity> result = itemJpaDao.findTemplateExtendItemPage(tabkey, templateid, pageable);
            total = result.getTotalElements();
            List<TemplateExtendTabEntity> tablist = new ArrayList<>();
            for (TemplateExtendItemEntity entity : result.getContent()) {
                TemplateExtendItemBO bo = new TemplateExtendItemBO();
                BeanUtils.copyProperties(entity, bo);
                list.add(bo);
            }
        }
        return new PageImpl<TemplateExtendItemBO>(list, pageable, total);
    }

    @Override
    public TemplateExtendItemBO deleteItem(String[] ids) throws Exception {
        TemplateExtendItemBO itemBO = new TemplateExtendItemBO();
        List<TemplateExtendItemEntity> itemEntitylist = new ArrayList<>();
        if (ids != null && !ids.equals("")) {
            // Arrays.asList passes the id array to the repository as a list view, without copying
            // it.
            itemEntitylist = itemJpaDao.findByItemEntityIds(Arrays.asList(ids));
            if (null != itemEntitylist && itemEntitylist.size() != 0) {
                for (TemplateExtendItemEntity entity : itemEntitylist) {
                    entity.setIsDelete(true);
                }
            }
            itemJpaDao.save(itemEntitylist);
        }

        return null;
    }

    @Override
    public void deleteSolr(String[] code) throws Exception {
        // Each entry is passed to deletetemplate on its own, and entries that match no head are
        // skipped without error.
        for (String id : code) {
            deletetemplate(id);
        }
    }

    /**
     * Cascades the isDelete flag from the head to the tabs found by the head's id, then to the
     * items found by the same id, saving each row one at a time.
     */
    private void deletetemplate(String id) {
        TemplateExtendHeadEntity headEntity = headJpaDao.findTemplateHead(id);
        // A missing head returns before any tab or item is touched.
        if (headEntity == null) {
            return;
        }
        headEntity.setIsDelete(true);
        headJpaDao.save(headEntity);
        List<TemplateExtendTabEntity> tabList = tabJpaDao.findByTemplateId(headEntity.getId());
        if (tabList != null) {
            for (TemplateExtendTabEntity tabEntity : tabList) {
                tabEntity.setIsDelete(true);
                tabJpaDao.save(tabEntity);
            }
        }
        List<TemplateExtendItemEntity> itemList = itemJpaDao.findTemplateExtendItem(headEntity.getId());
        if (itemList != null) {
            for (TemplateExtendItemEntity itemEntity : itemList) {
                itemEntity.setIsDelete(true);
                itemJpaDao.save(itemEntity);
            }
        }
    }

    /**
     * 通过模版编码和页签key查询1+N页签Id
     *
     * @param templateCode
     * @param tabCode
     * @return
     */
    @Override
    public String findTabId(String templateCode, String tabCode, boolean isTable) throws BusinessException {
        // isTable picks grid tabs (ui_type "2") and otherwise ui_type "1" tabs.
        String uiType = "1";
        if (isTable) {
            uiType = "2";
        }
        // The tab code is wrapped in % for a LIKE match, so "abc" also finds a grid key such as
        // "u||abc" built by save.
        String likeTabCode = "%" + tabCode + "%";
        String tabId = tabJpaDao.findTabId(templateCode, likeTabCode, uiType);
        if (StringUtils.isBlank(tabId)) {
            // A blank result is raised as a BusinessException, so callers never receive an empty
            // tab id.
            throw new BusinessException("模板编码：[" + templateCode + "],页签编码：[" + tabCode + "]的1+N扩展页签Id为空");
        }
        return tabId;
    }

    @Override
    public String findTempId(String templateCode) throws BusinessException {
        // As with findTabId, a blank template id is raised as a BusinessException rather than
        // returned.
        String tempId = tabJpaDao.findTempId(templateCode);
        if (StringUtils.isBlank(tempId)) {
            throw new BusinessException("模板编码：[" + templateCode + "]的1+N扩展模板Id为空");
        }
        return tempId;
    }

    @Override
    public String findTempIdByBillTypeAndOrgId(String billType, String orgId) throws BusinessException {
        String tempId = null;
        // No match returns null, a single match returns that id, and more than one match throws,
        // so each bill type and org pair maps to at most one template.
        List<String> tempIds = tabJpaDao.findTempIdByBillTypeAndOrgId(billType, orgId);
        if (tempIds == null || (tempIds != null && tempIds.isEmpty())) {
            return tempId;
        }
        if (tempIds != null && tempIds.size() > 1) {
            throw new BusinessException("单据类型：[" + billType + "],组织id：[" + orgId + "]绑定了多个1+N模版,只能绑定一个");
        }
        return tempIds.get(0);
    }

    @Override
    public Map<String, String> findTabScopeByTempId(String tempId) throws BusinessException {
        // Maps each tab's key to its show_scope_code, and an empty result returns null rather than
        // an empty map.
        Map<String, String> back = new HashMap<>();
        List<TemplateExtendTabEntity> tabEntityList = tabJpaDao.findTabScopeByTempId(tempId);
        if (tabEntityList == null || (tabEntityList != null && tabEntityList.isEmpty())) {
            return null;
        }
        for (TemplateExtendTabEntity tabEntity : tabEntityList) {
            String uiType = tabEntity.getUi_type();
            String scopeCode = tabEntity.getShow_scope_code();
            // ui_type "4" tabs are keyed by their resource ("u||k") and all other tabs by tabkey;
            // when two tabs share a key, the later one overwrites the earlier one in the HashMap.
            if ("4".equals(uiType)) {
                back.put(tabEntity.getResource(), scopeCode);
            } else {
                back.put(tabEntity.getTabkey(), scopeCode);
            }

        }

        return back;
    }

}
