package com.dorrolin.icop.permission.publish.service;

import com.dorrolin.icop.permission.publish.vo.PublishReceiverVO;
import com.dorrolin.icop.permission.publish.vo.PublishVO;

import java.util.List;

/**
 * Each paged list method has a matching count method that takes the same filters without page and
 * size, so the two can be combined to build a paged view.
 */
public interface PublishService {

    /**
     * 获取指定发布记录
     *
     * @param id 变更记录id
     * @return VO对象
     */
    PublishVO findOne(String id);

    /**
     * 获取所有发布数据并分页
     *
     * @param page 第几页
     * @param size 页大小
     * @return 当前页数据
     */
    List<PublishVO> getAllPublishData(int page, int size);

    /**
     * 根据搜索条件获取所有的发布数据分页数据
     *
     * @param searchText 搜索内容
     * @param page       第几页
     * @param size       页大小
     * @return 当前页数据
     */
    List<PublishVO> getPublishDataBySearchText(String searchText, int page, int size);

    /**
     * 根据分组获取所有的发布分页数据
     *
     * @param appGroupId 分组id
     * @param page       第几页
     * @param size       页大小
     * @return 当前页数据
     */
    List<PublishVO> getPublishDataByAppGroupId(String appGroupId, int page, int size);

    /**
     * 根据搜索条件和分组id 获取所有的发布数据分页
     *
     * @param appGroupId
     * @param searchText
     * @param page
     * @param size
     * @return
     */
    List<PublishVO> getPublishDataByAppGroupIdAndSearchText(String appGroupId, String searchText, int page, int size);

    /**
     * 新增一条发布记录
     *
     * @param vo VO对象
     */
    void savePublish(PublishVO vo);

    /**
     * 新增发布所需的单据接收方
     *
     * @param vo VO对象
     */
    void saveReceiver(PublishReceiverVO vo);

    /**
     * 批量新增发布所需的单据接收方
     *
     * @param receivers VO对象列表
     */
    void saveReceivers(List<PublishReceiverVO> receivers);

    /**
     * 修改发布标志
     *
     * @param descriptionId 单据描述表id
     * @param flag   发布标志
     */
    void modifyPublishFlagByDescriptionId(String descriptionId, String flag);

    /**
     * 根基发布id删除发布，及所有相关单据接收
     *
     * @param publishId
     */
    void delPublish(String publishId);

    /**
     * 获取所有发布数据的数量
     */
    Long getAllPublishDataCount();

    /**
     * 根据搜索条件获取发布数据的数量
     *
     * @param searchText
     */
    Long getPublishDataCountBySearchText(String searchText);

    /**
     * 根据分组获取发布数据的数量
     *
     * @param appGroupId
     */
    Long getPublishDataCountByAppGroupId(String appGroupId);

    /**
     * Count that goes with getPublishDataByAppGroupIdAndSearchText; pass the same appGroupId and
     * searchText so the total matches the pages.
     */
    Long getPublishDataCountByAppGroupIdAndSearchText(String appGroupId, String searchText);
}
