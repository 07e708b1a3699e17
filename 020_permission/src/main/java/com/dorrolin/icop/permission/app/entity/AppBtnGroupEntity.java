/*
 * JPA entity for table sm_btn_group that maps only a button group's name; any other mapped state
 * comes from AbsIdEntity.
 */
package com.dorrolin.icop.permission.app.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用按钮分组
 */
@Entity
@Table(name = "sm_btn_group")
public class AppBtnGroupEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "name")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
