/*
 * Batch-updates rows by primary key. The one-argument form collects every mapped column except the
 * key and hands them to the column-list form, which builds one update statement and runs it once
 * per entity.
 */
package com.dorrolin.icop.database.repository;

import com.dorrolin.icop.database.metadata.MetaDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 实体批量修改 by primary key: all columns, or only the given columns from the given attributes.
 */
@Component
public class EntityJdbcUpdate extends AbstractEntityOperator {

	public <T> List<T> update(List<T> entitys, Class<?> clazz) {
		String key = MetaDataUtil.getPrimaryKeyField(clazz);
		List<String> dbFields = new ArrayList<>();
		List<String> fields = new ArrayList<>();
		for (Map.Entry<String, String> column : MetaDataUtil.getColumns(clazz).entrySet()) {
			// The key is left out of the set list and bound only in the where clause; a mapped dr
			// is kept, so each entity's dr is written back.
			if (!column.getKey().equals(key)) {
				fields.add(column.getKey());
				dbFields.add(column.getValue());
			}
		}
		return update(entitys, dbFields, fields, clazz);
	}

	public <T> List<T> update(List<T> entitys, List<String> dbFields, List<String> fields, Class<?> clazz) {
		if (entitys == null || entitys.isEmpty()) {
			return entitys;
		}
		String key = MetaDataUtil.getPrimaryKeyField(clazz);
		StringBuilder sql = new StringBuilder("update ").append(MetaDataUtil.getTalbeName(clazz)).append(" set ");
		for (int i = 0; i < dbFields.size(); i++) {
			sql.append(i == 0 ? "" : ",").append(dbFields.get(i)).append("=?");
		}
		sql.append(" where ").append(MetaDataUtil.getDbFiledname(key, clazz)).append("=?");
		// dbFields and fields are parallel lists: with key id, columns name,code give "set
		// name=?,code=? where id=?", and each row binds name, code, id.
		List<String> attributes = new ArrayList<>(fields);
		attributes.add(key);
		jdbcTemplate.batchUpdate(sql.toString(), rows(entitys, attributes));
		return entitys;
	}
}
