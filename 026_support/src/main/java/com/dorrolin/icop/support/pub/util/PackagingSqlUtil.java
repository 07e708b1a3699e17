/*
 * Builds lists of SQL statement strings, deletes and inserts, for a target database name from
 * entity classes, mostly by handing the work to SpellSqlUtil. Delete statements are spelled
 * straight from a class and its conditions. Insert statements are produced by first selecting the
 * current rows of a class's table and then spelling those rows into inserts. The plain variants
 * read rows via BaseJdbcQueryDAO and the WithT variants via JpaBaseQueryDao. The map-driven
 * overloads take a map keyed by class name, resolve each key through ReflectionHelper and
 * concatenate the statements of every class, while getQuerySql, getQuerySqlByParams and
 * getQuerySqlByParamsWithT assemble the select text used for that reading.
 */
package com.dorrolin.icop.support.pub.util;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.database.repository.dao.BaseJdbcQueryDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 对Sql进行打包处理操作
 */
@Component
public class PackagingSqlUtil {

    /**
     * Reads rows for the insert paths that end in SpellSqlUtil.spellInsert.
     */
    @Autowired
    private BaseJdbcQueryDAO baseJdbcQueryDAO;

    /**
     * Reads rows for the WithT insert paths, whose select carries column aliases and named
     * parameters.
     */
    @Autowired
    private JpaBaseQueryDao jpaBaseQueryDao;

    /**
     * 根据条件打包deleteSql
     * @param databaseName
     * @param cls
     * @param conditionMap
     * @return
     */
    public List<String> packagingDeleteSql(String databaseName, Class cls, Map<String, Object>... conditionMap){
        List<String> sqlList = new ArrayList<String>();
        // The whole conditionMap array, possibly empty, is passed on to SpellSqlUtil, and the list
        // always holds exactly one statement.
        sqlList.add(SpellSqlUtil.spellDelete(databaseName, cls, conditionMap));
        return sqlList;
    }

    /**
     * 根据自定义档案的设置重新打包deleteSql
     * @param databaseName
     * @param defdocInfo
     * @param conditionMap
     * @return
     */
    public List<String> packagingDeleteSql(String databaseName, Map<String,String> defdocInfo, Map<String,Map<String,Object>>... conditionMap){
        List<String> sqlList = new ArrayList<String>();
        List<String> childTable = new ArrayList<String>();
        List<String> mainTable = new ArrayList<String>();

        // Values other than the exact strings "true" and "false" leave the class out of both
        // lists, so no delete is produced for it.
        for(Map.Entry<String,String> entry : defdocInfo.entrySet()){
            String className = entry.getKey();
            String isMain = entry.getValue();
            if("true".equals(isMain)){
                //主表，将类名放入mainTable中
                mainTable.add(className);
            }else if("false".equals(isMain)){
                //子表，将类名放入childTable中
                childTable.add(className);
            }
        }
        Map<String,Map<String,Object>> deleteConditionMap = null;
        // Only the first varargs element is used; any further maps are ignored.
        if(conditionMap!=null&&conditionMap.length>0){
            deleteConditionMap = conditionMap[0];
        }
        //先删除子表，再删除主表
        for(String clsName : childTable){
            if(deleteConditionMap!=null){
                // A class missing from the condition map still takes this branch: get returns
                // null, which reaches SpellSqlUtil as a one-element array holding null rather than
                // an empty array.
                sqlList.add(getDeleteSql(databaseName,clsName,deleteConditionMap.get(clsName)));
            }else{
                // Without a condition map the params varargs array is empty.
                sqlList.add(getDeleteSql(databaseName,clsName));
            }

        }
        // These run after the loop above, so every main-table statement follows every child-table
        // statement in the returned list.
        for(String clsName : mainTable){
            if(deleteConditionMap!=null){
                sqlList.add(getDeleteSql(databaseName,clsName,deleteConditionMap.get(clsName)));
            }else{
                sqlList.add(getDeleteSql(databaseName,clsName));
            }
        }
        return sqlList;
    }


    private String getDeleteSql(String databaseName,String className,Map<String,Object>... params){
        return SpellSqlUtil.spellDelete(databaseName,className,params);
    }

