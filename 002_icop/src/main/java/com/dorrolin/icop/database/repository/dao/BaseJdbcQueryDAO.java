/*
 * Runs raw SQL through the injected JdbcTemplateDao and maps each row onto the given class by
 * matching column names to bean properties. findPageBySql fetches one page, then runs a second
 * count query over the same SQL to set the page total. queryLstBysql returns every row, unpaged.
 */
package com.dorrolin.icop.database.repository.dao;

import com.dorrolin.icop.base.exception.BusinessException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Component;

@Component
public class BaseJdbcQueryDAO {

	@Autowired
	private JdbcTemplateDao JdbcTemplateDao;

	/**
	 * 通过sql和page的参数分页查询数据，结果按字段名映射为clazz对应的实体
	 * 
	 * @param clazz
	 * @param pageable
	 * @param sql
	 * @param order
	 * @return: Page<T>
	 */
	public <T> Page<T> findPageBySql(Class<T> clazz, Pageable pageable, String sql, String order) {
		StringBuffer sqlfinal = new StringBuffer();
		// The offset is pageNumber times pageSize, so page 2 with size 10 gives "limit 20,10". The
		// order text is joined straight after the SQL, so it needs its own leading space.
		sqlfinal.append(sql + order + " limit " + pageable.getPageNumber() * pageable.getPageSize() + ","
				+ pageable.getPageSize());
		List<T> result = JdbcTemplateDao.query(sqlfinal.toString(), new BeanPropertyRowMapper<T>(clazz));
		return new PageImpl<>(result, pageable, getTotalCount(sql));
	}

	/**
	 * 查询数量
	 * 
	 * @param sql
	 * @return: int
	 */
	private int getTotalCount(String sql) {
		// The count wraps the unordered, unlimited SQL as derived table t, so the total covers
		// every matching row, not just the page.
		String countSql = "select count(*) from " + " (" + sql + ") t";
		Integer total = JdbcTemplateDao.queryForObject(countSql, Integer.class);
		return total;
	}

	/**
	 * 通过sql查询实体数据
	 * 
	 * @param clazz
	 * @param sql
	 * @return: List<T>
	 * @throws BusinessException
	 */
	public <T> List<T> queryLstBysql(Class<T> clazz, String sql) throws BusinessException {
		return JdbcTemplateDao.query(sql.toString(), new BeanPropertyRowMapper<T>(clazz));
	}

}
