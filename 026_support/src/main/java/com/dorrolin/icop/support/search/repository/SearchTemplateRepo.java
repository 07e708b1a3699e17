/*
 * Spring Data JPA repository for saved search templates, keyed by a String id. Rows are
 * soft-deleted: the JPQL reads keep only dr = '0', and the deletes are native updates that set dr
 * to '1'. A template is public when isPublic is '1' and personal when isPublic is null, empty or
 * '0'. Default handling is split into update queries that clear flags and one that sets a single
 * id. To leave one default, the clearing update has to run before setDefault.
 */
package com.dorrolin.icop.support.search.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.search.entity.SearchTemplateEntity;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface SearchTemplateRepo extends BaseDao<SearchTemplateEntity,String> {

    /**
     * The sort puts a default template first ('1' before '0' under desc) and then newer templates
     * ahead of older ones.
     */
    @Query("select t from SearchTemplateEntity t where t.userId = ?1 and t.billType = ?2 and t.orgId = ?3 and (t.isPublic is NULL or t.isPublic = '' or t.isPublic = '0') and t.dr = '0' order by t.isDefault desc, t.createDate desc ")
    List<SearchTemplateEntity> getPersonalTemplates(String userId, String billType, String orgId);

    /**
     * This returns every live template of the bill type, whoever owns it and whatever its isPublic
     * value.
     */
    @Query("select t from SearchTemplateEntity t where t.billType = ?1 and t.dr = '0' order by t.isDefault desc, t.createDate desc ")
    Page<SearchTemplateEntity> getTemplatesByBillType(String billType, Pageable pageable);

    @Query("select t from SearchTemplateEntity t where t.billType = ?1 and t.isPublic = '1' and t.dr = '0' order by t.isDefault desc, t.createDate desc ")
    List<SearchTemplateEntity> getPublicTemplates(String billType);

    @Query("select t from SearchTemplateEntity t where t.billType = ?1 and t.isPublic = '1' and t.dr = '0' order by t.isDefault desc, t.createDate desc ")
    Page<SearchTemplateEntity> getPublicTemplates(String billType, Pageable pageable);

    /**
     * Single-result query: no match gives null, and more than one match makes Spring Data throw.
     * Personal means isPublic is null, empty or '0', as in getPersonalTemplates.
     */
    @Query("select t from SearchTemplateEntity t where t.userId = ?1 and t.billType = ?2  and t.orgId = ?3 and t.isDefault= '1' and (t.isPublic is NULL or t.isPublic = '' or t.isPublic = '0') and t.dr = '0'")
    SearchTemplateEntity getPersonalDefaultTemplate(String userId, String billType, String orgId);

    /**
     * This is a single-result query like getPersonalDefaultTemplate, so more than one live public
     * default for the bill type makes the call throw. getPublicDefaultTemplateCount can check for
     * that first.
     */
    @Query("select t from SearchTemplateEntity t where t.billType = ?1 and t.isDefault= '1' and t.isPublic = '1' and t.dr = '0'")
    SearchTemplateEntity getPublicDefaultTemplate(String billType);

    @Query("select t from SearchTemplateEntity t where t.id = ?1 and t.dr = '0'")
    SearchTemplateEntity getTemplateById(String id);

    @Query("select t from SearchTemplateEntity t where t.id in ?1 and t.dr = '0'")
    List<SearchTemplateEntity> getTemplateByIds(String[] ids);

    @Modifying
    @Query(value = "update pub_search_template t set t.dr = '1' where t.id = ?1", nativeQuery = true)
    void deleteById(String id);

    @Modifying
    @Query(value = "update pub_search_template t set t.dr = '1' where t.id in ?1", nativeQuery = true)
    void deleteByIds(String[] id);

    /**
     * Only rows that match the role and have a source_id in the array are marked deleted.
     */
    @Modifying
    @Query(value = "update pub_search_template t set t.dr = '1' where t.role_id = ?1 and t.source_id in ?2", nativeQuery = true)
    void deleteByRoleIdAndSourceIds(String roleId, String[] sourceIds);

    /*将用户在该组织下此单据类型的模板标记为非默认*/
    @Modifying
    @Query(value = "update pub_search_template t set t.is_default = '0' where t.user_id = ?1 and bill_type = ?2 and org_id = ?3 ", nativeQuery = true)
    void setPersonalNotDefault(String userId, String billType, String orgId);

    /**
     * Deleted public rows of the bill type are cleared as well, and setDefault then marks the
     * chosen id.
     */
    @Modifying
    @Query(value = "update pub_search_template t set t.is_default = '0' where bill_type = ?1 and is_public = '1'", nativeQuery = true)
    void setPublicNotDefault(String billType);

    /**
     * Only the flag on this id changes: dr is not checked and no other default is cleared.
     */
    @Modifying
    @Query(value = "update pub_search_template t set t.is_default = '1' where t.id = ?1 ", nativeQuery = true)
    void setDefault(String id);

    @Query("select count(1) from SearchTemplateEntity t where t.billType = ?1 and t.templateName= ?2 and t.isPublic = '1' and t.dr = '0'")
    int getExistPublicTemplateCount(String billType, String templateName);

    /**
     * The templateCode argument is matched against billType. A count above zero means the name is
     * already used among the user's live templates for that org, public or personal.
     */
    @Query("select count(1) from SearchTemplateEntity t where t.billType = ?1 and t.templateName= ?2 and t.orgId = ?3 and t.userId = ?4 and t.dr = '0'")
    int getExistPersonalcTemplateCount(String templateCode, String templateName, String orgId, String user_id);

    /**
     * This counts live public templates of the bill type with that name, the same filter as
     * getExistPublicTemplateCount, with templateCode matched against billType.
     */
    @Query("select count(1) from SearchTemplateEntity t where t.billType = ?1 and t.templateName= ?2 and isPublic = '1' and t.dr = '0'")
    int getExistPersonalTemplateCount(String templateCode, String templateName);

    @Query("select count(1) from SearchTemplateEntity t where t.billType = ?1 and t.isPublic = '1' and isDefault = '1' and t.dr = '0'")
    int getPublicDefaultTemplateCount(String billType);
}
