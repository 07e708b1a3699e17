/*
 * Deletes bills together with their child rows and cached reference data. The main records are
 * deleted by primary key first. Then, for each deleted main entity, the code uses class metadata
 * to find every child collection, queries the child rows by foreign key, deletes them and attaches
 * them back onto the main entity. Extendible entities also have their extended-field data deleted,
 * and the deleted main entities are returned.
 */
package com.dorrolin.icop.pubapp.platform.bill;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.repository.EntityJdbcDelete;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.crud.ExtendEntityCRUD;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;
import com.dorrolin.icop.refer.utils.ReferCacheTool;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BillDelete {
  @Autowired
  private EntityJdbcDelete delete;

  @Autowired
  private EntityJdbcQuery query;

  @Autowired
  private ExtendEntityCRUD extEntityCRUD;

  /***
   * 单据删除
   * 
   * @param primaryKeys
   * @param clazz
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public <T extends SuperEntity> List<T> delete(List<String> primaryKeys, Class<T> clazz) {

    // The entities returned by deleteByIds supply the primary keys that the child lookups below
    // filter on.
    List<T> entityLst = (List<T>) delete.deleteByIds(primaryKeys, clazz);
    ReferCacheTool.deleteBatchReferCacheByIds(primaryKeys, clazz);

    List<T> backEntityLst = new ArrayList<T>();
    for (int i = 0; i < entityLst.size(); i++) {
      backEntityLst.add(entityLst.get(i));
      // The child-field metadata depends only on clazz, so every main entity gets the same list
      // here.
      List<JSONObject> subfiledlst = MetaDataUtil.getChildFiledsByClass(clazz);
      if (ListUtil.isEmpty(subfiledlst) == false) {
        for (JSONObject subfiledobj : subfiledlst) {
          String subFiled = (String) subfiledobj.get("childfieldname");
          String subEntityName = (String) subfiledobj.get("childentityname");
          Class supClazz = MetaDataUtil.getSubClazz(subEntityName);
          String dbforefiledName = MetaDataUtil.getSubEntityForeignDBField(supClazz);
          SqlBuilder sql = new SqlBuilder();
          // Filters the child table on its foreign-key column, matching the primary key of the
          // current main entity.
          sql.append(" and " + dbforefiledName, MetaDataUtil.getPrimaryKey(backEntityLst.get(i)));
          List<T> sublist = (List<T>) query.query(supClazz, sql.toString(), null);
          if (!ListUtil.isEmpty(sublist)) {
            delete.delete(sublist, supClazz);
            // The deleted children are stored under the main entity's child field, so the caller
            // gets each bill back with the rows that were removed.
            backEntityLst.get(i).setAttributeValue(subFiled, sublist);
            ReferCacheTool.deleteBatchReferCache(sublist, supClazz);
          }
        }
      }

      T mainEntity = backEntityLst.get(i);
      // Only extendible entities have extended-field data, so only they get this extra delete,
      // keyed by the main entity's id.
      if (mainEntity instanceof ExtendibleChildEntity) {
        String mainId = MetaDataUtil.getPrimaryKey(mainEntity);
        extEntityCRUD.deleteByIds(clazz, mainId);
      }
    }

    return backEntityLst;
  }
}
