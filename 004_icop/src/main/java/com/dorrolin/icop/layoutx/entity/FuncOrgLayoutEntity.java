/*
 * Maps one pt_func_org_layout row: a layout bound to a function and an organization. It holds a
 * code, name, design type, template URL and the design itself, plus flags for menu visibility,
 * enabling, order and layout property. The class adds no callbacks, so every column, ts included,
 * is stored as the caller sets it.
 */
package com.dorrolin.icop.layoutx.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 节点/组织布局, designDetail 为布局设计的 JSON
 */
@Entity
@Table(name = "pt_func_org_layout")
public class FuncOrgLayoutEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;
	@Column(name = "func_id")
	private String funcId;
	@Column(name = "org_id")
	private String orgId;
	/**
	 * A plain string with no declared relation, so the mapping does not check that it points to an
	 * existing row; the same holds for funcId, orgId and ptLayoutId.
	 */
	@Column(name = "src_id")
	private String srcId;
	@Column(name = "code")
	private String code;
	@Column(name = "name")
	private String name;
	@Column(name = "pt_layout_id")
	private String ptLayoutId;
	@Column(name = "design_type")
	private String designType;
	/**
	 * The Java name differs from the column: JPQL queries use templateUrl, while native SQL uses
	 * layout_template_url.
	 */
	@Column(name = "layout_template_url")
	private String templateUrl;
	@Lob
	@Column(name = "design_detail")
	private String designDetail;
	/**
	 * Integer flags keep null apart from 0, so an unset flag is stored as null.
	 */
	@Column(name = "menu_visible")
	private Integer menuVisible;
	@Column(name = "enabled")
	private Integer enabled;
	@Column(name = "order_num")
	private Integer orderNum;
	@Column(name = "layout_property")
	private Integer layoutProperty;
	@Column(name = "ts")
	private Date ts;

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

	public Date getTs() {
		return ts;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}
}
