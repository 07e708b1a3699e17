/*
 * Batch-inserts entities of one class with one statement run per row. Keys and dr are filled in on
 * the entities themselves before their values are read, so the same list comes back holding the
 * stored values.
 */
package com.dorrolin.icop.database.repository;

import com.dorrolin.icop.database.metadata.MetaDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 实体批量新增: each new row gets its own key; a null dr is stored as 0.
 */
@Component
public class EntityJdbcInsert extends AbstractEntityOperator {

	public <T> List<T> insert(List<T> entitys, Class<?> clazz) {
		if (entitys == null || entitys.isEmpty()) {
			return entitys;
		}
		Map<String, String> columns = MetaDataUtil.getColumns(clazz);
		boolean dr = hasDr(clazz);
		for (T entity : entitys) {
			fillPrimaryKey(entity);
			if (dr && MetaDataUtil.readField(entity, "dr") == null) {
				setValue(entity, "dr", 0);
			}
		}
		List<String> attributes = new ArrayList<>(columns.keySet());
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < attributes.size(); i++) {
			marks.append(i == 0 ? "?" : ",?");
		}
		// keySet and values of one map walk the entries in the same order, so attribute i binds to
		// column i: attributes id,name give "(id,name) values (?,?)".
		String sql = "insert into " + MetaDataUtil.getTalbeName(clazz) + " (" + String.join(",", columns.values())
				+ ") values (" + marks + ")";
		jdbcTemplate.batchUpdate(sql, rows(entitys, attributes));
		return entitys;
	}
}
