/*
 * Extends Spring Data's SimpleJpaRepository with id-keyed batch helpers, a save that copies given
 * values onto the stored row, physical and flag-based deletes, and projection queries. Projection
 * methods come in pairs. The Set form maps each property to itself and delegates to the Map form,
 * whose keys are entity attributes and whose values are aliases. Three private builders create
 * Criteria queries for Object[] rows, constructor-built beans and Tuples, each applying the
 * optional Specification and Sort. Many methods return null rather than an empty list when given
 * empty properties or ids.
 */
package com.dorrolin.icop.data.jpa.repository.impl;

import com.dorrolin.icop.data.jpa.critria.JpaRestrictions;
import com.dorrolin.icop.data.jpa.entity.BaseEntity;
import com.dorrolin.icop.data.jpa.entity.IdEntity;
import com.dorrolin.icop.data.jpa.model.UpdateEntity;
import com.dorrolin.icop.data.jpa.repository.ExtendJpaRepository;
import com.dorrolin.icop.data.jpa.utils.BeanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.query.QueryUtils;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Transactional(
        readOnly = true
)
public class ExtendJpaRepositoryImpl<T extends IdEntity> extends SimpleJpaRepository<T, String> implements ExtendJpaRepository<T> {

    /**
     * Kept beside the superclass copy so that the id attribute name for the id filters and the
     * entity name for the logic-delete error can be read here.
     */
    private final JpaEntityInformation<T, ?> entityInformation;
    /**
     * Used directly to build every Criteria query in this class and to merge logically deleted
     * entities.
     */
    private final EntityManager entityManager;

