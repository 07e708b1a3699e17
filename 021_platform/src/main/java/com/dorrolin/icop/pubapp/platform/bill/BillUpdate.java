/*
 * Updates bills and brings their child rows in line with the row state of each child. The main
 * entities are updated first and cached. Then each child collection named in the class metadata is
 * split into delete, insert and update groups. Any child missing a foreign key gets the main id.
 * The groups are applied in the order update, delete, insert, and each group updates the reference
 * cache. Extendible entities also have their extended fields updated.
 */
package com.dorrolin.icop.pubapp.platform.bill;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.EntityStatus;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.repository.EntityJdbcDelete;
import com.dorrolin.icop.database.repository.EntityJdbcInsert;
import com.dorrolin.icop.database.repository.EntityJdbcUpdate;
import com.dorrolin.icop.pubapp.platform.entity.SuperSubEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.crud.ExtendEntityCRUD;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;
import com.dorrolin.icop.refer.utils.ReferCacheTool;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BillUpdate {
  @Autowired
  private EntityJdbcUpdate update;

  @Autowired
  private EntityJdbcInsert insert;

  @Autowired
  private EntityJdbcDelete delete;

  @Autowired
  private ExtendEntityCRUD extEntityCRUD;

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public <T extends SuperEntity> List<T> update(List<T> entitys) {
    // As with saving, every entity must share the first element's class, and an empty list fails
    // at get(0).
    Class<T> clazz = (Class<T>) entitys.get(0).getClass();
    List<T> mainEntitys = (List<T>) update.update(entitys, clazz);
    // The cache is refreshed from the input entities, not from the list that update returns.
    ReferCacheTool.putBatchReferCache(entitys, clazz);
    // 主子表遍历处理
    for (int i = 0; i < mainEntitys.size(); i++) {
      T mainEntity = mainEntitys.get(i);
      List<JSONObject> subfiledlst = MetaDataUtil.getChildFiledsByClass(clazz);
      String mainid = MetaDataUtil.getPrimaryKey(mainEntity);
      if (ListUtil.isEmpty(subfiledlst) == false) {
        for (JSONObject subfiledobj : subfiledlst) {
          String subFiled = (String) subfiledobj.get("childfieldname");
          String subEntityName = (String) subfiledobj.get("childentityname");
          String forgeinkey = MetaDataUtil.getSubEntityForeignField(subEntityName);
          List<SuperSubEntity> sublist = (List<SuperSubEntity>) mainEntity.getAttributeValue(subFiled);
          List<T> itemUpdateLst = new ArrayList<T>();
          List<T> itemDeleteLst = new ArrayList<T>();
          List<T> itemInsertLst = new ArrayList<T>();
          for (SuperSubEntity subEntity : sublist) {
            // Only a blank foreign key is filled in, so a child that already points at a main
            // record keeps that link.
            if (StringUtil.isEmpty((String) subEntity.getAttributeValue(forgeinkey))) {
              subEntity.setAttributeValue(forgeinkey, mainid);
            }
            // Rows whose state is null, or something other than DEL, ADD or UPDATE, fall through
            // every branch and are left unchanged in the database.
            if (subEntity.getRowState() != null) {
              if (subEntity.getRowState().equals(EntityStatus.DEL.getStatus())) {
                itemDeleteLst.add((T) subEntity);
              } else if (subEntity.getRowState().equals(EntityStatus.ADD.getStatus())) {
                itemInsertLst.add((T) subEntity);
              } else if (subEntity.getRowState().equals(EntityStatus.UPDATE.getStatus())) {
                itemUpdateLst.add((T) subEntity);
              }

            }
          }
          Class supClazz = MetaDataUtil.getSubClazz(subEntityName);
          // Each group is sent to the database only when it is non-empty, so a bill with no
          // changed children makes no child calls.
          if (itemUpdateLst.size() > 0) {
            update.update(itemUpdateLst, supClazz);
            ReferCacheTool.putBatchReferCache(itemUpdateLst, supClazz);
          }
          if (itemDeleteLst.size() > 0) {
            delete.delete(itemDeleteLst, supClazz);
            ReferCacheTool.deleteBatchReferCache(itemDeleteLst, supClazz);
          }
          if (itemInsertLst.size() > 0) {
            insert.insert(itemInsertLst, supClazz);
            ReferCacheTool.putBatchReferCache(itemInsertLst, supClazz);
          }
        }
      }
      // Extended fields are updated under the main entity's primary key after all of its children
      // have been processed.
      if (mainEntity instanceof ExtendibleChildEntity) {
        extEntityCRUD.update((ExtendibleChildEntity) mainEntity, mainid);
      }
    }


    return mainEntitys;

  }


}