    /**
     * 根据自定义档案的设置重新打包insertSql
     * @param databaseName
     * @param defdocInfo
     * @param conditionMap
     * @return
     */
    public List<String> packagingInsertSql(String databaseName, Map<String,String> defdocInfo, Map<String,Map<String,String>>... conditionMap){
        List<String> sqlList = new ArrayList<String>();

        List<String> allTable = new ArrayList<String>();
        // Only the keys are used; the main/child flag in the values is ignored, and inserts follow
        // the map's iteration order.
        for(Map.Entry<String,String> entry : defdocInfo.entrySet()){
            String className = entry.getKey();
            allTable.add(className);
        }

        Map<String,Map<String,String>> condition = null;
        if(conditionMap!=null&&conditionMap.length>0){
            condition = conditionMap[0];
        }
        for(String clsName : allTable){
            List<String> insertSql = null;
            if(condition!=null){
                // A class with no entry in condition yields null, wrapped as a one-element array;
                // getInsertSql treats that as no condition and selects the whole table.
                insertSql = getInsertSql(databaseName,clsName,condition.get(clsName));
            }else{
                insertSql = getInsertSql(databaseName,clsName);
            }
            // Each class contributes its statements as one block, in the order SpellSqlUtil
            // returned them.
            for(String sql:insertSql){
                sqlList.add(sql);
            }
        }

        return sqlList;
    }

    /**
     * 根据自定义档案的设置重新打包insertSql
     * @param databaseName
     * @param defdocInfo
     * @param paramsCondition
     * @return
     */
    public List<String> packagingInsertSqlByParmas(String databaseName, Map<String,String> defdocInfo, Map<String,Map<String,Object>> paramsCondition){
        List<String> sqlList = new ArrayList<String>();

        List<String> allTable = new ArrayList<String>();
        for(Map.Entry<String,String> entry : defdocInfo.entrySet()){
            String className = entry.getKey();
            allTable.add(className);
        }

        for(String clsName : allTable){
            List<String> insertSql = null;
            // A null paramsCondition falls back to the unconditioned getInsertSql and selects
            // every row; a non-null map without this class's key passes null params, which
            // getQuerySqlByParams also turns into an unfiltered select.
            if(paramsCondition!=null){
                insertSql = getInsertSqlByParams(databaseName,clsName,paramsCondition.get(clsName));
            }else{
                insertSql = getInsertSql(databaseName,clsName);
            }
            for(String sql:insertSql){
                sqlList.add(sql);
            }
        }

        return sqlList;
    }

    /**
     * 根据自定义档案的设置重新打包insertSql
     * @param databaseName
     * @param defdocInfo
     * @param dataMap
     * @return
     */
    public List<String> packagingInsertSql(String databaseName, Map<String,String> defdocInfo, Map<String,List<? extends SuperEntity>> dataMap){
        List<String> sqlList = new ArrayList<String>();

        List<String> allTable = new ArrayList<String>();
        for(Map.Entry<String,String> entry : defdocInfo.entrySet()){
            String className = entry.getKey();
            allTable.add(className);
        }

        for(String clsName : allTable){
            // Rows come straight from dataMap, so no query runs here; a class missing from dataMap
            // passes null on to spellInsert.
            List<String> insertSql = getInsertSql(databaseName,clsName,dataMap.get(clsName));
            for(String sql:insertSql){
                sqlList.add(sql);
            }
        }

        return sqlList;
    }

    /**
     * 根据数据打包insertSql
     * @param databaseName
     * @param cls
     * @param data
     * @return
     */
    public List<String> packagingInsertSql(String databaseName, Class<? extends SuperEntity> cls, List<? extends SuperEntity> data){
        return getInsertSql(databaseName,cls,data);
    }

    /**
     * 根据条件重新打包insertSql
     * @param databaseName
     * @param cls
     * @param conditionSqlMap
     * @return
     */
    public List<String> packagingInsertSql(String databaseName, Class<? extends SuperEntity> cls, Map<String,String>... conditionSqlMap){
        // Only the first map is used, through its condition and order keys in getQuerySql.
        return getInsertSql(databaseName,cls,conditionSqlMap);
    }

