/*
 * Reads widget categories from pt_widget_category through native SQL, mostly skipping rows whose
 * dr is 1.
 */
package com.dorrolin.icop.widgetx.repository;

import com.dorrolin.icop.widgetx.entity.WidgetCategoryEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface WidgetXCategoryDao extends CrudRepository<WidgetCategoryEntity, String>, JpaSpecificationExecutor<WidgetCategoryEntity> {
    /**
     * MySQL offset paging with no dr filter and no ORDER BY; for example, start 20 and size 10
     * returns 10 rows after skipping 20, in whatever order the database yields.
     */
    @Query(value = "select * from pt_widget_category limit ?1,?2", nativeQuery = true)
    List<WidgetCategoryEntity> findWidgetCategoryPage(int start, int size);

    /**
     * Rows where dr is NULL are also excluded, since NULL <> 1 is not true in SQL; highest sort
     * value first.
     */
    @Query(value = "select * from pt_widget_category where dr<>1 order by sort desc", nativeQuery = true)
    List<WidgetCategoryEntity> findAllWidgetCategory();

    @Query(value = "select * from pt_widget_category where dr<>1 AND tenant_id = ?1 order by sort desc", nativeQuery = true)
    List<WidgetCategoryEntity> findTenantWidgetCategory(String tenantId);

    /**
     * Matches the business id column, not the primary key field the CrudRepository methods use.
     */
    @Query(value = "select * from pt_widget_category where id=?1 and dr<>1", nativeQuery = true)
    WidgetCategoryEntity findWidgetCategoryByID(String id);

    @Query(value = "select * from pt_widget_category where pk_category=?1 and dr<>1", nativeQuery = true)
    WidgetCategoryEntity getByPkCategory(String pkCategory);
}
