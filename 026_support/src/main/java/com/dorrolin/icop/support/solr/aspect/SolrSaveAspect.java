/*
 * After a method whose name starts with save, in a class annotated @Service, returns normally,
 * this indexes its first argument in the Solr server at the configured solr.share.http.url. Only
 * arguments that implement ISolrEntity and have a non-empty solrId are indexed; every other save
 * method passes through untouched. Each value is copied into a new ShareSolrEntity, whose fields
 * carry SolrJ @Field, and that bean goes to addBean. A search failure is rethrown as
 * BusinessException.
 */
package com.dorrolin.icop.support.solr.aspect;

import com.galnovex.iuap.search.processor.SearchClient;
import com.galnovex.iuap.search.query.exception.SearchException;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.solr.entity.ISolrEntity;
import com.dorrolin.icop.support.solr.entity.ShareSolrEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 同步保存SOLR索引
 */
@Component
@Aspect
public class SolrSaveAspect {
	@Autowired
	private SearchClient searchClient;
	@Value("${solr.share.http.url}")
    private String solrBaseUrl;
	
	/**
	 * The name pattern matches any save method on a service, not only ones that deal with Solr, so
	 * the type check inside the advice does the filtering.
	 */
	@Pointcut("@within(org.springframework.stereotype.Service) && execution(* save*(..))")
	private void solrPointcut() {
	}

	@AfterReturning("solrPointcut()")
	public void afterReturn(JoinPoint joinPoint) {
		// 获取方法中第一个参数
		Object[] object = joinPoint.getArgs();
		if (object[0] instanceof ISolrEntity) {
			ISolrEntity entity = (ISolrEntity) object[0];
			// StringUtils.isEmpty is true for both null and an empty string, so either one skips
			// indexing.
			if(StringUtils.isEmpty(entity.getSolrId())){
				return;
			}
			// The copy covers all 27 getters of ISolrEntity; a getter added there needs a matching
			// setter call here.
			ShareSolrEntity solrentity = new ShareSolrEntity();
			solrentity.setSolrId(entity.getSolrId());
			solrentity.setSolrCode(entity.getSolrCode());
			solrentity.setSolrName(entity.getSolrName());
			solrentity.setSolrGroup(entity.getSolrGroup());
			solrentity.setSolrGroup1(entity.getSolrGroup1());
			solrentity.setSolrIndex(entity.getSolrIndex());
			solrentity.setSolrOrgId(entity.getSolrOrgId());
			solrentity.setSolrDefName1(entity.getSolrDefName1());
			solrentity.setSolrDefName2(entity.getSolrDefName2());
			solrentity.setSolrDefName3(entity.getSolrDefName3());
			solrentity.setSolrDefName4(entity.getSolrDefName4());
			solrentity.setSolrDefName5(entity.getSolrDefName5());
			solrentity.setSolrDefName6(entity.getSolrDefName6());
			solrentity.setSolrDefName7(entity.getSolrDefName7());
			solrentity.setSolrDefName8(entity.getSolrDefName8());
			solrentity.setSolrDefName9(entity.getSolrDefName9());
			solrentity.setSolrDefName10(entity.getSolrDefName10());

			solrentity.setSolrDef1(entity.getSolrDef1());
			solrentity.setSolrDef2(entity.getSolrDef2());
			solrentity.setSolrDef3(entity.getSolrDef3());
			solrentity.setSolrDef4(entity.getSolrDef4());
			solrentity.setSolrDef5(entity.getSolrDef5());
			solrentity.setSolrDef6(entity.getSolrDef6());
			solrentity.setSolrDef7(entity.getSolrDef7());
			solrentity.setSolrDef8(entity.getSolrDef8());
			solrentity.setSolrDef9(entity.getSolrDef9());
			solrentity.setSolrDef10(entity.getSolrDef10());
			try {
				searchClient.createHttpSearchClient(solrBaseUrl).addBean(solrentity);
			} catch (SearchException e) {
				throw new BusinessException(e);
			}
		}
	}
}
