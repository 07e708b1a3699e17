package com.dorrolin.icop.portalwidget.service;

import com.dorrolin.icop.portalwidget.vo.PortalWidgetVO;

import java.util.List;
import java.util.Map;

/**
 * 构件组件服务
 */
public interface PortalWidgetService {

    /**
     * 保存门户小部件
     *
     * @param portalWidget
     * @return
     */
    public String save(PortalWidgetVO portalWidget);

    /**
     * 删除门户小部件
     *
     * @param portalWidgetsIds
     */
    public void delete(List<String> portalWidgetsIds);

    /**
     * 根据主键查询门户小部件
     *
     * @param id 门户小部件id
     * @return
     */
    public PortalWidgetVO findById(String id);

    /**
     * 分页查询数据
     *
     * @param page
     * @param pageRows
     * @param word
     * @return
     */
    public Map<String, Object> query(int page, int pageRows, String word);
}
