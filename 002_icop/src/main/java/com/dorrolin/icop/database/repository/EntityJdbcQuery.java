package com.dorrolin.icop.database.repository;

import com.dorrolin.icop.database.metadata.MetaDataUtil;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 实体查询: condition is SQL text starting with "and", order an order-by clause; rows flagged
 * dr=1 are left out. The lists hold entities of the class given.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
@Component
public class EntityJdbcQuery extends AbstractEntityOperator {

	public List query(Class<?> clazz) {
		return query(clazz, null, null);
	}

	public List query(Class<?> clazz, String condition, String order) {
		return jdbcTemplate.query(selectSql(clazz, condition, order), rowMapper(clazz));
	}

	public List queryByPrimary(Class<?> clazz, List<String> primaryKeys, String order) {
		String key = MetaDataUtil.getDbFiledname(MetaDataUtil.getPrimaryKeyField(clazz), clazz);
		StringBuilder condition = new StringBuilder(" and ").append(key).append(" in (null");
		for (int i = 0; i < primaryKeys.size(); i++) {
			condition.append(",?");
		}
		condition.append(")");
		return jdbcTemplate.query(selectSql(clazz, condition.toString(), order), primaryKeys.toArray(),
				rowMapper(clazz));
	}
}
