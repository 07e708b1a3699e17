/*
 * Reflection helpers that read JPA annotations on an entity class and its superclasses to work out
 * column names, a column-to-property map and the table name. Fields are scanned first, then getter
 * methods matching get(\w+), whose property name is the remainder with the first letter
 * lowercased. getInsertSql uses the column map to build literal INSERT statements, one per entity,
 * formatting each value by the declared property type. getDiffrent computes the symmetric
 * difference of two string lists. The class also holds request path and parameter-name constants.
 */
package com.dorrolin.icop.support.pub.util;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.support.pub.annotation.UnTransferField;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ReflectionUtils;

/**
 * @description: 数据传输辅助类  <br>
 */

public class DataTransferUtil {
    /**
     * Constants; nothing in this class reads them.
     */
    public static final String DATA_TRANSFER_REST_URL = "/icop-support-web/dataTransfer/transfer";
    public static final String DATA_TRANSFER_REST_URL2 = "/icop-support-web/dataTransfer/transferBySql";
    public static final String PARAMS_DATA = "data";
    public static final String PARAMS_CLASS_NAME = "clazzName";
    public static final String PARAMS_TABLE_NAME = "tableName";
    public static final String PARAMS_DB_FIELDS = "dbFields";

    /**
     * 获取数据库表字段名
     * @param clazz 被传输方（被查询方）
     * @return
     */
    public static List<String> getAllDbFieldNames(Class clazz) {
        // Returns column names in scan order: field columns first, then getter columns.
        List<String> retList = new ArrayList<>();

        //所有字段上的属性名
        List<Field> allFields = new ArrayList<>();
        //所有字段上的get方法
        List<Method> allMethods = new ArrayList<>();

        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            allFields.addAll(Arrays.asList(fields));
        }

        //添加父类对应字段
        addParentFields(allFields, clazz);

