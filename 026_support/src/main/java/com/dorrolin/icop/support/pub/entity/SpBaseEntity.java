package com.dorrolin.icop.support.pub.entity;

import com.dorrolin.icop.database.entity.SuperEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * 支持平台实体基类: rows are deleted logically through the is_delete flag, which every query of the
 * template and registry tables filters on (isDelete = false). Mapped through the getters like its
 * subclasses.
 */
@MappedSuperclass
public abstract class SpBaseEntity extends SuperEntity {

	private static final long serialVersionUID = 1L;

	private boolean isDelete;

	@Column(name = "is_delete", columnDefinition = "tinyint(1)")
	public boolean getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
}
