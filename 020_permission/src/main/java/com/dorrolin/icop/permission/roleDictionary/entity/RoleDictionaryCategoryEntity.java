/*
 * Maps one node of the role-dictionary category tree to a row of sm_role_dictionary_category, with
 * its id inherited from AbsIdEntity. The tree is stored three ways at once: pid holds the parent
 * row's id, innercode holds the node's path and always starts with the parent's innercode, and
 * order_num orders siblings. Only the children list is not persisted; it is built in memory
 * through getChildren and addChild.
 */
package com.dorrolin.icop.permission.roleDictionary.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 角色字典树形目录 - Entity
 */
@Entity
@Table(name = "sm_role_dictionary_category")
public class RoleDictionaryCategoryEntity extends AbsIdEntity implements Serializable {

    private static final long serialVersionUID = -5770742474892280918L;
    /**
     * Allowed values for categoryProperty; the field is a plain String, so nothing in this class
     * forces it to be one of these two.
     */
    public static final String CATEGORY_SERVICE = "service";
    public static final String CATEGORY_OPERATIVE = "operative";
    /** 目录编码 */
    @Column(name = "code")
    private String roleDictCategoryCode;

    /**目录名称*/
    @Column(name = "name")
    private String roleDictCategoryName;

    /**内码*/
    @Column(name = "innercode")
    private String roleDictCategoryInnerCode;

    /**父节点id*/
    @Column(name = "pid")
    private String roleDictCategoryPId;

    /**序号*/
    @Column(name = "order_num")
    private Integer orderNum;

    /** 子节点 */
    @Transient
    private List<RoleDictionaryCategoryEntity> children;

    /**类目属性 service:服务类，operative：业务类**/
    @Column(name = "category_property")
    private String categoryProperty;//类目属性 service:服务类，operative：业务类

    /**
     * The category DAO compares ifnull(func_type_id, '0'), so a null here is matched as if it were
     * '0' by those queries.
     */
    @Column(name = "func_type_id")
	private String funcTypeId;//职能分类ID

	public String getFuncTypeId() {
		return funcTypeId;
	}

	public void setFuncTypeId(String funcTypeId) {
		this.funcTypeId = funcTypeId;
	}

    public String getCategoryProperty() {
        return categoryProperty;
    }

    public void setCategoryProperty(String categoryProperty) {
        this.categoryProperty = categoryProperty;
    }

    public String getRoleDictCategoryCode() {
        return roleDictCategoryCode;
    }

    public void setRoleDictCategoryCode(String roleDictCategoryCode) {
        this.roleDictCategoryCode = roleDictCategoryCode;
    }

    public String getRoleDictCategoryName() {
        return roleDictCategoryName;
    }

    public void setRoleDictCategoryName(String roleDictCategoryName) {
        this.roleDictCategoryName = roleDictCategoryName;
    }

    public String getRoleDictCategoryInnerCode() {
        return roleDictCategoryInnerCode;
    }

    public void setRoleDictCategoryInnerCode(String roleDictCategoryInnerCode) {
        this.roleDictCategoryInnerCode = roleDictCategoryInnerCode;
    }

    public String getRoleDictCategoryPId() {
        return roleDictCategoryPId;
    }

    public void setRoleDictCategoryPId(String roleDictCategoryPId) {
        this.roleDictCategoryPId = roleDictCategoryPId;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Creates an empty ArrayList when children is null, so callers never receive null and addChild
     * can append at once; after setChildren(null) the next call makes a fresh empty list.
     */
    public List<RoleDictionaryCategoryEntity> getChildren() {
        if(null == children){
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<RoleDictionaryCategoryEntity> children) {
        this.children = children;
    }

    /**
     * Goes through getChildren so the list exists first; it does not check for null or duplicate
     * children.
     */
    public void addChild(RoleDictionaryCategoryEntity child){
        this.getChildren().add(child);
    }
}
