/*
 * Spring Data repository for layout-to-app-menu relation rows. On top of BaseDao it adds two
 * native writes: a bulk hard delete by id list and a visibility update by id. Both are @Modifying
 * queries, so the caller must run them inside a transaction.
 */
package com.dorrolin.icop.permission.layoutRealtion.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.layoutRealtion.entity.LayoutRelationAppMenuEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface LayoutAppMenuDao extends BaseDao<LayoutRelationAppMenuEntity> {

    /**
     * 根据ids批量删除用户与菜单的关系
     * @param ids 关系id集合
     */
    @Modifying
    @Query(value = "DELETE a FROM pt_layout_appmenu_relation a WHERE a.id in (?1)", nativeQuery = true)
    void delByIds(List<String> ids);

    /**
     * 更新某个关系的可见性
     * @param id 关系id
     * @param indexVisible 可见性编码
     */
    @Modifying
    @Query(value = "UPDATE pt_layout_appmenu_relation a SET a.index_visible = ?2 WHERE a.id = ?1", nativeQuery = true)
    void updateAppMenuProperty(String id, Integer indexVisible);
}
