/*
 * Maps a row of bd_procurement to a JPA entity holding a company's procurement tendering and
 * procurement scope text. It is linked to the owning company by companyId and to a parent record
 * by parentId. Each accessor reads or writes a single field with no validation.
 */
package com.dorrolin.icop.orgcenter.company.entity.procurement;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Description ：采购信息实体
 *
 */
@Entity
@Table(name = "bd_procurement")
public class ProcurementEntity extends AbsIdEntity {
	/**
     * 采购招标
     */
    @Column(name = "tender")
	private String tender;
	
	/**
     * 采购范围
     */
    @Column(name = "procurement_scope")
	private String procurementScope;
	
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
     * Serialization version for this class; altering it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8710208144565378197L;

	/**    
     * 获取采购招标    
     * @return 采购招标    
     */    
    public String getTender() {
        return tender;
    }

	/**    
     * 设置采购招标    
     * @param tender 采购招标    
     */    
    public void setTender(String tender) {
        this.tender = tender;
    }

	/**    
     * 获取采购范围    
     * @return 采购范围    
     */    
    public String getProcurementScope() {
        return procurementScope;
    }

	/**    
     * 设置采购范围    
     * @param procurementScope 采购范围    
     */    
    public void setProcurementScope(String procurementScope) {
        this.procurementScope = procurementScope;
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
     * parentId is a plain id string, not a mapped relation, so loading this entity never loads the
     * parent; the parent has to be looked up separately by this id.
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
