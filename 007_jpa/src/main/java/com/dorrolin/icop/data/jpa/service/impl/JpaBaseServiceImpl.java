/*
 * Implements the base service by handing each call to the ExtendJpaRepository given to the
 * constructor, after turning any Criterion into a JPA Specification through JpaCriterionParser.
 * Transactions are read-only at class level, and every save, update and delete method overrides
 * that with a read-write transaction. Updates load the stored entity by id, copy properties from
 * the UpdateEntity onto it and save it; multiUpdate runs that path once per entity. JSON results
 * are built by ConvertUtils from repository tuples and the requested properties, and findJsonPage
 * slices those tuples in memory.
 */
package com.dorrolin.icop.data.jpa.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.data.common.critria.Criterion;
import com.dorrolin.icop.data.jpa.critria.JpaCriterionParser;
import com.dorrolin.icop.data.jpa.entity.IdEntity;
import com.dorrolin.icop.data.jpa.model.UpdateEntity;
import com.dorrolin.icop.data.jpa.repository.ExtendJpaRepository;
import com.dorrolin.icop.data.jpa.service.JpaBaseService;
import com.dorrolin.icop.data.jpa.utils.BeanUtils;
import com.dorrolin.icop.data.jpa.utils.ConvertUtils;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * JPA 基础服务实现
 */
@Transactional(readOnly = true)
public abstract class JpaBaseServiceImpl<T extends IdEntity> implements JpaBaseService<T> {

    /**
     * Supplied once by the subclass constructor and used by every method; the class holds no other
     * state.
     */
    private final ExtendJpaRepository<T> repository;

    public JpaBaseServiceImpl(ExtendJpaRepository<T> repository) {
        this.repository = repository;
    }

    @Override
    @Transactional
    public T save(T Model) {
        return repository.save(Model);
    }

    @Override
    @Transactional
    public List<T> save(List<T> Models) {
        return repository.save(Models);
    }

    @Override
    @Transactional
    public T update(UpdateEntity<T> updateEntity) {
        T entity = updateEntity.getEntity();
        if (entity == null) {
            return null;
        }
        // Loads the persisted row by the incoming entity's id, so the value saved and returned is
        // the stored instance and not the caller's object.
        T _entity = repository.findOne(entity.getId());
        // The whole UpdateEntity is passed, not just its entity, so the copy can see its settings
        // as well as the source values.
        BeanUtils.copyProperties(updateEntity, _entity);
        return repository.save(_entity);
    }

