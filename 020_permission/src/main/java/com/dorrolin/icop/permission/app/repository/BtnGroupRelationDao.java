package com.dorrolin.icop.permission.app.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.app.entity.BtnGroupRelationEntity;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * 按钮组与应用关系持久化接口
 */
public interface BtnGroupRelationDao extends BaseDao<BtnGroupRelationEntity> {
    /**
     * 根据应用Id和按钮组Id删除对应的关系（即设置dr等于1）
     */
    @Transactional
    @Modifying
    @Query(value = "update sm_btn_group_relation set dr = 1 where app_id = ?1 and btn_group_id = ?2", nativeQuery = true)
    void deleteBtnGroupRelation(String appId, String btnGroupId);
}
