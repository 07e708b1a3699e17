/*
 * Rewrites only the extsegment column of extension child rows, plus the modifier audit columns,
 * matching each row by id in one JDBC batch.
 */
package com.dorrolin.icop.pubapp.platform.extendfield.crud;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.database.repository.AbstractEntityOperator;
import com.dorrolin.icop.pubapp.platform.extendfield.entity.ExtendChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.vo.CommonInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 扩展字段修改实体
 *
 */
@Component
public class ExtendEntityJdbcUpdate extends AbstractEntityOperator{
	
	/**
	 * Returns the list it was given, or null when that list is null or empty. Each entity's
	 * extSegment value is written as it stands.
	 */
	List<ExtendChildEntity> update(List<ExtendChildEntity> entityLst, String tableName,
			CommonInfoVO commonInfo) throws BusinessException {
		if (entityLst == null || entityLst.size() == 0) {
            return null;
        }
        String sql = getJdbcUpdateSql(tableName);
        List<Object[]> batchArgs = new ArrayList<Object[]>();
        for (int i = 0; i < entityLst.size(); i++) {
        	ExtendChildEntity entity = entityLst.get(i);
            // The array order must follow the placeholders built by getJdbcUpdateSql: extsegment,
            // modifierid, modifier, modifytime, id.
            Object[] rows = new Object[5];
            rows[0] = entity.getExtSegment();
            rows[1] = commonInfo.getModifierid();
            rows[2] = commonInfo.getModifier();
            rows[3] = commonInfo.getModifytime();
            rows[4] = entity.getId();
            batchArgs.add(rows);
        }
        jdbcTemplate.batchUpdate(sql, batchArgs);
        return entityLst;
	}
	private String getJdbcUpdateSql(String tableName) throws BusinessException {
		StringBuffer sql = new StringBuffer();
        // The table name goes into the SQL text, and only the values are bound.
        sql.append("update   "+tableName +" set extsegment = ?,");

        sql.append("modifierid=?,modifier=?,modifytime=? ");

        sql.append(" where id=?");

        return sql.toString();
	}

	

}
