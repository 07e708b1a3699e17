/*
 * Drives writes and reads of an entity's extension child rows through the JDBC helpers. Each
 * method gets from MetadataSDKUtils the extension child definitions registered under the entity's
 * class name and handles them in turn. A definition's field name is the key into the entity's
 * extendChilds map, and its table name is passed to the helpers. Write paths stop at the first
 * failing table and rethrow the error unchecked, while findOne logs a failure and moves on.
 */
package com.dorrolin.icop.pubapp.platform.extendfield.crud;

import com.dorrolin.icop.database.entity.EntityStatus;
import com.dorrolin.icop.metadata.sdk.MetadataSDKUtils;
import com.dorrolin.icop.metadata.sdk.vo.ExtendEntityInfoVO;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.entity.ExtendChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.vo.CommonInfoVO;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description 为实体的扩展字段提供新增删除修改的入口方法
 */
@Component
public class ExtendEntityCRUD {
	Logger logger=LoggerFactory.getLogger(ExtendEntityCRUD.class);
	
	@Autowired
	private ExtendEntityJdbcInsert extChildEntityInsert;
	@Autowired
	private ExtendEntityJdbcUpdate extChildEntityUpdate;
	@Autowired
	private ExtendEntityJdbcDelete extChildEntityDelete;
	@Autowired
	private ExtendEntityJdbcQuery extChildEntityQuery;
	
	/**
	 * A null entity, a null extendChilds map or a class with no definitions makes this a no-op.
	 * Otherwise each field's list is passed on as found, even when the map holds no entry for that
	 * field.
	 */
	public void insert(ExtendibleChildEntity mainEntity,String mainId){
		if(mainEntity==null){
			return;
		}
		if(mainEntity.getExtendChilds()==null){
			return;
		}
		List<ExtendEntityInfoVO> list=MetadataSDKUtils.getExtendChilds(mainEntity.getClass().getName());
		if(list==null||list.size()==0){
			return;
		}
		logger.info("开始处理扩展子实体新增");
		CommonInfoVO audit=new CommonInfoVO();
		for(ExtendEntityInfoVO child:list){
			// Each table has its own try block, so a failure is logged and rethrown, and the
			// remaining tables are not written.
			try {
				extChildEntityInsert.insert(mainEntity.getExtendChilds().get(child.getFieldName()),child.getDbTableName(),mainId,audit);
			} catch (Exception e) {
				logger.error("扩展子实体新增失败",e);
				throw new RuntimeException(e);
			} 
		}
	}
	/**
	 * Sorts each field's rows by row state. For example, rows A(ADD), B(UPDATE), C(DEL) and D(no
	 * state) give an insert of A, an update of B, a soft delete of C and nothing for D.
	 */
	public void update(ExtendibleChildEntity mainEntity,String mainId){
		if(mainEntity==null){
			return;
		}
		if(mainEntity.getExtendChilds()==null){
			return;
		}
		List<ExtendEntityInfoVO> list=MetadataSDKUtils.getExtendChilds(mainEntity.getClass().getName());
		if(list==null||list.size()==0){
			return;
		}
		CommonInfoVO audit=new CommonInfoVO();
		logger.info("开始处理扩展子实体修改");
		for(ExtendEntityInfoVO child:list){
			try {
				List<ExtendChildEntity> childs=mainEntity.getExtendChilds().get(child.getFieldName());
				// A field with no rows leaves its table untouched.
				if(childs==null||childs.size()==0){
					continue;
				}
				List<ExtendChildEntity> itemUpdateLst=new ArrayList<ExtendChildEntity>();
				List<ExtendChildEntity> itemDeleteLst=new ArrayList<ExtendChildEntity>();
				List<ExtendChildEntity> itemInsertLst=new ArrayList<ExtendChildEntity>();
				for(ExtendChildEntity subEntity:childs){
					// Rows that lack a parent id are attached to mainId before sorting, so
					// inserted rows carry the link.
					if(StringUtil.isEmpty(subEntity.getParentId())){
						subEntity.setParentId(mainId);
					}
					if (subEntity.getRowState() != null) {// 判断状态包括删除 新增 修改
						if(subEntity.getRowState().equals(EntityStatus.DEL.getStatus())){
							itemDeleteLst.add(subEntity);
							continue;
						}
						if (subEntity.getRowState().equals(EntityStatus.ADD.getStatus())) {
							itemInsertLst.add(subEntity);
							continue;
						}
						if (subEntity.getRowState().equals(EntityStatus.UPDATE.getStatus())) {
							itemUpdateLst.add(subEntity);
						}
					}
				}
				// For each table, inserts run before updates and updates run before deletes, and
				// each batch runs only when it has rows.
				if(itemInsertLst.size()>0){
					extChildEntityInsert.insert(itemInsertLst,child.getDbTableName(),mainId,audit);
				}
				if(itemUpdateLst.size()>0){
					extChildEntityUpdate.update(itemUpdateLst,child.getDbTableName(),audit);
				}
				if(itemDeleteLst.size()>0){
					extChildEntityDelete.delete(itemDeleteLst,child.getDbTableName(),audit);
				}
			} catch (Exception e) {
				logger.error("扩展子实体修改失败",e);
				throw new RuntimeException(e);
			} 
		}
	}
	/**
	 * Soft-deletes every extension row under mainId in each table defined for the class, so it
	 * needs no loaded entity.
	 */
	public void deleteByIds(Class<?> clazz,String mainId){
		List<ExtendEntityInfoVO> list=MetadataSDKUtils.getExtendChilds(clazz.getName());
		if(list==null||list.size()==0){
			return;
		}
		CommonInfoVO audit=new CommonInfoVO();
		logger.info("开始处理扩展子实体删除");
		for(ExtendEntityInfoVO child:list){
			try {
				extChildEntityDelete.deleteByParentId(child.getDbTableName(),mainId,audit);
			} catch (Exception e) {
				logger.error("处理扩展子实体删除失败",e);
				throw new RuntimeException(e);
			} 
		}
	}
	/**
	 * 根据表名查询扩展字段物理表数据
	 */
	public void findOne(ExtendibleChildEntity mainEntity,String mainId){
		// Loads each table's rows with dr=0 for mainId into extendChilds. A table whose query
		// fails keeps its previous entry in the map.
		List<ExtendEntityInfoVO> list=MetadataSDKUtils.getExtendChilds(mainEntity.getClass().getName());
		if(list==null||list.size()==0){
			return;
		}
		logger.info("开始处理扩展子实体findOne");
		for(ExtendEntityInfoVO child:list){
			try {
				List<ExtendChildEntity> childDatas=extChildEntityQuery.queryByParentId(child.getDbTableName(),mainId);
				// The loaded list replaces the field's entry. An empty mainId makes the query
				// return null, which is stored as it is.
				mainEntity.getExtendChilds().put(child.getFieldName(), childDatas);
			} catch (Exception e) {
				logger.error("开始处理扩展子实体findOne失败",e);
			} 
		}
	}
}
