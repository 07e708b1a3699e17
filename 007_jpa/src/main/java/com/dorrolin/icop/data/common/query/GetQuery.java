package com.dorrolin.icop.data.common.query;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reading rows by id: the entity class name, one id or several, and for the non-entity answers the
 * properties to read (properties, or mapProperties of property -> alias) and the bean class.
 */
public class GetQuery {

	private String entityName;

	private String id;

	private List<String> ids;

	private Set<String> properties;

	private Map<String, String> mapProperties;

	private ResultType resultType = ResultType.ENTITY;

	private String beanName;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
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

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
}
