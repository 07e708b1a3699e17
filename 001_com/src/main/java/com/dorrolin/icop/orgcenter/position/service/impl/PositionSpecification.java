/*
 * Criteria filter for positions, handed to the DAO after its setters are called. Each toPredicate
 * call ANDs several predicates: dr equal to the delete value (0 by default), an optional substring
 * match on positionName or positionCode, an optional single department and an optional department
 * list. Results are ordered by positionOrder ascending. Unset or blank filters are left out.
 */
package com.dorrolin.icop.orgcenter.position.service.impl;

import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public class PositionSpecification implements Specification<PositionEntity> {
    private Integer delete = new Integer(0);
    private String searchParam;
    private String deptId;
    private List<String> deptIds;


	public Predicate toPredicate(Root<PositionEntity> root,
                                 CriteriaQuery<?> query, CriteriaBuilder cb) {
		List<Predicate> list = new ArrayList<Predicate>();
		 // 0  未删除
		list.add(cb.equal(root.<Integer>get("dr")
				.as(Integer.class), delete));
		// The search text is wrapped in % on both sides, so "dev" matches any name or code that
		// contains it.
		if(StringUtils.isNotBlank(searchParam)){
			list.add(
					cb.or(
							cb.like(root.get("positionName").as(String.class),
									cb.literal("%"+searchParam+"%")
							),
							cb.like(root.get("positionCode").as(String.class),
									cb.literal("%"+searchParam+"%")
							)
					)
			);
		}
		// deptId and deptIds are independent. When both are set, both predicates apply, so the
		// department must equal deptId and also be in the list.
		if(deptId!=null && !"".equals(deptId.trim())){
			list.add(cb.equal(root.get("deptId").as(String.class),deptId));
		}
		
		if(deptIds!=null && deptIds.size()>0){
			list.add(root.get("deptId").as(String.class).in(deptIds));
		}

		Predicate[] predicates = new Predicate[list.size()];
		// The predicates are installed on the query with where, and its restriction is returned,
		// so the sort set next also lands on the query.
		query.where(list.toArray(predicates));
		//排序岗位顺序字段
		query.orderBy(new Order[]{cb.asc(root.get("positionOrder").as(Integer.class))});
		return query.getRestriction();
	}

    public Integer getDelete() {
        return delete;
    }

    public void setDelete(Integer delete) {
        this.delete = delete;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public List<String> getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(List<String> deptIds) {
        this.deptIds = deptIds;
    }
}
