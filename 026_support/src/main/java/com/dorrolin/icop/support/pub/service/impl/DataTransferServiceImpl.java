/*
 * Replaces rows in a database table with incoming records, reading the table layout through
 * reflection from the JPA annotations on an entity class. transfer first calls initClazz, which
 * fills the instance fields with the primary key, the code column, the column list and the
 * column-to-property map. The rest of transfer and getInsertSql then read those fields, so the
 * order of calls matters and the method is synchronized on this shared bean. Matching rows are
 * deleted by code and by id, and then all records are inserted in one batch inside the
 * transaction. transferBySql simply hands raw statements to the DAO as a batch.
 */
package com.dorrolin.icop.support.pub.service.impl;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.refer.annotation.Refer;
import com.dorrolin.icop.support.pub.annotation.UnTransferField;
import com.dorrolin.icop.support.pub.repository.DataTransferBaseDao;
import com.dorrolin.icop.support.pub.service.IDataTransferService;
import com.dorrolin.icop.support.pub.util.DataTransferUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Transient;
import javax.transaction.Transactional;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

/**
 * @description: 数据传输服务端实现类  <br>
 */
@Service
public class DataTransferServiceImpl implements IDataTransferService {

    /**
     * DAO that runs the deletes and the parameterised batch insert.
     */
    @Autowired
    private DataTransferBaseDao baseDao;

    //实体类主键字段名
    private String primaryFieldName;

    //实体类主键所属表字段名
    private String primaryDbFieldName;

    //编码字段名--用以删除库中编码相同的已有数据
    private String codeFieldName;

    //编码字段名所属表字段名
    private String codeDbFieldName;

    //所有字段名
    private List<Field> allFields;

    //所有的方法
    private List<Method> allMethods;

    //所有对应数据库字段名
    private List<String> allDbFields;

    //数据库表字段名-->实体字段名映射
    private Map<String, String> dbFieldsMap;

    //传输数据至当前系统
    @Override
    @Transactional
    public synchronized void transfer(List<Object> data, Class<? extends SuperEntity> clazz) throws Exception {
        // Returns before initClazz, so the reflected state from the previous call stays untouched.
        if (null == data || data.isEmpty()) {
            return;
        }
        //初始化类对象
        initClazz(clazz);
        //获取表名
        String tableName = DataTransferUtil.getTableName(clazz);
        // Fails when the class has no @Table, or when no field or getter carries both @Id and
        // @Column.
        if (StringUtils.isBlank(tableName) || StringUtils.isBlank(primaryFieldName) || StringUtils.isBlank(primaryDbFieldName)) {
            throw new Exception("未从实体上获取到表名和主键字段");
        }
        //数据列表
        List<JSONObject> objList = new ArrayList<>();
        //数据主键列表-用以删除当前库中存在的数据
        List<String> idList = new ArrayList<>();
        //数据编码列表
        List<String> codeList = new ArrayList<>();

        // Each element is converted with json-lib, so keys are entity property names; that is why
        // lookups below use property names and not column names.
        JSONObject jsonObj = null;

        //迭代数据--保证数据可用
        for (Object o : data) {

            //数据类型为JSONObject
            jsonObj = JSONObject.fromObject(o);

            //获取主键字段值
            Object primaryKey = jsonObj.get(primaryFieldName);
            // Records without a primary key value are dropped entirely: they are neither deleted
            // nor inserted.
            if (primaryKey == null) {
                continue;
            }

            // A record whose code value is missing still adds an entry, the string "null" from
            // String.valueOf.
            if (!StringUtils.isBlank(codeFieldName)) {
                //获取编码字段值
                Object codeValue = jsonObj.get(codeFieldName);
                //添加编码
                codeList.add(String.valueOf(codeValue));
            }

            //添加主键
            idList.add(String.valueOf(primaryKey));

            //添加数据
            objList.add(jsonObj);
        }

        //数据为空 直接返回
        if (objList.isEmpty()) {
            // Reached when every record lacked a primary key; nothing is deleted in that case.
            return;
        }

        //执行删除逻辑
        if (StringUtils.isNotBlank(codeDbFieldName) && codeList != null && !codeList.isEmpty()) {
            //执行删除数据库中，已存在且与当前数据编码相同的数据
            baseDao.deleteByCodes(tableName, codeDbFieldName, codeList);
        }

        // Runs after the code delete, so any existing row sharing either the code or the id of an
        // incoming record is gone before the insert, and the transfer acts as a replace.
        if (idList != null && !idList.isEmpty()) {
            //执行删除数据库中，与当前数据主键值相同的数据
            baseDao.deleteByIds(tableName, primaryDbFieldName, idList);
        }

        //组装Sql
        String insertSql = getInsertSql(tableName);

        // Each row array follows allDbFields order, which is the same order as the columns and
        // placeholders produced by getInsertSql.
        List<Object[]> batchArgs = new ArrayList<>();
        for (JSONObject obj : objList) {
            Object[] rows = new Object[allDbFields.size()];
            for (int i = 0; i < allDbFields.size(); i++) {
                String fieldName = dbFieldsMap.get(allDbFields.get(i));
                // A column with no mapped property is written as an empty string.
                if (StringUtils.isBlank(fieldName)) {
                    rows[i] = "";
                } else {
                    //获取字段值
                    Object fieldValue = obj.get(fieldName);
                    // A null value or the text "null" becomes an empty string, not SQL NULL.
                    if (fieldValue == null || "null".equalsIgnoreCase(fieldValue.toString())) {
                        fieldValue = "";
                    } else {
                        // Only these two exact string values are turned into SQL NULL.
                        if ("0000-00-00 00:00:00".equals(fieldValue) || "0x31".equals(fieldValue)) {
                            fieldValue = null;
                        }
                    }
                    rows[i] = fieldValue;
                }

            }
            //添加数据
            batchArgs.add(rows);
        }

        //执行插入数据
        baseDao.excute(insertSql, batchArgs);
    }

