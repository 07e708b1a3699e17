/*
 * JPA entity for table sm_app_menu: one application menu with code, name, category, ordering,
 * several Integer flags, an open mode, a file path, a bill type, a function type and a logo. Each
 * field is bound to its @Column. Category, bill type and function type are held only as strings,
 * so this class loads no related rows. AppMenuBO has matching fields for the web layer and adds
 * id, key, categoryName and tenantId.
 */
package com.dorrolin.icop.permission.menu.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用菜单
 */
@Entity
@Table(name = "sm_app_menu")
public class AppMenuEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "code")
	private String code;

	@Column(name = "name")
	private String name;

	@Column(name = "category")
	private String category;

	/**
	 * The Java property is order_num, so its accessors are getOrder_num and setOrder_num, while
	 * AppMenuBO calls the same value orderNum; anything that pairs properties by name will not
	 * pair these two.
	 */
	@Column(name = "order_num")
	private Integer order_num;

	/**
	 * auth, belongStatus, appType and isAuthAble are Integer, so a NULL column loads as null and
	 * must be checked before unboxing.
	 */
	@Column(name = "auth")
	private Integer auth;

	@Column(name = "belong_status")
	private Integer belongStatus;

	@Column(name = "app_type")
	private Integer appType;

	@Column(name = "isauthable")
	private Integer isAuthAble;

	@Column(name = "open_mode")
	private String openMode;

	@Column(name = "file_path")
	private String filePath;

	/**
	 * The bill type is stored as both an id and a name, so the name can drift from its source
	 * unless writers update both.
	 */
	@Column(name = "billtype_id")
	private String billTypeId;

	@Column(name = "billtype_name")
	private String billTypeName;

	@Column(name = "func_type_id")
	private String funcTypeId;

	@Column(name = "logo")
	private String logo;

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Integer getOrder_num() {
		return order_num;
	}

	public void setOrder_num(Integer order_num) {
		this.order_num = order_num;
	}

	public Integer getAuth() {
		return auth;
	}

	public void setAuth(Integer auth) {
		this.auth = auth;
	}

	public Integer getBelongStatus() {
		return belongStatus;
	}

	public void setBelongStatus(Integer belongStatus) {
		this.belongStatus = belongStatus;
	}

	public Integer getAppType() {
		return appType;
	}

	public void setAppType(Integer appType) {
		this.appType = appType;
	}

	public Integer getIsAuthAble() {
		return isAuthAble;
	}

	public void setIsAuthAble(Integer isAuthAble) {
		this.isAuthAble = isAuthAble;
	}

	public String getOpenMode() {
		return openMode;
	}

	public void setOpenMode(String openMode) {
		this.openMode = openMode;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getBillTypeId() {
		return billTypeId;
	}

	public void setBillTypeId(String billTypeId) {
		this.billTypeId = billTypeId;
	}

	public String getBillTypeName() {
		return billTypeName;
	}

	public void setBillTypeName(String billTypeName) {
		this.billTypeName = billTypeName;
	}

	public String getFuncTypeId() {
		return funcTypeId;
	}

	public void setFuncTypeId(String funcTypeId) {
		this.funcTypeId = funcTypeId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

}
