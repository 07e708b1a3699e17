/*
 * Holds everything a search needs: the entity class, the properties and result form, the criterion
 * tree, the sort and the page. This base class only stores these values. @JsonDeserialize makes
 * Jackson create a FrontSearchQuery whenever a SearchQuery is read, and that subclass computes
 * criterion, sort and pageable from its own fields. For such objects the three matching setters do
 * not change what the getters return.
 */
package com.dorrolin.icop.data.common.query;

import com.dorrolin.icop.data.common.critria.Criterion;

import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Searching rows of an entity class by a condition, in an order, one page at a time, with the
 * answer form of GetQuery. Read from a request body in the pages' form, FrontSearchQuery.
 */
@JsonDeserialize(as = FrontSearchQuery.class)
public class SearchQuery {

	private String entityName;

	private String beanName;

	private Set<String> properties;

	private Map<String, String> mapProperties;

	/**
	 * ENTITY when no result type is set.
	 */
	private ResultType resultType = ResultType.ENTITY;

	private Criterion criterion;

	/**
	 * Stored apart from pageable; in FrontSearchQuery the pageable is built with this same sort.
	 */
	private Sort sort;

	private Pageable pageable;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public Set<String> getProperties() {
		return properties;
	}

	public void setProperties(Set<String> properties) {
		this.properties = properties;
	}

	public Map<String, String> getMapProperties() {
		return mapProperties;
	}

	public void setMapProperties(Map<String, String> mapProperties) {
		this.mapProperties = mapProperties;
	}

	public ResultType getResultType() {
		return resultType;
	}

	public void setResultType(ResultType resultType) {
		this.resultType = resultType;
	}

	public Criterion getCriterion() {
		return criterion;
	}

	public void setCriterion(Criterion criterion) {
		this.criterion = criterion;
	}

	public Sort getSort() {
		return sort;
	}

	public void setSort(Sort sort) {
		this.sort = sort;
	}

	public Pageable getPageable() {
		return pageable;
	}

	public void setPageable(Pageable pageable) {
		this.pageable = pageable;
	}
}
