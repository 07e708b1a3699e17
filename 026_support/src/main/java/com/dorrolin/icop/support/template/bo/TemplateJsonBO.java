/*
 * A Serializable tree node that is not an entity. A template head, a tab or an item can each be
 * one node, and children holds the nodes beneath it. Each node carries id, key, title, a
 * visibility flag, an order index, a UI type, a resource string and two free-form property
 * objects, so one root holds the whole template.
 */
package com.dorrolin.icop.support.template.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Template head, tab or item as the nested JSON the front end draws
 */
public class TemplateJsonBO implements Serializable {

	private String id;
	private String key;
	private String title;
	/**
	 * Boxed, unlike the primitive visable of the tab entities. Null means the value is not set,
	 * and the front end must decide what that shows.
	 */
	private Boolean visable;
	private Integer showIndex;
	private String uitype;
	private String resource;
	/**
	 * Typed as Object, so it can hold a String, a Map or any structure. Its JSON output follows
	 * whatever object is put here.
	 */
	private Object uiprops;
	private Object dataprops;
	/**
	 * Null and an empty list are different states. A serializer usually writes null as null or
	 * leaves it out, but writes an empty list as [].
	 */
	private List<TemplateJsonBO> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Boolean getVisable() {
		return visable;
	}

	public void setVisable(Boolean visable) {
		this.visable = visable;
	}

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public String getUitype() {
		return uitype;
	}

	public void setUitype(String uitype) {
		this.uitype = uitype;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public Object getUiprops() {
		return uiprops;
	}

	public void setUiprops(Object uiprops) {
		this.uiprops = uiprops;
	}

	public Object getDataprops() {
		return dataprops;
	}

	public void setDataprops(Object dataprops) {
		this.dataprops = dataprops;
	}

	public List<TemplateJsonBO> getChildren() {
		return children;
	}

	public void setChildren(List<TemplateJsonBO> children) {
		this.children = children;
	}

}
