/*
 * Builds a JPA criteria predicate that selects the undeleted user-role link rows of one role
 * within the current tenant. The three equality conditions are ANDed. The tenant id is read from
 * InvocationInfoProxy each time the predicate is built, so the query throws if no tenant is bound
 * when it runs.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.role.entity.UserRelationRoleEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 *
 * 角色关联用户
 *
 */
public class RoleRelUserSpecification implements Specification<UserRelationRoleEntity> {

    private String roleId;//角色id

    public RoleRelUserSpecification(String roleId) {
        this.roleId = roleId;
    }

    @Override
    public Predicate toPredicate(Root<UserRelationRoleEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {

        String tenantId = InvocationInfoProxy.getTenantid();
        if(tenantId == null){
            throw new RuntimeException("TenantId is null");
        }

        // Each entry is a single equality; the list is then joined with cb.and into one predicate.
        List<Predicate> predicateList = new ArrayList<Predicate>();

        predicateList.add(cb.and(cb.equal(root.get("dr").as(Integer.class), 0)));
        predicateList.add(cb.and(cb.equal(root.get("tenantId").as(String.class),tenantId)));
        predicateList.add(cb.and(cb.equal(root.get("roleId").as(String.class),roleId)));

        Predicate[] predicates = new Predicate[predicateList.size()];
        return cb.and(predicateList.toArray(predicates));
    }
}
