/*
 * Maps a row of bd_isfinance to a JPA entity that ties a company, by companyId, to a finance
 * organization and to that organization's parent finance id. The three ids are plain strings with
 * no relationship mapping, so nothing here checks that they point to existing rows.
 */
package com.dorrolin.icop.orgcenter.company.entity.isFinance;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Description ：是否是财务公司实体
 *
 */
@Entity
@Table(name = "bd_isfinance")
public class IsFinanceEntity extends AbsIdEntity {
	/**
     * 财务公司
     */
    @Column(name = "finance_orgid")
	private String financeOrgid;
    
	/**
     * 父级财务公司id
     */
    @Column(name = "parent_financeid")
	private String parentFinanceid;
	
	/**
     * 所属公司
     */
    @Column(name = "company_id")
	private String companyId;

    /**
     * Serialization version for this class; keep it fixed so serialized instances remain readable.
     */
    private static final long serialVersionUID = -78266358491566307L;

	/**    
     * 获取财务公司    
     * @return 财务公司    
     */    
	public String getFinanceOrgid() {
		return financeOrgid;
	}

	/**    
     * 设置财务公司    
     * @param financeOrgid 财务公司    
     */    
	public void setFinanceOrgid(String financeOrgid) {
		this.financeOrgid = financeOrgid;
	}

	/**    
     * 获取父级财务公司id    
     * @return 父级财务公司id    
     */    
	public String getParentFinanceid() {
		return parentFinanceid;
	}

	/**    
     * 设置父级财务公司id    
     * @param parentFinanceid 父级财务公司id    
     */    
	public void setParentFinanceid(String parentFinanceid) {
		this.parentFinanceid = parentFinanceid;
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
