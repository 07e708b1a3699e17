/*
 * Maps one row of bd_refer_class through its annotated getters, tied to its refer by the refer_id
 * column.
 */
package com.dorrolin.icop.support.refe.entity;

import com.dorrolin.icop.database.entity.SuperEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 参照分类和过滤条件 of one refer (refeId)
 */
@Entity
@Table(name = "bd_refer_class")
public class ReferClassEntity extends SuperEntity {

	private String id;
	private String refeId;
	private String treerelyurl;
	/**
	 * isDefault is an Integer, not a Boolean, and showOrder is an Integer too; both may be null on
	 * a loaded row.
	 */
	private Integer isDefault;
	private Integer showOrder;
	private Integer dr = 0;

	/**
	 * Hibernate's uuid generator assigns the id when the row is first saved.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The property is refeId while the column is refer_id, the same column that ReferFieldEntity
	 * maps as referId, so JPQL queries must use each class's own property name.
	 */
	@Column(name = "refer_id")
	public String getRefeId() {
		return refeId;
	}

	public void setRefeId(String refeId) {
		this.refeId = refeId;
	}

	@Column(name = "treerelyurl")
	public String getTreerelyurl() {
		return treerelyurl;
	}

	public void setTreerelyurl(String treerelyurl) {
		this.treerelyurl = treerelyurl;
	}

	@Column(name = "is_default")
	public Integer getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Integer isDefault) {
		this.isDefault = isDefault;
	}

	@Column(name = "show_order")
	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	@Column(name = "dr")
	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

}
