/*
 * JPA entity for sm_app_group_tenant_relation, holding only a group_id reference and a group_order
 * number per row, with the row id coming from AbsIdEntity. The group is referenced by a String id
 * with no mapped join, and a missing order is stored as null.
 */
package com.dorrolin.icop.permission.app.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * @Description: 租户应用分组关联关系实体类
 *
 */
@Entity
@Table(name = "sm_app_group_tenant_relation")
public class TenantRelationAppGroupEntity extends AbsIdEntity implements Serializable {
    @Column(name = "group_id")
    private String groupId;

    /**
     * 排序
     * **/
    @Column(name="group_order")
    private Integer groupOrder;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Integer getGroupOrder() {
		return groupOrder;
	}

	public void setGroupOrder(Integer groupOrder) {
		this.groupOrder = groupOrder;
	}

	private static final long serialVersionUID = -4118120815052653669L;
}
