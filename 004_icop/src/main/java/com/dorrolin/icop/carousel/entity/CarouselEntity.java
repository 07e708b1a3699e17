/*
 * JPA entity for the pt_carousel table that extends AbsIdEntity. Each attribute maps to the
 * snake_case column named in its @Column. It holds a code, a name and a type, the company by both
 * id and name, a business field, layout and role ids, and a free-text content column.
 */
package com.dorrolin.icop.carousel.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 栏目(小布局); content 存引导授权生成时的角色id
 */
@Entity
@Table(name = "pt_carousel")
public class CarouselEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;
	@Column(name = "carousel_code")
	private String carouselCode;
	@Column(name = "carousel_name")
	private String carouselName;
	@Column(name = "carousel_type")
	private String carouselType;
	@Column(name = "company_id")
	private String companyId;
	/**
	 * The company name is stored beside its id, and nothing here derives one from the other, so
	 * both must be set together.
	 */
	@Column(name = "company_name")
	private String companyName;
	@Column(name = "business_field")
	private String businessField;
	@Column(name = "layout_id")
	private String layoutId;
	@Column(name = "role_id")
	private String roleId;
	/**
	 * The attribute is content but the column is carousel_content, so hand-written SQL must use
	 * the column name.
	 */
	@Column(name = "carousel_content")
	private String content;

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
}
