/*
 * Declares operations linking users to widgets: saving one link, deleting by link id or by user
 * id, and listing a user's widgets.
 */
package com.dorrolin.icop.widgetx.service;

import com.dorrolin.icop.widgetx.vo.UserWidgetVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.List;

/**
 * Description :动态看板用户关联服务接口
 */
public interface IUserWidgetService {

    UserWidgetVO saveUserWidget(UserWidgetVO vo) throws Exception;

    void delUserWidget(String id) throws Exception;

    void delUserWidgetByUserId(String userId) throws Exception;

    List<WidgetVO> findUserWidgetByUserId(String userId);
}
