/*
 * JPA entity for one row of sm_app_group, an app group that can point to a parent group through
 * the pid column and carries a group_order number for sorting. The id comes from AbsIdEntity, and
 * this class only maps the group's own columns through plain getters and setters. The two Integer
 * constants name the deleted (1) and not-deleted (0) flag values.
 */
package com.dorrolin.icop.permission.app.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用分组
 */
@Entity
@Table(name = "sm_app_group")
public class AppGroupEntity extends AbsIdEntity {
    
	private static final long serialVersionUID = 257575211121473877L;

	// 组code
	@Column(name = "group_code")
	private String groupCode;
	
    // 组名称
    @Column(name = "group_name")
    protected String groupName;

    // 组排序号
    @Column(name = "group_order")
    protected Integer groupOrder;

    // 内部标号
    @Column(name = "innercode")
    private String innercode;

    /**
     * 父级id
     */
    @Column(name = "pid")
    private String pGroupId;
    
    
    /**
     * 已删除
     */
    public static final Integer APP_GROUP_DELETED = 1;
    
    /**
     * 未删除
     */
    public static final Integer APP_GROUP_UN_DELETED = 0;
    
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The order is an Integer rather than an int, so a group with no order keeps a null
     * group_order instead of becoming 0.
     */
    public Integer getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(Integer groupOrder) {
        this.groupOrder = groupOrder;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

	/**
	 * Accessor names keep the field's lowercase p, so bean tools see the property as pGroupId. A
	 * null here is stored as a null pid.
	 */
	public String getpGroupId() {
		return pGroupId;
	}

	public void setpGroupId(String pGroupId) {
		this.pGroupId = pGroupId;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

}
