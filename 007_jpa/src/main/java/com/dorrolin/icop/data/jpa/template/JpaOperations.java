/*
 * Declares a generic data-access contract over JPA entities identified by String ids. It covers
 * creating and updating one or many entities, lookups by id, two kinds of deletion, and queries
 * built from a Spring Data Specification with an optional Sort or Pageable. Results come back as
 * entities, plain objects, beans of a caller-given class, JPA Tuples or String-keyed maps, and a
 * property set or property map picks the projected fields. Each JPQL and SQL query comes in two
 * forms: parameters passed by position in a List, or by key in a Map.
 */
package com.dorrolin.icop.data.jpa.template;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Tuple;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;

/**
 * Jpa 模板
 * 
 */
public interface JpaOperations {

	<T> T create(T entity);

	<T> List<T> create(List<T> entities);

	<T> T update(T entity);

	<T> List<T> update(List<T> entities);

	<T> T get(Class<T> clazz, String id);

	<T> List<T> get(Class<T> clazz, List<String> idList);

	<T> List<T> get(Class<T> clazz, String... ids);

	<T> boolean delete(Class<T> clazz, String id);

	<T> List<String> delete(Class<T> clazz, List<String> idList);

	<T> List<String> delete(Class<T> clazz, String... ids);

	<T> boolean logicDel(Class<T> clazz, String id);

	<T> List<String> logicDel(Class<T> clazz, List<String> idList);

	<T> List<String> logicDel(Class<T> clazz, String... ids);

	<T> T find(Class<T> clazz, Specification<T> spec);

	<T> List<T> findList(Class<T> clazz, Specification<T> spec, Sort sort);

	<T> Page<T> findPage(Class<T> clazz, Specification<T> spec, Pageable pageable);

	<T> Object getObject(Class<T> clazz, String id, String... properties);

	<T> List getObjectList(Class<T> clazz, List<String> idList, String... properties);

	<T> Object findObject(Class<T> clazz, Specification<T> spec, String... properties);

	<T> List findObjectList(Class<T> clazz, Specification<T> spec, Sort sort, String... properties);

	<T, C> C getBean(Class<T> clazz, String id, Set<String> properties, Class<C> beanClass);

	<T, C> C getBean(Class<T> clazz, String id, Map<String, String> propMap, Class<C> beanClass);

	<T, C> List<C> getBeanList(Class<T> clazz, List<String> idList, Set<String> properties, Class<C> beanClass);

	<T, C> List<C> getBeanList(Class<T> clazz, List<String> idList, Map<String, String> propMap, Class<C> beanClass);

	<T, C> C findBean(Class<T> clazz, Specification<T> spec, Set<String> properties, Class<C> beanClass);

	<T, C> C findBean(Class<T> clazz, Specification<T> spec, Map<String, String> propMap, Class<C> beanClass);

	<T, C> List<C> findBeanList(Class<T> clazz, Specification<T> spec, Sort sort, Set<String> properties,
			Class<C> beanClass);

	<T, C> List<C> findBeanList(Class<T> clazz, Specification<T> spec, Sort sort, Map<String, String> propMap,
			Class<C> beanClass);

	<T, C> Page<C> findBeanPage(Class<T> clazz, Specification<T> spec, Pageable pageable, Set<String> properties,
			Class<C> beanClass);

	<T, C> Page<C> findBeanPage(Class<T> clazz, Specification<T> spec, Pageable pageable, Map<String, String> propMap,
			Class<C> beanClass);

	<T> Tuple getTuple(Class<T> clazz, String id, Set<String> properties);

	<T> Tuple getTuple(Class<T> clazz, String id, Map<String, String> propMap);

	<T> List<Tuple> getTupleList(Class<T> clazz, List<String> idList, Set<String> properties);

	<T> List<Tuple> getTupleList(Class<T> clazz, List<String> idList, Map<String, String> propMap);

	<T> Tuple findTuple(Class<T> clazz, Specification<T> spec, Set<String> properties);

	<T> Tuple findTuple(Class<T> clazz, Specification<T> spec, Map<String, String> propMap);

	<T> List<Tuple> findTupleList(Class<T> clazz, Specification<T> spec, Sort sort, Set<String> properties);

	<T> List<Tuple> findTupleList(Class<T> clazz, Specification<T> spec, Sort sort, Map<String, String> propMap);

