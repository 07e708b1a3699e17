/*
 * Stores and reads the classes that belong to one reference id. save turns the business objects
 * into entities, drops rows flagged "del", and physically deletes the reference's existing
 * classes. It then bulk-inserts the rest in one transaction, so the input becomes the complete
 * set. Reads copy entities into business objects, and the plural methods pass straight through to
 * ReferClassJpaDao. A blank id or a null or empty list makes each method return early, doing
 * nothing or returning null.
 */
package com.dorrolin.icop.support.refe.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.database.repository.EntityJdbcInsert;
import com.dorrolin.icop.support.refe.bo.ReferClassBO;
import com.dorrolin.icop.support.refe.entity.ReferClassEntity;
import com.dorrolin.icop.support.refe.repository.ReferClassJpaDao;
import com.dorrolin.icop.support.refe.service.ReferClassService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ReferClassServiceImpl实现参照分类业务方法的实现类
 *
 */
@Service
public class ReferClassServiceImpl implements ReferClassService{
    /**
     * Supplies the finders and the native physical deletes.
     */
    @Autowired
    private ReferClassJpaDao referClassJpaDao;
    
    /**
     * Bulk JDBC inserter used by save after the old rows are deleted.
     */
    @Autowired
    private EntityJdbcInsert insert;
    
    @Override
    @Transactional
    public void save(List<ReferClassBO> list, String id) throws BusinessException, Exception {
        // A null or empty list returns before the delete, so save cannot clear a reference's
        // classes; deleteByReferId does that.
        if ((list == null) || (list.isEmpty()) || StringUtils.isBlank(id)) {
            return;
        }
        List<ReferClassEntity> relList = new ArrayList<ReferClassEntity>();
        ReferClassEntity entity = null;
        for (ReferClassBO refe : list) {
            // The match ignores case, so "DEL" also drops the row; a null or any other state keeps
            // it.
            if (refe.getRowState() != null && "del".equalsIgnoreCase(refe.getRowState())) {
                //标记删除的行不再入库
                continue;
            } else {
                entity = new ReferClassEntity();
                BeanUtils.copyProperties(refe, entity);
                // Every stored row is forced onto the target reference and marked not deleted,
                // whatever the incoming object carried.
                entity.setRefeId(id);
                entity.setDr(0);
                relList.add(entity);
            }
        }
        // Delete runs before insert in one transaction, so a runtime failure in the insert also
        // rolls back the delete. Example: with 3 stored rows and an input of 2 kept rows and 1
        // "del" row, the reference ends with exactly the 2 kept rows. If every row is "del",
        // relList is empty and the reference is left with no classes.
        referClassJpaDao.deleteByReferId(id);
        insert.insert(relList, ReferClassEntity.class);
    }

    @Override
    public List<ReferClassBO> findByReferId(String id) throws BusinessException, Exception {
        if (StringUtils.isBlank(id)) {
            // A blank id gives null, not an empty list, so callers must check for null.
            return null;
        }
        // Rows arrive ordered by showOrder, with only dr = 0 included.
        List<ReferClassEntity> re = referClassJpaDao.findByReferId(id);
        
        List<ReferClassBO> ret = new ArrayList<ReferClassBO>();
        ReferClassBO bo = null;
        for (ReferClassEntity refe : re) {
            bo = new ReferClassBO();
            BeanUtils.copyProperties(refe, bo);
            ret.add(bo);
        }
        return ret;
    }

    @Override
    @Transactional
    public void deleteByReferId(String referId) throws BusinessException, Exception {
        if (StringUtils.isBlank(referId)) {
            return;
        }
        referClassJpaDao.deleteByReferId(referId);
    }
    @Transactional
	@Override
	public void deleteByReferIds(List<String> referIds) throws Exception {
		if ((referIds == null) || (referIds.isEmpty())) {
            return;
        }
		// Physically removes all classes of the listed references in one native statement.
		referClassJpaDao.deleteByReferIds(referIds);
	}

	@Override
	public List<ReferClassEntity> findByReferIds(List<String> referIds) throws Exception {
		if ((referIds == null) || (referIds.isEmpty())) {
            // Returns null for a null or empty list; otherwise it returns entities rather than
            // business objects, unlike findByReferId.
            return null;
        }
		List<ReferClassEntity> entities = referClassJpaDao.findByReferIds(referIds);
		return entities;
	}
}
