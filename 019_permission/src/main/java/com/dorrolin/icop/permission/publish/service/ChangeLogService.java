package com.dorrolin.icop.permission.publish.service;

import org.springframework.data.domain.PageImpl;

/**
 * @description 发布变更日志服务类接口
 */
public interface ChangeLogService {
    /**
     * 获取变更日志的分页数据
     * @param appId
     * @param page 获取第几页
     * @return
     */
    PageImpl sliceQuery(String appId, Integer page);
}
