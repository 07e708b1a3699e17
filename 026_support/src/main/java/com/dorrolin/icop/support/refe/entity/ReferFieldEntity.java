/*
 * Maps one row of bd_refer_field through its annotated getters: one column of a refer, with its
 * field, title, type, link URL, precision configuration, zero-filling flag and order.
 */
package com.dorrolin.icop.support.refe.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 参照列 of one refer (referId)
 */
@Entity
@Table(name = "bd_refer_field")
public class ReferFieldEntity extends SuperEntity {

	private String id;
	/**
	 * referId maps refer_id, the same column that ReferClassEntity maps under the name refeId.
	 */
	private String referId;
	private String field;
	private String title;
	private String type;
	private String linkUrl;
	/**
	 * precisionConfig is stored as plain text; nothing in this class parses it.
	 */
	private String precisionConfig;
	/**
	 * zeroFilling is a nullable Boolean and showOrder a nullable Integer, so code that sorts or
	 * tests them has to allow null.
	 */
	private Boolean zeroFilling;
	private Integer showOrder;
	/**
	 * The 0 only applies to objects built in code; a loaded row brings its stored value through
	 * setDr.
	 */
	private Integer dr = 0;

	/**
	 * Hibernate's uuid generator assigns the id when the row is first saved; because mapping goes
	 * through getters, Hibernate also calls these setters when a row loads.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "refer_id")
	public String getReferId() {
		return referId;
	}

	public void setReferId(String referId) {
		this.referId = referId;
	}

	@Column(name = "field")
	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	@Column(name = "title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Column(name = "type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "link_url")
	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Column(name = "precision_config")
	public String getPrecisionConfig() {
		return precisionConfig;
	}

	public void setPrecisionConfig(String precisionConfig) {
		this.precisionConfig = precisionConfig;
	}

	@Column(name = "zero_filling")
	public Boolean getZeroFilling() {
		return zeroFilling;
	}

	public void setZeroFilling(Boolean zeroFilling) {
		this.zeroFilling = zeroFilling;
	}

	@Column(name = "show_order")
	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

}
