/*
 * Builds the JPA predicate for listing application groups: rows of the current tenant whose dr
 * equals the entity's undeleted constant, plus a substring match on groupName when search text is
 * given. The tenant is read from the invocation context each time the predicate is built.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.entity.AppGroupEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * 应用分组查询条件
 */
public class AppGroupSpecification implements Specification<AppGroupEntity> {

    private String searchParam;

    public AppGroupSpecification(String param) {
        this.searchParam = param;
    }

    @Override
    public Predicate toPredicate(Root<AppGroupEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        // A null or empty tenant id fails the query.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (StringUtils.isEmpty(tenantId)) {
            throw new RuntimeException("tenantId 为 null");
        }
        List<Predicate> predicateList = new ArrayList<>();
        predicateList.add(cb.and(cb.equal(root.get("tenantId").as(String.class), tenantId)));
        predicateList.add(cb.and(cb.equal(root.get("dr").as(Integer.class), AppGroupEntity.APP_GROUP_UN_DELETED)));
        // The text is wrapped in % on both ends, so fin matches any group name containing it; the
        // single-argument or adds no alternatives.
        if (StringUtils.isNotBlank(searchParam)) {
            predicateList.add(
                    cb.or(
                            cb.like(root.get("groupName").as(String.class), cb.literal("%" + searchParam + "%"))
                    )
            );
        }
        Predicate[] predicates = new Predicate[predicateList.size()];
        return cb.and(predicateList.toArray(predicates));
    }
}
