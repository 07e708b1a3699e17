/*
 * Maps one role-dictionary entry to a row of sm_role_dictionary, with its id inherited from
 * AbsIdEntity; each entry belongs to a category through roleDictCategoryId and is ordered among
 * that category's entries by orderNum. The @Refer annotation names id, roleDictCode and
 * roleDictName as its id, code and name fields. Apart from the column mapping, the class has only
 * getters and setters that perform no checks.
 */
package com.dorrolin.icop.permission.roleDictionary.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.refer.annotation.Refer;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色字典 - Entity
 */
@Entity
@Table(name = "sm_role_dictionary")
@Refer(id = "id",code = "roleDictCode",name = "roleDictName",referCode = "jszd")
@Display(value = "角色字典")
public class RoleDictionaryEntity extends AbsIdEntity implements Serializable {

    private static final long serialVersionUID = -6161298762690105074L;

    /**角色代码*/
    @Column(name = "code")
    private String roleDictCode;

    /**角色名称*/
    @Column(name = "name")
    private String roleDictName;

    /** 类目id */
    @Column(name = "category_id")
    private String roleDictCategoryId;

    /**角色说明*/
    @Column(name = "instruction")
    private String roleDictInstruction;

    /**角色属性*/
    @Column(name = "property")
    private String roleDictProperty;

    /**供应商id*/
    @Column(name = "supplier_id")
    private String supplierId;

    /**序号*/
    @Column(name = "order_num")
    private Integer orderNum;
    
    /**所属公司id*/
    @Column(name = "belong_companyid")
    private String belongCompanyId;
    
    /**是否用于布局*/
    @Column(name = "is_usedfor_layout")
    private String isUsedForLayout;
    
    

    /**
     * Holds a company id; the value is stored as given, with no check that the company exists.
     */
    public String getBelongCompanyId() {
		return belongCompanyId;
	}

	public void setBelongCompanyId(String belongCompanyId) {
		this.belongCompanyId = belongCompanyId;
	}

	public String getRoleDictCode() {
        return roleDictCode;
    }

    public void setRoleDictCode(String roleDictCode) {
        this.roleDictCode = roleDictCode;
    }

    public String getRoleDictName() {
        return roleDictName;
    }

    public void setRoleDictName(String roleDictName) {
        this.roleDictName = roleDictName;
    }

    /**
     * Holds the id of a category row; RoleDictDao.findRoleDictByCategoryIds selects entries by
     * this column, and deleteRoleDictByCatId sets dr=1 on every entry that carries a given
     * category id.
     */
    public String getRoleDictCategoryId() {
        return roleDictCategoryId;
    }

    public void setRoleDictCategoryId(String roleDictCategoryId) {
        this.roleDictCategoryId = roleDictCategoryId;
    }

    public String getRoleDictInstruction() {
        return roleDictInstruction;
    }

    public void setRoleDictInstruction(String roleDictInstruction) {
        this.roleDictInstruction = roleDictInstruction;
    }

    public String getRoleDictProperty() {
        return roleDictProperty;
    }

    public void setRoleDictProperty(String roleDictProperty) {
        this.roleDictProperty = roleDictProperty;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Position among entries of the same category and tenant: RoleDictDao's up and down lookups
     * return the single nearest live row with a smaller or larger order_num, so two entries with
     * equal numbers are never each other's neighbour.
     */
    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

	/**
	 * Stored as a String column, not a boolean; this class sets no allowed values for it.
	 */
	public String getIsUsedForLayout() {
		return isUsedForLayout;
	}

	public void setIsUsedForLayout(String isUsedForLayout) {
		this.isUsedForLayout = isUsedForLayout;
	}
}
