package com.dorrolin.icop.permission.publish.service;

import org.springframework.data.domain.PageImpl;

/**
 * @description 发布变更日志服务类接口
 */
public interface ChangeLogService {
    /**
     * 获取变更日志的分页数据
     * @param title     标题搜索文本
     * @param pageIndex 获取第几页
     * @return
     */
    PageImpl sliceQuery(String title, Integer pageIndex);
}
