package com.dorrolin.icop.data.common.query;

import java.util.List;
import java.util.Map;

/**
 * Deleting rows by id. subEntities maps child entity class names to the child property holding
 * the parent id; their rows go with the parent. A logical delete sets property to value when
 * logic is true, otherwise it flips the field named in the entity's @Where clause.
 */
public class DeleteQuery {

	private String entityName;

	private String id;

	private List<String> ids;

	private Map<String, String> subEntities;

	private boolean logic;

	private String property;

	private Object value;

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

	public Map<String, String> getSubEntities() {
		return subEntities;
	}

	public void setSubEntities(Map<String, String> subEntities) {
		this.subEntities = subEntities;
	}

	public boolean isLogic() {
		return logic;
	}

	public void setLogic(boolean logic) {
		this.logic = logic;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
