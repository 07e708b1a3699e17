/*
 * Spring Data JPA repository of native SQL queries over sm_role_design rows, each of which ties a
 * role to a layout, with pt_layout joined in where the template id is needed. Every query that
 * reads sm_role_design keeps only rows with dr=0. Single-row methods that end in limit 0,1 return
 * one row when several match, instead of failing. List queries order by sort, then by creation
 * time.
 */
package com.dorrolin.icop.layout.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.layout.entity.LayoutRoleDesignEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * The joined selects fill role_code from pt_layout.templateid rather than from sm_role_design.
 * findPersonalLayout reads only pt_layout and applies no dr filter. It returns templateid as
 * layout_code and puts empty strings or zeros in the columns pt_layout lacks, so the row still
 * maps onto the entity.
 */
public interface LayoutRoleDesignDao extends BaseDao<LayoutRoleDesignEntity> {
    //根据roleId查询对应的布局
    @Query(value = "select o.id,o.role_id,a.templateid as role_code,o.layout_id,o.sort,o.layout_name,o.layout_code," +
            "o.company_id,o.creationtime,o.lastmodifiedtime,o.dr,o.tenant_id,o.auth_user_id, o.auth_time " +
            "from sm_role_design o left join pt_layout a on o.layout_id = a.id where o.role_id=?1 and o.dr=0 order by o.sort asc,o.creationtime asc ", nativeQuery = true)
    List<LayoutRoleDesignEntity> findLayoutDesignIdsByRoleId(String roleId);

    //根据父布局模板查询个人布局
    @Query(value = "select o.id,'' as role_id,'' as layout_id,'' as role_code,'' as layout_name,o.templateid as layout_code,'' as company_id," +
            "0 as sort,o.ctime as creationtime,o.modifytime as lastmodifiedtime,0 as dr,'' as tenant_id,'' as auth_time,'' as auth_user_id from pt_layout o  " +
            "where o.parentid=?1 and o.userid=?2 limit 0,1",nativeQuery = true)
    LayoutRoleDesignEntity findPersonalLayout(String parentId,String userId);

    /**
     * Returns null when no row with dr=0 has this id.
     */
    @Query(value = "select * from sm_role_design where id=?1 and dr=0 order by sort asc ", nativeQuery = true)
    LayoutRoleDesignEntity findLayoutById(String id);

    /**
     * Only the first live row for the layout by sort is read, so several live rows for the layout
     * do not make this single-result method throw, as with findOneByLayoutId.
     */
    @Query(value = "select * from sm_role_design where layout_id=?1 and dr=0 order by sort asc limit 0,1 ", nativeQuery = true)
    LayoutRoleDesignEntity queryParentLayRoleDesign(String layoutId);

    /**
     * Matches role and layout code together. The query has no order by, so with several matches
     * any one of them may be returned.
     */
    @Query(value = "select * from sm_role_design where role_id=?1 and layout_code=?2 and dr=0 limit 0,1 ", nativeQuery = true)
    LayoutRoleDesignEntity findOneByCode(String roleId, String layoutCode);


    /**
     * Unordered, so with several live rows for the layout any one may come back.
     * queryParentLayRoleDesign instead returns the one with the lowest sort.
     */
    @Query(value = "select * from sm_role_design where layout_id=?1 and dr=0 limit 0,1 ", nativeQuery = true)
    LayoutRoleDesignEntity findOneByLayoutId(String layoutId);



    /**
     * Also narrows the match to one role. A null roleId compares role_id=NULL in SQL, which
     * matches no row, so the result is null.
     */
    @Query(value = "select * from sm_role_design where layout_id=?1 and role_id=?2 and dr=0 limit 0,1 ", nativeQuery = true)
    LayoutRoleDesignEntity findOneByLayoutId(String layoutId,String roleId);


    /**
     * Same rows as findNewLayoutByRoleId, minus any whose layout_code is null.
     */
    @Query(value = "select o.id,o.role_id,a.templateid as role_code,o.layout_id,o.sort,o.layout_name,o.layout_code," +
            "o.company_id,o.creationtime,o.lastmodifiedtime,o.dr,o.tenant_id,o.auth_user_id, o.auth_time " +
            "from sm_role_design o left join pt_layout a on o.layout_id = a.id where o.layout_code IS NOT NULL AND  o.role_id=?1 and o.dr=0 order by o.sort asc,o.creationtime asc  ", nativeQuery = true)
    List<LayoutRoleDesignEntity> findLayoutByRoleId(String roleId);
    /**
     * The left join keeps role rows whose layout_id has no pt_layout match, and role_code is then
     * null.
     */
    @Query(value = "select o.id,o.role_id,a.templateid as role_code,o.layout_id,o.sort,o.layout_name,o.layout_code," +
            "o.company_id,o.creationtime,o.lastmodifiedtime,o.dr,o.tenant_id,o.auth_user_id, o.auth_time " +
            "from sm_role_design o left join pt_layout a on o.layout_id = a.id where  o.role_id=?1 and o.dr=0 order by o.sort asc,o.creationtime asc  ", nativeQuery = true)
    List<LayoutRoleDesignEntity> findNewLayoutByRoleId(String roleId);

    /**
     * All live rows for a layout, in no set order. The list is empty when none exist.
     */
    @Query(value = "select * from sm_role_design where layout_id=?1 and dr=0 ", nativeQuery = true)
    List<LayoutRoleDesignEntity> findAllByLayoutId(String layoutId);

    /**
     * pt_layout is not joined here, so role_code comes back as an empty string. The query returns
     * only rows whose role is in the given list and whose layout matches.
     */
    @Query(value = "select o.id,'' as role_code,o.role_id,o.layout_id,o.sort,o.layout_name,o.layout_code," +
            "o.company_id,o.creationtime,o.lastmodifiedtime,o.dr,o.tenant_id,o.auth_user_id, o.auth_time  " +
            "from sm_role_design o where o.dr = 0 and o.role_id in (?1) and o.layout_id = ?2",nativeQuery = true)
    List<LayoutRoleDesignEntity> findByRoleIdsAndLayoutId(List<String> rolIds,String layoutId);
}
