package com.dorrolin.icop.orgcenter.company.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 
 * 类名称：CompanyTemplateVO
 * 类描述：企业上下游模板vo<br>
 *
 */
public class CompanyTemplateVO extends SuperVO{
    /**
     * Every field is a plain string with no validation in its setter, so empty or null values are
     * stored unchanged.
     */
    private String mouldName;	//模板名称
    private String mouldCode;	//模板编码
    /**
     * companyInnercode and companyId are independent fields; setting one does not fill in the
     * other.
     */
    private String companyInnercode;	//公司内码
    private String companyId;	//公司Id
    /**
     * scope is kept as given; this class checks it against no set of allowed values.
     */
    private String scope;	//使用范围
    /**
     * belongCompanyId and belongCompanyName are set separately, and nothing here keeps the id and
     * the name in step.
     */
    private String belongCompanyId;
    private String description;
    private String belongCompanyName;	//归属单位

	public String getBelongCompanyId() {
		return belongCompanyId;
	}

	public void setBelongCompanyId(String belongCompanyId) {
		this.belongCompanyId = belongCompanyId;
	}

	/**
	 * @return the mouldName
	 */
	public String getMouldName() {
		return mouldName;
	}
	/**
	 * @param mouldName the mouldName to set
	 */
	public void setMouldName(String mouldName) {
		this.mouldName = mouldName;
	}
	/**
	 * @return the companyInnercode
	 */
	public String getCompanyInnercode() {
		return companyInnercode;
	}
	/**
	 * @param companyInnercode the companyInnercode to set
	 */
	public void setCompanyInnercode(String companyInnercode) {
		this.companyInnercode = companyInnercode;
	}
	/**
	 * @return the companyId
	 */
	public String getCompanyId() {
		return companyId;
	}
	/**
	 * @param companyId the companyId to set
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	/**
	 * @return the scope
	 */
	public String getScope() {
		return scope;
	}
	/**
	 * @param scope the scope to set
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getBelongCompanyName() {
		return belongCompanyName;
	}

	public void setBelongCompanyName(String belongCompanyName) {
		this.belongCompanyName = belongCompanyName;
	}

	/**
	 * @return the mouldCode
	 */
	public String getMouldCode() {
		return mouldCode;
	}

	/**
	 * @param mouldCode the mouldCode to set
	 */
	public void setMouldCode(String mouldCode) {
		this.mouldCode = mouldCode;
	}

}
