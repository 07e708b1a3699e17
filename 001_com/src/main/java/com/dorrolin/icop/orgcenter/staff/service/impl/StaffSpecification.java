/*
 * Builds the JPA criteria filter and sort for StaffEntity queries run through Spring Data: the
 * caller sets the optional fields first, then toPredicate writes the where clause and the ordering
 * onto the query and returns that same restriction.
 */
package com.dorrolin.icop.orgcenter.staff.service.impl;

import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * 人员查询条件：未删除，姓名或编码包含searchParam，按部门、公司过滤，按人员排序号升序。
 */
public class StaffSpecification implements Specification<StaffEntity> {
	/**
	 * delete is the dr value to match; it starts at 0, and setDelete lets a caller select rows
	 * with some other dr value.
	 */
	private Integer delete = new Integer(0);
	private String searchParam;
	private String deptId;
	private String companyId;

	public Predicate toPredicate(Root<StaffEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
		List<Predicate> list = new ArrayList<Predicate>();
		list.add(cb.equal(root.<Integer>get("dr").as(Integer.class), delete));
		if (StringUtils.isNotBlank(searchParam)) {
			list.add(cb.or(cb.like(root.get("name").as(String.class), cb.literal("%" + searchParam + "%")),
					cb.like(root.get("code").as(String.class), cb.literal("%" + searchParam + "%"))));
		}
		// Example: searchParam "li", deptId "d1" and a blank companyId give dr = 0 and (name or
		// code like %li%) and deptId = d1.
		if (StringUtils.isNotBlank(deptId)) {
			list.add(cb.equal(root.get("deptId").as(String.class), deptId));
		}
		if (StringUtils.isNotBlank(companyId)) {
			list.add(cb.equal(root.get("companyId").as(String.class), companyId));
		}
		query.where(list.toArray(new Predicate[list.size()]));
		// orderBy replaces any ordering already on the query, so each query built with this filter
		// comes back sorted by ascending staffOrder.
		query.orderBy(new Order[] { cb.asc(root.get("staffOrder")) });
		return query.getRestriction();
	}

	public void setDelete(Integer delete) { this.delete = delete; }
	public void setSearchParam(String searchParam) { this.searchParam = searchParam; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
}
