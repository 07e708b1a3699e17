/*
 * Builds the JPA predicate that restricts applications to a given id list within the current
 * tenant and to rows whose dr is 0. The id list is supplied through setAppIds before a query uses
 * the specification.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * 内部应用，特定的应用列表内容
 */
public class AppInSpecification implements Specification<AppEntity> {

    /**
     * The dr value that marks undeleted rows in the filter.
     */
    private Integer delete = new Integer(0);

    /**
     * 应用主键列表
     */
    private List<String> appIds;

    public AppInSpecification() {
    }

    @Override
    public Predicate toPredicate(Root<AppEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        String tenantId = InvocationInfoProxy.getTenantid();
        // Only a null tenant id is rejected here; an empty one passes into the filter.
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<Predicate> list = new ArrayList<Predicate>();
        list.add(cb.equal(root.get("dr").as(Integer.class), delete));
        list.add(cb.equal(root.get("tenantId").as(String.class), tenantId));

        CriteriaBuilder.In<Object> in = cb.in (root. get("id"));
        in.value(appIds);
        list.add(in);

        Predicate[] predicates = new Predicate[list.size()];
        return cb.and(list.toArray(predicates));
    }


    public List<String> getAppIds() {
        return appIds;
    }

    public void setAppIds(List<String> appIds) {
        this.appIds = appIds;
    }
}
