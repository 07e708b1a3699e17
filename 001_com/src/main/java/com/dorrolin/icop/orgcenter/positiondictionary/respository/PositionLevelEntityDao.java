/*
 * Native SQL over the position level tree in bd_position_level, where a row's innercode is its
 * parent's innercode plus four characters, so a root has length 4. Ancestor and descendant lookups
 * are prefix tests on innercode using LIKE, LEFT and length comparisons, while sibling navigation
 * uses pid and order_num. Deletion is logical: rows get dr=1, and most reads keep dr=0 rows of one
 * tenant.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.positiondictionary.entity.PositionLevelEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface PositionLevelEntityDao extends BaseDao<PositionLevelEntity> {

    /**
     * Returns every live level of the tenant as a flat list in order_num order; the tree shape has
     * to be rebuilt from innercode or pid.
     */
    @Query(value = "select * from bd_position_level where dr=0 and tenant_id=?1 order by order_num", nativeQuery = true)
    List<PositionLevelEntity> getAllPositionLevels(String tenantId);

    @Query(value = "select * from bd_position_level  where id=?1 and dr=0", nativeQuery = true)
    PositionLevelEntity getPositionLevelById(String id);

    /**
     * Finds the highest last segment among direct children, meaning codes that start with the
     * given level's innercode and are exactly four characters longer. For parent "0001" with
     * children "00010001" and "00010002" it returns "0002"; with no children max yields null.
     * Neither dr nor tenant is tested.
     */
    @Query(value = "select max(right(innercode,4)) from bd_position_level where innercode like CONCAT((select innercode from bd_position_level where id=?1),'%') and length(innercode)=(select length(innercode) from bd_position_level where id=?1)+4 ", nativeQuery = true)
    String getMaxInnercode(String id);

    /***
     * 查找本级层级的最大层级编码
     * @param innercodeLength innercode长度
     * @return
     */
    @Query(value = "SELECT max(RIGHT(innercode, 4)) FROM\tbd_position_level WHERE\tlength(innercode)=?1", nativeQuery = true)
    String getMaxInnerCodeByCodeLength(int innercodeLength);

    @Query(value = "select innercode from bd_position_level where id=?1", nativeQuery = true)
    String getInnercode(String id);

    /**
     * A root is a row whose innercode has length 4; one id is returned, so a single live root per
     * tenant is expected.
     */
    @Query(value = "select id from bd_position_level where tenant_id=?1 and dr=0 and length(innercode)-4=0 ", nativeQuery = true)
    String getRootId(String tenantId);

    /**
     * Soft-deletes the level and every descendant by prefix match on its innercode. The subquery
     * reads from a derived table because MySQL does not allow selecting directly from the table
     * being updated.
     */
    @Modifying
    @Transactional
    @Query(value = "update bd_position_level set dr=1 where tenant_id=?2 and innercode like CONCAT((select b.innercode from (select * from bd_position_level) b where id= ?1),'%')", nativeQuery = true)
    void deleteLevelById(String id,String tenantId);

    /**
     * Substring match on name, returning the codes of matching live levels.
     */
    @Query(value = "select innercode from bd_position_level  where name like CONCAT('%',?1,'%') and dr=0 and tenant_id=?2", nativeQuery = true)
    List<String> getInnercodeByName(String name,String tenantId);

    /**
     * Returns every level whose innercode is a prefix of the first argument, i.e. the node itself
     * and its ancestors; for "00010002" that is "0001" and "00010002".
     */
    @Query(value = "select * from bd_position_level  where ?1 like CONCAT(INNERCODE,'%') and dr=0 and tenant_id=?2", nativeQuery = true)
    List<PositionLevelEntity> queryParentList(String name,String tenantId);

    @Query(value = "SELECT * FROM bd_position_level WHERE tenant_id=?1 and length(innercode) =4 and dr=0", nativeQuery = true)
    List<PositionLevelEntity> queryRootPositionLevel(String tenantId);

    /**
     * Direct children only: a code of "0001" matches "00010005" but neither "0001" itself nor
     * "000100050001".
     */
    @Query(value = "SELECT * FROM bd_position_level WHERE length(?1)+4= length(innercode) and  innercode like CONCAT(?1,'%') AND dr =0 and tenant_id=?2", nativeQuery = true)
    List<PositionLevelEntity> queryChildPositionLevel(String innercode,String tenantId);

    /**
     * The prefix match includes the level itself as well as all deeper descendants.
     */
    @Query(value = "SELECT * FROM bd_position_level WHERE tenant_id=?2 and innercode like CONCAT((select innercode from bd_position_level where id=?1),'%') AND dr =0 ", nativeQuery = true)
    List<PositionLevelEntity> queryChildPositionLevelById(String pid,String tenantId);

    /**
     * Same selection as queryChildPositionLevelById but returns ids only, including the given id.
     */
    @Query(value = "SELECT id FROM bd_position_level WHERE tenant_id=?2 and innercode like CONCAT((select innercode from bd_position_level where id=?1),'%') AND dr =0 ", nativeQuery = true)
    List<String> queryChildById(String pid,String tenantId);

    /**
     * Counts the live ancestors of innercode plus the node itself within the tenant bound to ?3,
     * e.g. 3 for "000100020003" when every level on that path exists.
     */
    @Query(value = "select count(1) from bd_position_level  where ?1 like CONCAT(INNERCODE,'%') and dr=0 and tenant_id=?3", nativeQuery = true)
    int countSerch(String innercode,String countSql,String tenantId);

    /**
     * Looks up a name at one depth beneath an ancestor, which requires left(innercode, pLength) to
     * equal pInnercode. With innercodeLength 8, pLength 4 and pInnercode "0001", it finds children
     * of "0001" with that name.
     */
    @Query(value = "select * from bd_position_level  where name=?1  and length(innercode)=?2 and left(innercode,?3)=?4 and dr=0 and tenant_id=?5", nativeQuery = true)
    List<PositionLevelEntity> getByNameAndLevel(String name, Integer innercodeLength, Integer pLength, String pInnercode,String tenantId);

    /**
     * Without the ancestor constraint, equal names in separate branches at that depth all match.
     */
    @Query(value = "select * from bd_position_level  where name=?1  and length(innercode)=?2 and dr=0 and tenant_id=?3", nativeQuery = true)
    List<PositionLevelEntity> getByNameAndLevel(String name, Integer innercodeLength,String tenantId);

    @Query(value = "select * from bd_position_level where dr=0 and tenant_id=?2 and innercode = ?1 ", nativeQuery = true)
    PositionLevelEntity getPositionLevelByInnercode(String innercode,String tenantId);
    
    /**
     * Collects the level and its ancestors and sorts their codes descending, so the longest one,
     * the level itself, comes first; LIMIT 1,1 skips it to return the direct parent. For
     * "000100020003" that is "00010002". A root has no second row, so the result is null.
     */
    @Query(value = "SELECT * FROM bd_position_level WHERE tenant_id = :tenantId and dr=0 "
	     + "and (SELECT innercode FROM bd_position_level WHERE id= :levelId) LIKE CONCAT(INNERCODE,'%') ORDER BY innercode DESC LIMIT 1,1", nativeQuery = true)
    PositionLevelEntity getParentPositionLevelEntityByid(@Param("levelId") String levelId, @Param("tenantId") String tenantId);

    /***
     * 查找上一个同级的岗位层级实体
     * @param id 当前节点ID
     * @param pid 当前节点岗位层级父ID
     * @return
     */
    @Query(value = "select * from bd_position_level where dr=0 and tenant_id=?3 and pid=?2 and order_num<(select order_num from bd_position_level where id=?1) order by order_num desc limit 1", nativeQuery = true)
    PositionLevelEntity getUpPositionLevelEntity(String id, String pid,String tenantId);

    /***
     * 查找下一个同级的岗位层级实体
     * @param id 当前节点ID
     * @param pid 当前节点岗位层级父ID
     * @return
     */
    @Query(value = "select * from bd_position_level where dr=0 and tenant_id=?3 and pid=?2 and order_num>(select order_num from bd_position_level where id=?1) order by order_num asc limit 1", nativeQuery = true)
    PositionLevelEntity getDownPositionLevelEntity(String id, String pid,String tenantId);

    /***
     * 查找岗位层级中排序的最大值
     * @return
     */
    @Query(value = "select max(order_num) from bd_position_level", nativeQuery = true)
    Integer getMaxOrderNumFromPositionLevel();

    /***
     * 查找根级层级的最大层级编码
     * @param tenantId 当前租户ID
     * @return
     */
    @Query(value = "select max(innercode) from bd_position_level where dr=0 and length(innercode)=4 and tenant_id=?1 ", nativeQuery = true)
    String getRootMaxInnercode(String tenantId);

    /**
     * 查询子级岗位层级（内码 LEFT 前Len位= ？则为其子级 ）
     */
    @Query(value = "select * from bd_position_level where dr=0 and tenant_id=?3 and LEFT(innercode, ?2)=?1", nativeQuery = true)
    List<PositionLevelEntity> queryChildPositionLevel(String prefix, int len,String tenantId);

    /***
     * 查找上一个同级的根级岗位层级实体
     * @param id 当前节点ID
     * @return
     */
    @Query(value = "select * from bd_position_level where dr=0 and length(innercode)=4 and tenant_id=?2 and order_num<(select order_num from bd_position_level where id=?1) order by order_num desc limit 1", nativeQuery = true)
    PositionLevelEntity getUpPositionLevelEntity(String id,String tenantId);

    /***
     * 查找下一个同级的根级岗位层级实体
     * @param id 当前节点ID
     * @return
     */
    @Query(value = "select * from bd_position_level where dr=0 and length(innercode)=4 and tenant_id=?2 and order_num>(select order_num from bd_position_level where id=?1) order by order_num asc limit 1", nativeQuery = true)
    PositionLevelEntity getDownPositionLevelEntity(String id,String tenantId);

    /**
     * 从岗位层级表查询指定租户下的所有层级id
     *
     * @param tenantId 租户id
     * @return List<String> 岗位层级id
     */
    @Query(
            value = "select o.id from bd_position_level o where o.dr=0 and o.tenant_id=?1 ",
            nativeQuery = true
    )
    List<String> queryAllLevelIds(String tenantId);

    /**
     * Counts live children whose pid is among the given ids; zero means none of them has children.
     */
    @Query(value = "SELECT count(1) FROM bd_position_level WHERE tenant_id =?2 and pid in (?1) AND dr = 0", nativeQuery = true)
    int countLevelsByPid(List<String> pids,String tenantId);
}
