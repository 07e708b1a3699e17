/*
 * Serializable carrier that bundles one app menu with its related apps and widgets. It only holds
 * references and sets no defaults, so each list stays null until it is set.
 */
package com.dorrolin.icop.permission.menu.web.bo;

import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.io.Serializable;
import java.util.List;

/**
 * 支撑服务BO
 *
 */
public class AppMenuWidgetBO implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances compatible when the class changes in
     * compatible ways.
     */
    private static final long serialVersionUID = -4378334170753276531L;
    private AppMenuBO appMenuBO;
    private List<AppVO> apps;

    /**
     * Unlike the other fields, this one has package access, so code in the same package can also
     * set it directly.
     */
    List<WidgetVO> widgets;

    public AppMenuBO getAppMenuBO() {
        return appMenuBO;
    }

    public void setAppMenuBO(AppMenuBO appMenuBO) {
        this.appMenuBO = appMenuBO;
    }

    public List<AppVO> getApps() {
        return apps;
    }

    public void setApps(List<AppVO> apps) {
        this.apps = apps;
    }

    public List<WidgetVO> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<WidgetVO> widgets) {
        this.widgets = widgets;
    }
}
