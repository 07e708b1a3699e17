/*
 * Spring Data repository for widget designs, with one derived lookup by app key.
 */
package com.dorrolin.icop.widgetx.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.widgetx.entity.WidgetDesignEntity;

public interface WidgetDesignDao extends BaseDao<WidgetDesignEntity> {

    WidgetDesignEntity findByPkApp(String pkApp);

}
