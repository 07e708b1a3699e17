package com.dorrolin.icop.database.repository.dao;

import com.dorrolin.icop.database.repository.EntityJdbcInsert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实体 DAO for any entity class.
 */
@Component
public class BaseEntityDao<T> {

	@Autowired
	private EntityJdbcInsert insert;

	/** inserts the entities, all of the first one's class, in one batch */
	public List<T> batchInsert(T[] entitys) {
		if (entitys == null || entitys.length == 0) {
			return new ArrayList<T>();
		}
		return insert.insert(Arrays.asList(entitys), entitys[0].getClass());
	}
}
