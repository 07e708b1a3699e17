/*
 * Carries an updated entity and its earlier state as an IcopEvent, with the publishing object as
 * its source. The constructor stores both through the setters. Either value may be null, as
 * EntityEventDispatcher passes null for both.
 */
package com.dorrolin.icop.event.source;

import com.dorrolin.icop.database.entity.SuperEntity;

/**
 * 更新事件对象
 */
public class UpdateEvent<E extends SuperEntity> extends IcopEvent {

	private static final long serialVersionUID = 1L;
	// 实体类
	private E entity;
	// 该字段表明原始数据
	private E orginEntity;

	public UpdateEvent(Object source, E entity, E orginEntity) {
		super(source);
		setEntity(entity);
		setOrginEntity(orginEntity);
	}

	public E getEntity() {
		return entity;
	}

	public void setEntity(E entity) {
		this.entity = entity;
	}

	public E getOrginEntity() {
		return orginEntity;
	}

	public void setOrginEntity(E orginEntity) {
		this.orginEntity = orginEntity;
	}
}
