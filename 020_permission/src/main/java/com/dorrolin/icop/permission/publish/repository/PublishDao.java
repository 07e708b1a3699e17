/*
 * Declares Spring Data JPA access to release descriptions in pt_release_description, scoped by
 * tenant, where rows with dr=1 count as deleted. Each paged list query has a count query with the
 * same filters, so a caller pairs them to build a page: the list takes a MySQL-style offset and
 * row count, and the count gives the total. The filters cover a whole tenant, one app group, or a
 * search that matches title text or publisher ids, with or without an app group. A soft delete and
 * an unpaged title search complete it.
 */
package com.dorrolin.icop.permission.publish.repository;

import com.dorrolin.icop.permission.publish.entity.PublishEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface PublishDao extends JpaRepository<PublishEntity, String>, JpaSpecificationExecutor<PublishEntity> {
    /**
     * offset and pageSize feed LIMIT ?2,?3 as the rows to skip and the rows to return, so page 3
     * of size 10 needs offset 20. Results sort by publishflag, then publish_time, both ascending.
     */
    @Query(
            value = "select * from pt_release_description where dr=0 and tenant_id=?1 ORDER BY publishflag, publish_time limit ?2,?3",
            nativeQuery = true
    )
    List<PublishEntity> getAllPublishDescription(String tenantId, int offset, int pageSize);

    @Query(
            value = "select count(*) from pt_release_description where dr=0 and tenant_id=?1",
            nativeQuery = true
    )
    Long getAllPublishDescriptionCount(String tenantId);

    /**
     * The parameter order differs from the placeholder order: appGroupId binds to ?1 and tenantId
     * to ?2, even though the SQL tests the tenant first.
     */
    @Query(
            value = "select * from pt_release_description where dr=0 and tenant_id=?2 and app_grounp_id=?1 ORDER BY publishflag, publish_time limit ?3,?4",
            nativeQuery = true
    )
    List<PublishEntity> getPublishDataByappGroupId(String appGroupId, String tenantId, int offset, int pageSize);

    @Query(
            value = "select count(*) from pt_release_description where dr=0 and tenant_id=?2 and app_grounp_id=?1",
            nativeQuery = true
    )
    Long getPublishDataCountByappGroupId(String appGroupId, String tenantId);

    /**
     * A row matches when its title contains searchText or its publisher id is in userIds. The
     * parentheses keep that OR inside, so the tenant, group and dr filters still apply to both
     * branches.
     */
    @Query(
            value = "select * from pt_release_description where dr=0 and tenant_id=?4 and app_grounp_id=?1 and (title like concat('%',?3,'%') or publish_userid in(?2)) ORDER BY publishflag, publish_time limit ?5,?6",
            nativeQuery = true
    )
    List<PublishEntity> getPublishDataByappGroupIdAndSearchText(String appGroupId, List<String> userIds, String searchText, String tenantId, int offset, int pageSize);

    @Query(
            value = "select count(*) from pt_release_description where dr=0 and tenant_id=?4 and app_grounp_id=?1 and (title like concat('%',?3,'%') or publish_userid in(?2))",
            nativeQuery = true
    )
    Long getPublishDataCountByappGroupIdAndSearchText(String appGroupId, List<String> userIds, String searchText, String tenantId);

    @Query(
            value = "select * from pt_release_description where dr=0 and tenant_id=?3 and (title like concat('%',?1,'%') or publish_userid in(?2)) ORDER BY publishflag, publish_time limit ?4,?5",
            nativeQuery = true
    )
    List<PublishEntity> getPublishDataBySearchText(String searchText, List<String> userIds, String tenantId, int offset, int pageSize);

    @Query(
            value = "select count(*) from pt_release_description where dr=0 and tenant_id=?3 and (title like concat('%',?1,'%') or publish_userid in(?2))",
            nativeQuery = true
    )
    Long getPublishDataCountBySearchText(String searchText, List<String> userIds, String tenantId);

    @Modifying
    @Transactional
    @Query(
            value = "update pt_release_description set dr=1 where tenant_id=?2 and id=?1",
            nativeQuery = true
    )
    void delPublish(String id, String tenantId);

    /**
     * Unlike the other reads, this returns every matching row, with no paging and no sort.
     */
    @Query(
            value = "select * from pt_release_description where dr=0 and tenant_id=?2 and title like concat('%',?1,'%')",
            nativeQuery = true
    )
    List<PublishEntity> getPublishDescription(String title, String tenantId);
}
