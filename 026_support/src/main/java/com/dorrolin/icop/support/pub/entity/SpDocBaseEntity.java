package com.dorrolin.icop.support.pub.entity;

import javax.persistence.MappedSuperclass;

/**
 * 支持平台档案实体基类 (registry templates and configurations), deleted logically like every
 * SpBaseEntity.
 */
@MappedSuperclass
public abstract class SpDocBaseEntity extends SpBaseEntity {

	private static final long serialVersionUID = 1L;
}
