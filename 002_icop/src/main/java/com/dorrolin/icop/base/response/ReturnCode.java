package com.dorrolin.icop.base.response;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Answer codes of the responses ("success" / "failure" on the wire). REGEX_CHINESE matches a
 * message holding Chinese text, i.e. one meant for the user.
 */
public enum ReturnCode {

	SUCCESS("success"),

	FAILURE("failure"),

	REGEX_CHINESE(".*[\u4e00-\u9fa5].*");

	private final String value;

	ReturnCode(String value) {
		this.value = value;
	}

	@JsonValue
	public String getValue() {
		return value;
	}
}
