package com.dorrolin.icop.portalwidget.service;

import com.dorrolin.icop.portalwidget.vo.PortalWidgetButtonVO;

import java.util.List;

/**
 * 构件组件按钮服务
 */
public interface PortalWidgetButtonService {

    /**
     * 校验按钮编码重复
     *
     * @param portalWidgetButtons
     */
    public void validateButtonCode(List<PortalWidgetButtonVO> portalWidgetButtons);

    /**
     * 保存门户小部件按钮
     *
     * @param portalWidgetButtons 门户小部件按钮
     * @param portalWidgetId      门户小部件id
     */
    public void saveButtons(List<PortalWidgetButtonVO> portalWidgetButtons, String portalWidgetId);

    /**
     * 修改门户小部件按钮
     *
     * @param portalWidgetButtons
     */
    public void updateButtons(List<PortalWidgetButtonVO> portalWidgetButtons);

    /**
     * 删除门户小部件按钮
     *
     * @param portalWidgetButtons
     */
    public void deleteButtons(List<PortalWidgetButtonVO> portalWidgetButtons);

    /**
     * 删除门户小部件按钮
     *
     * @param portalWidgetId 门户小部件id
     */
    public void deleteButtons(String portalWidgetId);

    /**
     * 删除门户小部件按钮
     *
     * @param portalWidgetIds 门户小部件id列表
     */
    public void deleteButtonByPortalWidgetIds(List<String> portalWidgetIds);

    /**
     * 根据门户小部件id查询门户小部件按钮
     *
     * @param portalWidgetId
     * @return
     */
    public List<PortalWidgetButtonVO> findByPortalWidgetId(String portalWidgetId);

}
