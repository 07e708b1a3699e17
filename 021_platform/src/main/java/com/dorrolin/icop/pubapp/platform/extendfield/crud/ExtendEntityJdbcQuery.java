/*
 * Loads the rows of one extension table that belong to a parent id and are not soft-deleted,
 * mapping columns onto ExtendChildEntity properties by name.
 */
package com.dorrolin.icop.pubapp.platform.extendfield.crud;

import com.alibaba.dubbo.common.utils.StringUtils;
import com.dorrolin.icop.database.repository.AbstractEntityOperator;
import com.dorrolin.icop.pubapp.platform.extendfield.entity.ExtendChildEntity;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Component;

/**
 * 扩展子实体查询
 *
 */
@Component
public class ExtendEntityJdbcQuery extends AbstractEntityOperator{
	/**
	 * 根据父id，查询所有满足条件的数据列表
	 */
	public List<ExtendChildEntity> queryByParentId(String tableName,
			String mainId) {
		// If either argument is empty, the method returns null rather than an empty list.
		if(StringUtils.isEmpty(tableName)|| StringUtils.isEmpty(mainId)){
			return null;
		}
		String sql="select * from "+tableName+" where parentid=? and dr=0 ";
		return jdbcTemplate.query(sql, new Object[]{mainId}, new BeanPropertyRowMapper(ExtendChildEntity.class));
				
	}

}
