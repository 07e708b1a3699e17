/*
 * Builds a JPA Criteria filter for role dictionary rows, used as a Spring Data Specification.
 * toPredicate always restricts to the current tenant from InvocationInfoProxy and to rows whose dr
 * equals the delete field (0 unless changed by setDelete). It then adds optional conditions for
 * owning organizations, free-text search, one category id or a list of them, and an exact role
 * property. All conditions are ANDed, and results are sorted by orderNum ascending. The invocation
 * context must carry a tenant id before a query runs.
 */
package com.dorrolin.icop.permission.roleDictionary.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.roleDictionary.entity.RoleDictionaryEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public class RoleDictSpecification implements Specification<RoleDictionaryEntity> {

    /**
     * Value matched against the dr column; a new instance always starts at 0.
     */
    private Integer delete = new Integer("0");
    private String searchParam;
    private String roleDictCategoryId;
    private String roleDictProperty;   //角色属性：inner内，outer外
    private String belongCompanyId;   //所属组织
    /**
     * When non-empty, limits results to these organizations, except rows whose roleDictProperty
     * contains "outer", which pass regardless.
     */
    private List<String> belongCompanyIds;   //所属组织
    /**
     * Matched with IN; may be combined with roleDictCategoryId, and both conditions then apply.
     */
    private List<String> roleDictCategoryIds;

    public RoleDictSpecification(String searchParam, String roleDictCategoryId) {
        this.searchParam = searchParam;
        this.roleDictCategoryId = roleDictCategoryId;
    }

    public RoleDictSpecification(String searchParam, String roleDictCategoryId, String roleDictProperty) {
        this.searchParam = searchParam;
        this.roleDictCategoryId = roleDictCategoryId;
        this.roleDictProperty = roleDictProperty;
    }

    public RoleDictSpecification(String searchParam, String roleDictCategoryId, String belongCompanyId, List<String> belongCompanyIds) {
        this.searchParam = searchParam;
        this.roleDictCategoryId = roleDictCategoryId;
        this.belongCompanyId = belongCompanyId;
        this.belongCompanyIds = belongCompanyIds;
    }

    public RoleDictSpecification(String searchParam, List<String> roleDictCategoryIds) {
        this.searchParam = searchParam;
        this.roleDictCategoryIds = roleDictCategoryIds;
    }

    public RoleDictSpecification(String searchParam, List<String> roleDictCategoryIds, String roleDictProperty) {
        this.searchParam = searchParam;
        this.roleDictCategoryIds = roleDictCategoryIds;
        this.roleDictProperty = roleDictProperty;
    }

    public RoleDictSpecification(String searchParam, List<String> roleDictCategoryIds, String belongCompanyId, List<String> belongCompanyIds) {
        this.searchParam = searchParam;
        this.roleDictCategoryIds = roleDictCategoryIds;
        this.belongCompanyId = belongCompanyId;
        this.belongCompanyIds = belongCompanyIds;
    }

    /**
     * Builds the full restriction each time it is called; the tenant id is read from the
     * invocation context at call time, not at construction.
     */
    @Override
    public Predicate toPredicate(Root<RoleDictionaryEntity> roleDictionaryEntityRoot, CriteriaQuery<?> query, CriteriaBuilder cb) {
    	String tenantId = InvocationInfoProxy.getTenantid();
    	// With no tenant in context the query fails instead of matching rows across tenants.
    	if(tenantId == null) {
    		throw new RuntimeException("TenantId is null");
    	}
        List<Predicate> list = new ArrayList<Predicate>();
        list.add(cb.equal(roleDictionaryEntityRoot.get("dr").as(Integer.class), delete));
        list.add(cb.equal(roleDictionaryEntityRoot.get("tenantId").as(String.class), tenantId));
        // A null or empty list adds no organization condition at all.
        if(belongCompanyIds!=null && !belongCompanyIds.isEmpty()) {
        	//外部角色可以重用
        	Predicate in = roleDictionaryEntityRoot.get("belongCompanyId").as(String.class).in(belongCompanyIds);
        	Predicate like = cb.like(roleDictionaryEntityRoot.get("roleDictProperty").as(String.class), cb.literal("%outer%"));
	    	// The OR keeps outer roles visible to every listed organization. For example, with ids
	    	// [A], a row owned by B whose property is "outer" still matches.
	    	list.add(cb.or(in,like));
        }

        // Null, empty or whitespace-only search text adds no text condition.
        if (StringUtils.isNotBlank(searchParam)) {
            Predicate propertyPredicate = null;
            // Only the exact words 内部 or 内 (inner) and 外部 or 外 (outer) are treated as property
            // keywords; other text matches only name, code and instruction.
            if(searchParam.equals("内部") || searchParam.equals("内")) {
                propertyPredicate = cb.like(roleDictionaryEntityRoot.get("roleDictProperty").as(String.class), cb.literal("%inner%"));
            } else if(searchParam.equals("外部") || searchParam.equals("外")) {
                propertyPredicate = cb.like(roleDictionaryEntityRoot.get("roleDictProperty").as(String.class), cb.literal("%outer%"));
            }
            // For example, searchParam "外" matches rows whose name, code or instruction contains
            // "外", or whose property contains "outer".
            if(propertyPredicate != null) {
                list.add(cb.or(cb.like(roleDictionaryEntityRoot.get("roleDictName").as(String.class), cb.literal("%" + searchParam + "%")),
                        cb.like(roleDictionaryEntityRoot.get("roleDictCode").as(String.class), cb.literal("%" + searchParam + "%")),
                        cb.like(roleDictionaryEntityRoot.get("roleDictInstruction").as(String.class), cb.literal("%" + searchParam + "%")),
                        propertyPredicate
                ));
            } else if(propertyPredicate == null) {
                list.add(cb.or(
                    cb.like(roleDictionaryEntityRoot.get("roleDictName").as(String.class), cb.literal("%" + searchParam + "%")),
                    cb.like(roleDictionaryEntityRoot.get("roleDictCode").as(String.class), cb.literal("%" + searchParam + "%")),
                    cb.like(roleDictionaryEntityRoot.get("roleDictInstruction").as(String.class), cb.literal("%" + searchParam + "%"))
                ));
            }
        }
        // Exact equality with the single category id; a blank id adds nothing.
        if (StringUtils.isNotBlank(roleDictCategoryId)) {
            list.add(cb.equal(roleDictionaryEntityRoot.get("roleDictCategoryId").as(String.class), roleDictCategoryId));
        }
        if (CollectionUtils.isNotEmpty(roleDictCategoryIds)) {
        	list.add(roleDictionaryEntityRoot.get("roleDictCategoryId").as(String.class).in(roleDictCategoryIds));
        }
        // Exact equality here, unlike the substring tests on roleDictProperty above, so "outer"
        // does not match a value such as "inner,outer".
        if (StringUtils.isNotBlank(roleDictProperty)) {
            list.add(cb.equal(roleDictionaryEntityRoot.get("roleDictProperty").as(String.class), roleDictProperty));
        }
        Predicate[] predicates = new Predicate[list.size()];
        // where() replaces any restriction already on the query, and the array arguments are ANDed
        // together.
        query.where(list.toArray(predicates));
        // Ordering is set directly on the query, alongside the restriction.
        query.orderBy(new Order[]{cb.asc(roleDictionaryEntityRoot.get("orderNum").as(Integer.class))});
        // Returns the conjunction just installed by where(), so the caller receives the same
        // combined predicate.
        return query.getRestriction();
    }

	public Integer getDelete() {
		return delete;
	}

	/**
	 * Changing this changes which dr value toPredicate matches on its next call.
	 */
	public void setDelete(Integer delete) {
		this.delete = delete;
	}

	public String getSearchParam() {
		return searchParam;
	}

	public void setSearchParam(String searchParam) {
		this.searchParam = searchParam;
	}

	public String getRoleDictCategoryId() {
		return roleDictCategoryId;
	}

	public void setRoleDictCategoryId(String roleDictCategoryId) {
		this.roleDictCategoryId = roleDictCategoryId;
	}

	public String getRoleDictProperty() {
		return roleDictProperty;
	}

	public void setRoleDictProperty(String roleDictProperty) {
		this.roleDictProperty = roleDictProperty;
	}

	public List<String> getRoleDictCategoryIds() {
		return roleDictCategoryIds;
	}

	public void setRoleDictCategoryIds(List<String> roleDictCategoryIds) {
		this.roleDictCategoryIds = roleDictCategoryIds;
	}
}
