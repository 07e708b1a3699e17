/*
 * Serves column edits and column listings from MdColumnDao inside transactions. save overwrites
 * four fields of a stored column and saves it. showMdCloumnList returns copies of one entity's
 * columns as a single page, and getByBillType forwards to the DAO after a blank check.
 */
package com.dorrolin.icop.support.mdentity.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.database.repository.dao.BaseEntityDao;
import com.dorrolin.icop.support.mdentity.bo.MdColumnSolrBo;
import com.dorrolin.icop.support.mdentity.entity.MdColumnEntity;
import com.dorrolin.icop.support.mdentity.entity.MdEntityEntity;
import com.dorrolin.icop.support.mdentity.repository.MdColumnDao;
import com.dorrolin.icop.support.mdentity.service.MdColumnService;
import com.dorrolin.icop.support.solr.search.SolrSearchClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class MdColumnServiceImpl  implements MdColumnService {

	@Autowired
	private SolrSearchClient solrSearchClient;

	@Autowired
	private MdColumnDao mdColumnDao;

	@Autowired
	private BaseEntityDao<MdColumnEntity> baseEntityDao;
	

	@Override
	@Transactional
	public void save(MdColumnSolrBo mBo) throws BusinessException,Exception {
		// Only the four fields copied below change; every other stored property of the column
		// keeps its value.
		MdColumnEntity mColumnEntity = mdColumnDao.findOne(mBo.getColumnId());
		mColumnEntity.setColumnField(mBo.getColumnField()); 
		mColumnEntity.setColumnDbfield(mBo.getColumnDbfield());
		mColumnEntity.setIsPrimary(mBo.getIsPrimary());
		mColumnEntity.setColumnCnname(mBo.getColumnCnname()); 
		mColumnEntity = mdColumnDao.save(mColumnEntity);
	}
	

	
	@Override
	public Page<MdColumnEntity> showMdCloumnList(String entityId) throws BusinessException, Exception {
		List<MdColumnEntity> lst = new ArrayList<MdColumnEntity>();	
		// The count and the list come from two queries with the same arguments, and the count
		// becomes the page total.
		int count = mdColumnDao.getColumnIdCount(entityId, 0);
		List<MdColumnEntity> list = mdColumnDao.findByColumnId(entityId, 0);
		MdEntityEntity mee = new MdEntityEntity();
		mee.setEntityId(entityId);
		// Each copy holds five fields plus a stub entity that carries only the entity id, so the
		// loaded entity itself is not returned.
		for (MdColumnEntity mEntity : list) {
			MdColumnEntity item = new MdColumnEntity();
			item.setColumnId(mEntity.getColumnId());
			item.setColumnField(mEntity.getColumnField());
			item.setColumnDbfield(mEntity.getColumnDbfield());
			item.setIsPrimary(mEntity.getIsPrimary());
			item.setColumnCnname(mEntity.getColumnCnname());
			item.setMdEntity(mee);
			lst.add(item);
		}
		
		// With no Pageable, the whole list is the page content; e.g. 12 columns with a count of 12
		// give one page of 12.
		return new PageImpl <MdColumnEntity>(lst, null, count);
	}

	@Override
	public List<MdColumnEntity> getByBillType(String billType) throws Exception {

		// Null, empty or whitespace-only input returns an immutable empty list without running a
		// query.
		if (StringUtils.isBlank(billType)) {
			return Collections.emptyList();
		}
		
		List<MdColumnEntity> retList = mdColumnDao.getByBillType(billType);
		
		return retList;
	}

}
