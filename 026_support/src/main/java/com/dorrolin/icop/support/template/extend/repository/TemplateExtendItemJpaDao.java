package com.dorrolin.icop.support.template.extend.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendItemEntity;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 模板即项目 扩展项
 **/
public interface TemplateExtendItemJpaDao extends BaseDao<TemplateExtendItemEntity, String> {

    /**
     * Has no isDelete condition, so soft-deleted items are returned along with live ones.
     */
    @Query("select a from TemplateExtendItemEntity a where a.template_id=?1")
    List<TemplateExtendItemEntity> findByTemplateId(String templateId);

    /**
     * An item is matched on both its tab and its template, so the same tab id under another
     * template is not included.
     */
    @Query("SELECT a FROM TemplateExtendItemEntity a where a.tab_id=?1 and a.template_id=?2 and a.isDelete=false")
    Page<TemplateExtendItemEntity> findTemplateExtendItemPage(String tabId, String templateId, Pageable pageable);

    @Query("SELECT a FROM TemplateExtendItemEntity a where a.template_id=?1 and a.isDelete=false")
    List<TemplateExtendItemEntity> findTemplateExtendItem( String templateId);
    
    /**
     * Binds the whole id list to the IN clause and keeps only live items; ids that do not match
     * are simply absent from the result.
     */
    @Query(value = "SELECT r from TemplateExtendItemEntity\tr\t where r.isDelete =false AND  r.id in (:id)   ")
    public List<TemplateExtendItemEntity> findByItemEntityIds(@Param("id") List<String> ids);

}
