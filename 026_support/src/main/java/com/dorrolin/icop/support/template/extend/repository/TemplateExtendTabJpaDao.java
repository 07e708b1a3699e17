/*
 * Spring Data repository for template tabs. It also has lookups that join tabs to their template
 * head through the head's code, biz_id and org_id. Reads skip soft-deleted rows. Deletion is a
 * soft delete done with native SQL against pub_template_tab_extend rather than through the entity.
 */
package com.dorrolin.icop.support.template.extend.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendTabEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 模板即项目 扩展截面
 *
 */
public interface TemplateExtendTabJpaDao extends BaseDao<TemplateExtendTabEntity, String> {

    /**
     * ui_type is compared as text here, so only tabs whose type is not '2' or '3' are returned.
     */
    @Query(value ="select a from TemplateExtendTabEntity a where a.template_id=?1 and a.ui_type not in('3','2') and a.isDelete = false")
    List<TemplateExtendTabEntity> findByTemplateId(String templateId);
    
    /**
     * Returns one template id; more than one live tab sharing the tabkey makes the call fail.
     */
    @Query(value ="select a.template_id from TemplateExtendTabEntity a where a.tabkey=?1 and a.isDelete = false")
    String getTemplateIdbytakey(String tabkey);
    
	/**
	 * Sets is_delete on the tab with the given id and on every tab whose tabkey contains the
	 * resource text. It is a modifying query, so it must run inside a transaction.
	 */
	@Modifying
	@Query(value=" update pub_template_tab_extend set is_delete = true where id =(:id) or tabkey like %:resource% ",nativeQuery=true)
	void deleteByIdAndTabkey(@Param("id") String id,@Param("resource") String resource);
    
   /**
    * The subquery turns the head code into a template id and must yield at most one. The second
    * argument, though named orgId, is bound to the tabkey LIKE pattern exactly as passed, so any
    * wildcards must come from the caller.
    */
   @Query("select tab.tabkey from TemplateExtendTabEntity tab where tab.isDelete=false "
   		+ "and tab.template_id=( select temp.id from TemplateExtendHeadEntity temp "
   		+ " where temp.code = ?1 and temp.isDelete=false ) "
   		+ "and tab.tabkey like ?2 and tab.ui_type=?3")
    String findTabId(String billCode,String orgId,String uiType);
   
   @Query("select temp.id from TemplateExtendHeadEntity temp where temp.isDelete=false and temp.code = ?1")
   String findTempId(String code);
  
   /**
    * Returns a list because several live heads can share a biz type and org.
    */
   @Query("select temp.id from TemplateExtendHeadEntity temp where temp.isDelete=false and temp.biz_id = ?1 and temp.org_id = ?2")
   List<String> findTempIdByBillTypeAndOrgId(String billType,String org);
  
    @Query("select tab from TemplateExtendTabEntity tab where tab.isDelete=false and tab.template_id = ?1 and tab.ui_type in (1,4)")
    List<TemplateExtendTabEntity> findTabScopeByTempId(String templateId);
}
