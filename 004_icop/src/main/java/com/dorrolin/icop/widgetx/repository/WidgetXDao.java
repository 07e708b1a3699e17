/*
 * Native SQL access to pt_widget, mostly filtered to live rows, either by dr=0 or by dr<>1. It
 * pages widgets by name with a join to their category, checks codes for uniqueness, soft-deletes
 * by key, category or menu, and loads widgets by key list, app menu or role. Overloads come in
 * pairs, one with and one without a tenant filter.
 */
package com.dorrolin.icop.widgetx.repository;

import com.dorrolin.icop.widgetx.entity.WidgetEntity;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface WidgetXDao extends CrudRepository<WidgetEntity, String>, JpaSpecificationExecutor<WidgetEntity> {

    /**
     * The inner join drops widgets whose category is missing or not live, and it replaces the
     * category column with the category's name. The ?4 filter still compares the widget's raw
     * category id. For example, start 0 and size 10 returns the newest 10 matches.
     */
    @Query(value = "select o.id,o.name,o.descr,a.name as category,o.wtype,o.widget_type,o.widget_property,o.url,o.pk_widget,o.isenable,o.system,o.tenant, o.ctime,o.cnf,o.modifytime,o.setting,o.ts,o.dr,o.tenant_id " +
            " from pt_widget o " +
            " inner join pt_widget_category a on o.category = a.id and a.dr=0 " +
            " where o.dr<>1 and o.category=?4 and o.name like concat('%',?3,'%') order by o.ctime desc limit ?1,?2 ", nativeQuery = true)
    List<WidgetEntity> findWidgetPage(int start, int size, String name, String category);

    /**
     * Same page without the category filter; an empty name matches every name through LIKE '%%'.
     */
    @Query(value = "select o.id,o.name,o.descr,a.name as category,o.wtype,o.widget_type,o.widget_property,o.url,o.pk_widget,o.isenable,o.system,o.tenant, o.ctime,o.cnf,o.modifytime,o.setting,o.ts,o.dr,o.tenant_id " +
            " from pt_widget o " +
            " inner join pt_widget_category a on o.category = a.id and a.dr=0 " +
            " where o.dr<>1 and o.name like concat('%',?3,'%') order by o.ctime desc limit ?1,?2 ", nativeQuery = true)
    List<WidgetEntity> findWidgetPage(int start, int size, String name);

    /**
     * Counts live widgets that have this id but a different pk_widget, so 0 means no other widget
     * holds the code.
     */
    @Query(value = "select count(*) from pt_widget  where pk_widget <> ?1 and id=?2 and dr<>1", nativeQuery = true)
    int findWidgetByIdAndCode(String pkWidget, String id);

    /**
     * Counts by the same name filter as the second findWidgetPage, but without the category join.
     */
    @Query(value = "select count(*) from pt_widget  where  dr<>1 and name like concat('%',?1,'%')", nativeQuery = true)
    int count(String name);

    /**
     * Returns the number of rows flagged, so 0 means no widget has that key.
     */
    @Modifying
    @Query(value = "update pt_widget set dr=1 where pk_widget=?1", nativeQuery = true)
    int delWidgetx(String pkWidget);

    /**
     * A substring match on layout settings text, so any layout whose setting contains the given
     * value counts as using it.
     */
    @Query(value = "select id from pt_layout where dr!=1 and setting like concat('%',?1,'%')", nativeQuery = true)
    List<String> getUsedLayouts(String setting);

    /**
     * Soft-deletes every widget in a category, whatever its current dr, within its own
     * transaction.
     */
    @Modifying
    @Transactional
    @Query(value = "update pt_widget set dr=1 where category=?1", nativeQuery = true)
    void deleteWidgetxsByGroup(String category);

    /**
     * @param widgetProperty 注：此处若输入非空的类型，则将展示出对应类型的widget，及默认（类型为0）的widget
     */
    @Query(value = "select * from pt_widget  where dr=0 and pk_widget in(?1) and (widget_property=?2 or widget_property=0)", nativeQuery = true)
    List<WidgetEntity> findWidgetsByIds(List<String> pkWidgets, Integer widgetProperty);

    /**
     * No widget_property filter; every live widget whose key is in the list is returned.
     */
    @Query(value = "select * from pt_widget  where dr=0 and pk_widget in(?1) ", nativeQuery = true)
    List<WidgetEntity> findWidgetsByIds(List<String> pkWidgets);

    /**
     * If several live widgets share the id, limit 0,1 with no ORDER BY returns an arbitrary one.
     */
    @Query(value = "select * from pt_widget  where id=?1 and dr=0 limit 0,1", nativeQuery = true)
    WidgetEntity findWidgetByCode(String id);

    /**
     * Declaring this method hides the inherited CrudRepository findById, so lookups match the
     * business id column and deleted rows are excluded.
     */
    @Query(value = "SELECT * FROM pt_widget widget WHERE widget.id=?1 AND dr = '0' ", nativeQuery = true)
    WidgetEntity findById(String id);

    /**
     * Uses named parameters and a subquery into the tenant schema's sm_role_widget to collect the
     * role's live widget keys for one tenant.
     */
    @Query(value = "select * from pt_widget where pk_widget in (select widget_id from tenant.sm_role_widget where dr=0 and  tenant_id=:tenantId and role_id=:roleId) and dr = 0", nativeQuery = true)
    List<WidgetEntity> getRefreshWidgets(@Param("roleId") String roleId, @Param("tenantId") String tenantId);

    /**
     * Tenant-scoped overload; the one below matches the menu across all tenants.
     */
    @Query(value = "SELECT * from pt_widget t where t.dr = 0 AND t.tenant_id =?2 AND t.pk_app_menu =?1 ", nativeQuery = true)
    List<WidgetEntity> findByPkAppMenu(String pkAppMenu,String tenantId);

    @Query(value = "SELECT * from pt_widget t where t.dr = 0 AND t.pk_app_menu =?1 ", nativeQuery = true)
    List<WidgetEntity> findByPkAppMenu(String pkAppMenu);

    /**
     * The tenant-scoped count matching this first findByPkAppMenu.
     */
    @Query(value = "SELECT COUNT(*)from pt_widget t where t.dr = 0 AND t.tenant_id =?2 AND t.pk_app_menu =?1", nativeQuery = true)
    long countByPkAppMenu(String pkAppMenu,String tenantId);

    @Query(value = "SELECT * from pt_widget t where t.dr = 0 AND t.tenant_id =?2 AND t.pk_app_menu in (?1)", nativeQuery = true)
    List<WidgetEntity> findByPkAppMenus(Collection<String> pkAppMenus,String tenantId);

    @Query(value = "SELECT * from pt_widget t where t.dr = 0 AND t.pk_app_menu in (?1)", nativeQuery = true)
    List<WidgetEntity> findByPkAppMenus(Collection<String> pkAppMenus);

    /**
     * Returns only the keys, not whole entities, for live widgets of the given menus.
     */
    @Query(value = "select o.pk_widget from pt_widget o where o.dr = 0 and o.pk_app_menu in (?1)", nativeQuery = true)
    List<String> findWidgetIdsByAppMenuIds(List<String> pkAppMenus);

    @Query(value = "select o.* from pt_widget o where o.dr = 0 and o.pk_app_menu in (?1)", nativeQuery = true)
    List<WidgetEntity> queryByPkAppMenuIds(Set<String> pkAppMenuIds);

    //按租户查询指定编码的widget
    @Query(value = "select * from pt_widget  where id=?1 AND tenant_id=?2 and dr=0 limit 0,1", nativeQuery = true)
    WidgetEntity findWidgetByCode(String id, String tenantId);

    //逻辑删除菜单的widget
    @Modifying
    @Query(value = "UPDATE pt_widget SET dr = 1 WHERE tenant_id=?2 AND pk_app_menu in(?1)", nativeQuery = true)
    void delWithPkAppMenus(List<String> pkAppMenus,String tenantId);

}