    public ExtendJpaRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
        this.entityInformation = entityInformation;
        this.entityManager = entityManager;
    }

    @Override
    @Transactional
    public T dynamicSave(T entity) {
        // A null or empty id means a new row and a plain save. Otherwise the stored row is loaded,
        // the given values are copied onto it under UpdateEntity defaults, and that managed
        // instance is saved. If no row is stored for the id, the entity is saved as given.
        if (StringUtils.isEmpty(entity.getId())) {
            return super.save(entity);
        } else {
            T _entity = super.findOne(entity.getId());
            if (_entity == null) {
                return super.save(entity);
            }
            BeanUtils.copyProperties(new UpdateEntity<>(entity), _entity);

            // The loaded instance is what gets saved and returned, not the argument, so callers
            // should use the return value.
            return super.save(_entity);
        }
    }

    @Override
    @Transactional
    public List<T> dynamicSave(List<T> entities) {
        // A null or empty list yields null, not an empty list.
        if (CollectionUtils.isEmpty(entities)) {
            return null;
        }
        List<T> saveEntities = new ArrayList<>();
        // An id that is null or empty counts as new, and the next line takes the exact opposite
        // test, so the two lists split the input with no overlap.
        List<T> newEntities = entities.stream().filter(entity -> StringUtils.isEmpty(entity.getId())).collect(Collectors.toList());
        List<T> updateEntities = entities.stream().filter(entity -> !StringUtils.isEmpty(entity.getId())).collect(Collectors.toList());
        // the stored entities, with the given values copied over, or the given entity when no row is stored
        List<T> mergedEntities = new ArrayList<>();
        updateEntities.forEach(entity -> {
            // One lookup per entity that has an id, so n such entities cost n queries before the
            // single batch save.
            T _entity = super.findOne(entity.getId());
            if (_entity == null) {
                mergedEntities.add(entity);
                return;
            }
            BeanUtils.copyProperties(new UpdateEntity<>(entity), _entity);
            mergedEntities.add(_entity);
        });
        // New entities come first and merged ones after, so the result order can differ from the
        // input; e.g. [A with id, B without] returns [B, merged A].
        saveEntities.addAll(newEntities);
        saveEntities.addAll(mergedEntities);

        return super.save(saveEntities);
    }

    /**
     * Returns a list parallel to ids: position i holds the entity for ids[i], or null when no row
     * has that id.
     */
    @Override
    public List<T> get(List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return null;
        }

        List<T> dataList = super.findAll(ids);
        // Pre-fills one null per id so found rows can be placed by index.
        List<T> results = ids.stream().map(id -> (T) null).collect(Collectors.toList());
        dataList.forEach(result -> {
            // indexOf gives the first matching position, so with ids [a, b, a] and both rows found
            // the result is [A, B, null].
            results.set(ids.indexOf(result.getId()), result);
        });

        return results;
    }

    @Override
    public List<T> get(String... ids) {
        // Empty varargs become an empty list, so this call returns null.
        return this.get(Arrays.asList(ids));
    }

    @Override
    @Transactional
    public boolean del(String id) {
        // Loading first lets the method report false for an id with no row instead of calling
        // delete; true means the row was removed.
        T entity = super.findOne(id);
        if (entity != null) {
            super.delete(entity);
            return true;
        }

        return false;
    }

    @Override
    @Transactional
    public List<String> del(List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return null;
        }
        // Collects ids that had no row; an empty result means every id was deleted.
        List<String> nullIds = new ArrayList<>();
        ids.forEach(id -> {
            // A self-call through this, not through the Spring proxy, so it runs inside this
            // method's transaction.
            boolean success = del(id);
            if (!success) {
                nullIds.add(id);
            }
        });

        return nullIds;
    }

    @Override
    @Transactional
    public List<String> del(String... ids) {
        return this.del(Arrays.asList(ids));
    }

    /**
     * Marks the row by setting the BaseEntity delete flag instead of removing it. The type check
     * runs only when a row is found, so an entity type that is not a BaseEntity still returns
     * false for a missing id and throws only for a found one.
     */
    @Override
    @Transactional
    public boolean logicDel(String id) {
        T entity = super.findOne(id);
        if (entity != null) {
            if (!(entity instanceof BaseEntity)) {
                throw new RuntimeException(String.format("实体%s不支持逻辑删除操作", entityInformation.getEntityName()));
            }
            ((BaseEntity) entity).setIsDelete(true);

            // merge passes the flag change through the entity manager; the update reaches the
            // database at flush or commit.
            entityManager.merge(entity);

            return true;
        }

        return false;
    }

    @Override
    @Transactional
    public List<String> logicDel(List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return null;
        }
        List<String> nullIds = new ArrayList<>();
        ids.forEach(id -> {
            // A RuntimeException from a type that is not a BaseEntity stops the loop and rolls
            // back the whole transaction, including flags already set.
            boolean success = logicDel(id);
            if (!success) {
                nullIds.add(id);
            }
        });

        return nullIds;
    }

    @Override
    @Transactional
    public List<String> logicDel(String... ids) {
        return this.logicDel(Arrays.asList(ids));
    }

    @Override
    public T find(Specification<T> spec) {
        // Returns null when nothing matches the specification.
        return super.findOne(spec);
    }

    @Override
    public List<T> findList(Specification<T> spec, Sort sort) {
        return super.findAll(spec, sort);
    }

    @Override
    public Page<T> findPage(Specification<T> spec, Pageable pageable) {
        return super.findAll(spec, pageable);
    }

    /**
     * Returns an Object[] of the row's values in the order of properties, or null when no property
     * is given or no row has that id.
     */
    @Override
    public Object getObject(String id, String... properties) {
        if (properties.length == 0) {
            return null;
        }
        // Filters on the id attribute looked up by name, so this works whatever the entity's id
        // field is called.
        Specification<T> spec = JpaRestrictions.equal(entityInformation.getIdAttribute().getName(), id);
        TypedQuery<Object[]> query = getObjectQuery(spec, null, properties);

        try {
            return query.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public List getObjectList(List<String> ids, String... properties) {
        if ((properties.length == 0) || CollectionUtils.isEmpty(ids)) {
            return null;
        }

        // One query per id; the list stays parallel to ids, with null where no row exists.
        return ids.stream().map(id -> (Object[]) this.getObject(id, properties)).collect(Collectors.toList());
    }

    @Override
    public Object findObject(Specification<T> spec, String... properties) {
        if (properties.length == 0) {
            return null;
        }
        // No sort is needed because at most one row is expected; no match gives null.
        TypedQuery<Object[]> query = getObjectQuery(spec, null, properties);

        try {
            return query.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public List findObjectList(Specification<T> spec, Sort sort, String... properties) {
        if (properties.length == 0) {
            return null;
        }
        TypedQuery<Object[]> query = getObjectQuery(spec, sort, properties);

        // Each element is an Object[] in the order of properties; a null sort leaves the rows
        // unordered.
        return query.getResultList();
    }

    @Override
    public <C> C getBean(Set<String> properties, Class<C> beanClass, String id) {
        if (CollectionUtils.isEmpty(properties)) {
            return null;
        }

        // Each property becomes its own alias, e.g. {name, age} becomes {name=name, age=age},
        // before delegating to the Map form.
        return getBean(properties.stream().collect(Collectors.toMap(p -> p, p -> p)), beanClass, id);
    }

    @Override
    public <C> C getBean(Map<String, String> mapProperties, Class<C> beanClass, String id) {
        if (CollectionUtils.isEmpty(mapProperties)) {
            return null;
        }
        Specification<T> spec = JpaRestrictions.equal(entityInformation.getIdAttribute().getName(), id);
        // The query builds C through a beanClass constructor that takes the selected values; see
        // getBeanQuery.
        TypedQuery<C> query = getBeanQuery(mapProperties, beanClass, spec, null);

        try {
            return query.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public <C> List<C> getBeanList(Set<String> properties, Class<C> beanClass, List<String> ids) {
        if (CollectionUtils.isEmpty(properties) || CollectionUtils.isEmpty(ids)) {
            return null;
        }

        return getBeanList(properties.stream().collect(Collectors.toMap(p -> p, p -> p)), beanClass, ids);
    }

    @Override
    public <C> List<C> getBeanList(Map<String, String> mapProperties, Class<C> beanClass, List<String> ids) {
        if (CollectionUtils.isEmpty(mapProperties) || CollectionUtils.isEmpty(ids)) {
            return null;
        }

        // One query per id; nulls mark ids with no row, keeping positions aligned with ids.
        return ids.stream().map(id -> this.getBean(mapProperties, beanClass, id)).collect(Collectors.toList());
    }


    @Override
    public <C> C findBean(Set<String> properties, Class<C> beanClass, Specification<T> spec) {
        if (CollectionUtils.isEmpty(properties)) {
            return null;
        }

        return findBean(properties.stream().collect(Collectors.toMap(p -> p, p -> p)), beanClass, spec);
    }

    @Override
    public <C> C findBean(Map<String, String> mapProperties, Class<C> beanClass, Specification<T> spec) {
        TypedQuery<C> query = getBeanQuery(mapProperties, beanClass, spec, null);

        try {
            return query.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public <C> List<C> findBeanList(Set<String> properties, Class<C> beanClass, Specification<T> spec, Sort sort) {
        if (CollectionUtils.isEmpty(properties)) {
            return null;
        }

        return findBeanList(properties.stream().collect(Collectors.toMap(p -> p, p -> p)), beanClass, spec, sort);
    }

    @Override
    public <C> List<C> findBeanList(Map<String, String> mapProperties, Class<C> beanClass, Specification<T> spec, Sort sort) {
        if (CollectionUtils.isEmpty(mapProperties)) {
            return null;
        }
        TypedQuery<C> query = getBeanQuery(mapProperties, beanClass, spec, sort);

        return query.getResultList();
    }

    @Override
    public <C> Page<C> findBeanPage(Set<String> properties, Class<C> beanClass, Specification<T> spec, Pageable pageable) {
        if (CollectionUtils.isEmpty(properties)) {
            return null;
        }

        return findBeanPage(properties.stream().collect(Collectors.toMap(p -> p, p -> p)), beanClass, spec, pageable);
    }

    @Override
    public <C> Page<C> findBeanPage(Map<String, String> mapProperties, Class<C> beanClass, Specification<T> spec, Pageable pageable) {
        if (CollectionUtils.isEmpty(mapProperties)) {
            return null;
        }
        if (pageable == null) {
            // Without a pageable, every match is returned as one unpaged page through
            // findBeanList.
            return new PageImpl<C>(findBeanList(mapProperties, beanClass, spec, null));
        }
        // Sorting comes from the pageable, so callers pass order there rather than separately.
        TypedQuery<C> query = getBeanQuery(mapProperties, beanClass, spec, pageable.getSort());
        // Offset and size come from the pageable; e.g. page 2 with size 10 starts at row 20.
        query.setFirstResult(pageable.getOffset());
        query.setMaxResults(pageable.getPageSize());

        // Counts with the same spec, so the total covers all matches, not just this page.
        Long total = super.count(spec);

        // Skips the data query when the offset is at or past the total; e.g. total 15 and offset
        // 20 give an empty page that still reports 15.
        List<C> results = total > pageable.getOffset() ? query.getResultList() : Collections.emptyList();
        return new PageImpl<>(results, pageable, total);
    }

    @Override
    public Tuple getTuple(Set<String> properties, String id) {
        if (CollectionUtils.isEmpty(properties)) {
            return null;
        }

        // Maps each property to itself, so the tuple elements are read by their property names.
        return getTuple(properties.stream().collect(Collectors.toMap(p -> p, p -> p)), id);
    }

    @Override
    public Tuple getTuple(Map<String, String> mapProperties, String id) {
        if (CollectionUtils.isEmpty(mapProperties)) {
            return null;
        }
        // Same id filter as getObject; a missing row gives null rather than an exception.
        Specification<T> spec = JpaRestrictions.equal(entityInformation.getIdAttribute().getName(), id);
        TypedQuery<Tuple> query = getTupleQuery(mapProperties, spec, null);

        try {
            return query.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public List<Tuple> getTupleList(Set<String> properties, List<String> ids) {
        if (CollectionUtils.isEmpty(properties) || CollectionUtils.isEmpty(ids)) {
            return null;
        }

        return getTupleList(properties.stream().collect(Collectors.toMap(p -> p, p -> p)), ids);
    }

    @Override
    public List<Tuple> getTupleList(Map<String, String> mapProperties, List<String> ids) {
        if (CollectionUtils.isEmpty(mapProperties) || CollectionUtils.isEmpty(ids)) {
            return null;
        }

        // One query per id; the list keeps null for ids with no row.
        return ids.stream().map(id -> this.getTuple(mapProperties, id)).collect(Collectors.toList());
    }

    @Override
    public Tuple findTuple(Set<String> properties, Specification<T> spec) {
        if (CollectionUtils.isEmpty(properties)) {
            return null;
        }

        return findTuple(properties.stream().collect(Collectors.toMap(p -> p, p -> p)), spec);
    }

    @Override
    public Tuple findTuple(Map<String, String> mapProperties, Specification<T> spec) {
        if (CollectionUtils.isEmpty(mapProperties)) {
            return null;
        }
        TypedQuery<Tuple> query = getTupleQuery(mapProperties, spec, null);

        try {
            return query.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public List<Tuple> findTupleList(Set<String> properties, Specification<T> spec, Sort sort) {
        if (CollectionUtils.isEmpty(properties)) {
            return null;
        }

        return findTupleList(properties.stream().collect(Collectors.toMap(p -> p, p -> p)), spec, sort);
    }

    @Override
    public List<Tuple> findTupleList(Map<String, String> mapProperties, Specification<T> spec, Sort sort) {
        if (CollectionUtils.isEmpty(mapProperties)) {
            return null;
        }

        // Tuple elements can be read by the aliases given as map values.
        TypedQuery<Tuple> query = getTupleQuery(mapProperties, spec, sort);

        return query.getResultList();
    }

    /**
     * Selects the named attributes as an array, so each result is an Object[] in the order given.
     * root.get throws IllegalArgumentException for a name that is not an attribute of the entity.
     */
    private TypedQuery<Object[]> getObjectQuery(Specification<T> spec, Sort sort, String... properties) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Object[]> query = cb.createQuery(Object[].class);
        Root<T> root = query.from(super.getDomainClass());

        List<Selection<?>> selections = Arrays.stream(properties)
                .map(root::get)
                .collect(Collectors.toList());
        query.select(cb.array(selections.toArray(new Selection[0])));
        if (spec != null) {
            // The specification receives this query's own root, query and builder, so its
            // predicate refers to the same entity instance being selected.
            query.where(spec.toPredicate(root, query, cb));
        }
        if (sort != null) {
            // QueryUtils turns the Spring Sort into Criteria orders against this root.
            query.orderBy(QueryUtils.toOrders(sort, root, cb));
        }

        return entityManager.createQuery(query);
    }

    /**
     * cb.construct calls a beanClass constructor whose parameters match the selections in the
     * map's entry order, so that order must line up with the constructor's parameter types.
     * Attributes come from the map keys and aliases from the map values.
     */
    private <C> TypedQuery<C> getBeanQuery(Map<String, String> properties, Class<C> beanClass, Specification<T> spec, Sort sort) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<C> query = cb.createQuery(beanClass);
        Root<T> root = query.from(super.getDomainClass());

        List<Selection<?>> selections = properties.entrySet().stream()
                .map(entry -> root.get(entry.getKey()).alias(entry.getValue()))
                .collect(Collectors.toList());
        query.select(cb.construct(beanClass, selections.toArray(new Selection[0])));
        if (spec != null) {
            query.where(spec.toPredicate(root, query, cb));
        }
        if (sort != null) {
            query.orderBy(QueryUtils.toOrders(sort, root, cb));
        }

        return entityManager.createQuery(query);
    }

    private TypedQuery<Tuple> getTupleQuery(Map<String, String> properties, Specification<T> spec, Sort sort) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Tuple> query = cb.createTupleQuery();
        Root<T> root = query.from(super.getDomainClass());

        // Each key is read from the root and aliased by its value, e.g. {name=title} selects name
        // and exposes it as title.
        List<Selection<?>> selections = properties.entrySet().stream()
                .map(entry -> root.get(entry.getKey()).alias(entry.getValue()))
                .collect(Collectors.toList());
        // multiselect with aliases lets callers read each value through Tuple.get(alias) as well
        // as by position.
        query.multiselect(selections);
        if (spec != null) {
            query.where(spec.toPredicate(root, query, cb));
        }
        if (sort != null) {
            query.orderBy(QueryUtils.toOrders(sort, root, cb));
        }

        return entityManager.createQuery(query);
    }
}
