/*
 * Declares the generic service contract for entities that extend IdEntity: saving and updating,
 * lookups by string id, physical and logical deletes, and Criterion-based queries. Query results
 * come back as entities, raw Object rows, beans of a caller-chosen class, or fastjson JSON limited
 * to a requested property set. The paged variants take a Spring Data Pageable, and the list
 * variants take a Sort.
 */
package com.dorrolin.icop.data.jpa.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.data.common.critria.Criterion;
import com.dorrolin.icop.data.jpa.entity.IdEntity;
import com.dorrolin.icop.data.jpa.model.UpdateEntity;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * JPA 基础服务
 */
public interface JpaBaseService<T extends IdEntity> {

    T save(T Model);

    List<T> save(List<T> Models);

    /**
     * Takes an UpdateEntity rather than a bare entity; in the implementation a null entity inside
     * it yields null and nothing is written.
     */
    T update(UpdateEntity<T> updateEntity);

    List<T> multiUpdate(UpdateEntity<T> updateEntity);

    T dynamicSave(T Model);

    List<T> dynamicSave(List<T> Models);

    T get(String id);

    List<T> get(List<String> ids);

    List<T> get(String... ids);

    /**
     * Single-id deletes report a boolean, while the list and varargs forms return a List<String>,
     * and both exist for physical and logical deletion.
     */
    boolean delete(String id);

    List<String> delete(List<String> ids);

    List<String> delete(String... ids);

    boolean logicDel(String id);

    List<String> logicDel(List<String> ids);

    List<String> logicDel(String... ids);

    void delete(T Model);

    T find(Criterion criterion);

    List<T> findList(Criterion criterion, Sort sort);

    Page<T> findPage(Criterion criterion, Pageable pageable);

    /**
     * The Object and Object[] variants return bare values for the named properties, without
     * wrapping them in an entity.
     */
    Object getObject(String id, String... properties);

    List<Object[]> getObjectList(List<String> ids, String... properties);

    Object findObject(Criterion criterion, String... properties);

    List<Object[]> findObjectList(Criterion criterion, Sort sort, String... properties);

    <C> C getBean(Set<String> properties, Class<C> beanClass, String id);

    <C> List<C> getBeanList(Set<String> properties, Class<C> beanClass, List<String> ids);

    <C> C findBean(Criterion criterion, Set<String> properties, Class<C> beanClass);

    <C> List<C> findBeanList(Criterion criterion, Sort sort, Set<String> properties, Class<C> beanClass);

    <C> Page<C> findBeanPage(Criterion criterion, Pageable pageable, Set<String> properties, Class<C> beanClass);

    JSONObject getJson(Set<String> properties, String id);

    JSONArray getJsonArray(Set<String> properties, List<String> ids);

    JSONObject findJson(Criterion criterion, Set<String> properties);

    JSONArray findJsonArray(Criterion criterion, Sort sort, Set<String> properties);

    /**
     * Declared with a raw Page type; the implementation fills the page content with JSON objects
     * rather than entities.
     */
    Page findJsonPage(Criterion criterion, Pageable pageable, Set<String> properties);
}
