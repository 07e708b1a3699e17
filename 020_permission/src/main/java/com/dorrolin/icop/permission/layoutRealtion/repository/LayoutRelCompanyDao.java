/*
 * Spring Data repository for layout-to-organisation relation rows, with three native queries: set
 * company_property by id, hard-delete a list of ids, and load a layout's rows whose org_id is in a
 * given list. The service wraps both writes in @Transactional methods, which @Modifying queries
 * need. The read applies no dr filter, unlike the service's own JDBC queries.
 */
package com.dorrolin.icop.permission.layoutRealtion.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.layoutRealtion.entity.LayoutRelationCompanyEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface LayoutRelCompanyDao extends BaseDao<LayoutRelationCompanyEntity> {

    /**
     * 更新某个关系的公司属性
     * @param id
     * @param companyProperty
     */
    @Modifying
    @Query(value = "UPDATE pt_layout_company_relation a SET a.company_property = ?2 WHERE a.id = ?1", nativeQuery = true)
    void updateCompanyProperty(String id, Integer companyProperty);

    /**
     * 根据关系ids，批量删除组织关系
     * @param ids
     */
    @Modifying
    @Query(value = "DELETE a FROM pt_layout_company_relation a WHERE a.id IN (?1)", nativeQuery = true)
    void delLayoutRelCompanyByIds(List<String> ids);

    /**
     * 根据布局id和公司ids集合，查询该布局适应的所有公司信息
     * @param layoutId
     * @param ids
     * @return
     */
    @Query(value = " SELECT a.* FROM pt_layout_company_relation a WHERE a.layout_id = ?1 AND a.org_id in (?2)", nativeQuery = true)
    List<LayoutRelationCompanyEntity> findAllByLayoutIdAndCompanyIds(String layoutId, List<String> ids);
}
