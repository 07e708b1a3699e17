package com.dorrolin.icop.support.template.extend.bo;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One check rule of a template item, as stored in the item's rules JSON array; its attributes are
 * kept as given and written back out unchanged.
 */
public class CheckRule implements Serializable {

	private final Map<String, Object> attributes = new LinkedHashMap<>();

	@JsonAnyGetter
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	@JsonAnySetter
	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