    /**
     * Empty or null input is a no-op; otherwise all statements run as one batch in the
     * transaction.
     */
    @Override
    @Transactional
    public void transferBySql(String[] sqls) throws DuplicateKeyException, Exception {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        baseDao.excuteBatch(sqls);
    }

    /**
     * 初始化类对象
     * @param clazz
     */
    private void initClazz(Class<? extends SuperEntity> clazz) {
        // A null class leaves the fields as they were; getTableName(null) then returns null, so
        // transfer throws.
        if (clazz == null) {
            return;
        }
        //初始化数据
        primaryFieldName = null;
        primaryDbFieldName = null;
        codeFieldName = null;
        codeDbFieldName = null;
        allFields = new ArrayList<>();
        allMethods = new ArrayList<>();
        allDbFields = new ArrayList<>();
        dbFieldsMap = new HashMap<>();

        // @Refer names the property used for code-based deletes; without it codeFieldName stays
        // null and those deletes are skipped.
        Refer refer = clazz.getAnnotation(Refer.class);
        if (refer != null) {
            codeFieldName = refer.code();
        }

        // Declared fields of the class come first, then those of each superclass up the chain.
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            allFields.addAll(Arrays.asList(fields));
        }
        //添加父类对应字段
        DataTransferUtil.addParentFields(allFields, clazz);

        Method[] methods = clazz.getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            allMethods.addAll(Arrays.asList(methods));
        }
        //添加父类的方法字段
        DataTransferUtil.addParentMethods(allMethods, clazz);

        // Transient and @UnTransferField fields are excluded from both the key detection and the
        // column list.
        for (Field field : allFields) {
            Transient t = field.getAnnotation(Transient.class);
            if (t != null) {
                continue;
            }
            UnTransferField utf = field.getAnnotation(UnTransferField.class);
            if (utf != null) {
                continue;
            }
            Id id = field.getAnnotation(Id.class);
            Column column = field.getAnnotation(Column.class);
            // Both @Id and @Column are required for the key; if several members qualify, the last
            // one scanned wins.
            if (id != null && column != null) {
                //主键
                primaryFieldName = field.getName();
                // A blank column name falls back to the Java property name.
                if (StringUtils.isBlank(column.name())) {
                    primaryDbFieldName = field.getName();
                } else {
                    primaryDbFieldName = column.name();
                }
            }
            if (column != null) {
                String dbFieldName = null;
                if (StringUtils.isBlank(column.name())) {
                    dbFieldName = field.getName();
                } else {
                    dbFieldName = column.name();
                }

                //编码字段
                if (!StringUtils.isBlank(codeFieldName) && codeFieldName.equals(field.getName())) {
                    codeDbFieldName = dbFieldName;
                }
                allDbFields.add(dbFieldName);
                dbFieldsMap.put(dbFieldName, field.getName());
            }
        }

        // Getter pass: a method such as getOrderCode maps to property "orderCode" through
        // substring(3) and lowercasing the first letter.
        String rule = "get(\\w+)";
        Pattern getterMethod = Pattern.compile(rule);
        for (Method method : allMethods) {
            String methodName = method.getName();
            if (!getterMethod.matcher(methodName).matches()) {
                continue;
            }
            Transient t = method.getAnnotation(Transient.class);
            if (t != null) {
                continue;
            }
            UnTransferField utf = method.getAnnotation(UnTransferField.class);
            if (utf != null) {
                continue;
            }
            Id id = method.getAnnotation(Id.class);
            Column column = method.getAnnotation(Column.class);
            // This pass runs after the field pass, so a getter-level @Id overrides one found on a
            // field.
            if (id != null && column != null) {
                //主键
                primaryFieldName = DataTransferUtil.toLowerCaseFirstOne(methodName.substring(3));
                if (StringUtils.isBlank(column.name())) {
                    primaryDbFieldName = DataTransferUtil.toLowerCaseFirstOne(methodName.substring(3));
                } else {
                    primaryDbFieldName = column.name();
                }
            }
            if (column != null) {
                String dbFieldName = null;
                String fieldName = DataTransferUtil.toLowerCaseFirstOne(methodName.substring(3));
                if (StringUtils.isBlank(column.name())) {
                    dbFieldName = fieldName;
                } else {
                    dbFieldName = column.name();
                }
                //编码字段
                if (!StringUtils.isBlank(codeFieldName) && codeFieldName.equals(fieldName)) {
                    codeDbFieldName = dbFieldName;
                }
                allDbFields.add(dbFieldName);
                dbFieldsMap.put(dbFieldName, fieldName);
            }
        }
    }

    /**
     * 获取sql
     * @param tableName
     * @return
     */
    private String getInsertSql(String tableName) {

        // Example: allDbFields [id, code, name] and table t give "insert into   t(id,code,name)
        // values (?,?,?)".
        StringBuffer sql = new StringBuffer();
        sql.append("insert into   " + tableName + "(");
        for (int i = 0; i < allDbFields.size(); i++) {
            sql.append(allDbFields.get(i));
            if (allDbFields.size() - 1 != i) {
                sql.append(",");
            }
        }
        sql.append(") values ");
        sql.append("(");
        for (int j = 0; j < allDbFields.size(); j++) {
            sql.append("?");
            if (allDbFields.size() - 1 != j) {
                sql.append(",");
            }
        }
        sql.append(")");
        return sql.toString();
    }

}
