/*
 * Builds the JPA criteria filter for OpmModelEntity queries run through Spring Data: the caller
 * sets searchParam first, then toPredicate writes the where clause onto the query and returns that
 * same restriction.
 */
package com.dorrolin.icop.orgcenter.opm.service.impl;

import com.dorrolin.icop.orgcenter.opm.entity.OpmModelEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * 组织模型查询条件：未删除，名称或编码包含searchParam。
 */
public class OpmModelSpecification implements Specification<OpmModelEntity> {
	private String searchParam;

	public Predicate toPredicate(Root<OpmModelEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		List<Predicate> list = new ArrayList<Predicate>();
		// This condition is always added: only rows whose dr equals 0 are returned.
		list.add(cb.equal(root.<Integer>get("dr").as(Integer.class), 0));
		if (StringUtils.isNotBlank(searchParam)) {
			// Example: searchParam "hr" adds name like %hr% or code like %hr%; a null or blank
			// value adds no text filter at all.
			list.add(cb.or(cb.like(root.get("name").as(String.class), cb.literal("%" + searchParam + "%")),
					cb.like(root.get("code").as(String.class), cb.literal("%" + searchParam + "%"))));
		}
		query.where(list.toArray(new Predicate[list.size()]));
		return query.getRestriction();
	}

	public void setSearchParam(String searchParam) { this.searchParam = searchParam; }
}
