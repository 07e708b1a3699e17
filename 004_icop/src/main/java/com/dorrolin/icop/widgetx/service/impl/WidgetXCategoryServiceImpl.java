/*
 * Serves widget categories from the category repository, copying between entities and view objects
 * with BeanUtils.copyProperties in both directions. Category searches are answered from app groups
 * reshaped into category objects rather than from the repository. Deleting a category sets dr to 1
 * and saves the row instead of removing it.
 */
package com.dorrolin.icop.widgetx.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.widgetx.entity.WidgetCategoryEntity;
import com.dorrolin.icop.widgetx.repository.WidgetXCategoryDao;
import com.dorrolin.icop.widgetx.service.IWidgetXCategoryService;
import com.dorrolin.icop.widgetx.vo.WidgetCategoryVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("widgetXCategoryService")
public class WidgetXCategoryServiceImpl implements IWidgetXCategoryService {

    @Autowired
    private WidgetXCategoryDao dao;

    @Autowired
    private IAppGroupService appGroupService;

    /**
     * Saves a copy of vo, then copies the persisted entity back into vo, so values set during
     * saving reach the caller in the same object.
     */
    @Override
    public WidgetCategoryVO saveWidget(WidgetCategoryVO vo) throws Exception {
        WidgetCategoryEntity e = new WidgetCategoryEntity();
        BeanUtils.copyProperties(vo, e);
        e = dao.save(e);
        BeanUtils.copyProperties(e, vo);
        return vo;
    }

    @Override
    public WidgetCategoryVO findWidgetCategoryByID(String id) {
        // A missing id yields null, because copyProperties needs a non-null source.
        WidgetCategoryEntity e = dao.findWidgetCategoryByID(id);
        if (e == null) {
            return null;
        }
        WidgetCategoryVO vo = new WidgetCategoryVO();
        BeanUtils.copyProperties(e, vo);
        return vo;
    }

    @Override
    public List<WidgetCategoryVO> findAllCategory() {
        List<WidgetCategoryVO> vos = new ArrayList<>();
        List<WidgetCategoryEntity> es = dao.findAllWidgetCategory();
        for (WidgetCategoryEntity e : es) {
            WidgetCategoryVO v = new WidgetCategoryVO();
            BeanUtils.copyProperties(e, v);
            vos.add(v);
        }
        return vos;
    }

    @Override
    public List<WidgetCategoryVO> findAppGroups(String searchWord) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<WidgetCategoryVO> categoryVOS;
        List<AppGroupVO> appGroups = appGroupService.searchAppGroup(searchWord);
        categoryVOS = new ArrayList<>();
        for (int i = 0; i < appGroups.size(); i++) {
            AppGroupVO appGroupVO = appGroups.get(i);
            String appGroupCode = appGroupVO.getId();
            WidgetCategoryVO widgetCategoryVO = new WidgetCategoryVO();
            widgetCategoryVO.setCategoryId(appGroupCode);
            widgetCategoryVO.setId(appGroupCode);
            widgetCategoryVO.setName(appGroupVO.getGroupName());
            categoryVOS.add(widgetCategoryVO);
        }
        return categoryVOS;
    }

    @Override
    public void delWidgetxGroup(String id) {
        WidgetCategoryEntity entity = dao.findWidgetCategoryByID(id);
        if (entity != null) {
            entity.setDr(1);
            dao.save(entity);
        }
    }


}