    /**
     * 根据条件重新打包insertSql
     * @param databaseName
     * @param cls
     * @param params
     * @return
     */
    public List<String> packagingInsertSqlByParams(String databaseName, Class<? extends SuperEntity> cls, Map<String,Object> params){
        return getInsertSqlByParams(databaseName,cls,params);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param className
     * @param data
     * @return
     */
    private List<String> getInsertSql(String databaseName, String className, List<? extends SuperEntity> data){
        Class cls = ReflectionHelper.getClassInstance(className);
        return SpellSqlUtil.spellInsert(databaseName, cls, data);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param cls
     * @param data
     * @return
     */
    private List<String> getInsertSql(String databaseName, Class<? extends SuperEntity> cls, List<? extends SuperEntity> data){
        return SpellSqlUtil.spellInsert(databaseName, cls, data);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param className
     * @param conditionSqlMap
     * @return
     */
    private List<String> getInsertSql(String databaseName, String className, Map<String,String>... conditionSqlMap){
        Class cls = ReflectionHelper.getClassInstance(className);
        return getInsertSql(databaseName,cls,conditionSqlMap);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param className
     * @param params
     * @return
     */
    private List<String> getInsertSqlByParams(String databaseName, String className, Map<String,Object> params){
        Class cls = ReflectionHelper.getClassInstance(className);
        return getInsertSqlByParams(databaseName,cls,params);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param cls
     * @param conditionSqlMap
     * @return
     */
    private List<String> getInsertSql(String databaseName, Class<? extends SuperEntity> cls, Map<String,String>... conditionSqlMap){
        Map<String,String> condition = null;
        if(conditionSqlMap!=null&&conditionSqlMap.length>0){
            condition = conditionSqlMap[0];
        }
        String sql = getQuerySql(cls,condition);
        // The select is run through BaseJdbcQueryDAO with rows mapped onto cls, and SpellSqlUtil
        // turns those rows into insert text for databaseName.
        List<? extends SuperEntity> data = baseJdbcQueryDAO.queryLstBysql(cls,sql);
        return SpellSqlUtil.spellInsert(databaseName,cls,data);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param cls
     * @param params
     * @return
     */
    private List<String> getInsertSqlByParams(String databaseName, Class<? extends SuperEntity> cls, Map<String,Object> params){
        // Same flow as above, but the where clause comes from params with the values inlined as
        // quoted literals.
        String sql = getQuerySqlByParams(cls,params);
        List<? extends SuperEntity> data = baseJdbcQueryDAO.queryLstBysql(cls,sql);
        return SpellSqlUtil.spellInsert(databaseName,cls,data);
    }

    /**
     * 根据条件重新打包selectSql
     *
     * @param cls
     * @param conditionMap
     * @return
     */
    public String getQuerySql(Class<? extends SuperEntity> cls, Map<String, String> conditionMap) {

        StringBuilder sql = new StringBuilder();
        String tableName = MetaDataUtil.getTalbeName(cls);

        // Every column is selected; the table name is looked up by MetaDataUtil from the entity
        // class.
        sql.append("select * from " + tableName);

        if (conditionMap != null && !conditionMap.isEmpty()) {
            String condition = conditionMap.get("condition");
            //排序，例如order by id desc
            String order = conditionMap.get("order");

            if (StringUtils.isNotBlank(condition)) {

                // The fixed 1=1 lets the caller's condition be appended verbatim starting with
                // and, e.g. condition "and code='01'" gives select * from t where 1=1 and
                // code='01'; the fragment is neither checked nor escaped, so it must already be
                // valid SQL.
                sql.append(" where 1=1 ");
                sql.append(condition);
            }
            // The order fragment is appended even when condition is blank, and it is also copied
            // verbatim.
            if (StringUtils.isNotBlank(order)) {
                sql.append(" ").append(order);
            }
        }
        return sql.toString();
    }

    /**
     * 根据条件重新打包selectSql
     *
     * @param cls
     * @param paras
     * @return
     */
    public String getQuerySqlByParams(Class<? extends SuperEntity> cls, Map<String, Object> paras) {

        StringBuilder sql = new StringBuilder();
        String tableName = MetaDataUtil.getTalbeName(cls);

        sql.append("select * from " + tableName);

        if (paras != null && !paras.isEmpty()) {

            // The where 1=1 is added as soon as paras is non-empty, even if every entry is later
            // skipped, in which case the query still returns all rows.
            sql.append(" where 1=1 ");
            Map<String, String> fieldKeyMap = ReflectionHelper.getFieldKeyMap(cls);
            Map<String, String> columnKeyMap = ReflectionHelper.getColumnKeyMap(cls);

            for (Map.Entry<String, Object> entry : paras.entrySet()) {
                String key = entry.getKey();
                // A key found in fieldKeyMap is replaced by its mapped value; any other key
                // survives only when isColumnName matches it ignoring case, and is then used as
                // written; unmatched keys are dropped without error.
                if (fieldKeyMap.containsKey(key)) {
                    key = fieldKeyMap.get(key);
                } else if (!isColumnName(key, fieldKeyMap, columnKeyMap)) {
                    continue;
                }
                Object value = entry.getValue();

                // Only String and List values add a condition; blank strings and values of any
                // other type, such as numbers, are skipped.
                if (value instanceof String) {
                    String valuestr = (String) value;
                    if (StringUtils.isNotBlank(valuestr)) {
                        if (!valuestr.contains(",")) {
                            sql.append(" and " + key + "='" + escapeSql(valuestr) + "'");
                        } else {
                            // A comma-separated string becomes an IN list, e.g. "a,b" gives and
                            // key in ('a','b'), each part escaped; a string without commas gives
                            // and key='value'.
                            String[] parts = valuestr.split(",");
                            List<String> vl = new ArrayList<>();
                            for (String v : parts) {
                                vl.add("'" + escapeSql(v) + "'");
                            }
                            sql.append(" and " + key + " in (" + String.join(",", vl) + ")");
                        }
                    }
                } else if (value instanceof List) {
                    List<String> vl = new ArrayList<>();
                    // Elements are read as String, so a list holding other types fails here with a
                    // ClassCastException.
                    for (String val:(List<String>)value) {
                        vl.add("'" + escapeSql(val) + "'");
                    }
                    sql.append(" and " + key + " in (" + String.join(",", vl) + ")");
                }
            }
        }
        return sql.toString();
    }

    /**
     * 转义sql字符串值中的单引号
     *
     * @param value
     * @return
     */
    private String escapeSql(String value) {
        // Each single quote is doubled, e.g. it's becomes it''s, keeping the value inside its
        // quoted literal; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 判断名称是否为实体对应表的列名
     *
     * @param name
     * @param fieldKeyMap
     * @param columnKeyMap
     * @return
     */
    private boolean isColumnName(String name, Map<String, String> fieldKeyMap, Map<String, String> columnKeyMap) {
        if (name == null) {
            return false;
        }
        // Checks fieldKeyMap values first and then columnKeyMap keys, ignoring case, and returns
        // on the first match.
        for (String column : fieldKeyMap.values()) {
            if (name.equalsIgnoreCase(column)) {
                return true;
            }
        }
        for (String column : columnKeyMap.keySet()) {
            if (name.equalsIgnoreCase(column)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like the condition-map packagingInsertSql, but reads rows through JpaBaseQueryDao and
     * spells them with spellInsertWithT.
     */
    public List<String> packagingInsertSqlWithT(String databaseName, Map<String,String> defdocInfo, Map<String,Map<String,String>>... conditionMap){
        List<String> sqlList = new ArrayList<String>();

        List<String> allTable = new ArrayList<String>();
        for(Map.Entry<String,String> entry : defdocInfo.entrySet()){
            String className = entry.getKey();
            allTable.add(className);
        }

        Map<String,Map<String,String>> condition = null;
        if(conditionMap!=null&&conditionMap.length>0){
            condition = conditionMap[0];
        }
        for(String clsName : allTable){
            List<String> insertSql = null;
            if(condition!=null){
                insertSql = getInsertSqlWithT(databaseName,clsName,condition.get(clsName));
            }else{
                insertSql = getInsertSqlWithT(databaseName,clsName);
            }
            for(String sql:insertSql){
                sqlList.add(sql);
            }
        }

        return sqlList;
    }

    /**
     * 根据自定义档案的设置重新打包insertSql
     * @param databaseName
     * @param defdocInfo
     * @param paramsCondition
     * @return
     */
    public List<String> packagingInsertSqlByParmasWithT(String databaseName, Map<String,String> defdocInfo, Map<String,Map<String,Object>> paramsCondition){
        List<String> sqlList = new ArrayList<String>();

        List<String> allTable = new ArrayList<String>();
        for(Map.Entry<String,String> entry : defdocInfo.entrySet()){
            String className = entry.getKey();
            allTable.add(className);
        }

        for(String clsName : allTable){
            List<String> insertSql = null;
            if(paramsCondition!=null){
                // The params map is used twice downstream: to name placeholders in the select and
                // to bind their values.
                insertSql = getInsertSqlByParamsWithT(databaseName,clsName,paramsCondition.get(clsName));
            }else{
                insertSql = getInsertSqlWithT(databaseName,clsName);
            }
            for(String sql:insertSql){
                sqlList.add(sql);
            }
        }

        return sqlList;
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param className
     * @param data
     * @return
     */
    private List<String> getInsertSqlWithT(String databaseName, String className, List<Object> data){
        Class cls = ReflectionHelper.getClassInstance(className);
        return SpellSqlUtil.spellInsertWithT(databaseName, cls, data);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param cls
     * @param data
     * @return
     */
    private List<String> getInsertSqlWithT(String databaseName, Class cls, List<Object> data){
        return SpellSqlUtil.spellInsertWithT(databaseName, cls, data);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param className
     * @param conditionSqlMap
     * @return
     */
    private List<String> getInsertSqlWithT(String databaseName, String className, Map<String,String>... conditionSqlMap){
        Class cls = ReflectionHelper.getClassInstance(className);
        return getInsertSqlWithT(databaseName,cls,conditionSqlMap);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param className
     * @param params
     * @return
     */
    private List<String> getInsertSqlByParamsWithT(String databaseName, String className, Map<String,Object> params){
        Class cls = ReflectionHelper.getClassInstance(className);
        return getInsertSqlByParamsWithT(databaseName,cls,params);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param cls
     * @param conditionSqlMap
     * @return
     */
    private List<String> getInsertSqlWithT(String databaseName, Class cls, Map<String,String>... conditionSqlMap){
        Map<String,String> condition = null;
        if(conditionSqlMap!=null&&conditionSqlMap.length>0){
            condition = conditionSqlMap[0];
        }
        String sql = getQuerySql(cls,condition);
        // The select from getQuerySql has no placeholders, so the parameterless findListBySql runs
        // it and maps the columns onto cls by their names.
        List<Object> data = jpaBaseQueryDao.findListBySql(sql,cls);
        return SpellSqlUtil.spellInsertWithT(databaseName,cls,data);
    }

    /**
     * 对数据库和类重新打包insertSql
     * @param databaseName
     * @param cls
     * @param params
     * @return
     */
    private List<String> getInsertSqlByParamsWithT(String databaseName, Class cls, Map<String,Object> params){
        String sql = getQuerySqlByParamsWithT(cls,params);
        // findListBySql binds every entry of the same params map by name, so the placeholder names
        // in sql must be exactly these keys.
        List<Object> data = jpaBaseQueryDao.findListBySql(sql,params,cls);
        return SpellSqlUtil.spellInsertWithT(databaseName,cls,data);
    }

    /**
     * 根据条件重新打包selectSql
     *
     * @param cls
     * @param paras
     * @return
     */
    public String getQuerySqlByParamsWithT(Class<? extends SuperEntity> cls, Map<String, Object> paras) {

        StringBuilder sql = new StringBuilder();
        String tableName = MetaDataUtil.getTalbeName(cls);
        Map<String, String> columnKeyMap = ReflectionHelper.getColumnKeyMap(cls);
        int loopCount = 1;
        // Each columnKeyMap entry becomes key as value, e.g. an entry create_time to createTime
        // gives create_time as createTime; loopCount only decides whether a comma goes in front,
        // and the aliases become the map keys JpaBaseQueryDao.transBean matches against
        // getter-derived names.
        for(Map.Entry<String,String> entry : columnKeyMap.entrySet()){
            if(loopCount==1){
                sql.append("select " + entry.getKey()+ " as " + entry.getValue());
            }else{
                sql.append("," +entry.getKey()+" as "+entry.getValue());
            }
            loopCount ++;
        }
        sql.append(" from " + tableName);

        if (paras != null && !paras.isEmpty()) {

            sql.append(" where 1=1 ");
            Map<String, String> fieldKeyMap = ReflectionHelper.getFieldKeyMap(cls);

            for (Map.Entry<String, Object> entry : paras.entrySet()) {
                String key = entry.getKey();
                if (fieldKeyMap.containsKey(key)) {
                    key = fieldKeyMap.get(key);
                } else if (!isColumnName(key, fieldKeyMap, columnKeyMap)) {
                    continue;
                }
                Object value = entry.getValue();

                if (value instanceof String) {
                    String valuestr = (String) value;
                    if (StringUtils.isNotBlank(valuestr)) {
                        if (!valuestr.contains(",")) {
                            // The value is not inlined; the placeholder is named after the
                            // original params key rather than the translated column, so it matches
                            // the name findListBySql binds.
                            sql.append(" and " + key + "=:" + entry.getKey() + "");
                        } else {
                            sql.append(" and " + key + " in (:" + entry.getKey() + ")");
                        }
                    }
                } else if (value instanceof List) {
                    // A List value is bound to a single placeholder inside in (...), leaving the
                    // expansion of the collection to the JPA provider.
                    sql.append(" and " + key + " in (:" + entry.getKey() + ")");
                }
            }
        }
        return sql.toString();
    }
}
