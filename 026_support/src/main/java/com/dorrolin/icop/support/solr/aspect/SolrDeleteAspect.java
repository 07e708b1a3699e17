/*
 * After a method whose name starts with deleteSolr, in a class annotated @Service, returns
 * normally, this deletes the matching documents from the Solr server at the configured
 * solr.share.http.url. The ids come from the method's first argument, which may be one String or a
 * String array. A search failure is rethrown as BusinessException, and it reaches the caller after
 * the caller's own method body has already finished.
 */
package com.dorrolin.icop.support.solr.aspect;

import com.galnovex.iuap.search.processor.SearchClient;
import com.galnovex.iuap.search.query.exception.SearchException;
import com.dorrolin.icop.base.exception.BusinessException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 *
 * 同步删除SOLR索引
 */
@Component
@Aspect
public class SolrDeleteAspect {
    @Autowired
    private SearchClient searchClient;
	@Value("${solr.share.http.url}")
    private String solrBaseUrl;

    @Pointcut("@within(org.springframework.stereotype.Service) && execution(* deleteSolr*(..))")
    private void solrPointcut() {
    }

    @AfterReturning("solrPointcut()")
    public void afterReturn(JoinPoint joinPoint) {
        //获取方法中第一个参数ID
        Object[] object = joinPoint.getArgs();
        List<String> ids = new ArrayList<String>();
        // Any other first-argument type leaves the id list empty, and that empty list is still
        // passed to deleteById.
        if (object[0] instanceof String) {
            ids.add(object[0].toString());
        } else if (object[0] instanceof String[]) {
            String[] souresids = (String[]) object[0];
            List<String> sourceList = Arrays.asList(souresids);
            ids.addAll(sourceList);
        }
        try {
        	searchClient.createHttpSearchClient(solrBaseUrl).deleteById(ids);
        } catch (SearchException e) {
            throw new BusinessException(e);
        }
    }
}
