/*
 * Saves new bills together with their child rows. The main entities are inserted first and cached.
 * Then, for each child collection defined in the class metadata, the child rows marked as new get
 * the main entity's primary key in their foreign-key field and are inserted and cached. Extendible
 * entities also get their extended fields inserted.
 */
package com.dorrolin.icop.pubapp.platform.bill;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.EntityStatus;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.repository.EntityJdbcInsert;
import com.dorrolin.icop.pubapp.platform.entity.SuperSubEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.crud.ExtendEntityCRUD;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;
import com.dorrolin.icop.refer.utils.ReferCacheTool;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BillInsert {

  @Autowired
  private EntityJdbcInsert insert;

  @Autowired
  private ExtendEntityCRUD extEntityCRUD;

  /***
   * 单据保存
   * 
   * @param entitys
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public <T extends SuperEntity> List<T> save(List<T> entitys) {
    // The entity class is taken from the first element, so every entity must share that class; an
    // empty list fails at get(0).
    Class<T> clazz = (Class<T>) entitys.get(0).getClass();
    List<T> mainEntitys = (List<T>) insert.insert(entitys, clazz);
    ReferCacheTool.putBatchReferCache(mainEntitys, clazz);
    // 主子表遍历处理
    for (int i = 0; i < mainEntitys.size(); i++) {
      T mainEntity = mainEntitys.get(i);
      List<JSONObject> subfiledlst = MetaDataUtil.getChildFiledsByClass(clazz);
      // The main id is read from the entity returned by insert, and it is written into every new
      // child row's foreign key.
      String mainid = MetaDataUtil.getPrimaryKey(mainEntity);
      if (ListUtil.isEmpty(subfiledlst) == false) {
        for (JSONObject subfiledobj : subfiledlst) {
          String subFiled = (String) subfiledobj.get("childfieldname");
          String subEntityName = (String) subfiledobj.get("childentityname");
          String forgeinkey = MetaDataUtil.getSubEntityForeignField(subEntityName);
          List<T> sublist = (List<T>) mainEntity.getAttributeValue(subFiled);
          List<T> itemInsertLst = new ArrayList<T>();
          for (T subEntity : sublist) {
            // A null row state counts as ADD. For example, rows in the states null, ADD and UPDATE
            // give the first two to insert, and the UPDATE row is skipped.
            if (((SuperSubEntity) subEntity).getRowState() == null
                || ((SuperSubEntity) subEntity).getRowState().equals(EntityStatus.ADD.getStatus())) {
              subEntity.setAttributeValue(forgeinkey, mainid);
              itemInsertLst.add(subEntity);
            }
          }
          Class supClazz = MetaDataUtil.getSubClazz(subEntityName);
          insert.insert(itemInsertLst, supClazz);
          ReferCacheTool.putBatchReferCache(itemInsertLst, supClazz);
        }
      }
      // Extended fields are inserted under the same main id that was used for the child foreign
      // keys.
      if (mainEntity instanceof ExtendibleChildEntity) {
        extEntityCRUD.insert((ExtendibleChildEntity) mainEntity, mainid);
      }
    }

    return mainEntitys;
  }


}
