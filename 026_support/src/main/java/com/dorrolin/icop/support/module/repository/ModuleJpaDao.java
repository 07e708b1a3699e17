/*
 * Spring Data JPA repository for module entities, in which every method has a hand-written query.
 * Most reads filter on dr = 0, and soft-deleted rows carry dr = 1: deleteById sets that flag, and
 * physicsDeleteByCode removes only flagged rows. findByIds does not filter on dr, so it also
 * returns soft-deleted modules. A module belongs to a product through productId. An empty or a
 * null productId both mean unassigned, and the no-parent queries and getUnclassedCount test for
 * both. The @Modifying native updates must run inside a transaction opened by the caller.
 */
package com.dorrolin.icop.support.module.repository;

import com.dorrolin.icop.support.module.entity.ModuleEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ModuleJpaDao extends BaseDao<ModuleEntity, String> {
    /**
     * Returns null when no module with this id has dr = 0.
     */
    @Query("select m from ModuleEntity m where m.dr=0 and m.moduleId=?1")
    ModuleEntity findById(String moduleId);

    /**
     * length > 1 drops null, empty and one-character web project names; length(null) yields null,
     * so the comparison fails.
     */
    @Query("select m.moduleName from ModuleEntity m where m.dr=0 and length(m.moduleName)>1")
    List<String> findAllWebName();

    /**
     * Same filter as queryAll, ordered ascending by theName.
     */
    @Query("select m from ModuleEntity m where m.dr=0 order by theName")
    List<ModuleEntity> findAllOrderByName();

    /**
     * Returns every live module, unsorted; the paged queryList(Pageable) uses the same filter.
     */
    @Query("SELECT m FROM ModuleEntity m WHERE m.dr = 0")
    List<ModuleEntity> queryAll();

    /**
     * 分页查询模块
     *
     * @param pageable 分页
     * @return
     */
    @Query("SELECT m FROM ModuleEntity m WHERE m.dr = 0")
    Page<ModuleEntity> queryList(Pageable pageable);

    /**
     * 模糊分页查询模块
     *
     * @param pageable 分页
     * @param keyword  关键字
     * @return
     */
    @Query("SELECT m FROM ModuleEntity m WHERE (m.theCode like %?1% or m.theName like %?1%) and m.dr = 0")
    Page<ModuleEntity> queryList(String keyword, Pageable pageable);

    /**
     * 根据父id分页查询模块
     *
     * @param pageable 分页
     * @param parentId 父id
     * @return
     */
    @Query("SELECT m FROM ModuleEntity m WHERE m.productId = ?1 and m.dr = 0")
    Page<ModuleEntity> queryListByParentId(String parentId, Pageable pageable);

    /**
     * 查询未归属模块
     *
     * @param pageable 分页
     * @return
     */
    @Query("SELECT m FROM ModuleEntity m WHERE (m.productId = '' or m.productId is null) and m.dr = 0")
    Page<ModuleEntity> queryListNoParent(Pageable pageable);

    /**
     * 模糊查询未归属模块
     *
     * @param pageable 分页
     * @param keyword  关键字
     * @return
     */
    @Query("SELECT m FROM ModuleEntity m WHERE (m.productId = '' or m.productId is null) and (m.theCode like %?1% or m.theName like %?1%) and m.dr = 0")
    Page<ModuleEntity> queryListNoParent(String keyword, Pageable pageable);

    /**
     * 根据父模块关联模块查询
     *
     * @param parentId
     * @return
     */
    @Query("SELECT m FROM ModuleEntity m WHERE m.productId = ?1 and m.dr = 0")
    List<ModuleEntity> queryListByParentId(String parentId);

    /**
     * 根据父id查询模块
     *
     * @param parentId
     * @return
     */
    @Query("SELECT m FROM ModuleEntity m WHERE m.productId = ?1 and (m.theCode like %?2% or m.theName like %?2%) and m.dr = 0")
    Page<ModuleEntity> queryList(String parentId, String keyword, Pageable pageable);

    /**
     * 根据code查询是否有相同模块
     */
    @Query("select count(1) from ModuleEntity m where m.theCode = ?1 and m.dr = 0")
    int getCountByCode(String code);

    /**
     * 根据code查询是否有相同模块（排除自己）
     */
    @Query("select count(1) from ModuleEntity m where m.theCode = ?2 and m.moduleId != ?1 and m.dr = 0")
    int getCountByCode(String moduleId, String code);

    /**
     * 批量挂接
     *
     * @param parentId
     * @param moduleIds
     */
    @Modifying
    @Query(value = "update bd_module set product_id = ?1 where module_id in ?2", nativeQuery = true)
    void mount(String parentId, List<String> moduleIds);

    /**
     * Clears only rows still attached to the given product, and sets them to '' rather than null.
     * Both values count as unassigned in getUnclassedCount and queryListNoParent.
     */
    @Modifying
    @Query(value = "update bd_module set product_id = '' where product_id = ?1 and module_id in ?2", nativeQuery = true)
    void unMount(String parentId, List<String> moduleIds);

    /**
     * Runs the same statement as mount. The new product id is written whatever the current one is,
     * so the caller does not need to know the previous product.
     */
    @Modifying
    @Query(value = "update bd_module set product_id = ?1 where module_id in ?2", nativeQuery = true)
    void move(String parentId, List<String> moduleIds);

    /**
     * 统计未归属模块
     */
    @Query("select count(1) from ModuleEntity m where (m.productId = '' or m.productId is null) and m.dr = 0")
    int getUnclassedCount();

    /**
     * 根据id列表查询模块
     *
     * @param moduleIds 模块id列表
     * @return
     */
    @org.springframework.data.jpa.repository.Query(value = "SELECT m FROM ModuleEntity m WHERE m.moduleId in ?1")
    List<ModuleEntity> findByIds(List<String> moduleIds);

    /**
     * 删除模块，设置dr=1
     *
     * @param moduleId 模块id
     */
    @Modifying
    @Query(value = "update bd_module set dr = 1 where module_id = ?1", nativeQuery = true)
    void deleteById(String moduleId);

    /**
     * Hard delete limited to rows already soft-deleted, so a live module with the same code is
     * kept. If a code was soft-deleted twice, both of those rows are removed.
     */
    @Modifying
    @Query(value = "delete from bd_module where dr = 1 and the_code = ?1", nativeQuery = true)
    void physicsDeleteByCode(String code);
}
