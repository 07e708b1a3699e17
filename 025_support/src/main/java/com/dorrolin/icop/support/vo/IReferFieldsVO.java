/*
 * Holds the settings of one refer column (seven text fields and three wrapper-typed ones), all
 * null until set.
 */
package com.dorrolin.icop.support.vo;

import java.io.Serializable;

/**
 * 参照列, copied to ReferFieldsBO by property name
 */
public class IReferFieldsVO implements Serializable {

	/**
	 * For the copy by name to carry a value, each property here needs a property of the same name
	 * in ReferFieldsBO; a renamed field stops being copied.
	 */
	private String id;
	private String referId;
	private String field;
	private String title;
	private String type;
	private String linkUrl;
	private String precisionConfig;
	/**
	 * Boolean and Integer wrappers stay null when no value was given instead of defaulting to
	 * false or 0. Unboxing one without a check, for example using decimal in arithmetic, throws
	 * NullPointerException.
	 */
	private Boolean zeroFilling;
	private Integer showOrder;
	private Integer decimal;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReferId() {
		return referId;
	}

	public void setReferId(String referId) {
		this.referId = referId;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getPrecisionConfig() {
		return precisionConfig;
	}

	public void setPrecisionConfig(String precisionConfig) {
		this.precisionConfig = precisionConfig;
	}

	public Boolean getZeroFilling() {
		return zeroFilling;
	}

	public void setZeroFilling(Boolean zeroFilling) {
		this.zeroFilling = zeroFilling;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	public Integer getDecimal() {
		return decimal;
	}

	public void setDecimal(Integer decimal) {
		this.decimal = decimal;
	}

}
