package com.dorrolin.icop.database.repository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实体批量修改 of the entities of one class, by primary key.
 */
@Component
public class EntityNativeUpdate<T> {

	@Autowired
	private EntityJdbcUpdate update;

	public List<T> update(List<T> entitys, Class<T> clazz) {
		return update.update(entitys, clazz);
	}
}