    @Override
    @Transactional
    public List<T> multiUpdate(UpdateEntity<T> updateEntity) {
        List<T> entities = updateEntity.getEntities();
        // A null or empty list returns null rather than an empty list, so callers must check for
        // null.
        if (CollectionUtils.isEmpty(entities)) {
            return null;
        }
        // Each entity gets its own UpdateEntity carrying the shared ignore and null-copy settings,
        // then goes through update; n entities mean n lookups and n saves inside the one
        // transaction.
        return entities.stream().map(entity -> update(new UpdateEntity<>(entity, updateEntity.getIgnoreProperties(), updateEntity.isIgnoreNull(), updateEntity.getCopyNullProperties()))).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public T dynamicSave(T Model) {
        return repository.dynamicSave(Model);
    }

    @Override
    @Transactional
    public List<T> dynamicSave(List<T> Models) {
        return repository.dynamicSave(Models);
    }

    /**
     * The single-id lookup uses findOne, while the list and varargs forms go through the
     * repository's get.
     */
    @Override
    public T get(String id) {
        return repository.findOne(id);
    }

    @Override
    public List<T> get(List<String> ids) {
        return repository.get(ids);
    }

    @Override
    public List<T> get(String... ids) {
        return repository.get(ids);
    }

    @Override
    @Transactional
    public boolean delete(String id) {
        return repository.del(id);
    }

    @Override
    @Transactional
    public List<String> delete(List<String> ids) {
        return repository.del(ids);
    }

    @Override
    @Transactional
    public List<String> delete(String... ids) {
        return repository.del(ids);
    }

    @Override
    @Transactional
    public boolean logicDel(String id) {
        return repository.logicDel(id);
    }

    @Override
    @Transactional
    public List<String> logicDel(List<String> ids) {
        return repository.logicDel(ids);
    }

    @Override
    @Transactional
    public List<String> logicDel(String... ids) {
        return repository.logicDel(ids);
    }

    @Override
    @Transactional
    public void delete(T Model) {
        repository.delete(Model);
    }

    @Override
    public T find(Criterion criterion) {
        // Each Criterion is converted anew on every call; no Specification is cached.
        return repository.findOne(JpaCriterionParser.toSpecification(criterion));
    }

    @Override
    public List<T> findList(Criterion criterion, Sort sort) {
        return repository.findAll(JpaCriterionParser.toSpecification(criterion), sort);
    }

    @Override
    public Page<T> findPage(Criterion criterion, Pageable pageable) {
        return repository.findAll(JpaCriterionParser.toSpecification(criterion), pageable);
    }

    @Override
    public Object getObject(String id, String... properties) {
        return repository.getObject(id, properties);
    }

    @Override
    public List<Object[]> getObjectList(List<String> ids, String... properties) {
        return repository.getObjectList(ids, properties);
    }

    @Override
    public Object findObject(Criterion criterion, String... properties) {
        return repository.findObject(JpaCriterionParser.toSpecification(criterion), properties);
    }

    @Override
    public List<Object[]> findObjectList(Criterion criterion, Sort sort, String... properties) {
        return repository.findObjectList(JpaCriterionParser.toSpecification(criterion), sort, properties);
    }

    @Override
    public <C> C getBean(Set<String> properties, Class<C> beanClass, String id) {
        return repository.getBean(properties, beanClass, id);
    }

    @Override
    public <C> List<C> getBeanList(Set<String> properties, Class<C> beanClass, List<String> ids) {
        return repository.getBeanList(properties, beanClass, ids);
    }

    @Override
    public <C> C findBean(Criterion criterion, Set<String> properties, Class<C> beanClass) {
        return repository.findBean(properties, beanClass, JpaCriterionParser.toSpecification(criterion));
    }

    @Override
    public <C> List<C> findBeanList(Criterion criterion, Sort sort, Set<String> properties, Class<C> beanClass) {
        return repository.findBeanList(properties, beanClass, JpaCriterionParser.toSpecification(criterion), sort);
    }

    @Override
    public <C> Page<C> findBeanPage(Criterion criterion, Pageable pageable, Set<String> properties, Class<C> beanClass) {
        return repository.findBeanPage(properties, beanClass, JpaCriterionParser.toSpecification(criterion), pageable);
    }

    @Override
    public JSONObject getJson(Set<String> properties, String id) {
        // The same property set picks the tuple columns and supplies the JSON keys, so both sides
        // line up.
        return ConvertUtils.tuple2Json(repository.getTuple(properties, id), properties);
    }

    @Override
    public JSONArray getJsonArray(Set<String> properties, List<String> ids) {
        return ConvertUtils.tuple2Json(repository.getTupleList(properties, ids), properties);
    }

    @Override
    public JSONObject findJson(Criterion criterion, Set<String> properties) {
        return ConvertUtils.tuple2Json(repository.findTuple(properties, JpaCriterionParser.toSpecification(criterion)), properties);
    }

    @Override
    public JSONArray findJsonArray(Criterion criterion, Sort sort, Set<String> properties) {
        return ConvertUtils.tuple2Json(repository.findTupleList(properties, JpaCriterionParser.toSpecification(criterion), sort), properties);
    }

    @Override
    public Page findJsonPage(Criterion criterion, Pageable pageable, Set<String> properties) {
        // Without a Pageable, the whole unsorted match list is wrapped as a single page.
        if (pageable == null) {
            return new PageImpl(findJsonArray(criterion, null, properties));
        }
        // Every matching tuple is fetched in the Pageable's sort order, not just one page; the
        // page is cut out of this list below.
        List<Tuple> tupleList = repository.findTupleList(properties, JpaCriterionParser.toSpecification(criterion), pageable.getSort());
        // The total comes from a separate count query built from a fresh Specification of the same
        // criterion.
        Long total = repository.count(JpaCriterionParser.toSpecification(criterion));
        // Both bounds are clamped to the list size. Example: offset 20, page size 10 and 25 tuples
        // give fromIndex 20 and toIndex min(30, 25) = 25, so the page holds 5 rows.
        int fromIndex = Math.min(pageable.getOffset(), tupleList.size());
        int toIndex = Math.min(fromIndex + pageable.getPageSize(), tupleList.size());
        // When the offset is at or past the count (offset 30 with total 25), the page is an empty
        // JSONArray and the list is not sliced.
        JSONArray results = total > pageable.getOffset() ? ConvertUtils.tuple2Json(tupleList.subList(fromIndex, toIndex), properties) : new JSONArray();
        // The page reports the count query's total rather than the size of the slice, so page
        // counts reflect all matches.
        return new PageImpl(results, pageable, total);
    }
}
