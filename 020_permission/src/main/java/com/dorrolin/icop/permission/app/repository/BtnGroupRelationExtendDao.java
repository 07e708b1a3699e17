package com.dorrolin.icop.permission.app.repository;

import com.dorrolin.icop.permission.app.dto.BtnGroupRelationDto;

import java.util.List;

/**
 * 按钮组与应用关系扩展持久化接口
 */
public interface BtnGroupRelationExtendDao {
    /**
     * 根据应用Id查询按钮组与应用的关联关系
     */
    List<BtnGroupRelationDto> findBtnGroupRelationDtoByAppId(String appId, String tenantId);
}
