/*
 * Checks that no other stored row shares an entity's values on a set of unique fields. Callers
 * fill the per-thread field list through getUniqueFieldLst before process runs. Each entity's
 * values become an SQL condition, and any matching row with a different primary key is reported as
 * a duplicate. The list is then cleared, so it does not carry over to the next call on the same
 * thread.
 */
package com.dorrolin.icop.application.rule.check;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 单据的唯一性校验，只适合单表校验
 */
@Rule
public class UniqueCheckRule<T extends SuperEntity> implements IcopRule<T> {

	/**
	 * Holds the unique-field list for the current thread; getUniqueFieldLst creates it on first
	 * use.
	 */
	private ThreadLocal processHolder=new ThreadLocal();

	public List<String> getUniqueFieldLst() {
		List<String> uniqueFieldLst = (List<String>) processHolder.get();
		if(uniqueFieldLst==null){
			uniqueFieldLst=new ArrayList<>();
			processHolder.set(uniqueFieldLst);
		}
		return uniqueFieldLst;
	}

	@Autowired
	private EntityJdbcQuery query;

	@Override
	public void process(T[] entitys) {
		for (int i = 0; i < entitys.length; i++) {
			T entity = entitys[i];
			String primaryKey = MetaDataUtil.getPrimaryKey(entity);
			Class<T> clazz = (Class<T>) entity.getClass();
			StringBuffer conditionSql = new StringBuffer();
			for (String filedname : getUniqueFieldLst()) {
				Object value = entity.getAttributeValue(filedname);
				if (value == null) {
					// A null value becomes "is null", so two rows that are both null on a field
					// count as equal.
					conditionSql.append(" and " + MetaDataUtil.getDbFiledname(filedname, clazz) + " is null");
					continue;
				}
				// 单引号转义，防止SQL注入
				conditionSql.append(
						" and " + MetaDataUtil.getDbFiledname(filedname, clazz) + "='"
								+ String.valueOf(value).replace("'", "''")
								+ "'");
			}
			// 获取的所有数据
			List<T> dbEntitys = query.query(entity.getClass(), conditionSql.toString(), null);
			if (!ListUtil.isEmpty(dbEntitys)) {
				for (T dbentity : dbEntitys) {
					// A row with the entity's own key is the entity itself, as in an update, and
					// is not a duplicate.
					if (!MetaDataUtil.getPrimaryKey(dbentity).equals(primaryKey)) {
						// The list is cleared before the error is reported, so the thread starts
						// fresh next time.
						getUniqueFieldLst().clear();
						ExceptionUtils.wrappBusinessException("唯一性校验失败,有重复数据!");
					}
				}
			}

		}
		getUniqueFieldLst().clear();
	}

}
