/*
 * Builds the JPA predicate for listing applications of the current tenant with dr 0, optionally
 * narrowed by search text, a group id and reference conditions. The constructor used decides which
 * optional filters are set, and all present filters are joined with and.
 */
package com.dorrolin.icop.permission.app.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * 内部应用，特定的应用列表内容
 */
public class AppSpecification implements Specification<AppEntity> {

    /**
     * 查询参数
     */
    private String searchParam;

    /**
     * 应用分组ID
     */
    private String groupId;

    /**
     * Reference conditions keyed as operator_field, for example EQ_appType; only EQ on
     * belongStatus or appType is applied.
     */
    private Map<String, Object> relyCondition;

    /**
     * Search text only; the group and reference filters stay null and are skipped.
     */
    public AppSpecification(String param) {
        this.searchParam = param;
    }

    public AppSpecification(String param, Map<String, Object> relyCondition) {
        this.searchParam = param;
        this.relyCondition = relyCondition;
    }

    public AppSpecification(String param, String groupId) {
        this.searchParam = param;
        this.groupId = groupId;
    }

    @Override
    public Predicate toPredicate(Root<AppEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        String tenantId = InvocationInfoProxy.getTenantid();
        // Only a null tenant id is rejected; an empty one reaches the filter.
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<Predicate> predicateList = new ArrayList<>();
        predicateList.add(cb.and(cb.equal(root.get("dr").as(Integer.class), 0)));
        predicateList.add(cb.and(cb.equal(root.get("tenantId").as(String.class), tenantId)));
        // The text matches as a substring of name, code or projectUrl; a match in any one of them
        // is enough.
        if (StringUtils.isNotBlank(searchParam)) {
            predicateList.add(
                    cb.or(
                            cb.like(root.get("name").as(String.class), cb.literal("%" + searchParam + "%")),
                            cb.like(root.get("code").as(String.class), cb.literal("%" + searchParam + "%")),
                            cb.like(root.get("projectUrl").as(String.class), cb.literal("%" + searchParam + "%"))
                    )
            );
        }
        if (StringUtils.isNotBlank(groupId)) {
            predicateList.add(cb.and(cb.equal(root.get("groupId").as(String.class), groupId)));
        }
        if (relyCondition != null) {
            for (Map.Entry<String, Object> entry : relyCondition.entrySet()) {
                String key = entry.getKey();
                // The key is split on underscores into operator and field; for example,
                // EQ_belongStatus gives EQ and belongStatus. Keys with other operators or other
                // fields add nothing.
                String[] keySplit = key.split("_");
                // Quotes around the value are stripped, so '2' becomes 2; a value without quotes
                // at both ends is used as is.
                String entryValue = entry.getValue().toString();
                // 去掉值两端的单引号
                entryValue = (entryValue.startsWith("'") && entryValue.endsWith("'")) ? entryValue.substring(1, entryValue.length()-1) : entryValue;

                if ("EQ".equals(keySplit[0])) {
                    // For belongStatus 2 the clause is belongStatus = 2 or belongStatus = 0, so
                    // rows with 0 also pass this clause.
                    if("belongStatus".equals(keySplit[1].toString())){
                        predicateList.add(
                                cb.or(
                                        cb.equal(root.get(keySplit[1]).as(String.class), entryValue),
                                        cb.equal(root.get(keySplit[1]).as(String.class), "0")
                                )
                        );
                    }
                    else if("appType".equals(keySplit[1].toString())){
                        // appType follows the same rule: the given value or 0.
                        predicateList.add(
                                cb.or(
                                        cb.equal(root.get(keySplit[1]).as(String.class), entryValue),
                                        cb.equal(root.get("appType").as(String.class), "0")
                                )
                        );
                    }
                }

            }
        }

        Predicate[] predicates = new Predicate[predicateList.size()];
        return cb.and(predicateList.toArray(predicates));
    }
}
