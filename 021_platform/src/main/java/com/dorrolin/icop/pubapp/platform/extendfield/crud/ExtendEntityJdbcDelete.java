/*
 * Soft-deletes extension child rows by setting dr=1 and stamping modifierid, modifier and
 * modifytime from a CommonInfoVO, either for listed ids or for every row under one parent id.
 * delete collects ids from the entities and goes through deleteByIds, while deleteByParentId
 * issues its own statement. The table name is joined into the SQL text, and only the values are
 * bound.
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
 * 扩展子实体删除
 *
 */
@Component
public class ExtendEntityJdbcDelete extends AbstractEntityOperator{
	/**
	 * Binds one parameter row per id, in the order of the placeholders: the three audit values,
	 * then the id. For example, two ids give a batch of two rows that share the same audit values.
	 */
	public void deleteByIds(List<String> idLst, String tableName,
			CommonInfoVO commonInfo) throws BusinessException {
		StringBuffer sql = getJdbcDeleteSql(tableName);
        List<Object[]> batchArgs = new ArrayList<>();
        for (int i = 0; i < idLst.size(); i++) {
            Object[] rows = new Object[4];
            rows[0] = commonInfo.getModifierid();
            rows[1] = commonInfo.getModifier();
            rows[2] = commonInfo.getModifytime();
            rows[3] = idLst.get(i);
            batchArgs.add(rows);
        }
        jdbcTemplate.batchUpdate(sql.toString(), batchArgs);
	}
	private StringBuffer getJdbcDeleteSql(String tableName) throws BusinessException {
		StringBuffer sql = new StringBuffer();
	
		sql.append("update   " + tableName + "  set dr=1,modifierid=?,modifier=?,modifytime=?  ");
        sql.append(" where id = ? ");
		return sql;
	}
	public void deleteByParentId(String tableName, String mainId,
			CommonInfoVO commonInfo) {
			// One statement with parentId bound covers every row of the parent, so the batch holds
			// a single row.
			String sql="update   " + tableName + "  set dr=1,modifierid=?,modifier=?,modifytime=?  where parentId=?";
	        List<Object[]> batchArgs = new ArrayList<>();
	        Object[] rows = new Object[4];
            rows[0] = commonInfo.getModifierid();
            rows[1] = commonInfo.getModifier();
            rows[2] = commonInfo.getModifytime();
            rows[3] = mainId;
            batchArgs.add(rows);
	        jdbcTemplate.batchUpdate(sql.toString(), batchArgs);
		
	}
	public void delete(List<ExtendChildEntity> itemDeleteLst, String tabName,
			CommonInfoVO commonInfo) throws BusinessException {
		if(itemDeleteLst==null||itemDeleteLst.size()==0){
			return;
		}
		List<String> ids=new ArrayList<String>();
		for(ExtendChildEntity entity:itemDeleteLst){
			ids.add(entity.getId());
			// The in-memory entities are flagged as well, so callers see them as deleted after the
			// call.
			entity.setDr(1);
		}
		deleteByIds(ids,tabName,commonInfo);
		
	}

}
