/*
 * Wraps the injected EntityManager to offer persist, merge, find, hard delete and flag-based soft
 * delete, plus a wide set of queries over JPA entities. There are three query families: Criteria
 * queries built from an optional Specification that return entities, Object[] rows,
 * constructor-built beans or Tuples; caller-written JPQL; and native SQL whose rows Hibernate's
 * transformers turn into beans or maps. Single-row lookups turn NoResultException into null. Paged
 * forms given a Pageable run a count query and skip the row query when the offset is past the
 * total. By-id list forms run one lookup per id. Soft delete reads the flag column and value from
 * the entity class's Hibernate @Where clause and writes the opposite value through reflection.
 */
package com.dorrolin.icop.data.jpa.template.impl;

import com.dorrolin.icop.data.common.utils.StringUtils;
import com.dorrolin.icop.data.jpa.critria.JpaRestrictions;
import com.dorrolin.icop.data.jpa.template.JpaOperations;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.hibernate.SQLQuery;
import org.hibernate.annotations.Where;
import org.hibernate.transform.Transformers;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.query.QueryUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

@Transactional(readOnly = true)
@Component
public class JpaTemplate implements JpaOperations {

  /**
   * Every query and write in this class goes through this one injected EntityManager, so calls
   * made inside one transaction share its persistence context.
   */
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  @Transactional
  public <T> T create(T entity) {
    // persist makes the passed instance itself managed and returns it. A generated id therefore
    // shows up on the caller's object, at the latest when the provider flushes.
    entityManager.persist(entity);
    return entity;
  }

  @Override
  @Transactional
  public <T> List<T> create(List<T> entities) {
    // A null or empty list returns null, not an empty list, so callers must null-check.
    if (CollectionUtils.isEmpty(entities)) {
      return null;
    }
    // Null elements are dropped, so the result can be shorter than the input. Each element goes
    // through create via this, so all persists run inside this method's single transaction.
    return entities.stream().filter(Objects::nonNull)
        .map(this::create).collect(Collectors.toList());
  }

  @Override
  @Transactional
  public <T> T update(T entity) {
    // merge copies the argument's state onto a managed instance and returns that instance. A
    // detached argument stays detached, so callers should keep using the returned object.
    return entityManager.merge(entity);
  }

  @Override
  @Transactional
  public <T> List<T> update(List<T> entities) {
    if (CollectionUtils.isEmpty(entities)) {
      return null;
    }
    // Same null-input and null-dropping rules as the list create. The result holds the managed
    // copies in input order.
    return entities.stream().filter(Objects::nonNull)
        .map(this::update).collect(Collectors.toList());
  }

  @Override
  public <T> T get(Class<T> entityClass, String id) {
    // Primary-key lookup that returns null when no row exists. find throws
    // IllegalArgumentException if the entity's id type is not String.
    return entityManager.find(entityClass, id);
  }

  @Override
  public <T> List<T> get(Class<T> entityClass, List<String> ids) {
    if (CollectionUtils.isEmpty(ids)) {
      return null;
    }
    // One find per id, in input order. Missing ids stay as null entries, so the result is as long
    // as the input: ids [a, x, b] with x missing give [A, null, B].
    return ids.stream().map(id -> entityManager.find(entityClass, id))
        .collect(Collectors.toList());
  }

  @Override
  public <T> List<T> get(Class<T> entityClass, String... ids) {
    // An empty varargs call becomes an empty list and therefore returns null.
    return this.get(entityClass, Arrays.asList(ids));
  }

  @Override
  @Transactional
  public <T> boolean delete(Class<T> entityClass, String id) {
    // Loads the entity first because remove needs a managed instance. A missing id gives false
    // instead of an exception.
    T entity = this.get(entityClass, id);
    if (entity != null) {
      entityManager.remove(entity);
      return true;
    } else {
      return false;
    }
  }

  @Override
  @Transactional
  public <T> List<String> delete(Class<T> entityClass, List<String> ids) {
    if (CollectionUtils.isEmpty(ids)) {
      return null;
    }
    // Returns the ids that had no row, so an empty list means every id was removed: ids [a, x]
    // with x missing give [x]. All removals share this method's transaction, so a runtime
    // exception part-way rolls back the earlier ones too.
    return ids.stream()
        .map(id -> this.delete(entityClass, id) ? null : id)
        .filter(Objects::nonNull).collect(Collectors.toList());
  }

  @Override
  @Transactional
  public <T> List<String> delete(Class<T> entityClass, String... ids) {
    return this.delete(entityClass, Arrays.asList(ids));
  }

  @Override
  @Transactional
  public <T> boolean logicDel(Class<T> entityClass, String id) {
    // Keeps the row and only flips the flag named by the class's @Where clause, then merges it.
    // The class must carry @Where whose first condition has the form column = value, and that
    // column name must also be the Java property name. An unknown id returns false.
    T entity = this.get(entityClass, id);
    if (entity != null) {
      // 获取逻辑删除字段信息
      Pair<String, String> logicField = getLogicField(entityClass);
      // 设置逻辑删除字段的值
      setLogicField(entity, logicField);
      // 保存逻辑删除的数据
      entityManager.merge(entity);
      return true;
    } else {
      return false;
    }
  }

