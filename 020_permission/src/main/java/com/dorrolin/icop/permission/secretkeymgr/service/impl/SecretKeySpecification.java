/*
 * Builds the JPA criteria for listing secret keys. toPredicate always requires dr equal to 0 and
 * userId equal to the given user. When the search text is not blank, it adds an OR of two
 * substring matches on clientId and clientName, then ANDs everything together.
 */
package com.dorrolin.icop.permission.secretkeymgr.service.impl;

import com.dorrolin.icop.permission.secretkeymgr.entity.SecretKeyEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * 密钥查询条件: the live keys of one user, optionally those whose client id or name contains the search text.
 */
public class SecretKeySpecification implements Specification<SecretKeyEntity> {

    private String searchText;
    private String userId;

    public SecretKeySpecification(String searchText, String userId) {
        this.searchText = searchText;
        this.userId = userId;
    }

    @Override
    public Predicate toPredicate(Root<SecretKeyEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        List<Predicate> list = new ArrayList<>();
        list.add(cb.equal(root.get("dr"), 0));
        list.add(cb.equal(root.get("userId"), userId));
        // Blank text such as null, "" or "   " adds no filter; for "ab" the pattern is "%ab%", so
        // any clientId or clientName containing ab matches.
        if (StringUtils.isNotBlank(searchText)) {
            String like = "%" + searchText + "%";
            list.add(cb.or(cb.like(root.<String>get("clientId"), like), cb.like(root.<String>get("clientName"), like)));
        }
        return cb.and(list.toArray(new Predicate[list.size()]));
    }
}
