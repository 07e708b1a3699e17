/*
 * JPA Specification that builds the filter and order for paged attachment queries. It keeps rows
 * of the current tenant whose dr equals delete, which is 0 by default, and can narrow them by a
 * text match on attachUrl, a category id and a company id. The tenant is read each time
 * toPredicate runs, not at construction, and a missing tenant throws a RuntimeException.
 */
package com.dorrolin.icop.orgcenter.company.service.attach.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.entity.attach.AttachEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public class AttachSpecification implements Specification<AttachEntity> {

	private Integer delete = new Integer(0);
	private String searchParam;
	private String attachCategoryId;
	private String companyId;

	public AttachSpecification(String searchParam, String attachCategoryId, String companyId) {
		this.searchParam = searchParam;
		this.attachCategoryId = attachCategoryId;
		this.companyId = companyId;
	}

	@Override
	public Predicate toPredicate(Root<AttachEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}

		List<Predicate> list = new ArrayList<Predicate>();

		// 1.没有删除
		list.add(cb.equal(root.get("dr").as(Integer.class), delete));
		// 2.租户
		list.add(cb.equal(root.get("tenantId").as(String.class), tenantId));

		// 搜索关键字
		if (StringUtils.isNotBlank(searchParam)) {
			// Contains match: text abc becomes %abc%, and any % or _ in the text also act as
			// wildcards.
			list.add(cb.like(root.get("attachUrl").as(String.class), cb.literal("%" + searchParam + "%")));
		}
		// 分类id
		if (StringUtils.isNotBlank(attachCategoryId)) {
			list.add(cb.equal(root.get("categoryId").as(String.class), attachCategoryId));
		}

		if (StringUtils.isNotBlank(companyId)) {
			list.add(cb.equal(root.get("companyId").as(String.class), companyId));
		}

		// query.where joins all collected predicates with AND, so every non-blank filter must
		// hold.
		Predicate[] p = new Predicate[list.size()];
		query.where(list.toArray(p));
		// The ordering, newest creationTimestamp first, is set on the query itself, and
		// getRestriction returns the combined predicate.
		query.orderBy(new Order[]{cb.desc(root.get("creationTimestamp").as(Timestamp.class))});
		return query.getRestriction();
	}

	public Integer getDelete() {
		return delete;
	}

	/**
	 * Changing delete selects rows with that dr value instead of live ones.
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

	public String getAttachCategoryId() {
		return attachCategoryId;
	}

	public void setAttachCategoryId(String attachCategoryId) {
		this.attachCategoryId = attachCategoryId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

}
