/*
 * Spring component that loads bill entities together with their child tables. findOne reads one
 * header by key and, for each child field that MetaDataUtil reports, queries the child rows by
 * foreign key and attaches them, then fills extension fields. findListAndChild does the same in
 * batch, with one child query per child type and rows grouped in memory by parent. findPage turns
 * a QuerySchema into condition and order strings for the paged query. The methods share only the
 * injected query services and keep no state between calls.
 */
package com.dorrolin.icop.pubapp.platform.query;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.repository.EntityJdbcPageQuery;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.pubapp.platform.entity.SuperSubEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.crud.ExtendEntityCRUD;
import com.dorrolin.icop.pubapp.platform.query.util.QueryFieldResult;
import com.dorrolin.icop.pubapp.platform.query.util.QuerySchemaTools;
import com.dorrolin.icop.pubapp.platform.util.ListUtil;
import com.dorrolin.icop.pubapp.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
public class BillQuery<T extends SuperEntity> {

    /**
     * query serves header and child lookups, pageQuery serves only findPage, and extEntityCRUD is
     * used only by findOne for extension fields.
     */
    @Autowired
    private EntityJdbcQuery query;

    @Autowired
    private EntityJdbcPageQuery pageQuery;

    @Autowired
    private ExtendEntityCRUD extEntityCRUD;

    /**
     * 查询单据
     * 
     * @param clazz clazz
     * @param primaryKey 主键
     * @return 单据
     */
    public T findOne(Class<T> clazz, String primaryKey) {
        // A null order map means children come back in whatever order query uses when given a null
        // order.
        return findOne(clazz, primaryKey, null);
    }

    /**
     * 查询单据
     * 
     * @param clazz clazz
     * @param primaryKey 主键
     * @param subOrderMap 子表排序
     *         如:【子表entityname:"col1 asc,col2 desc"】
     * @return 单据
     */
    public T findOne(Class<T> clazz, String primaryKey,
            Map<String, String> subOrderMap) {
        // The single key is wrapped in a list so that the batch lookup can be reused; only the
        // first returned entity is used.
        List<String> primaryKeys = new ArrayList<String>();
        primaryKeys.add(primaryKey);
        List<T> entitys = query.queryByPrimary(clazz, primaryKeys, null);
        if (!ListUtil.isEmpty(entitys)) {
            T entity = entitys.get(0);
            // 获取该实体属性中 子表
            List<JSONObject> subfiledlst = MetaDataUtil
                    .getChildFiledsByClass(clazz);
            if (!ListUtil.isEmpty(subfiledlst)) {
                for (JSONObject subfiledobj : subfiledlst) {
                    String subFiled = (String) subfiledobj.get("childfieldname");
                    String subEntityName = (String) subfiledobj
                            .get("childentityname");
                    String dbforefiledName = null;
                    Class<T> supClazz = null;
                    try {
                        supClazz = (Class<T>) Class.forName(subEntityName);
                        dbforefiledName = MetaDataUtil
                                .getSubEntityForeignDBField(supClazz);
                    }
                    catch (ClassNotFoundException e) {
                        // If wrappException returns normally, supClazz and dbforefiledName stay
                        // null for the rest of this iteration.
                        ExceptionUtils.wrappException(e);
                    }
                    SqlBuilder sql = new SqlBuilder();
                    // The condition text is " and " plus the child's foreign-key column, paired
                    // with the header's primary key as its value.
                    sql.append(" and " + dbforefiledName,
                            MetaDataUtil.getPrimaryKey(entity));
                    String subOrder = null;
                    // Order strings are looked up by the child's class name exactly as metadata
                    // reports it, for example that name mapped to "col1 asc,col2 desc"; a null map
                    // or a missing entry gives a null order.
                    if (subOrderMap != null) {
                        subOrder = subOrderMap.get(subEntityName);
                    }
                    List<SuperSubEntity> sublist = query.query(supClazz,
                            sql.toString(), subOrder);
                    // No child rows leaves the header's field untouched; findListAndChild instead
                    // overwrites it with null.
                    if (!ListUtil.isEmpty(sublist)) {
                        entity.setAttributeValue(subFiled, sublist);
                    }
                }
            }
            // 处理扩展字段查询
            if (entity instanceof ExtendibleChildEntity) {
                extEntityCRUD.findOne((ExtendibleChildEntity) entity,
                        MetaDataUtil.getPrimaryKey(entity));
            }
            return entity;
        }
        // Null when no header matches the key.
        return null;
    }

