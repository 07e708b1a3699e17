/*
 * Maps a row of bd_investment to a JPA entity recording a company's investment scope and its
 * supervising unit. The entity is tied to the owning company by companyId and to a parent record
 * by parentId. Its getters and setters store whatever they receive, including null.
 */
package com.dorrolin.icop.orgcenter.company.entity.investment;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Description ：投资信息实体
 *
 */
@Entity
@Table(name = "bd_investment")
public class InvestmentEntity extends AbsIdEntity {
	/**
     * 投资范围
     */
    @Column(name = "investment_scope")
	private String investmentScope;
	
	/**
     * 主管单位
     */
    @Column(name = "charge_unit")
	private String chargeUnit;
    
    /**
     * 所属公司
     */
    @Column(name = "company_id")
    private String companyId;

    /**
     * 父级id
     */
    @Column(name = "parent_id")
    private String parentId;
    
	/**
	 * Serialization version for this entity class; changing it breaks reading instances serialized
	 * under the old value.
	 */
	private static final long serialVersionUID = 308980507542803656L;

	/**    
     * 获取投资范围    
     * @return 投资范围    
     */    
    public String getInvestmentScope() {
        return investmentScope;
    }

	/**    
     * 设置投资范围    
     * @param investmentScope 投资范围    
     */    
    public void setInvestmentScope(String investmentScope) {
        this.investmentScope = investmentScope;
    }

	/**    
     * 获取主管单位    
     * @return 主管单位    
     */    
    public String getChargeUnit() {
        return chargeUnit;
    }

	/**    
     * 设置主管单位    
     * @param chargeUnit 主管单位    
     */    
    public void setChargeUnit(String chargeUnit) {
        this.chargeUnit = chargeUnit;
    }

	/**    
     * 获取所属公司    
     * @return 所属公司    
     */    
    public String getCompanyId() {
        return companyId;
    }

	/**    
     * 设置所属公司    
     * @param companyId 所属公司    
     */    
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * parentId links to another record by id only; there is no relationship mapping or existence
     * check, so the reader must resolve the link.
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
