/*
 * Describes one link between a role and a layout, with the role's, layout's and carousel's codes
 * and names, the company, and who granted it and when. It also carries the widgets to write into
 * the layout. Properties are plain fields with direct setters. Only widgets gets a starting value,
 * so on a new instance it is the one collection that is never null. Creation and modification
 * times are JDBC Timestamps, and the grant time is kept as text.
 */
package com.dorrolin.icop.layout.vo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

/**
 * 工作台-角色关系(sm_role_design); widgets 为引导授权时写入布局的小部件
 */
public class LayoutRoleVO implements java.io.Serializable {
	/**
	 * Fixed at 1L, so the serialized class identity stays the same when fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String roleId;
	private String roleCode;
	private String roleName;
	/**
	 * Integer rather than int, so an unset category is null, and unboxing it throws
	 * NullPointerException.
	 */
	private Integer roleCategory;
	private String layoutId;
	private String layoutCode;
	private String layoutName;
	/**
	 * Integer, so null means no order was given. Any code that sorts on it must decide where nulls
	 * go before it unboxes the value.
	 */
	private Integer sort;
	private String companyId;
	private String companyName;
	private String authUserId;
	private String authUserName;
	/**
	 * Plain text rather than a Timestamp, so this class applies no format or parsing. Comparing
	 * two values as strings orders them correctly only if both use the same fixed-width pattern.
	 */
	private String authTime;
	private String carouselId;
	private String carouselCode;
	private String carouselName;
	private String tenantId;
	/**
	 * Timestamp is mutable and is stored and returned by reference, so changing the returned
	 * object changes this bean's value too.
	 */
	private Timestamp creationTimestamp;
	private Timestamp modificationTimestamp;
	/**
	 * Starts as an empty ArrayList, so a caller can add widgets straight through getWidgets()
	 * without creating a list first. setWidgets replaces this list with the caller's reference,
	 * and that reference may be null.
	 */
	private List<WidgetVO> widgets = new ArrayList<WidgetVO>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Integer getRoleCategory() {
		return roleCategory;
	}

	public void setRoleCategory(Integer roleCategory) {
		this.roleCategory = roleCategory;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public String getLayoutCode() {
		return layoutCode;
	}

	public void setLayoutCode(String layoutCode) {
		this.layoutCode = layoutCode;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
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

	public String getAuthUserId() {
		return authUserId;
	}

	public void setAuthUserId(String authUserId) {
		this.authUserId = authUserId;
	}

	public String getAuthUserName() {
		return authUserName;
	}

	public void setAuthUserName(String authUserName) {
		this.authUserName = authUserName;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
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

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Timestamp getModificationTimestamp() {
		return modificationTimestamp;
	}

	public void setModificationTimestamp(Timestamp modificationTimestamp) {
		this.modificationTimestamp = modificationTimestamp;
	}

	public List<WidgetVO> getWidgets() {
		return widgets;
	}

	public void setWidgets(List<WidgetVO> widgets) {
		this.widgets = widgets;
	}
}