        Method[] methods = clazz.getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            allMethods.addAll(Arrays.asList(methods));
        }

        //添加父类的方法字段
        addParentMethods(allMethods, clazz);

        //遍历属性列表
        for (Field field : allFields) {
            // Unlike getColumnFieldMap, this method does not check @UnTransferField, so such
            // members are still listed.
            Transient t = field.getAnnotation(Transient.class);
            //不为transient修饰的字段
            if (t != null) {
                continue;
            }

            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                String dbFieldName = null;
                if (StringUtils.isBlank(column.name())) {
                    dbFieldName = field.getName();
                } else {
                    dbFieldName = column.name();
                }
                retList.add(dbFieldName);
            }
        }

        // Methods inherited from Object, such as getClass, match this pattern but have no @Column
        // and are dropped.
        String rule = "get(\\w+)";
        Pattern getterMethod = Pattern.compile(rule);

        for (Method method : allMethods) {
            String methodName = method.getName();
            if (!getterMethod.matcher(methodName).matches()) {
                continue;
            }

            Transient t = method.getAnnotation(Transient.class);
            //不为transient修饰的字段
            if (t != null) {
                continue;
            }

            Column column = method.getAnnotation(Column.class);
            if (column != null) {
                String dbFieldName = null;

                String fieldName = toLowerCaseFirstOne(methodName.substring(3));

                if (StringUtils.isBlank(column.name())) {
                    dbFieldName = fieldName;
                } else {
                    dbFieldName = column.name();
                }
                retList.add(dbFieldName);
            }
        }
        return retList;
    }

    /**
     * Maps column name to property name; because the getter pass runs second, its property name
     * overwrites a field entry for the same column.
     */
    public static Map<String, String> getColumnFieldMap(Class clazz) {
        Map<String, String> retMap = new HashMap<>();

        //所有字段上的属性名
        List<Field> allFields = new ArrayList<>();
        //所有字段上的get方法
        List<Method> allMethods = new ArrayList<>();

        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            allFields.addAll(Arrays.asList(fields));
        }

        //添加父类对应字段
        addParentFields(allFields, clazz);

        Method[] methods = clazz.getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            allMethods.addAll(Arrays.asList(methods));
        }

        //添加父类的方法字段
        addParentMethods(allMethods, clazz);

        //遍历属性列表
        for (Field field : allFields) {
            Transient t = field.getAnnotation(Transient.class);
            //不为transient修饰的字段
            if (t != null) {
                continue;
            }
            // Members marked @UnTransferField are left out of the map, and so out of getInsertSql.
            UnTransferField utf = field.getAnnotation(UnTransferField.class);
            if (utf != null) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                String dbFieldName = null;
                if (StringUtils.isBlank(column.name())) {
                    dbFieldName = field.getName();
                } else {
                    dbFieldName = column.name();
                }
                retMap.put(dbFieldName, field.getName());
            }
        }

        String rule = "get(\\w+)";
        Pattern getterMethod = Pattern.compile(rule);

        for (Method method : allMethods) {
            String methodName = method.getName();
            if (!getterMethod.matcher(methodName).matches()) {
                continue;
            }
            Transient t = method.getAnnotation(Transient.class);
            //不为transient修饰的字段
            if (t != null) {
                continue;
            }
            UnTransferField utf = method.getAnnotation(UnTransferField.class);
            if (utf != null) {
                continue;
            }
            Column column = method.getAnnotation(Column.class);
            if (column != null) {
                String dbFieldName = null;
                String fieldName = toLowerCaseFirstOne(methodName.substring(3));
                if (StringUtils.isBlank(column.name())) {
                    dbFieldName = fieldName;
                } else {
                    dbFieldName = column.name();
                }
                retMap.put(dbFieldName, fieldName);
            }
        }

        return retMap;
    }

    /**
     * 获取表名
     * @param clazz
     * @return
     */
    public static String getTableName(Class clazz) {
        // Returns null for a null class or one without @Table; otherwise returns whatever name the
        // annotation holds.
        if (clazz == null) {
            return null;
        }
        Annotation anno = clazz.getAnnotation(Table.class);
        if (anno == null) {
            return null;
        }
        Table table = (Table) anno;
        return table.name();
    }


    /**
     * 获取两个集合中的不同元素，以一个list返回
     *
     * @param source
     * @param target
     * @return
     */
    public static List<String> getDiffrent(List<String> source, List<String> target) {
        // A null source or target throws NullPointerException at size().
        Map<String, Integer> map = new HashMap<String, Integer>(source.size() + target.size());
        List<String> diff = new ArrayList<>();

        //源数据计数
        for (String str : source) {
            // Duplicates in source count once; target is deduplicated by the HashSet below, so a
            // count of 2 means present in both lists.
            if (!map.containsKey(str)) {
                map.put(str, 1);
            }
        }

        //目标数据计数
        for (String str : new HashSet<String>(target)) {
            Integer cc = map.get(str);
            if (cc != null) {
                map.put(str, ++cc);
                continue;
            }
            map.put(str, 1);
        }

        //源--目标差集
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            // Example: source [a,b,b] and target [b,c] give counts a=1, b=2, c=1, so the result is
            // [a,c], in HashMap order.
            if (entry.getValue() == 1) {
                diff.add(entry.getKey());
            }
        }
        return diff;
    }

    /**
     * 添加父类的Field
     *
     * @param fields
     * @param clazz
     */
    public static void addParentFields(List<Field> fields, Class clazz) {
        //无父类直接返回
        if (clazz == null || clazz.getSuperclass() == null) {
            // The recursion stops once getSuperclass is null, so Object itself is included in the
            // chain.
            return;
        }
        Field[] fs = clazz.getSuperclass().getDeclaredFields();
        if (fs != null && fs.length > 0) {
            fields.addAll(Arrays.asList(fs));
        }
        addParentFields(fields, clazz.getSuperclass());
    }

    /**
     * 添加父类的方法
     *
     * @param methods
     * @param clazz
     */
    public static void addParentMethods(List<Method> methods, Class clazz) {
        //无父类直接返回
        if (clazz == null || clazz.getSuperclass() == null) {
            return;
        }
        // Same superclass walk as addParentFields, but collecting declared methods.
        Method[] ms = clazz.getSuperclass().getDeclaredMethods();
        if (ms != null && ms.length > 0) {
            methods.addAll(Arrays.asList(ms));
        }
        addParentMethods(methods, clazz.getSuperclass());
    }

    /**
     * 首字母转小写
     *
     * @param str
     * @return
     */
    public static String toLowerCaseFirstOne(String str) {
        // Null or blank input is returned unchanged.
        if (StringUtils.isBlank(str)) {
            return str;
        }
        // Example: "Name" gives "name" and "URL" gives "uRL"; only the first character changes.
        if (Character.isLowerCase(str.charAt(0))) {
            return str;
        } else {
            return Character.toLowerCase(str.charAt(0)) + str.substring(1);
        }
    }

    /**
     * 获取插入语句(实体集合)
     *
     * @param entities 被传输方（被查询方）
     * @return
     */
    public static List<String> getInsertSql(List<? extends SuperEntity> entities) throws NoSuchFieldException {
        // Returns null, not an empty list, for null or empty input.
        if (entities == null || entities.isEmpty()) {
            return null;
        }
        List<String> retList = new ArrayList<String>(entities.size());
        // The class, table and columns all come from the first element, and every entity is then
        // read with that class's column map.
        Class<? extends SuperEntity> clazz = entities.get(0).getClass();

        //表名
        String tableName = getTableName(clazz);

        StringBuffer sql = null;

        Map<String, String> columnFieldMap = getColumnFieldMap(clazz);

        Set<String> keys = columnFieldMap.keySet();
        // One keySet order is used for both the column list and the values, so they stay aligned,
        // though that order is whatever the HashMap yields.
        String[] dbFields = keys.toArray(new String[keys.size()]);

        for (SuperEntity entity : entities) {
            sql = new StringBuffer(" insert into " + tableName + "(");
            for (int i = 0; i < dbFields.length; i++) {
                sql.append(dbFields[i]);
                if (dbFields.length - 1 != i) {
                    sql.append(",");
                }
            }
            sql.append(") values ");
            sql.append("(");

            for (int j = 0; j < dbFields.length; j++) {
                String fieldName = columnFieldMap.get(dbFields[j]);
                Object fieldValue = entity.getAttributeValue(fieldName);
                // The dr value is appended unquoted, whatever its type.
                if ("dr".equalsIgnoreCase(fieldName)) {
                    sql.append(fieldValue);
                    if (dbFields.length - 1 != j) {
                        sql.append(",");
                    }
                } else {
                    // findField also searches superclasses; when no field is found, fieldType
                    // stays null and only the value-based branches below can apply.
                    Field field = ReflectionUtils.findField(clazz, fieldName);
                    String fieldType = null;
                    if (field != null) {
                        fieldType = field.getGenericType().getTypeName();
                    }
                    // The comparison is against boxed type names, so a primitive int or boolean
                    // property (type name "int" or "boolean") falls through to the quoted-string
                    // branch.
                    if (Integer.class.getTypeName().equalsIgnoreCase(fieldType)) {
                        sql.append(fieldValue);
                    } else if (Boolean.class.getTypeName().equalsIgnoreCase(fieldType)) {
                        if (fieldValue == null) {
                            // StringBuffer.append of a null Object writes the text null, which the
                            // SQL reads as NULL.
                            sql.append(fieldValue);
                        } else if ("false".equalsIgnoreCase(fieldValue.toString())) {
                            sql.append(0);
                        } else if ("true".equalsIgnoreCase(fieldValue.toString())) {
                            sql.append(1);
                        } else {
                            sql.append(fieldValue);
                        }
                    } else if (Date.class.getTypeName().equalsIgnoreCase(fieldType) || fieldValue instanceof java.util.Date) {
                        if (fieldValue != null) {
                            // Only the exact java.util.Date class is converted, so the text takes
                            // Timestamp's yyyy-mm-dd hh:mm:ss.f form; subclasses such as Timestamp
                            // use their own toString.
                            if (fieldValue.getClass() == java.util.Date.class) {
                                fieldValue = new java.sql.Timestamp(((java.util.Date) fieldValue).getTime());
                            }
                            sql.append("'").append(fieldValue).append("'");
                        } else {
                            sql.append(fieldValue);
                        }
                    } else if (fieldValue == null) {
                        sql.append(fieldValue);
                    } else {
                        // Other values are quoted with single quotes doubled; for example, the
                        // text it's becomes 'it''s'.
                        sql.append("'");
                        if (fieldValue != null) {
                            //转义单引号
                            sql.append(fieldValue.toString().replace("'", "''"));
                        }
                        sql.append("'");
                    }
                    if (dbFields.length - 1 != j) {
                        sql.append(",");
                    }

                }
            }

            // Closes the values list; each entity yields one complete statement in retList, in the
            // same order as the input.
            sql.append(")");

            retList.add(sql.toString());
        }

        return retList;
    }
}
