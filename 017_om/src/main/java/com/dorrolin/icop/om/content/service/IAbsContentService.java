package com.dorrolin.icop.om.content.service;

import com.dorrolin.icop.om.content.vo.ContentVO;

import java.util.Map;

/**
 * 内容分类服务接口
 *
 */
public interface IAbsContentService {

    /**
     * 获取已经发布的内容
     * @param pageNum
     * @param pageSize
     * @return
     */
    Map<String, Object> getPagePublished(int pageNum, int pageSize);

    /**
     * 根据id找到对应content
     * @param id
     * @return
     */
    ContentVO findById(String id);

}
