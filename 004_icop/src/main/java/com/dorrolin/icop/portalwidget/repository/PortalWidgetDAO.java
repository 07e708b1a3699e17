/*
 * JPA repository for widget entities; findByCode runs native SQL that matches both code and tenant
 * and skips soft-deleted rows whose dr is not 0.
 */
package com.dorrolin.icop.portalwidget.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.portalwidget.entity.PortalWidgetEntity;

import org.springframework.data.jpa.repository.Query;

/**
 * 微件JPA-DAO
 *
 */
public interface PortalWidgetDAO extends BaseDao<PortalWidgetEntity> {

    @Query(value = "SELECT * from pt_portal_widget t WHERE t.`code` = ?1 and t.tenant_id = ?2 and t.dr = 0", nativeQuery = true)
    PortalWidgetEntity findByCode(String code, String tenantId);
}
