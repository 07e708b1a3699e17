/*
 * Runs paged full-text searches against a shared Solr collection and returns pages of
 * ShareSolrEntity. Both methods get a criteria object from the injected SearchClient for the
 * configured base URL. They add a text-matching OR group, a solrIndex clause and optional group
 * clauses, then request one page sorted by solrId ascending and solrName descending. query matches
 * the text against solrCode and ten solrDef fields, while queryNoDef matches only text and
 * solrCode and can limit rows to one organisation plus global rows. Search failures reach callers
 * as BusinessException.
 */
package com.dorrolin.icop.support.solr.search;

import com.galnovex.iuap.search.processor.SearchClient;
import com.galnovex.iuap.search.query.component.Criteria;
import com.galnovex.iuap.search.query.component.SolrRestrictions;
import com.galnovex.iuap.search.query.exception.SearchException;
import com.galnovex.iuap.search.query.pojo.Criteriation;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.solr.entity.ISolrQueryOrgParam;
import com.dorrolin.icop.support.solr.entity.ISolrQueryParam;
import com.dorrolin.icop.support.solr.entity.ShareSolrEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class SolrSearchClient {
    @Autowired
    private SearchClient searchClient;
    /**
     * Base URL of the Solr server, read from the solr.share.http.url property and passed to
     * createHttpSearchClient on every search.
     */
    @Value("${solr.share.http.url}")
    private String solrBaseUrl;

    /**
     * The criteria object is requested on every call and held only in a local variable, so nothing
     * from one search carries into the next.
     */
    public Page<ShareSolrEntity> query(Pageable pageable, ISolrQueryParam param) {

        Criteria<ShareSolrEntity> criteria = searchClient.createHttpSearchClient(solrBaseUrl).createCriteria(ShareSolrEntity.class);
        Page<ShareSolrEntity> result = null;
        try {
            // The text field is matched on the exact search text, while solrCode and solrDef1 to
            // solrDef10 get a trailing * so Solr can treat them as prefix matches: for text abc, a
            // solrCode of abc123 qualifies. Any one of the twelve is enough, and solrIndex is
            // added as its own clause.
            criteria.addQuery(SolrRestrictions.or(new Criteriation[]{SolrRestrictions.eq("text", param.getSolrText()),
                    SolrRestrictions.eq("solrCode", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef1", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef2", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef3", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef4", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef5", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef6", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef7", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef8", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef9", param.getSolrText()+"*"),
                    SolrRestrictions.eq("solrDef10", param.getSolrText()+"*")}))
                    .addQuery(SolrRestrictions.eq("solrIndex", param.getSolrIndex()));
            // Group filters are added only when set, so a null group leaves that field
            // unrestricted.
            if(param.getSolrGroup() != null) {
                criteria.addQuery(SolrRestrictions.eq("solrGroup", param.getSolrGroup()));
            }
            if(param.getSolrGroup1() != null) {
                criteria.addQuery(SolrRestrictions.eq("solrGroup1", param.getSolrGroup1()));
            }
            // Only the page number and size come from pageable, and its own sort is replaced by
            // the fixed solrId ascending, solrName descending order. Page numbering follows
            // PageRequest, where 0 is the first page.
            result = criteria.addPageParam(new PageRequest(pageable.getPageNumber(), pageable.getPageSize(), new Sort(new Sort.Order[]{new Sort.Order(Sort.Direction.ASC, "solrId"), new Sort.Order(Sort.Direction.DESC, "solrName")}))).page();
        } catch (SearchException e) {
            // The checked SearchException is wrapped, so callers of both methods receive a
            // BusinessException instead.
            throw new BusinessException(e);
        }
        System.out.println("搜索结果数：" + result.getContent().size());
        System.out.println("搜索结果：" + result.getContent());
        return result;
    }
    public Page<ShareSolrEntity> queryNoDef(Pageable pageable, ISolrQueryOrgParam param) {

        Criteria<ShareSolrEntity> criteria = searchClient.createHttpSearchClient(solrBaseUrl).createCriteria(ShareSolrEntity.class);
        Page<ShareSolrEntity> result = null;
        try {
            // Unlike query, only the text field and a solrCode prefix are matched, and the solrDef
            // fields are not searched.
            criteria.addQuery(SolrRestrictions.or(new Criteriation[]{SolrRestrictions.eq("text", param.getSolrText()),
                    SolrRestrictions.eq("solrCode", param.getSolrText() + "*")}))
                    .addQuery(SolrRestrictions.eq("solrIndex", param.getSolrIndex()));
            if(param.getSolrGroup() != null) {
                criteria.addQuery(SolrRestrictions.eq("solrGroup", param.getSolrGroup()));
            }
            if(param.getSolrGroup1() != null) {
                criteria.addQuery(SolrRestrictions.eq("solrGroup1", param.getSolrGroup1()));
            }
            //按组织过滤，同时包含全局数据
            if(param.getSolrOrgId() != null) {
                // Rows qualify when solrOrgId equals the given id or the literal globe, so global
                // rows appear alongside one organisation's rows. With a null org id no org clause
                // is added.
                criteria.addQuery(SolrRestrictions.or(new Criteriation[]{ SolrRestrictions.eq("solrOrgId", param.getSolrOrgId()), SolrRestrictions.eq("solrOrgId", "globe")}));
            }
            result = criteria.addPageParam(new PageRequest(pageable.getPageNumber(), pageable.getPageSize(), new Sort(new Sort.Order[]{new Sort.Order(Sort.Direction.ASC, "solrId"), new Sort.Order(Sort.Direction.DESC, "solrName")}))).page();
        } catch (SearchException e) {
            throw new BusinessException(e);
        }
        System.out.println("搜索结果数：" + result.getContent().size());
        System.out.println("搜索结果：" + result.getContent());
        return result;
    }
}
