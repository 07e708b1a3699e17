/*
 * Native SQL access to sm_app_menu_config rows, keyed by app menu id. The finders return only rows
 * with dr = 0, while del removes every config row of the menu whatever its dr.
 */
package com.dorrolin.icop.permission.menu.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.menu.entity.AppMenuConfigEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface AppMenuConfigDao extends BaseDao<AppMenuConfigEntity> {
    @Query(value = "select * from sm_app_menu_config where dr=0 and app_menu_id=?1", nativeQuery = true)
    List<AppMenuConfigEntity> findByMenuId(String appMenuId);

    @Modifying
    @Query(value = "delete from sm_app_menu_config where app_menu_id=?1", nativeQuery = true)
    void del(String appMenuId);

    /**
     * Matches by menu code through a join; the menu also needs dr = 0, and no tenant is checked.
     */
    @Query(value="select o.* from sm_app_menu_config o inner join sm_app_menu a on o.app_menu_id = a.id and a.dr=0 where o.dr=0 and a.code=?1",nativeQuery=true)
    List<AppMenuConfigEntity> findByMenuCode(String code);

}