    /**
     * 多实体分页查询
     * 
     * @param clazz 实体类
     * @param voclazz vo类
     * @param schema 条件
     * @return 列表
     */
    public Page<T> findPage(Class<T> clazz, Class<?> voclazz,
            QuerySchema schema) {

        // Spring's PageRequest takes a zero-based page index and rejects a negative page or a size
        // below one, so the schema must already use those rules.
        Pageable pageable = new PageRequest(schema.getPageNumber(),
                schema.getPageSize());
        // 组装条件
        QueryFieldResult queryWheres = QuerySchemaTools.querySchema(schema,
                voclazz);

        return pageQuery.query(clazz, pageable,
                queryWheres.getCondition().toString(),
                queryWheres.getOrder().toString());
    }

    /**
     * 多实体分页查询
     * 
     * @param clazz 实体类
     * @param schema 查询条件
     * @return 列表
     */
    public Page<T> findPage(Class<T> clazz, QuerySchema schema) {

        Pageable pageable = new PageRequest(schema.getPageNumber(),
                schema.getPageSize());
        // 组装条件
        QueryFieldResult queryWheres = QuerySchemaTools.querySchema(schema);

        return pageQuery.query(clazz, pageable,
                queryWheres.getCondition().toString(),
                queryWheres.getOrder().toString());
    }

    /**
     * 查询单据列表
     * 
     * @param clazz 类
     * @param primaryKeys 主键
     * @return 列表
     */
    public List<T> findList(Class<T> clazz, List<String> primaryKeys) {
        // Headers only: no child tables and no extension fields are loaded.
        return query.queryByPrimary(clazz, primaryKeys, null);
    }

    /**
     * 查询单据列表(包含子表)
     * 
     * @param clazz 类
     * @param primaryKeys 主键
     * @return 列表
     */
    public List<T> findListAndChild(Class<T> clazz, List<String> primaryKeys) {
        List<T> results = null;
        // A null key list loads every header through query(clazz), while an empty list still goes
        // through queryByPrimary.
        if (primaryKeys != null) {
            results = query.queryByPrimary(clazz, primaryKeys, null);
        }
        else {
            results = query.query(clazz);
        }

        if (!ListUtil.isEmpty(results)) {
            // Headers with an empty primary key are left out of the batch key list, and so also
            // out of the child lookup.
            List<String> ids = new ArrayList<String>();
            for (SuperEntity entity : results) {
                String id = MetaDataUtil.getPrimaryKey(entity);
                if (!StringUtil.isEmpty(id)) {
                    ids.add(id);
                }
            }
            // 获取字表
            List<JSONObject> subfiledlst = MetaDataUtil
                    .getChildFiledsByClass(clazz);
            if (!ListUtil.isEmpty(subfiledlst)) {
                Map<String, List<SuperSubEntity>> supmap = new HashMap<String, List<SuperSubEntity>>();
                for (JSONObject subfiledobj : subfiledlst) {
                    String subEntityName = (String) subfiledobj
                            .get("childentityname");
                    String dbforefiledName = null;
                    String forefiledName = null;
                    Class<T> supClazz = null;
                    try {
                        supClazz = (Class<T>) Class.forName(subEntityName);
                        dbforefiledName = MetaDataUtil
                                .getSubEntityForeignDBField(supClazz);
                        forefiledName = MetaDataUtil
                                .getSubEntityForeignField(supClazz);
                    }
                    catch (ClassNotFoundException e) {
                        ExceptionUtils.wrappException(e);
                    }
                    SqlBuilder sql = new SqlBuilder();
                    // One query per child type covers all collected header ids, instead of one
                    // query per header.
                    sql.append(" and " + dbforefiledName, ids);
                    List<SuperSubEntity> sublist = query.query(supClazz,
                            sql.toString(), null);
                    if (!ListUtil.isEmpty(sublist)) {
                        for (SuperSubEntity subentity : sublist) {
                            // Grouping key is the child class name joined to the foreign-key
                            // value, for example child class name plus "H1"; it separates rows
                            // both by child type and by parent.
                            String key = subEntityName
                                    + subentity.getAttributeValue(forefiledName);
                            List<SuperSubEntity> entityLst = null;
                            if (supmap.containsKey(key)) {
                                entityLst = supmap.get(key);
                            }
                            else {
                                entityLst = new ArrayList<SuperSubEntity>();
                                supmap.put(key, entityLst);
                            }
                            entityLst.add(subentity);
                        }
                    }
                }
                // 放置子表
                for (SuperEntity entity : results) {
                    String id = MetaDataUtil.getPrimaryKey(entity);
                    for (JSONObject subfiledobj : subfiledlst) {
                        String subFiled = (String) subfiledobj
                                .get("childfieldname");
                        String subEntityName = (String) subfiledobj
                                .get("childentityname");
                        entity.setAttributeValue(subFiled,
                                supmap.get(subEntityName + id));
                    }
                }
            }
        }
        return results;
    }
}
