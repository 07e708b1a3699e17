/*
 * Spring Data repository for template head entities; every query here skips rows whose isDelete
 * flag is set.
 */
package com.dorrolin.icop.support.template.extend.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.template.extend.entity.TemplateExtendHeadEntity;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;

/**
 * 模板即项目 扩展截面
 **/
public interface TemplateExtendHeadJpaDao extends BaseDao<TemplateExtendHeadEntity, String> {

	/**
	 * A head is visible to an org if it belongs to that org or to the shared org id 'globe', so
	 * global templates appear in every org's page.
	 */
	@Query("SELECT a FROM TemplateExtendHeadEntity a where (a.org_id=?1 or a.org_id='globe' ) and a.isDelete=false")
	Page<TemplateExtendHeadEntity> findTemplateExtendHeadTabsPage(String orgId, Pageable pageable);

	/**
	 * Returns null when no live head has the code; more than one match makes the single-result
	 * call fail.
	 */
	@Query("SELECT a FROM TemplateExtendHeadEntity a where  a.code=?1 and a.isDelete=false")
	TemplateExtendHeadEntity findbyCode(String code);

	@Query("SELECT a FROM TemplateExtendHeadEntity a where a.id=?1 and a.isDelete=false")
	TemplateExtendHeadEntity findTemplateHead(String id);
}
