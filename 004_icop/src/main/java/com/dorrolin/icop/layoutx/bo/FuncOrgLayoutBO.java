/*
 * Serializable transfer form of a function/organization layout. It carries the same properties as
 * FuncOrgLayoutEntity except the ts date, plus id, tenantId and companyName. Because the property
 * names match, a name-based copy such as BeanUtils.copyProperties can move values between the two
 * while skipping nulls. companyName has no column in that entity, so it must be filled separately.
 */
package com.dorrolin.icop.layoutx.bo;

/**
 * 节点/组织布局, companyName 为组织路径名称
 */
public class FuncOrgLayoutBO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String funcId;
	private String orgId;
	private String srcId;
	private String code;
	private String name;
	private String ptLayoutId;
	private String designType;
	/**
	 * Named templateUrl here and in the entity, even though the entity's column is
	 * layout_template_url, so name-based copying still matches.
	 */
	private String templateUrl;
	/**
	 * The layout design text, the kind of JSON array that ElementParser.parse turns into Element
	 * trees.
	 */
	private String designDetail;
	/**
	 * These four are Integer rather than int, so an unset value stays null and a null-skipping
	 * copy leaves the target's value alone instead of writing 0.
	 */
	private Integer menuVisible;
	private Integer enabled;
	private Integer orderNum;
	private Integer layoutProperty;
	private String tenantId;
	private String companyName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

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

	public String getPtLayoutId() {
		return ptLayoutId;
	}

	public void setPtLayoutId(String ptLayoutId) {
		this.ptLayoutId = ptLayoutId;
	}

	public String getDesignType() {
		return designType;
	}

	public void setDesignType(String designType) {
		this.designType = designType;
	}

	public String getTemplateUrl() {
		return templateUrl;
	}

	public void setTemplateUrl(String templateUrl) {
		this.templateUrl = templateUrl;
	}

	public String getDesignDetail() {
		return designDetail;
	}

	public void setDesignDetail(String designDetail) {
		this.designDetail = designDetail;
	}

	public Integer getMenuVisible() {
		return menuVisible;
	}

	public void setMenuVisible(Integer menuVisible) {
		this.menuVisible = menuVisible;
	}

	public Integer getEnabled() {
		return enabled;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public Integer getLayoutProperty() {
		return layoutProperty;
	}

	public void setLayoutProperty(Integer layoutProperty) {
		this.layoutProperty = layoutProperty;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
