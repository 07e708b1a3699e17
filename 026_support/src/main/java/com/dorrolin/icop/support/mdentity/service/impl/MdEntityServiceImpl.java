/*
 * Stores and reads entity metadata. Bulk import goes through a native query and batchInsert, and
 * single reads and writes go through MdEntityDao. The bulk saveEntity drops names that are already
 * stored before inserting. The single saveEntity refuses a bill type id that is already present.
 * The paged and single reads clear columns before returning, and deleteSolr only rewrites dr and
 * leaves the row in place.
 */
package com.dorrolin.icop.support.mdentity.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.database.repository.EntityNativeInsert;
import com.dorrolin.icop.database.repository.EntityNativeQuery;
import com.dorrolin.icop.database.repository.dao.BaseEntityDao;
import com.dorrolin.icop.support.mdentity.bo.MdentityBo;
import com.dorrolin.icop.support.mdentity.entity.MdEntityEntity;
import com.dorrolin.icop.support.mdentity.repository.MdEntityDao;
import com.dorrolin.icop.support.mdentity.service.MdEntityService;
import com.dorrolin.icop.util.BaseTreeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class MdEntityServiceImpl implements MdEntityService {

	
	@Autowired
	private BaseEntityDao<MdEntityEntity> dao;
	
	@Autowired
	private EntityNativeInsert entitydao;
	
	@Autowired
	private EntityNativeQuery<MdEntityEntity> query;
	
	@Autowired
	private MdEntityDao mdEntityDao;
	
	
	@Override
	public void saveEntity(List<MdEntityEntity> boLst) {
		List<String> entityLst = new ArrayList<String>();
		for (MdEntityEntity entity : boLst) {
			entityLst.add(entity.getEntityName());
		}
		
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("entityName", entityLst);
		// One IN query fetches all stored entities whose names match any input name, instead of
		// querying once per entity.
		List<MdEntityEntity> dbLst = query.query(MdEntityEntity.class, " and  entity_name in (:entityName)", null,
				params);
		List<String> dbEntitylst = new ArrayList<String>();
		for (MdEntityEntity dbentity : dbLst) {
			dbEntitylst.add(dbentity.getEntityName());
		}
		
		// drop entities whose names already exist in the database
		for (int i = 0; i < boLst.size(); i++) {
			MdEntityEntity entity = boLst.get(i);
			if (dbEntitylst.contains(entity.getEntityName())) {
				boLst.remove(i);
				// Stepping i back after remove keeps the index on the element that shifted into
				// slot i. E.g. for A, B, C with B stored, removing at i=1 moves C to slot 1, and
				// the decrement makes the next pass check it. Two input entries with the same new
				// name both pass this filter.
				i--;
			}
		}
		// The insert is skipped when nothing is left, so batchInsert never gets an empty array.
		if (boLst.size() > 0) {
			long start = System.currentTimeMillis();
			dao.batchInsert(boLst.toArray(new MdEntityEntity[boLst.size()])); // 保存到数据库
			long end = System.currentTimeMillis();
			System.out.println("BaseEntityDao used [" + (end - start) + "] seconds ..");
			System.out.println("总数量：：：：：" + boLst.size());
		}
	}


	@Override
	public List<BaseTreeData> treeData() throws Exception {
		List<BaseTreeData> back = new ArrayList<BaseTreeData>();
		List<MdEntityEntity> list = mdEntityDao.findAll();
		BaseTreeData treeData = null;
		MdEntityEntity entity = null;
		// Builds one flat node per stored entity, with no parent links set. Key and title come
		// from the module, so entities of the same module give nodes with equal keys.
		for (MdEntityEntity item : list) {
			treeData = new BaseTreeData();
			treeData.setKey(item.getModuleId());
			treeData.setTitle(item.getModuleName());

			// The extdata is a fresh entity carrying six fields only, so columns and other
			// properties are not sent with the node.
			entity = new MdEntityEntity();
			entity.setEntityId(item.getEntityId());
			entity.setEntityName(item.getEntityName());
			entity.setEntityCnname(item.getEntityCnname());
			entity.setDr(item.getDr());
			entity.setModuleName(item.getModuleName());
			entity.setBilltypeId(item.getBilltypeId());
			treeData.setExtdata(entity);
			back.add(treeData);
		}

		return back;
	}


	@Override
	public Page<MdEntityEntity> findMEEData(String moduleId,Pageable pageable) throws BusinessException, Exception {
		List<MdEntityEntity> lst2 = new ArrayList<MdEntityEntity>();
		List<MdEntityEntity> list = mdEntityDao.findList(moduleId,0,pageable);
		// The list holds only the requested slice, while the count is the total that the returned
		// page reports.
		int count = mdEntityDao.getFindListCount(moduleId,0);
		
		for (MdEntityEntity mdEntityEntity : list) {
			mdEntityEntity.setColumns(null);
			lst2.add(mdEntityEntity);
		}

		return new PageImpl<MdEntityEntity>(lst2, pageable, count);
	}


	@Override
	public void deleteSolr(String id) {
		// dr is set to 1 and the entity is saved; nothing is removed from the table.
		MdEntityEntity mdEntityEntity = mdEntityDao.findById(id,0);
		mdEntityEntity.setDr(1);
		mdEntityDao.save(mdEntityEntity);
	}


	@Override
	public boolean saveEntity( MdentityBo mdentityBo) {
		MdEntityEntity mdEntityEntity = new MdEntityEntity();
		mdEntityEntity.setEntityId(mdentityBo.getEntityId());
		mdEntityEntity.setEntityName(mdentityBo.getEntityName());
		mdEntityEntity.setEntityFullName(mdentityBo.getEntityFullName());
		mdEntityEntity.setTableName(mdentityBo.getTableName());
		mdEntityEntity.setModuleId(mdentityBo.getModuleId());
		mdEntityEntity.setModuleName(mdentityBo.getModuleName());
		mdEntityEntity.setBilltypeId(mdentityBo.getBilltypeId());
		mdEntityEntity.setEntityCnname(mdentityBo.getEntityCnname());
		// The duplicate check runs after the copy and before saving: a bill type id already found
		// returns false with nothing saved, otherwise the entity is saved and true is returned.
		if (mdEntityDao.findByBilltypeId(mdEntityEntity.getBilltypeId(),0)!=null) {
			return false;
		}
		mdEntityDao.save(mdEntityEntity); // 保存到数据库
		return true;
	}


	@Override
	public MdEntityEntity findOne( String id) {
		MdEntityEntity mdEntityEntity = mdEntityDao.findById(id, 0);
		// Columns are cleared so the caller gets the entity without them.
		mdEntityEntity.setColumns(null);
		return mdEntityEntity;
	}

}
