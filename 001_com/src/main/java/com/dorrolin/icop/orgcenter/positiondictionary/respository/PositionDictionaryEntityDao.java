/*
 * Native SQL access to position dictionary rows in bd_position_dictionary. Most lookups keep only
 * dr=0 rows of one tenant, while getPositionById, updateIsRef and queryIsRefByIds skip the tenant
 * test. Some queries join to bd_position_level by level_id or to bd_position by dictionary_id.
 * Each method is a standalone query with no shared state.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionDictionaryEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface PositionDictionaryEntityDao extends
        BaseDao<PositionDictionaryEntity> {

    /**
     * Returns null when the id is missing or the row has dr set; the tenant is not checked.
     */
    @Query(value = "select * from bd_position_dictionary where id=?1 and dr=0 ", nativeQuery = true)
    PositionDictionaryEntity getPositionById(String id);

    /**
     * Deleted rows are dropped, so the result can be shorter than ids, and its order follows the
     * database, not the list.
     */
    @Query(value = "select * from bd_position_dictionary pde where pde.dr=0 and pde.id in (:ids)", nativeQuery = true)
    List<PositionDictionaryEntity> getPositionListByIds(@Param("ids") List<String> ids);

    @Modifying
    @Transactional
    @Query(value = "update bd_position_dictionary set isref = ?1 ", nativeQuery = true)
    void updateIsRef(int value);

    /**
     * Placeholders bind out of argument order: ?1 tenantId, ?2 positionCode, ?3 levelId, ?4
     * dictionaryName. Within the tenant and level, a row matches if either its name or its code
     * equals the input, and a single entity is expected.
     */
    @Query(value = "select * from bd_position_dictionary where dr =0 and tenant_id=?1 and level_id=?3 and (position_name=?4 or  position_code=?2)", nativeQuery = true)
    PositionDictionaryEntity findByLevelAndName(String tenantId,String positionCode, String levelId, String dictionaryName);

    /**
     * Counts flagged rows in the tenant without testing dr, so deleted rows are included; the
     * result is zero when none are flagged.
     */
    @Query(value = "select count(1) from bd_position_dictionary where isref =1 and tenant_id=?1", nativeQuery = true)
    int queryIsRefByIds(String tenantId);

    /**
     * 通过岗位Id和岗位编码查找岗位字典
     * @param positionId  岗位id
     * @param positionCode   岗位编码
     * @return
     */
    @Query(value = "select * from bd_position_dictionary   where  dr=0 and tenant_id=?3 and id<>?1 and position_code=?2", nativeQuery = true)
    List<PositionDictionaryEntity> findPositionDictByIdAndCode(String positionId,String positionCode,String tenantId);

    /**
     * Levels are picked by name and by innercode length, which fixes their depth, e.g. length 8
     * for the second level. ?4 binds the tenant in both the outer query and the subquery.
     */
    @Query(value = "select * from bd_position_dictionary   where  dr=0 and tenant_id=?4 and position_name=?3 and level_id in(select id from bd_position_level where name=?1 and dr=0 and length(innercode)=?2 and tenant_id=?4) ", nativeQuery = true)
    List<PositionDictionaryEntity> findDictByLevelAndName(String levelName,Integer innercodeLength,String dictName,String tenantId);

    /***
     * 查找上一个同级的岗位字典级次
     * @param dictId 当前节点ID
     * @param levelId 当前节点岗位字典层级
     * @return
     */
    @Query(value = "select * from bd_position_dictionary where dr=0 and tenant_id=?3 and level_id=?2 and order_num<(select order_num from bd_position_dictionary where id=?1) order by order_num desc limit 1", nativeQuery = true)
    PositionDictionaryEntity getUpPositionEntity(String dictId, String levelId,String tenantId);

    /***
     * 查找下一个同级的岗位字典级次
     * @param dictId 当前节点ID
     * @param levelId 当前节点岗位字典层级
     * @return
     */
    @Query(value = "select * from bd_position_dictionary where dr=0 and tenant_id=?3 and level_id=?2 and order_num>(select order_num from bd_position_dictionary where id=?1) order by order_num asc limit 1", nativeQuery = true)
    PositionDictionaryEntity getDownPositionEntity(String dictId, String levelId,String tenantId);

    /***
     * 查找岗位字典中排序的最大值
     * @return
     */
    @Query(value = "select max(order_num) from bd_position_dictionary", nativeQuery = true)
    Integer getMaxOrderNumFromPositionDictionary();
    /**
     * 查询岗位字典是否 存在当前岗位结构的层级
     * @param levelIds
     * @param tenantId
     * @return
     */
    @Query(value = "select count(id) from bd_position_dictionary where dr=0 and tenant_id=?2 and level_id in (?1)",nativeQuery = true)
    Integer countPositionDictionaryByLevelIds(List<String> levelIds,String tenantId);


    /**
     * 通过岗位信息id得到岗位字典id
     *
     * @param positionIds 岗位信息id
     * @return List<String> 岗位字典id
     */
    @Query(
            value = "SELECT o.id  FROM bd_position_dictionary o WHERE o.dr=0 AND o.tenant_id = ?2 AND o.id IN (SELECT p.dictionary_id FROM bd_position p WHERE p.dr=0 AND p.id IN (?1)) ",
            nativeQuery = true
    )
    List<String> queryPosDicIdsByPositionIds(List<String> positionIds, String tenantId);

}
