/*
 * Turns the flat query that pages send into the criterion, sort and pageable that SearchQuery
 * readers use. It overrides those three getters to compute them from conditions, sorts and the
 * paging fields on every call. @JsonIgnoreProperties keeps the computed values out of JSON when
 * reading and writing. SearchQuery deserializes as this class, so every request body lands here.
 */
package com.dorrolin.icop.data.common.query;

import com.dorrolin.icop.data.common.critria.Compare;
import com.dorrolin.icop.data.common.critria.Criterion;
import com.dorrolin.icop.data.common.critria.Logic;
import com.dorrolin.icop.data.common.critria.LogicalCriterion;
import com.dorrolin.icop.data.common.critria.SimpleCriterion;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * A SearchQuery as the pages send it in JSON: conditions [{name, compare, value}] joined by logic
 * (AND unless OR), sorts ["code", "name desc"], a 1-based pageNumber and a pageSize (10).
 */
@JsonIgnoreProperties({ "criterion", "sort", "pageable" })
public class FrontSearchQuery extends SearchQuery {

	private List<SimpleCriterion> conditions = new ArrayList<>();

	private Logic logic = Logic.AND;

	private List<String> sorts = new ArrayList<>();

	private int pageNumber = 1;

	private int pageSize = 10;

	@Override
	public Criterion getCriterion() {
		Criterion criterion = null;
		for (SimpleCriterion c : conditions) {
			// A BETWEEN value arrives from JSON as a List and is replaced in place with an array.
			// This changes the condition itself, so a later call finds an array and skips this
			// step.
			if (c.getCompare() == Compare.BETWEEN && c.getValue() instanceof List) {
				c.setValue(((List<?>) c.getValue()).toArray());
			}
			// Joins from the left: conditions a, b, c with OR give ((a OR b) OR c). No conditions
			// give null, and a single condition is returned as it is.
			criterion = criterion == null ? c : new LogicalCriterion(criterion, c, logic);
		}
		return criterion;
	}

	@Override
	public Sort getSort() {
		List<Sort.Order> orders = new ArrayList<>();
		for (String s : sorts) {
			// Example: " name desc " trims and splits to ["name", "desc"], giving name descending;
			// "code", "code asc" or any second word other than desc give ascending.
			String[] parts = s.trim().split("\\s+");
			boolean desc = parts.length > 1 && "desc".equalsIgnoreCase(parts[1]);
			orders.add(new Sort.Order(desc ? Sort.Direction.DESC : Sort.Direction.ASC, parts[0]));
		}
		// null rather than an empty Sort when no sorts are given.
		return orders.isEmpty() ? null : new Sort(orders);
	}

	@Override
	public Pageable getPageable() {
		// pageNumber is 1-based and PageRequest is 0-based: pageNumber 3 gives index 2, while 1, 0
		// or a negative number give 0.
		return new PageRequest(pageNumber > 1 ? pageNumber - 1 : 0, pageSize, getSort());
	}

	public List<SimpleCriterion> getConditions() {
		return conditions;
	}

	public void setConditions(List<SimpleCriterion> conditions) {
		this.conditions = conditions;
	}

	public Logic getLogic() {
		return logic;
	}

	public void setLogic(Logic logic) {
		this.logic = logic;
	}

	public List<String> getSorts() {
		return sorts;
	}

	public void setSorts(List<String> sorts) {
		this.sorts = sorts;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
