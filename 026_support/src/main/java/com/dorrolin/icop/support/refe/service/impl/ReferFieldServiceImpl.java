/*
 * Stores and reads the fields that belong to one reference id. save copies each business object
 * into an entity, skips rows flagged "del", and deletes every existing field row of the reference.
 * It then bulk-inserts the kept rows in one transaction, so the input becomes the full field set.
 * Unlike the class service, save overrides only referId. Reads return business objects for one id
 * or raw entities for many ids, and a blank id or a null or empty list ends each method early.
 */
package com.dorrolin.icop.support.refe.service.impl;

import com.dorrolin.icop.database.repository.EntityJdbcInsert;
import com.dorrolin.icop.support.refe.bo.ReferFieldsBO;
import com.dorrolin.icop.support.refe.entity.ReferFieldEntity;
import com.dorrolin.icop.support.refe.repository.ReferFieldsJpaDao;
import com.dorrolin.icop.support.refe.service.ReferFieldService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ReferFieldServiceImpl实现参照字段业务方法的实现类
 *
 */
@Service
public class ReferFieldServiceImpl implements ReferFieldService{
    @Autowired
    private ReferFieldsJpaDao dao;
    
    /**
     * Bulk JDBC inserter that writes the kept rows after the old ones are deleted.
     */
    @Autowired
    private EntityJdbcInsert insert;

    @Transactional
    @Override
    public void save(List<ReferFieldsBO> list, String id) throws Exception {
        // An empty list leaves the existing fields untouched rather than clearing them.
        if (StringUtils.isBlank(id) || (list == null) || (list.isEmpty())) {
            return;
        }
        List<ReferFieldEntity> relList = new ArrayList<ReferFieldEntity>();
        ReferFieldEntity entity = null;
        for (ReferFieldsBO refe : list) {
            // "del" is matched ignoring case; a null rowState keeps the row.
            if (refe.getRowState() != null && "del".equalsIgnoreCase(refe.getRowState())) {
                //标记删除的行不再入库
                continue;
            } else {
                entity = new ReferFieldEntity();
                BeanUtils.copyProperties(refe, entity);
                // Only the reference id is overridden; dr and all other properties are copied as
                // given, so a row arriving with dr other than 0 is hidden from findByReferId
                // afterwards.
                entity.setReferId(id);
                relList.add(entity);
            }
        }
        // Delete then insert inside one transaction: with 4 stored fields and an input of 3 kept
        // rows, the reference ends with those 3. A runtime failure in the insert rolls back the
        // delete as well.
        dao.deleteByReferId(id);
        insert.insert(relList, ReferFieldEntity.class);
    }

    @Override
    public List<ReferFieldsBO> findByReferId(String id) throws Exception {
        if (StringUtils.isBlank(id)) {
            // A blank id gives null rather than an empty list.
            return null;
        }
        // Native query: only dr = 0 rows, ordered by show_order.
        List<ReferFieldEntity> re = dao.findByReferId(id);
        
        List<ReferFieldsBO> ret = new ArrayList<ReferFieldsBO>();
        ReferFieldsBO bo = null;
        for (ReferFieldEntity refe : re) {
            bo = new ReferFieldsBO();
            BeanUtils.copyProperties(refe, bo);
            ret.add(bo);
        }
        return ret;
    }

    @Transactional
    @Override
    public void deleteByReferId(String referId) throws Exception {
        if (StringUtils.isBlank(referId)) {
            return;
        }
        dao.deleteByReferId(referId);
    }

	@Override
	@Transactional
	public void deleteByReferIds(List<String> referIds) throws Exception {
		if ((referIds == null) || (referIds.isEmpty())) {
            return;
        }
		// Physically removes the fields of all listed references in one statement.
		dao.deleteByReferIds(referIds);
		
	}

	@Override
	public List<ReferFieldEntity> findByReferIds(List<String> referIds) throws Exception {
		if ((referIds == null) || (referIds.isEmpty())) {
            // Returns null for a null or empty list, and entities rather than business objects
            // otherwise.
            return null;
        }
		List<ReferFieldEntity> fieldEntities = dao.findByReferIds(referIds);
		return fieldEntities;
	}
}