  @Override
  @Transactional
  public <T> List<String> logicDel(Class<T> entityClass, List<String> ids) {
    if (CollectionUtils.isEmpty(ids)) {
      return null;
    }
    // Like the list delete, this returns the ids with no matching row, and all flips share one
    // transaction.
    return ids.stream()
        .map(id -> this.logicDel(entityClass, id) ? null : id)
        .filter(Objects::nonNull).collect(Collectors.toList());
  }

  @Override
  @Transactional
  public <T> List<String> logicDel(Class<T> entityClass, String... ids) {
    return this.logicDel(entityClass, Arrays.asList(ids));
  }

  @Override
  public <T> T find(Class<T> entityClass, Specification<T> spec) {
    // getQuery applies the spec with no ordering. Zero matches give null below, while two or more
    // throw NonUniqueResultException.
    TypedQuery<T> query = getQuery(entityClass, spec, null);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <T> List<T> findList(Class<T> entityClass, Specification<T> spec, Sort sort) {
    // A null spec selects every row of the entity, and a null sort leaves row order to the
    // database.
    TypedQuery<T> query = getQuery(entityClass, spec, sort);
    return query.getResultList();
  }

  @Override
  public <T> Page<T> findPage(Class<T> entityClass, Specification<T> spec, Pageable pageable) {
    // Without a Pageable the whole filtered list is wrapped as one unpaged page, and no count
    // query runs.
    if (pageable == null) {
      return new PageImpl<>(findList(entityClass, spec, null));
    }
    // Only the row query gets the Pageable's sort. For a PageRequest, page 2 of size 10 starts at
    // offset 20.
    TypedQuery<T> query = getQuery(entityClass, spec, pageable.getSort());
    query.setFirstResult(pageable.getOffset());
    query.setMaxResults(pageable.getPageSize());
    // Counts with the same spec before fetching, so that the fetch below can be skipped.
    Long total = executeCountQuery(getCountQuery(spec, entityClass));
    // An offset at or past the total skips the row query. With 25 matches and size 10, offset 20
    // fetches 5 rows, while offset 30 gives an empty list with no query.
    List<T> results = total > pageable.getOffset() ? query.getResultList() : Collections.emptyList();
    // PageImpl gets the real total, so page counts stay correct even when the content is empty.
    return new PageImpl<>(results, pageable, total);
  }

  @Override
  public <T> Object getObject(Class<T> entityClass, String id, String... properties) {
    // With no property names there is nothing to select, so null is returned before any query is
    // built.
    if (properties.length == 0) {
      return null;
    }
    // Filters on the id attribute whose name getIdName reads from the metamodel, so this works
    // whatever the id property is called.
    Specification<T> spec = JpaRestrictions.equal(getIdName(entityClass), id);
    // cb.array returns each row as an Object[] with values in the order the names were passed:
    // ("name", "age") gives {name, age}.
    TypedQuery<Object[]> query = getObjectQuery(entityClass, spec, null, properties);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <T> List getObjectList(Class<T> entityClass, List<String> ids, String... properties) {
    if (properties.length == 0 || CollectionUtils.isEmpty(ids)) {
      return null;
    }
    // One query per id in input order. A missing id leaves a null in its position.
    return ids.stream().map(id -> (Object[])getObject(entityClass, id, properties)).collect(Collectors.toList());
  }

  @Override
  public <T> Object findObject(Class<T> entityClass, Specification<T> spec, String... properties) {
    if (properties.length == 0) {
      return null;
    }
    // With a null spec there is no filter, so this returns a row only if the table has exactly one
    // row; more rows throw NonUniqueResultException.
    TypedQuery<Object[]> query = getObjectQuery(entityClass, spec, null, properties);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <T> List findObjectList(Class<T> entityClass, Specification<T> spec,
                                 Sort sort, String... properties) {
    if (properties.length == 0) {
      return null;
    }
    // A raw List of Object[] rows in the given property order, sorted when sort is not null.
    TypedQuery<Object[]> query = getObjectQuery(entityClass, spec, sort, properties);
    return query.getResultList();
  }

  @Override
  public <T, C> C getBean(Class<T> entityClass, String id, Set<String> properties, Class<C> beanClass) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    // The constructor sees the set's iteration order. A HashSet leaves that order unspecified,
    // while a LinkedHashSet or sorted set fixes it.
    return getBean(entityClass, id,
        inSetOrder(properties), beanClass);
  }

  @Override
  public <T, C> C getBean(Class<T> entityClass, String id, Map<String, String> properties, Class<C> beanClass) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    // Map keys are entity attribute names and values are their aliases. beanClass needs a
    // constructor whose parameters match the selected attributes' types in the map's iteration
    // order.
    Specification<T> spec = JpaRestrictions.equal(getIdName(entityClass), id);
    TypedQuery<C> query = getBeanQuery(entityClass, spec, null, properties, beanClass);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <T, C> List<C> getBeanList(Class<T> entityClass, List<String> ids,
                                    Set<String> properties, Class<C> beanClass) {
    // An empty property set or an empty id list returns null before any query runs.
    if (CollectionUtils.isEmpty(properties) || CollectionUtils.isEmpty(ids)) {
      return null;
    }
    return getBeanList(entityClass, ids,
        inSetOrder(properties), beanClass);
  }

  @Override
  public <T, C> List<C> getBeanList(Class<T> entityClass, List<String> ids,
                                    Map<String, String> properties, Class<C> beanClass) {
    if (CollectionUtils.isEmpty(properties) || CollectionUtils.isEmpty(ids)) {
      return null;
    }
    // Runs getBean once per id, so N ids mean N queries, and missing ids leave null entries in
    // place.
    return ids.stream().map(id -> getBean(entityClass, id, properties, beanClass))
        .collect(Collectors.toList());
  }

  @Override
  public <T, C> C findBean(Class<T> entityClass, Specification<T> spec,
                           Set<String> properties, Class<C> beanClass) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    // Same ordering rule as the by-id Set overload: constructor arguments follow the set's
    // iteration order.
    return findBean(entityClass, spec,
        inSetOrder(properties), beanClass);
  }

  @Override
  public <T, C> C findBean(Class<T> entityClass, Specification<T> spec,
                           Map<String, String> properties, Class<C> beanClass) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    // Zero matching rows give null; two or more throw NonUniqueResultException.
    TypedQuery<C> query = getBeanQuery(entityClass, spec, null, properties, beanClass);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <T, C> List<C> findBeanList(Class<T> entityClass, Specification<T> spec, Sort sort,
                                     Set<String> properties, Class<C> beanClass) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    return findBeanList(entityClass, spec, sort,
        inSetOrder(properties), beanClass);
  }

