/*
 * Stores and reads the links between an app, a button group and its buttons, using Spring
 * BeanUtils to copy properties between VO, entity and DTO objects. Single saves and deletes go
 * through BtnGroupRelationDao and wrap any exception in BusinessException. The per-app lookup
 * reads the current tenant id from InvocationInfoProxy and queries BtnGroupRelationExtendDao with
 * it. The group save runs in one transaction: it deletes the app-and-group links first, then
 * inserts one row for each button id.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.app.dto.BtnGroupRelationDto;
import com.dorrolin.icop.permission.app.entity.BtnGroupRelationEntity;
import com.dorrolin.icop.permission.app.repository.BtnGroupRelationDao;
import com.dorrolin.icop.permission.app.repository.BtnGroupRelationExtendDao;
import com.dorrolin.icop.permission.app.service.IBtnGroupRelationService;
import com.dorrolin.icop.permission.app.vo.AppBtnGroupRelationVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BtnGroupRelationServiceImpl implements IBtnGroupRelationService {
    @Autowired
    private BtnGroupRelationDao btnGroupRelationDao;
    @Autowired
    private BtnGroupRelationExtendDao btnGroupRelationExtendDao;

    @Override
    public AppBtnGroupRelationVO save(AppBtnGroupRelationVO vo) throws BusinessException {
        BtnGroupRelationEntity po = new BtnGroupRelationEntity();
        // Matching property names are copied from the VO into a new entity; after saving, the
        // entity the dao returns is copied back into the same VO, so the caller sees any values
        // set during the save.
        BeanUtils.copyProperties(vo, po);
        try {
            po = btnGroupRelationDao.save(po);
            BeanUtils.copyProperties(po, vo);
            return vo;
        } catch (Exception e) {
            // Any failure during the save, checked or unchecked, reaches the caller as
            // BusinessException.
            throw new BusinessException(e);
        }
    }

    @Override
    public boolean delBtnGroupRelation(String id) throws BusinessException {
        try {
            // True is returned only when delete throws nothing; a failure becomes
            // BusinessException, so this method never returns false.
            btnGroupRelationDao.delete(id);
            return true;
        } catch (Exception e) {
            throw new BusinessException(e);
        }
    }


    @Override
    public List<AppBtnGroupRelationVO> findBtnGroupRelationByAppId(String appId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        // A missing tenant id fails with an unchecked exception before any query runs, so the
        // lookup always runs with a tenant id.
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<AppBtnGroupRelationVO> result = new ArrayList<AppBtnGroupRelationVO>();
        List<BtnGroupRelationDto> list = btnGroupRelationExtendDao.findBtnGroupRelationDtoByAppId(appId, tenantId);
        // Each DTO becomes a new VO in the same order; an empty dao result gives an empty list.
        for (BtnGroupRelationDto dto : list) {
            AppBtnGroupRelationVO vo = new AppBtnGroupRelationVO();
            BeanUtils.copyProperties(dto, vo);
            result.add(vo);
        }
        return result;
    }

    /**
     * 保存功能按钮和按钮分组的关系
     *
     * @param appId    功能id
     * @param groupId  按钮分组id
     * @param btnIds   按钮id集合
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveBtnGroupRelationService(String appId, String groupId, List<String> btnIds) throws BusinessException {
        // The delete must come first so that the new set replaces the old one. With rollbackFor
        // Exception, a checked exception leaving the method rolls back the delete as well as any
        // inserts.
        try {
            //先删除原有的数据
            btnGroupRelationDao.deleteBtnGroupRelation(appId, groupId);
            // A null or empty btnIds still removes the existing links and returns true, leaving
            // the group with no buttons for this app.
            if (null != btnIds && btnIds.size() > 0) {
                List<BtnGroupRelationEntity> list = new ArrayList<>();
                for (String btnId : btnIds) {
                    BtnGroupRelationEntity po = new BtnGroupRelationEntity();
                    //设置应用id
                    po.setAppId(appId);
                    //设置按钮组id
                    po.setBtnGroupId(groupId);
                    //设置按钮id
                    po.setBtnId(btnId);
                    list.add(po);
                }
                // All rows are saved in one call; for example, btnIds [a, b] gives two entities
                // that share appId and groupId and differ only in btnId.
                btnGroupRelationDao.save(list);
            }
            return true;
        } catch (Exception e) {
            throw new BusinessException(e);
        }
    }
}
