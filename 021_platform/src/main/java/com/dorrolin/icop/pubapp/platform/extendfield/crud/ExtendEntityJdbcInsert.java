/*
 * Writes extension child rows of one parent into the named table in one JDBC batch. It fills id,
 * parent and dr on the given entities in place and takes the modifier columns from the
 * CommonInfoVO.
 */
package com.dorrolin.icop.pubapp.platform.extendfield.crud;

import com.dorrolin.icop.database.repository.AbstractEntityOperator;
import com.dorrolin.icop.pubapp.platform.extendfield.entity.ExtendChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.vo.CommonInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * 扩展子实体新增: rows of one parent, each given an id when it has none.
 */
@Component
public class ExtendEntityJdbcInsert extends AbstractEntityOperator {

	public List<ExtendChildEntity> insert(List<ExtendChildEntity> entityLst, String tableName, String mainId,
			CommonInfoVO commonInfo) {
		// Null or empty input is returned as it is, and no statement runs.
		if (entityLst == null || entityLst.isEmpty()) {
			return entityLst;
		}
		// The table name is joined into the SQL text, while the row values go through
		// placeholders; dr is written as the literal 0.
		String sql = "insert into " + tableName
				+ " (id,parentid,extsegment,dr,modifierid,modifier,modifytime) values (?,?,?,0,?,?,?)";
		List<Object[]> batchArgs = new ArrayList<>();
		for (ExtendChildEntity entity : entityLst) {
			if (entity.getId() == null) {
				// A missing id becomes a UUID with its dashes removed, which is 32 hex characters;
				// an id that is already set is kept.
				entity.setId(UUID.randomUUID().toString().replace("-", ""));
			}
			entity.setParentId(mainId);
			entity.setDr(0);
			batchArgs.add(new Object[] { entity.getId(), mainId, entity.getExtSegment(), commonInfo.getModifierid(),
					commonInfo.getModifier(), commonInfo.getModifytime() });
		}
		jdbcTemplate.batchUpdate(sql, batchArgs);
		return entityLst;
	}
}
