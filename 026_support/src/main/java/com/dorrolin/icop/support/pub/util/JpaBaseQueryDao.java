/*
 * Runs native SQL through the injected JPA EntityManager and turns each result row into an
 * instance of a bean class the caller passes in. Both public findListBySql overloads create the
 * query, the second also binds named parameters from a map, and both hand the query to transBean.
 * transBean switches Hibernate to return each row as a map keyed by column alias. It then adjusts
 * boolean and timestamp values to the bean's getter types and fills a new bean with BeanUtils.
 */
package com.dorrolin.icop.support.pub.util;

import com.dorrolin.icop.database.entity.BeanHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Repository;

/**
 * jpa查询类
 *
 */
@Repository("jpaBaseQueryDao")
public class JpaBaseQueryDao {

    /**
     * Container-injected persistence context; every query in this class is created on it.
     */
    @PersistenceContext
    private EntityManager em;

    public JpaBaseQueryDao() {

    }

    public JpaBaseQueryDao(EntityManager entityManager) {

    }

    /**
     * 设置拼sql的命名参数
     *
     * @param query
     * @param paras
     */
    private void setParameters(Query query, Map<String, Object> paras) {
        // A null or empty map binds nothing; otherwise each entry is bound by name, so each key
        // must name a placeholder in the SQL, as JPA rejects unknown parameter names.
        if (paras != null && !paras.isEmpty()) {
            Set<String> set = paras.keySet();
            for (String key : set) {
                query.setParameter(key, paras.get(key));
            }
        }
    }

    private void setParameters(Query query, List<Object> paras) {
        if (paras != null && !paras.isEmpty()) {
            for (int i=0; i<paras.size(); i++) {
                query.setParameter(i,paras.get(i));
            }
        }
    }

    /**
     * 不带参数的sql查询
     *
     * @param sql
     * @param c
     * @param <T>
     * @return
     */
    public <T> List<T> findListBySql(String sql, Class<T> c) {
        Query query = em.createNativeQuery(sql);
        List<T> back = transBean(c, query);
        return back;
    }

    /**
     * 查询多个参数的sql
     *
     * @param hql
     * @param params
     * @param c
     * @param <T>
     * @return
     */
    public <T> List<T> findListBySql(String hql, Map<String, Object> params,
                                     Class<T> c) {
        Query query = em.createNativeQuery(hql);
        setParameters(query, params);
        List<T> back = transBean(c, query);
        return back;
    }

    private <T> List<T> transBean(Class<T> c, Query query) {
        List<T> back = new ArrayList<T>();
        // Unwrapping to Hibernate's SQLQuery ties this to a Hibernate provider;
        // ALIAS_TO_ENTITY_MAP makes getResultList return one map per row keyed by column alias,
        // which the unchecked assignment below depends on.
        query.unwrap(SQLQuery.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> list = query.getResultList();
        for (Map<String, Object> entity : list) {
            List<Method> methods = ReflectionHelper.getAllGetMethods(c);
            Map<String, Object> dateMap = new HashMap<String, Object>();
            boolean hasNullDate = false;
            for (Method m : methods) {
                Type type = m.getGenericReturnType();
                String returnType = type.toString();
                String methodName = m.getName();
                // The property name comes from dropping the getter's first three characters and
                // lowercasing the next, e.g. getCreateTime gives createTime, and only a row alias
                // spelled exactly that way is found.
                String fieldName = ReflectionHelper.toLowerCaseFirstOne(methodName
                        .substring(3));
                //对类型为boolean的做转换
                Object value = null;
                switch (returnType) {
                    case "int":
                    case "class java.lang.Integer": {
                        value = entity.get(fieldName);
                        if (value instanceof Boolean) {
                            // A Boolean headed for an int or Integer property is written back into
                            // the row as 1 for true and 0 for false, so BeanUtils converts a
                            // number instead of a Boolean.
                            value = (Boolean.valueOf(value.toString()) == false) ? 0 : 1;
                            entity.put(fieldName, value);
                        }
                        break;
                    }
                    case "class java.util.Date": {
                        value = entity.get(fieldName);
                        if (value == null) {
                            // A null date registers a Date converter whose default is null, and a
                            // non-null date removes it again; this is BeanUtils' shared converter
                            // registry, so the last Date getter handled for the row decides which
                            // state populate runs with.
                            DateConverter dates = new DateConverter(null);
                            ConvertUtils.register(dates, Date.class);
                            hasNullDate = true;
                        } else {
                            ConvertUtils.deregister(Date.class);
                        }
                        if (value instanceof Timestamp) {
                            // Timestamps are turned into plain java.util.Date, both in the row and
                            // in dateMap for re-application after populate.
                            Date dateValue = new Date(((Timestamp)value).getTime());
                            entity.put(fieldName,dateValue);
                            dateMap.put(fieldName,dateValue);
                        }
                        break;
                    }
                }
            }
            try {
                T bean = c.newInstance();
                BeanUtils.populate(bean, entity);
                // Only when this row had a null date are the converted dates in dateMap written
                // again through BeanHelper.setProperty, overriding whatever populate set for those
                // properties.
                if (dateMap.size() > 0 && hasNullDate) {
                    for (Map.Entry<String,Object> dateEntry : dateMap.entrySet()) {
                        BeanHelper.setProperty(bean,dateEntry.getKey(),dateEntry.getValue());
                    }
                }
                back.add(bean);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return back;
    }

}
