/*
 * JPA entity for table sm_mobile_app: one mobile app with a code, a name, the id of a menu row, a
 * mobile id and an Integer mobile type. MobileAppBO carries the same fields plus id and tenantId.
 */
package com.dorrolin.icop.permission.mobileapp.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 移动应用
 */
@Entity
@Table(name = "sm_mobile_app")
public class MobileAppEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "code")
	private String code;

	@Column(name = "name")
	private String name;

	/**
	 * pkAppMenu is a plain id string under the same column name that AppEntity uses, so no menu
	 * row is loaded or checked here.
	 */
	@Column(name = "pk_app_menu")
	private String pkAppMenu;

	@Column(name = "mobile_id")
	private String mobileId;

	/**
	 * Integer, so a NULL mobile_type loads as null.
	 */
	@Column(name = "mobile_type")
	private Integer mobileType;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPkAppMenu() {
		return pkAppMenu;
	}

	public void setPkAppMenu(String pkAppMenu) {
		this.pkAppMenu = pkAppMenu;
	}

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public Integer getMobileType() {
		return mobileType;
	}

	public void setMobileType(Integer mobileType) {
		this.mobileType = mobileType;
	}

}
