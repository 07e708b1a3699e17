package com.dorrolin.icop.database.repository;

import com.dorrolin.icop.database.metadata.MetaDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实体批量删除 by primary key: an entity with a dr column is flagged dr=1, any other row is removed.
 */
@Component
public class EntityJdbcDelete extends AbstractEntityOperator {

	@Autowired
	private EntityJdbcQuery query;

	public <T> List<T> delete(List<T> entitys, Class<?> clazz) {
		if (entitys == null || entitys.isEmpty()) {
			return entitys;
		}
		List<String> keys = new ArrayList<>();
		for (T entity : entitys) {
			keys.add(MetaDataUtil.getPrimaryKey(entity));
			if (hasDr(clazz)) {
				setValue(entity, "dr", 1);
			}
		}
		String table = MetaDataUtil.getTalbeName(clazz);
		String key = MetaDataUtil.getDbFiledname(MetaDataUtil.getPrimaryKeyField(clazz), clazz);
		String sql = hasDr(clazz) ? "update " + table + " set dr=1 where " + key + "=?"
				: "delete from " + table + " where " + key + "=?";
		List<Object[]> rows = new ArrayList<>();
		for (String id : keys) {
			rows.add(new Object[] { id });
		}
		jdbcTemplate.batchUpdate(sql, rows);
		return entitys;
	}

	/** deletes the rows with these keys and gives back the entities as they were stored */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List deleteByIds(List<String> primaryKeys, Class<?> clazz) {
		List<Object> entitys = query.queryByPrimary(clazz, primaryKeys, null);
		return delete(entitys, clazz);
	}
}