  @Override
  public <T, C> List<C> findBeanList(Class<T> entityClass, Specification<T> spec, Sort sort,
                                     Map<String, String> properties, Class<C> beanClass) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    // One bean per row, each built through the constructor from the selected values.
    TypedQuery<C> query = getBeanQuery(entityClass, spec, sort, properties, beanClass);
    return query.getResultList();
  }

  @Override
  public <T, C> Page<C> findBeanPage(Class<T> entityClass, Specification<T> spec, Pageable pageable,
                                     Set<String> properties, Class<C> beanClass) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    return findBeanPage(entityClass, spec, pageable,
        inSetOrder(properties), beanClass);
  }

  @Override
  public <T, C> Page<C> findBeanPage(Class<T> entityClass, Specification<T> spec, Pageable pageable,
                                     Map<String, String> properties, Class<C> beanClass) {
    // An empty property map returns null even when a Pageable is given, before the null-Pageable
    // check.
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    if (pageable == null) {
      return new PageImpl<>(findBeanList(entityClass, spec, null, properties, beanClass));
    }
    TypedQuery<C> query = getBeanQuery(entityClass, spec, pageable.getSort(), properties, beanClass);
    query.setFirstResult(pageable.getOffset());
    query.setMaxResults(pageable.getPageSize());
    // The count runs over root entities matching the spec; the bean projection is not part of it.
    Long total = executeCountQuery(getCountQuery(spec, entityClass));
    // Same skip rule as findPage: an offset at or past the total gives an empty page with no row
    // query.
    List<C> results = total > pageable.getOffset() ?
        query.getResultList() : Collections.emptyList();
    return new PageImpl<>(results, pageable, total);
  }

  @Override
  public <T> Tuple getTuple(Class<T> entityClass, String id, Set<String> properties) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    // Each property becomes its own alias. toMap gives no order guarantee, so tuple element order
    // may differ from the set's, but values can still be read by alias, e.g. tuple.get("name").
    return getTuple(entityClass, id,
        properties.stream().collect(Collectors.toMap(p -> p, p -> p)));
  }

  @Override
  public <T> Tuple getTuple(Class<T> entityClass, String id, Map<String, String> properties) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    // A map entry {"userName": "name"} selects attribute userName under alias name, so the caller
    // reads it with tuple.get("name").
    Specification<T> spec = JpaRestrictions.equal(getIdName(entityClass), id);
    TypedQuery<Tuple> query = getTupleQuery(entityClass, spec, null, properties);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <T> List<Tuple> getTupleList(Class<T> entityClass, List<String> ids, Set<String> properties) {
    if (CollectionUtils.isEmpty(properties) || CollectionUtils.isEmpty(ids)) {
      return null;
    }
    // Properties become self-aliases as in getTuple, then the map overload runs one query per id.
    return getTupleList(entityClass, ids,
        properties.stream().collect(Collectors.toMap(p -> p, p -> p)));
  }

  @Override
  public <T> List<Tuple> getTupleList(Class<T> entityClass, List<String> ids, Map<String, String> properties) {
    if (CollectionUtils.isEmpty(properties) || CollectionUtils.isEmpty(ids)) {
      return null;
    }
    // A missing id gives a null tuple in its position, keeping the result as long as the id list.
    return ids.stream().map(id -> getTuple(entityClass, id, properties))
        .collect(Collectors.toList());
  }

  @Override
  public <T> Tuple findTuple(Class<T> entityClass, Specification<T> spec, Set<String> properties) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    return findTuple(entityClass, spec, properties.stream().collect(Collectors.toMap(p -> p, p -> p)));
  }

  @Override
  public <T> Tuple findTuple(Class<T> entityClass, Specification<T> spec, Map<String, String> properties) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    // Zero rows give null and two or more throw NonUniqueResultException; a null spec leaves the
    // query unfiltered.
    TypedQuery<Tuple> query = getTupleQuery(entityClass, spec, null, properties);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <T> List<Tuple> findTupleList(Class<T> entityClass, Specification<T> spec, Sort sort, Set<String> properties) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    return findTupleList(entityClass, spec, sort, properties.stream().collect(Collectors.toMap(p -> p, p -> p)));
  }

  @Override
  public <T> List<Tuple> findTupleList(Class<T> entityClass, Specification<T> spec, Sort sort, Map<String, String> properties) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    // One Tuple per row, ordered by sort when it is given.
    TypedQuery<Tuple> query = getTupleQuery(entityClass, spec, sort, properties);
    return query.getResultList();
  }

  @Override
  public <T> Page<Tuple> findTuplePage(Class<T> entityClass, Specification<T> spec, Pageable pageable, Set<String> properties) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    return findTuplePage(entityClass, spec, pageable, properties.stream().collect(Collectors.toMap(p -> p, p -> p)));
  }

  @Override
  public <T> Page<Tuple> findTuplePage(Class<T> entityClass, Specification<T> spec, Pageable pageable, Map<String, String> properties) {
    if (CollectionUtils.isEmpty(properties)) {
      return null;
    }
    if (pageable == null) {
      return new PageImpl<>(findTupleList(entityClass, spec, null, properties));
    }
    // Same count-then-fetch flow as findPage, with the Pageable's sort applied to the tuple query
    // only.
    TypedQuery<Tuple> query = getTupleQuery(entityClass, spec, pageable.getSort(), properties);
    query.setFirstResult(pageable.getOffset());
    query.setMaxResults(pageable.getPageSize());
    Long total = executeCountQuery(getCountQuery(spec, entityClass));
    List<Tuple> results = total > pageable.getOffset() ? query.getResultList() : Collections.emptyList();
    return new PageImpl<>(results, pageable, total);
  }

  @Override
  public <T> T findByJpql(Class<T> entityClass, String jpql, List<Object> params) {
    // createQuery with a result class needs the JPQL select to yield that type; otherwise it
    // throws IllegalArgumentException.
    TypedQuery<T> query = entityManager.createQuery(jpql, entityClass);
    // Positional values are bound by setIndexParams, with the first list element at position 0.
    this.setIndexParams(query, params);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <T> T findByJpql(Class<T> entityClass, String jpql, Map<String, Object> params) {
    TypedQuery<T> query = entityManager.createQuery(jpql, entityClass);
    // Every map key must name a parameter in the JPQL, or binding throws IllegalArgumentException.
    this.setMapParams(query, params);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <T> List<T> findListByJpql(Class<T> entityClass, String jpql, List<Object> params) {
    TypedQuery<T> query = entityManager.createQuery(jpql, entityClass);
    this.setIndexParams(query, params);
    // Returns every row; no paging or ordering is added beyond what the JPQL states.
    return query.getResultList();
  }

  @Override
  public <T> List<T> findListByJpql(Class<T> entityClass, String jpql, Map<String, Object> params) {
    TypedQuery<T> query = entityManager.createQuery(jpql, entityClass);
    this.setMapParams(query, params);
    return query.getResultList();
  }

  @Override
  public <T> Page<T> findPageByJpql(Class<T> entityClass, String jpql, String countJpql,
                                    List<Object> params, Pageable pageable) {
    if (pageable == null) {
      return new PageImpl<>(findListByJpql(entityClass, jpql, params));
    }
    TypedQuery<T> query = entityManager.createQuery(jpql, entityClass);
    // The same list is bound to the row query and to countJpql below, so both must declare the
    // same positional parameters.
    this.setIndexParams(query, params);
    // 设置分页参数
    query.setFirstResult(pageable.getOffset());
    query.setMaxResults(pageable.getPageSize());
    // 查询记录总数
    Query countQuery = entityManager.createQuery(countJpql);
    this.setIndexParams(countQuery, params);
    // countJpql must return a single Long, e.g. select count(e) from Entity e where ...; any other
    // result type fails the cast.
    long total = (long) countQuery.getSingleResult();
    // 查询记录集合
    List<T> results = total > pageable.getOffset() ? query.getResultList() : Collections.emptyList();
    // Rows are fetched only when the offset is below the total, as in the Criteria paging.
    return new PageImpl<>(results, pageable, total);
  }

  @Override
  public <T> Page<T> findPageByJpql(Class<T> entityClass, String jpql, String countJpql,
                                    Map<String, Object> params, Pageable pageable) {
    if (pageable == null) {
      return new PageImpl<>(findListByJpql(entityClass, jpql, params));
    }
    TypedQuery<T> query = entityManager.createQuery(jpql, entityClass);
    this.setMapParams(query, params);
    // 设置分页参数
    query.setFirstResult(pageable.getOffset());
    query.setMaxResults(pageable.getPageSize());
    // 查询记录总数
    Query countQuery = entityManager.createQuery(countJpql);
    // Every map key is bound to the count query too, so countJpql must declare every named
    // parameter that the row JPQL uses.
    this.setMapParams(countQuery, params);
    long total = (long) countQuery.getSingleResult();
    // 查询记录集合
    List<T> results = total > pageable.getOffset() ? query.getResultList() : Collections.emptyList();
    return new PageImpl<>(results, pageable, total);
  }

  @Override
  public Object findObjectByJpql(String jpql, List<Object> params) {
    // Untyped query: a select of one expression gives that value, and a select of several gives an
    // Object[].
    Query query = entityManager.createQuery(jpql);
    this.setIndexParams(query, params);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public Object findObjectByJpql(String jpql, Map<String, Object> params) {
    Query query = entityManager.createQuery(jpql);
    this.setMapParams(query, params);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public List<Object> findObjectListByJpql(String jpql, List<Object> params) {
    Query query = entityManager.createQuery(jpql);
    this.setIndexParams(query, params);
    // Each element is one row, shaped as in findObjectByJpql.
    return query.getResultList();
  }

  @Override
  public List<Object> findObjectListByJpql(String jpql, Map<String, Object> params) {
    Query query = entityManager.createQuery(jpql);
    this.setMapParams(query, params);
    return query.getResultList();
  }

  @Override
  public Object findObjectBySql(String sql, List<Object> params) {
    // Native SQL runs as written. A row of one column comes back as that value; several columns
    // come back as an Object[], with types chosen by the driver and Hibernate.
    Query query = entityManager.createNativeQuery(sql);
    this.setIndexParams(query, params);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public Object findObjectBySql(String sql, Map<String, Object> params) {
    Query query = entityManager.createNativeQuery(sql);
    this.setMapParams(query, params);
    try {
      return query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public List<Object> findObjectListBySql(String sql, List<Object> params) {
    Query query = entityManager.createNativeQuery(sql);
    // Parameters are bound as for JPQL: list element i goes to position i.
    this.setIndexParams(query, params);
    return query.getResultList();
  }

  @Override
  public List<Object> findObjectListBySql(String sql, Map<String, Object> params) {
    Query query = entityManager.createNativeQuery(sql);
    this.setMapParams(query, params);
    return query.getResultList();
  }

  @Override
  public <C> C findBeanBySql(String sql, List<Object> params, Class<C> boClass) {
    Query query = entityManager.createNativeQuery(sql);
    this.setIndexParams(query, params);
    // unwrap reaches Hibernate's own query API, where aliasToBean builds a new boClass instance
    // per row and matches each column alias to a bean property. Columns should be aliased to
    // property names, e.g. select user_name as userName.
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.aliasToBean(boClass));
    try {
      // Unchecked cast; the transformer has already built a boClass instance.
      return (C) query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <C> C findBeanBySql(String sql, Map<String, Object> params, Class<C> boClass) {
    Query query = entityManager.createNativeQuery(sql);
    this.setMapParams(query, params);
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.aliasToBean(boClass));
    try {
      return (C) query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public <C> List<C> findBeanListBySql(String sql, List<Object> params, Class<C> boClass) {
    Query query = entityManager.createNativeQuery(sql);
    this.setIndexParams(query, params);
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.aliasToBean(boClass));
    // Each row becomes a separate bean instance.
    return query.getResultList();
  }

  @Override
  public <C> List<C> findBeanListBySql(String sql, Map<String, Object> params, Class<C> boClass) {
    Query query = entityManager.createNativeQuery(sql);
    this.setMapParams(query, params);
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.aliasToBean(boClass));
    return query.getResultList();
  }

  @Override
  public <C> Page<C> findBeanPageBySql(String sql, List<Object> params, Pageable pageable, Class<C> boClass) {
    if (pageable == null) {
      // No Pageable: all rows as beans in one unpaged page, with no count query.
      return new PageImpl<>(findBeanListBySql(sql, params, boClass));
    }
    Query query = entityManager.createNativeQuery(sql);
    this.setIndexParams(query, params);
    // Only the row query gets the transformer; the count query below returns a plain scalar.
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.aliasToBean(boClass));
    // 设置分页参数
    query.setFirstResult(pageable.getOffset());
    query.setMaxResults(pageable.getPageSize());
    // 查询记录总数
    String countSql = "select count(*) from (" + sql + ") t";
    // Counts by wrapping the caller's SQL as a derived table. select id, name from t_user becomes
    // select count(*) from (select id, name from t_user) t, so grouped or distinct rows are
    // counted as the rows the query returns.
    Query countQuery = entityManager.createNativeQuery(countSql);
    // The wrapped SQL keeps its parameters in the same order, so the same positional values fit
    // it.
    this.setIndexParams(countQuery, params);
    // The cast expects the driver to report count(*) as BigInteger; any other numeric type throws
    // ClassCastException here.
    long total = ((java.math.BigInteger) countQuery.getSingleResult()).longValue();
    // 查询记录集合
    List<C> results = total > pageable.getOffset() ? query.getResultList() : Collections.emptyList();
    // Example: total 25, size 10, offset 30 gives an empty page whose total is still 25.
    return new PageImpl<>(results, pageable, total);
  }

  @Override
  public <C> Page<C> findBeanPageBySql(String sql, Map<String, Object> params, Pageable pageable, Class<C> boClass) {
    if (pageable == null) {
      return new PageImpl<>(findBeanListBySql(sql, params, boClass));
    }
    Query query = entityManager.createNativeQuery(sql);
    this.setMapParams(query, params);
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.aliasToBean(boClass));
    // 设置分页参数
    query.setFirstResult(pageable.getOffset());
    query.setMaxResults(pageable.getPageSize());
    // 查询记录总数
    String countSql = "select count(*) from (" + sql + ") t";
    Query countQuery = entityManager.createNativeQuery(countSql);
    // The wrapped count SQL keeps the same parameter names, so the same map binds to it.
    this.setMapParams(countQuery, params);
    long total = ((java.math.BigInteger) countQuery.getSingleResult()).longValue();
    // 查询记录集合
    List<C> results = total > pageable.getOffset() ? query.getResultList() : Collections.emptyList();
    return new PageImpl<>(results, pageable, total);
  }

  @Override
  public Map<String, Object> findMapBySql(String sql, List<Object> params) {
    Query query = entityManager.createNativeQuery(sql);
    this.setIndexParams(query, params);
    // ALIAS_TO_ENTITY_MAP turns each row into a map keyed by column alias: select id, name gives
    // {id=..., name=...}.
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    try {
      // Unchecked cast; the transformer has already produced the map.
      return (Map<String, Object>) query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public Map<String, Object> findMapBySql(String sql, Map<String, Object> params) {
    Query query = entityManager.createNativeQuery(sql);
    this.setMapParams(query, params);
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    try {
      return (Map<String, Object>) query.getSingleResult();
    } catch (NoResultException e) {
      return null;
    }
  }

  @Override
  public List<Map<String, Object>> findMapListBySql(String sql, List<Object> params) {
    Query query = entityManager.createNativeQuery(sql);
    this.setIndexParams(query, params);
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    // One map per row, in the order the SQL returns them.
    return query.getResultList();
  }

  @Override
  public List<Map<String, Object>> findMapListBySql(String sql, Map<String, Object> params) {
    Query query = entityManager.createNativeQuery(sql);
    this.setMapParams(query, params);
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    return query.getResultList();
  }

  @Override
  public Page<Map<String, Object>> findMapPageBySql(String sql, List<Object> params, Pageable pageable) {
    if (pageable == null) {
      // No Pageable: every row as a map in one unpaged page, with no count query.
      return new PageImpl<>(findMapListBySql(sql, params));
    }
    Query query = entityManager.createNativeQuery(sql);
    this.setIndexParams(query, params);
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    // 设置分页参数
    query.setFirstResult(pageable.getOffset());
    query.setMaxResults(pageable.getPageSize());
    // 查询记录总数
    String countSql = "select count(*) from (" + sql + ") t";
    // Same derived-table count as findBeanPageBySql, so the same BigInteger expectation holds.
    Query countQuery = entityManager.createNativeQuery(countSql);
    this.setIndexParams(countQuery, params);
    long total = ((java.math.BigInteger) countQuery.getSingleResult()).longValue();
    // 查询记录集合
    List<Map<String, Object>> results = total > pageable.getOffset() ? query.getResultList() : Collections.emptyList();
    return new PageImpl<>(results, pageable, total);
  }

  @Override
  public Page<Map<String, Object>> findMapPageBySql(String sql, Map<String, Object> params, Pageable pageable) {
    if (pageable == null) {
      return new PageImpl<>(findMapListBySql(sql, params));
    }
    Query query = entityManager.createNativeQuery(sql);
    this.setMapParams(query, params);
    query.unwrap(SQLQuery.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    // 设置分页参数
    query.setFirstResult(pageable.getOffset());
    query.setMaxResults(pageable.getPageSize());
    // 查询记录总数
    String countSql = "select count(*) from (" + sql + ") t";
    Query countQuery = entityManager.createNativeQuery(countSql);
    this.setMapParams(countQuery, params);
    long total = ((java.math.BigInteger) countQuery.getSingleResult()).longValue();
    // 查询记录集合
    List<Map<String, Object>> results = total > pageable.getOffset() ? query.getResultList() : Collections.emptyList();
    return new PageImpl<>(results, pageable, total);
  }

  @Override
  public <T> long count(Class<T> entityClass, Specification<T> spec) {
    // A null spec counts every row. A spec that groups returns one count per group, and
    // executeCountQuery sums them.
    return executeCountQuery(getCountQuery(spec, entityClass));
  }

  @Override
  public <T> String getIdName(Class<T> entityClass) {
    // getId needs the id's Java type to find the single id attribute, so the metamodel is asked
    // for that type first. The returned name, e.g. "id", is what the by-id lookups filter on.
    Class<?> idType = entityManager.getMetamodel().entity(entityClass).getIdType().getJavaType();
    return entityManager.getMetamodel().entity(entityClass).getId(idType).getName();
  }

  /** Each property as its own alias, in the set's order (the order the bean's constructor takes them). */
  private static Map<String, String> inSetOrder(Set<String> properties) {
    // A Set holds no duplicates, so the merge function never runs; the LinkedHashMap supplier is
    // what keeps the order.
    return properties.stream().collect(Collectors.toMap(p -> p, p -> p, (a, b) -> a, LinkedHashMap::new));
  }

  /**
   * Builds the entity query used by find, findList and findPage. It creates a root over the entity
   * class, turns the spec into the where clause and turns the Sort into criteria orders on that
   * root.
   */
  private <T> TypedQuery<T> getQuery(Class<T> entityClass, Specification<T> spec, Sort sort) {
    CriteriaBuilder cb = entityManager.getCriteriaBuilder();
    CriteriaQuery<T> query = cb.createQuery(entityClass);
    Root<T> root = query.from(entityClass);
    // 添加查询条件
    if (spec != null) {
      query.where(spec.toPredicate(root, query, cb));
    }
    // 设置排序
    if (sort != null) {
      // QueryUtils.toOrders resolves each sort property as a path from the root, so sort keys must
      // be entity attribute names, not column names.
      query.orderBy(QueryUtils.toOrders(sort, root, cb));
    }
    return entityManager.createQuery(query);
  }

  private <T> TypedQuery<Object[]> getObjectQuery(Class<T> entityClass, Specification<T> spec,
                                                  Sort sort, String... properties) {
    // Public callers return null for empty properties first, so this IllegalArgumentException
    // guard only fires on direct calls.
    Assert.notEmpty(properties, "查询属性集合不能为空");
    CriteriaBuilder cb = entityManager.getCriteriaBuilder();
    CriteriaQuery<Object[]> query = cb.createQuery(Object[].class);
    Root<T> root = query.from(entityClass);
    // 设置查询属性
    List<Selection<?>> selections = Arrays.stream(properties)
        .map(root::get).collect(Collectors.toList());
    // Each name resolves through root.get, so an unknown attribute throws
    // IllegalArgumentException. cb.array packs the values into one Object[] per row.
    query.select(cb.array(selections.toArray(new Selection<?>[]{})));
    // 添加查询条件
    if (spec != null) {
      query.where(spec.toPredicate(root, query, cb));
    }
    // 设置排序
    if (sort != null) {
      query.orderBy(QueryUtils.toOrders(sort, root, cb));
    }
    return entityManager.createQuery(query);
  }

  private <T, C> TypedQuery<C> getBeanQuery(Class<T> entityClass, Specification<T> spec,
                                            Sort sort, Map<String, String> properties,
                                            Class<C> beanClass) {
    Assert.notEmpty(properties, "查询属性集合不能为空");
    CriteriaBuilder cb = entityManager.getCriteriaBuilder();
    // The query's result type is the bean class itself, so results come back as beans with no
    // cast.
    CriteriaQuery<C> query = cb.createQuery(beanClass);
    Root<T> root = query.from(entityClass);
    // 设置查询属性
    List<Selection<?>> selections = properties.entrySet().stream()
        .map(entry -> root.get(entry.getKey()).alias(entry.getValue()))
        .collect(Collectors.toList());
    // Constructor arguments follow the map's iteration order. The Set overloads build a
    // LinkedHashMap, so the arguments follow the Set's own order.
    query.select(cb.construct(beanClass, selections.toArray(new Selection<?>[]{})));
    // 添加查询条件
    if (spec != null) {
      query.where(spec.toPredicate(root, query, cb));
    }
    // 设置排序
    if (sort != null) {
      query.orderBy(QueryUtils.toOrders(sort, root, cb));
    }
    return entityManager.createQuery(query);
  }

  private <T> TypedQuery<Tuple> getTupleQuery(Class<T> entityClass, Specification<T> spec,
                                              Sort sort, Map<String, String> properties) {
    Assert.notEmpty(properties, "查询属性集合不能为空");
    CriteriaBuilder cb = entityManager.getCriteriaBuilder();
    CriteriaQuery<Tuple> query = cb.createTupleQuery();
    Root<T> root = query.from(entityClass);
    // 设置查询属性
    List<Selection<?>> selections = properties.entrySet().stream()
        .map(entry -> root.get(entry.getKey()).alias(entry.getValue()))
        .collect(Collectors.toList());
    // multiselect on a tuple query yields one Tuple per row; its elements are readable by alias or
    // by position.
    query.multiselect(selections);
    // 添加查询条件
    if (spec != null) {
      query.where(spec.toPredicate(root, query, cb));
    }
    // 设置排序
    if (sort != null) {
      query.orderBy(QueryUtils.toOrders(sort, root, cb));
    }
    return entityManager.createQuery(query);
  }

  /**
   * Shares the spec with the data query but applies it to a CriteriaQuery<Long>. Query-level
   * changes the spec makes, such as distinct, therefore shape this count as well.
   */
  private <T> TypedQuery<Long> getCountQuery(Specification<T> spec, Class<T> entityClass) {
    CriteriaBuilder builder = entityManager.getCriteriaBuilder();
    CriteriaQuery<Long> query = builder.createQuery(Long.class);
    Root root = applySpecificationToCriteria(spec, entityClass, query);
    // A spec that set distinct gets countDistinct, so duplicate roots from its joins are counted
    // once, as in the distinct data query.
    if (query.isDistinct()) {
      query.select(builder.countDistinct(root));
    } else {
      query.select(builder.count(root));
    }
    // Drops any ordering the spec added, since a count needs none.
    query.orderBy(Collections.emptyList());
    return entityManager.createQuery(query);
  }

  private <T> Root applySpecificationToCriteria(Specification<T> spec, Class<T> entityClass,
                                                CriteriaQuery<Long> query) {
    Root<T> root = query.from(entityClass);
    if (spec == null) {
      return root;
    }
    CriteriaBuilder builder = entityManager.getCriteriaBuilder();
    Predicate predicate = spec.toPredicate(root, query, builder);
    // Unlike getQuery, a null predicate from the spec is skipped, which leaves the count
    // unfiltered.
    if (predicate != null) {
      query.where(predicate);
    }
    return root;
  }

  private static Long executeCountQuery(TypedQuery<Long> query) {

    // getResultList is used instead of getSingleResult so that a grouped spec, which returns one
    // count per group, can be summed: rows [3, null, 4] give 7, and no rows give 0.
    List<Long> totals = query.getResultList();
    Long total = 0L;
    for (Long element : totals) {
      total += element == null ? 0 : element;
    }
    return total;
  }

  private void setIndexParams(Query query, List<Object> params) {
    if (CollectionUtils.isEmpty(params)) {
      return;
    }
    for (int i = 0; i < params.size(); i++) {
      // Element i is bound to positional parameter i, so the first value goes to position 0, and
      // the query's placeholders must use that numbering.
      query.setParameter(i, params.get(i));
    }
  }

  private void setMapParams(Query query, Map<String, Object> params) {
    if (params == null || params.isEmpty()) {
      return;
    }
    Set<String> set = params.keySet();
    for(String key :set) {
      // Every key is bound by name. A key with no matching parameter makes setParameter throw
      // IllegalArgumentException.
      query.setParameter(key, params.get(key));
    }
  }

  private Pair<String, String> getLogicField(Class entityClass) {
    Annotation annotation = entityClass.getAnnotation(Where.class);
    if (annotation != null) {
      // Only the text before the first word "and", in any case, in the @Where clause is read, then split on "=" into
      // a column name and a value, both trimmed. For @Where(clause = "dr = 0 and x = 1") the pair
      // is ("dr", "0"). A class without @Where gets null.
      String[] clause = ((Where) annotation).clause().split("(?i)\\band\\b")[0].split("=");
      // A first condition with no "=", such as dr is null, leaves a single element, and clause[1]
      // throws ArrayIndexOutOfBoundsException.
      return new Pair<>(clause[0].trim(), clause[1].trim());
    }
    return null;
  }

  private void setLogicField(Object entity, Pair<String, String> logicField) {
    Class entityClass = entity.getClass();
    String upperFieldName = StringUtils.toUpperCaseAtFirst(logicField.getKey());
    String fieldValue = StringUtils.toUpperCaseAtFirst(logicField.getValue());
    // 获取逻辑删除字段的get/set方法
    try {
      Method getMethod = entityClass.getMethod("get" + upperFieldName);
      // The column name serves as the property name: column dr leads to public getDr and setDr,
      // and the setter must take exactly the getter's return type.
      Method setMethod = entityClass.getMethod("set" + upperFieldName, getMethod.getReturnType());
      // 设置逻辑字段的值（取@Where条件值的相反值）
      Class type = getMethod.getReturnType();
      // The value written is the opposite of the @Where value. For int, long, short and byte, "0"
      // gives 1 and any other number gives 0. For boolean, "true" in any case gives false. For
      // String, "0" (quoted or not) gives "1" and anything else gives "0". Any other property type
      // is left as it was, and no error is raised.
      if (type == int.class || type == Integer.class) {
        // A non-numeric @Where value makes the parse throw NumberFormatException. That is not one
        // of the caught types, so it escapes unwrapped.
        setMethod.invoke(entity, Integer.parseInt(fieldValue) == 0 ? 1 : 0);
      } else if (type == long.class || type == Long.class) {
        setMethod.invoke(entity, Long.parseLong(fieldValue) == 0L ? 1L : 0L);
      } else if (type == short.class || type == Short.class) {
        setMethod.invoke(entity, (short) (Short.parseShort(fieldValue) == 0 ? 1 : 0));
      } else if (type == byte.class || type == Byte.class) {
        setMethod.invoke(entity, (byte) (Byte.parseByte(fieldValue) == 0 ? 1 : 0));
      } else if (type == boolean.class || type == Boolean.class) {
        setMethod.invoke(entity, !Boolean.parseBoolean(fieldValue));
      } else if (type == String.class) {
        setMethod.invoke(entity, (fieldValue.replace("'", "").equals("0") ? "1" : "0"));
      }
    } catch (NoSuchMethodException e) {
      // Thrown when the entity has no public getter or setter named after the flag column.
      throw new RuntimeException(
          String.format("逻辑删除字段：%s不存在", logicField.getKey()), e);
    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
      // Wraps the other reflection failures, including an exception thrown by the setter itself,
      // and puts the flag name in the message.
      throw new RuntimeException(
          String.format("设置逻辑删除字段：%s的值异常", logicField.getKey()), e);
    }
  }

  private class Pair<K, V> {
    private K key;
    private V value;

    public Pair(K key, V value) {
      this.key = key;
      this.value = value;
    }

    K getKey() {
      return key;
    }

    V getValue() {
      return value;
    }
  }
}
