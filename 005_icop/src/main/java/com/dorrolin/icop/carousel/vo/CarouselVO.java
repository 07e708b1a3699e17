/*
 * Holds one carousel record with its company, business field, layout, role and tenant links, plus
 * the list of authorised role ids. Every property except ids is a String, and all start as null.
 * Setters assign directly with no validation or defaulting, so each caller must fill the fields
 * its own query or save relies on.
 */
package com.dorrolin.icop.carousel.vo;

import java.util.List;

/**
 * 栏目(小布局); ids 为授权角色id
 */
public class CarouselVO implements java.io.Serializable {
	/**
	 * Fixed at 1L, so changing the field set keeps the same serialized class identity.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kept apart from carouselId, and both can be set independently. Nothing in this class keeps
	 * the two in step or derives one from the other.
	 */
	private String id;
	private String carouselId;
	private String carouselCode;
	private String carouselName;
	private String carouselType;
	private String companyId;
	private String companyName;
	private String businessField;
	/**
	 * A single layout id, held apart from roleId and the ids list, and nothing here checks that
	 * they agree.
	 */
	private String layoutId;
	private String roleId;
	private String content;
	private String tenantId;
	/**
	 * setIds stores the caller's list reference without copying it. Later changes to that list
	 * therefore show through getIds. The field is null until set, so code that iterates over it
	 * must check for null first.
	 */
	private List<String> ids;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarouselId() {
		return carouselId;
	}

	public void setCarouselId(String carouselId) {
		this.carouselId = carouselId;
	}

	public String getCarouselCode() {
		return carouselCode;
	}

	public void setCarouselCode(String carouselCode) {
		this.carouselCode = carouselCode;
	}

	public String getCarouselName() {
		return carouselName;
	}

	public void setCarouselName(String carouselName) {
		this.carouselName = carouselName;
	}

	public String getCarouselType() {
		return carouselType;
	}

	public void setCarouselType(String carouselType) {
		this.carouselType = carouselType;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getBusinessField() {
		return businessField;
	}

	public void setBusinessField(String businessField) {
		this.businessField = businessField;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
