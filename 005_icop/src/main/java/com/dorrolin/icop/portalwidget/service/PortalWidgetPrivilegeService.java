package com.dorrolin.icop.portalwidget.service;

import com.dorrolin.icop.portalwidget.vo.PortalWidgetPrivilegeVO;

import java.util.List;

/**
 * 构件组件按钮权限服务
 */
public interface PortalWidgetPrivilegeService {

    /**
     * 保存门户小部件权限
     *
     * @param portalWidgetPrivileges
     * @param portalWidgetId
     */
    public void savePrivileges(List<PortalWidgetPrivilegeVO> portalWidgetPrivileges, String portalWidgetId);


    /**
     * 删除门户小部件权限
     *
     * @param portalWidgetPrivileges
     */
    public void deletePrivileges(List<PortalWidgetPrivilegeVO> portalWidgetPrivileges);

    /**
     * 删除门户小部件权限
     *
     * @param portalWidgetId
     */
    public void deletePrivileges(String portalWidgetId);

    /**
     * 删除门户小部件权限
     *
     * @param portalWidgetIds
     */
    public void deletePrivilegeByPortalWidgetIds(List<String> portalWidgetIds);

    /**
     * 根据门户小部件id查询门户小部件权限
     *
     * @param portalWidgetId 门户小部件id
     * @return
     */
    public List<PortalWidgetPrivilegeVO> findByPortalWidgetId(String portalWidgetId);
}
