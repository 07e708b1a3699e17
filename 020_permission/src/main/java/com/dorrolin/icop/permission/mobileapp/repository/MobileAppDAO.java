/*
 * Declares Spring Data JPA repository methods over the table sm_mobile_app, each backed by native
 * SQL whose positional parameters (?1, ?2, ...) are bound by method-argument position. Every query
 * except deleteWithPkAppMenu keeps only rows whose dr column is 0. Results are limited to one
 * tenant only where a method takes a tenantId argument.
 */
package com.dorrolin.icop.permission.mobileapp.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.mobileapp.entity.MobileAppEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The save and delete calls the service makes on this DAO are not declared here, so they come from
 * the BaseDao<MobileAppEntity> hierarchy.
 */
public interface MobileAppDAO extends BaseDao<MobileAppEntity> {
    /**
     * 根据应用ID查询移动端应用
     *
     * @param pkAppMenu
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT * from sm_mobile_app  t where t.pk_app_menu = ?1 AND t.dr = 0 and t.tenant_id=?2", nativeQuery = true)
    List<MobileAppEntity> queryByPkAppMenu(String pkAppMenu, String tenantId);

    /**
     * Applies the same filter as the two-argument overload but ignores tenant_id, so it can return
     * rows from every tenant.
     */
    @Query(value = "SELECT * from sm_mobile_app  t where t.pk_app_menu = ?1 AND t.dr = 0", nativeQuery = true)
    List<MobileAppEntity> queryByPkAppMenu(String pkAppMenu);

    /**
     * 根据应用ID、租户ID以及移动端类型查询移动端应用
     *
     * @param pkAppMenu
     * @param tenantId
     * @param mobileType
     * @return
     */
    @Query(value = "SELECT * from sm_mobile_app  t where t.pk_app_menu = ?1 AND t.dr = 0 and t.tenant_id=?2 and mobile_type=?3", nativeQuery = true)
    List<MobileAppEntity> queryByPkAppMenu(String pkAppMenu, String tenantId, Integer mobileType);


    /**
     * 根据移动端ID查询移动端应用实体
     *
     * @param id
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT * from sm_mobile_app  t where t.dr = 0 and t.tenant_id=?2 and t.id=?1", nativeQuery = true)
    MobileAppEntity findOneByMobileAppId(String id, String tenantId);

    /**
     * Counts live rows of mobile_type 1 for one app menu across all tenants; COUNT always yields a
     * number, so an unknown menu gives 0 rather than null.
     */
    @Query(value = "SELECT COUNT(o.id) FROM sm_mobile_app o WHERE o.dr=0 AND o.mobile_type = 1 AND o.pk_app_menu = ?1 ", nativeQuery = true)
    long countMobileAppByPkAppMenu(String pkAppMenu);

    /**
     * Same count as the method above, but for mobile_type 2.
     */
    @Query(value = "SELECT COUNT(o.id) FROM sm_mobile_app o WHERE o.dr=0 AND o.mobile_type = 2 AND o.pk_app_menu = ?1 ", nativeQuery = true)
    long countMobileWidgetByPkAppMenu(String pkAppMenu);

    /**
     * Matches the mobile_id column, not the primary key id, and applies no tenant filter.
     */
    @Query(value = "SELECT o.* FROM sm_mobile_app o WHERE o.dr = 0 AND o.mobile_id = ?1 ", nativeQuery = true)
    List<MobileAppEntity> findByMobileId(String mobileId);

    @Modifying
    @Query(value = "DELETE FROM sm_mobile_app WHERE pk_app_menu = ?1 AND tenant_id=?2", nativeQuery = true)
    void deleteWithPkAppMenu(String pkAppMenu, String tenantId);

    /**
     * The placeholder numbers do not follow the column order: ?1 is mobileId, ?2 is pkAppMenu and
     * ?3 is mobileType, so callers must pass arguments in the declared order. There is no tenant
     * filter.
     */
    @Query(value = "SELECT o.* FROM sm_mobile_app o WHERE o.dr=0 AND o.mobile_type = ?3 AND o.mobile_id=?1 AND o.pk_app_menu = ?2 ", nativeQuery = true)
    List<MobileAppEntity> queryMobileApp(String mobileId, String pkAppMenu, Integer mobileType);


}
