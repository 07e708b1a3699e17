/*
 * Typed entry to EntityJdbcInsert that returns the same list, each entity now holding its key and,
 * if it had none, a dr of 0.
 */
package com.dorrolin.icop.database.repository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实体批量保存 of the entities of one class.
 */
@Component
public class EntityNativeInsert<T> {

	@Autowired
	private EntityJdbcInsert insert;

	public List<T> save(List<T> entitys, Class<T> clazz) {
		return insert.insert(entitys, clazz);
	}
}
