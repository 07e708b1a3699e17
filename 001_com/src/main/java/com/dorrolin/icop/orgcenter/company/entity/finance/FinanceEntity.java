/*
 * Maps one row of bd_finance to a JPA entity holding a company's fixed finance data: tax
 * registration, maintainer code, name and ID, a general tax rate, and the owning company. It also
 * records where the company sits in a capital hierarchy, by its own capital organization id and
 * its parent's id, plus the settlement center that manages it and two flags. Every field is a
 * plain column mapping. The getters and setters store and return values unchanged, with no checks.
 */
package com.dorrolin.icop.orgcenter.company.entity.finance;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Description ：财务固定信息实体
 *
 */
@Entity
@Table(name = "bd_finance")
public class FinanceEntity extends AbsIdEntity {
    /**
     * 纳税人识别号
     */
    @Column(name = "tax_registration")
	private String taxRegistration;
    
	/**
     * 维护人代码
     */
    @Column(name = "taxpayer_code")
	private String taxpayerCode;
	
	/**
     * 维护人名称
     */
    @Column(name = "taxpayer_name")
	private String taxpayerName;

	/**
     * 通用税税率
     */
    @Column(name = "universal_tax_rate")
	private String universalTaxRate;

	/**
     * 维护人ID
     */
    @Column(name = "taxpayer_id")
    private String taxpayerId;
    
    /**
     * 所属公司
     */
    @Column(name = "company_id")
    private String companyId;

    /**
     * Fixes the serialized form of the class; Java serialization compares this value when reading
     * an instance back, so changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -78266358491566307L;

    /**
     * 资本层级信息结构
     * 资本层级的组织在哪儿。
     */
    @Column(name = "capital_org_id")
	private String capitalOrgid;

    /**
     * 资本层级的父级的组织在哪儿。
     */
	@Column(name = "capital_org_pid")
	private String parentCapitalOrgid;

	/**
	 * 哪个资金结算中心管理此公司
	 */
	@Column(name = "own_settlement_id")
	private String ownSettlementid;
	/**
	 * 是否已经生效
	 */
	@Column(name = "capital_effected")
	private int capitalEffected;
	/**
	 * 是否是资金结算中心
	 */
	@Column(name = "is_settlement_center")
	private Integer isSettlementCenter;

	public String getOwnSettlementid() {
		return ownSettlementid;
	}

	public void setOwnSettlementid(String ownSettlementid) {
		this.ownSettlementid = ownSettlementid;
	}

	/**
	 * capitalEffected is a primitive int, so a new entity reads 0 until it is set and the field
	 * can never hold null, unlike isSettlementCenter.
	 */
	public int getCapitalEffected() {
		return capitalEffected;
	}

	public void setCapitalEffected(int capitalEffected) {
		this.capitalEffected = capitalEffected;
	}

	/**
	 * isSettlementCenter is a boxed Integer and returns null when never set; comparing it to an
	 * int without a null check throws a NullPointerException on unboxing.
	 */
	public Integer getIsSettlementCenter() {
		return isSettlementCenter;
	}

	public void setIsSettlementCenter(Integer isSettlementCenter) {
		this.isSettlementCenter = isSettlementCenter;
	}

	/**
	 * The parent id is kept apart from capitalOrgid, and nothing here checks that the two differ
	 * or that the parent row exists; both are stored as given.
	 */
	public String getParentCapitalOrgid() {
		return parentCapitalOrgid;
	}

	public void setParentCapitalOrgid(String parentCapitalOrgid) {
		this.parentCapitalOrgid = parentCapitalOrgid;
	}

	public String getCapitalOrgid() {
		return capitalOrgid;
	}

	public void setCapitalOrgid(String capitalOrgid) {
		this.capitalOrgid = capitalOrgid;
	}

    public String getTaxRegistration() {
        return taxRegistration;
    }

    public void setTaxRegistration(String taxRegistration) {
        this.taxRegistration = taxRegistration;
    }

	/**    
     * 获取维护人代码    
     * @return 维护人代码    
     */    
    public String getTaxpayerCode() {
        return taxpayerCode;
    }

	/**    
     * 设置维护人代码    
     * @param taxpayerCode 维护人代码    
     */    
    public void setTaxpayerCode(String taxpayerCode) {
        this.taxpayerCode = taxpayerCode;
    }

	/**    
     * 获取维护人名称    
     * @return 维护人名称    
     */    
    public String getTaxpayerName() {
        return taxpayerName;
    }

	/**    
     * 设置维护人名称    
     * @param taxpayerName 维护人名称    
     */    
    public void setTaxpayerName(String taxpayerName) {
        this.taxpayerName = taxpayerName;
    }

	/**    
     * 获取通用税税率     
     * @return 通用税税率     
     */    
    public String getUniversalTaxRate() {
        // The rate is a String, so no numeric format or range is enforced; a value such as "0.13"
        // is stored and returned exactly as passed, and callers must parse it themselves.
        return universalTaxRate;
    }

	/**    
     * 设置通用税税率     
     * @param universalTaxRate 通用税税率     
     */    
    public void setUniversalTaxRate(String universalTaxRate) {
        this.universalTaxRate = universalTaxRate;
    }

	/**    
     * 获取维护人ID    
     * @return 维护人ID    
     */    
    public String getTaxpayerId() {
        return taxpayerId;
    }

	/**    
     * 设置维护人ID    
     * @param taxpayerId 维护人ID    
     */    
    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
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
	
	
}
