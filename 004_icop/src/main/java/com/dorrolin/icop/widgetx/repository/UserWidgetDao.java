/*
 * Queries and soft-deletes the rows of pt_user_widget that tie widgets to a user within a tenant;
 * both queries need the user and tenant together.
 */
package com.dorrolin.icop.widgetx.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.widgetx.entity.UserWidgetEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface UserWidgetDao extends BaseDao<UserWidgetEntity> {

    /**
     * Soft delete: rows stay in the table with dr set to 1, and they drop out of the select below.
     */
    @Modifying
    @Query(value = "update pt_user_widget set dr=1 where user_id=?1 and tenant_id=?2",nativeQuery = true)
    void delUserWidgetByUserId(String userId,String tenantId);

    /**
     * Returns only widget_id values of live rows, which the service then resolves against
     * pt_widget.pk_widget.
     */
    @Query(value = "select widget_id from pt_user_widget   where dr=0 and user_id=?1 and tenant_id=?2", nativeQuery = true)
    List<String> findUserWidgetByUserId(String userId,String tenantId);

}