	<T> Page<Tuple> findTuplePage(Class<T> clazz, Specification<T> spec, Pageable pageable, Set<String> properties);

	<T> Page<Tuple> findTuplePage(Class<T> clazz, Specification<T> spec, Pageable pageable, Map<String, String> propMap);

	<T> T findByJpql(Class<T> clazz, String jpql, List<Object> params);

	<T> T findByJpql(Class<T> clazz, String jpql, Map<String, Object> params);

	<T> List<T> findListByJpql(Class<T> clazz, String jpql, List<Object> params);

	<T> List<T> findListByJpql(Class<T> clazz, String jpql, Map<String, Object> params);

	<T> Page<T> findPageByJpql(Class<T> clazz, String jpql, String countJpql, List<Object> params, Pageable pageable);

	<T> Page<T> findPageByJpql(Class<T> clazz, String jpql, String countJpql, Map<String, Object> params,
			Pageable pageable);

	/**
	 * Unlike the JPQL overloads above, this takes no entity class, so the caller must cast the
	 * single result itself; parameters are bound by position from the List.
	 */
	Object findObjectByJpql(String jpql, List<Object> params);

	/**
	 * Same single-result JPQL query, with parameters taken from a Map by key instead of by
	 * position.
	 */
	Object findObjectByJpql(String jpql, Map<String, Object> params);

	/**
	 * Multi-row JPQL query without an entity class, with positional parameters, returning the rows
	 * as a List of Object.
	 */
	List<Object> findObjectListByJpql(String jpql, List<Object> params);

	/**
	 * Returns a raw List, unlike the List<Object> of the positional overload, so assigning it to a
	 * typed list is an unchecked conversion for the caller.
	 */
	List findObjectListByJpql(String jpql, Map<String, Object> params);

	/**
	 * Native SQL counterpart of findObjectByJpql, so the statement names tables and columns rather
	 * than entities and their properties.
	 */
	Object findObjectBySql(String sql, List<Object> params);

	/**
	 * Map-keyed parameter form of the single-result native SQL query.
	 */
	Object findObjectBySql(String sql, Map<String, Object> params);

	/**
	 * Multi-row native SQL query with positional parameters, returning rows as plain objects.
	 */
	List<Object> findObjectListBySql(String sql, List<Object> params);

	/**
	 * Multi-row native SQL query with parameters taken from a Map by key.
	 */
	List<Object> findObjectListBySql(String sql, Map<String, Object> params);

	<C> C findBeanBySql(String sql, List<Object> params, Class<C> beanClass);

	<C> C findBeanBySql(String sql, Map<String, Object> params, Class<C> beanClass);

	<C> List<C> findBeanListBySql(String sql, List<Object> params, Class<C> beanClass);

	<C> List<C> findBeanListBySql(String sql, Map<String, Object> params, Class<C> beanClass);

	<C> Page<C> findBeanPageBySql(String sql, List<Object> params, Pageable pageable, Class<C> beanClass);

	<C> Page<C> findBeanPageBySql(String sql, Map<String, Object> params, Pageable pageable, Class<C> beanClass);

	/**
	 * Returns one result as a String-keyed Map instead of a bean, for callers that have no class
	 * to map the row into.
	 */
	Map<String, Object> findMapBySql(String sql, List<Object> params);

	Map<String, Object> findMapBySql(String sql, Map<String, Object> params);

	/**
	 * List form of the map result: one String-keyed Map per row, with positional parameters.
	 */
	List<Map<String, Object>> findMapListBySql(String sql, List<Object> params);

	List<Map<String, Object>> findMapListBySql(String sql, Map<String, Object> params);

	/**
	 * Unlike findPageByJpql, this paged form takes no separate count query; it receives only the
	 * SQL and a Pageable, so the page total is left to the implementation.
	 */
	Page<Map<String, Object>> findMapPageBySql(String sql, List<Object> params, Pageable pageable);

	/**
	 * Paged map query with parameters taken from a Map by key.
	 */
	Page<Map<String, Object>> findMapPageBySql(String sql, Map<String, Object> params, Pageable pageable);

	<T> long count(final Class<T> clazz, final Specification<T> spec);

	<T> String getIdName(Class<T> clazz);

}
