/*
 * Provides generic create, update, delete and query operations for JPA entities that are named by
 * string. Each entity class is resolved by reflection, and the persistence work is handed to the
 * injected JpaOperations template. create and update walk a parent and its declared child groups
 * recursively, writing the parent's id into each child's link property. update also deletes stored
 * children that the request leaves out. The delete methods remove or mark rows, then cascade to
 * sub-entities linked by a property. The query methods shape results as entities, objects, beans
 * or JSON according to the requested result type.
 */
package com.dorrolin.icop.data.jpa.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.data.common.entity.ChildEntity;
import com.dorrolin.icop.data.common.entity.ParentEntity;
import com.dorrolin.icop.data.common.query.DeleteQuery;
import com.dorrolin.icop.data.common.query.GetQuery;
import com.dorrolin.icop.data.common.query.SearchQuery;
import com.dorrolin.icop.data.common.service.CommonService;
import com.dorrolin.icop.data.common.utils.ReflectUtils;
import com.dorrolin.icop.data.jpa.critria.JpaCriterionParser;
import com.dorrolin.icop.data.jpa.critria.JpaRestrictions;
import com.dorrolin.icop.data.jpa.model.UpdateEntity;
import com.dorrolin.icop.data.jpa.template.JpaOperations;
import com.dorrolin.icop.data.jpa.utils.BeanUtils;
import com.dorrolin.icop.data.jpa.utils.ConvertUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ReflectionUtils;
import org.springframework.util.StringUtils;

/**
 * Jpa的基本CRUD实现
 */
@Transactional(readOnly = true)
@Service
public class JpaCommonService implements CommonService {


    /**
     * The only collaborator used for persistence; every read, write and id-name lookup in this
     * class goes through it.
     */
    private final JpaOperations jpaTemplate;

    @Autowired
    public JpaCommonService(JpaOperations jpaTemplate) {
        this.jpaTemplate = jpaTemplate;
    }

    /**
     * Inserts the parent, then each child group, by calling create again, so nested children at
     * any depth are inserted too. Because the recursive calls run inside this read-write
     * transaction, an unchecked exception in any child rolls back the whole tree.
     */
    @Transactional
    @Override
    public JSONObject create(ParentEntity parentEntity) {
        String entityName = parentEntity.getEntityName();
        JSONObject entityJson = parentEntity.getEntityJson();
        List<ChildEntity> children = parentEntity.getChildren();

        Class entityClass = ReflectUtils.getClass(entityName);
        // Converts the request JSON into an instance of the resolved entity class by
        // round-tripping it through a JSON string.
        Object entity = JSONObject.parseObject(entityJson.toJSONString(), entityClass);

        // Children read the parent id from this same instance after the create call, so any id the
        // template sets on it during create is what they receive.
        jpaTemplate.create(entity);
        // The result is a JSON snapshot of the parent after it is stored; each child group's
        // results are attached to it under the child entity name.
        JSONObject result = JSONObject.parseObject(JSONObject.toJSONString(entity));

        if (!CollectionUtils.isEmpty(children)) {
            for (ChildEntity child : children) {
                String childParentIdName = child.getParentIdName();
                String childEntityName = child.getEntityName();
                List<ParentEntity> childEntityValues = child.getEntityValues();
                if (!CollectionUtils.isEmpty(childEntityValues)) {
                    JSONArray jsonArray = new JSONArray();
                    childEntityValues.forEach(childEntityValue -> {
                        JSONObject childEntityJson = childEntityValue.getEntityJson();
                        if (childEntityJson != null) {
                            // Mutates the caller's ParentEntity, so child requests need only carry
                            // JSON; the entity name comes from the enclosing ChildEntity.
                            childEntityValue.setEntityName(childEntityName);
                            // Writes the parent id into the child's link property named by
                            // parentIdName, replacing any value the client sent; if the parent's
                            // id field is empty, getEntityId yields null and null is stored.
                            childEntityJson.put(childParentIdName, getEntityId(entity));
                            childEntityJson = create(childEntityValue);
                            jsonArray.add(childEntityJson);
                        }
                    });
                    // A key is added only for groups that have values; if every value in the group
                    // has null JSON, the key maps to an empty array.
                    result.put(childEntityName, jsonArray);
                }
            }
        }
        return result;
    }

    /**
     * Upserts the parent: when its JSON carries an id, the stored row is loaded and overwritten
     * field by field, otherwise a new row is inserted. Child groups are then reconciled against
     * what is stored.
     */
    @Transactional
    @Override
    public JSONObject update(ParentEntity parentEntity) {
        String entityName = parentEntity.getEntityName();
        JSONObject entityJson = parentEntity.getEntityJson();
        List<ChildEntity> children = parentEntity.getChildren();

        Class entityClass = ReflectUtils.getClass(entityName);
          Object entity = JSONObject.parseObject(entityJson.toJSONString(), entityClass);
        // The id is read from the deserialized request, so whether the id property appears in the
        // JSON decides between update and insert.
        String id = getEntityId(entity);

        Object _entity;
        if (!StringUtils.isEmpty(id)) {
            List<String> ignoreProperties = parentEntity.getIgnoreProperties();
            boolean ignoreNull = parentEntity.isIgnoreNull();
            List<String> copyNullProperties = parentEntity.getCopyNullProperties();
            _entity = jpaTemplate.get(entityClass, id);
            // UpdateEntity bundles the incoming values with the ignore list, the ignore-null flag
            // and the copy-null list, and BeanUtils applies them onto the loaded managed instance
            // before it is saved.
            BeanUtils.copyProperties(new UpdateEntity(entity, ignoreProperties, ignoreNull, copyNullProperties), _entity);
            jpaTemplate.update(_entity);
        } else {
            _entity = entity;
            jpaTemplate.create(_entity);
        }

        JSONObject result = JSONObject.parseObject(JSONObject.toJSONString(_entity));
        // Taken from _entity after the insert or update, so a newly inserted parent still passes
        // its id to its children.
        String parentId = getEntityId(_entity);

        if (!CollectionUtils.isEmpty(children)) {
            for (ChildEntity child : children) {
                String childParentIdName = child.getParentIdName();
                String childEntityName = child.getEntityName();
                List<ParentEntity> childEntityValues = child.getEntityValues();

                // Children take the parent's copy settings, replacing whatever their own requests
                // carried; the settings are applied again at each level of the recursion.
                List<String> childIgnoreProperties = parentEntity.getIgnoreProperties();
                boolean childIgnoreNull = parentEntity.isIgnoreNull();
                List<String> childCopyNullProperties = parentEntity.getCopyNullProperties();

                Class childEntityClass = ReflectUtils.getClass(childEntityName);
                // Lists the ids of every stored child that points at this parent. This happens
                // before any child is touched, so the list reflects the state before the request.
                List<String> oldChildIds = jpaTemplate.findObjectList(childEntityClass, JpaRestrictions.equal(childParentIdName, parentId), null, jpaTemplate.getIdName(childEntityClass));
                List<String> childIds = new ArrayList<>();
                if (!CollectionUtils.isEmpty(childEntityValues)) {
                    JSONArray jsonArray = new JSONArray();
                    childEntityValues.forEach(childEntityValue -> {
                        JSONObject childEntityJson = childEntityValue.getEntityJson();
                        if (childEntityJson != null) {
                            // Reads the literal JSON key "id". A child without one is inserted by
                            // the recursive update and is not added to the kept ids.
                            String childEntityId = childEntityJson.getString("id");
                            if (!StringUtils.isEmpty(childEntityId)) {
                                childIds.add(childEntityId);
                            }
                            childEntityValue.setEntityName(childEntityName);
                            childEntityValue.setIgnoreProperties(childIgnoreProperties);
                            childEntityValue.setIgnoreNull(childIgnoreNull);
                            childEntityValue.setCopyNullProperties(childCopyNullProperties);
                            childEntityJson.put(childParentIdName, parentId);
                            childEntityJson = update(childEntityValue);
                            jsonArray.add(childEntityJson);
                        }
                    });
                    result.put(childEntityName, jsonArray);
                }
                // For example, stored children are A, B and C, and the request sends A plus a new
                // child. removeAll leaves B and C, and both are deleted. A group with an empty
                // value list deletes every stored child of that type. removeAll modifies the list
                // returned by findObjectList.
                if (!CollectionUtils.isEmpty(oldChildIds)) {
                    oldChildIds.removeAll(childIds);
                    oldChildIds.forEach(childId -> jpaTemplate.delete(childEntityClass, childId));
                }
            }
        }
        return result;
    }

    /**
     * Loads a single row by id and shapes it according to the result type.
     */
    @Override
    public Object get(GetQuery getQuery) {
        Set<String> properties = getQuery.getProperties();
        // Non-empty properties become an order-preserving identity map, for example {name, age}
        // becomes {name=name, age=age}. Otherwise the query's own property map is used as given.
        Map<String, String> mapProperties = CollectionUtils.isEmpty(properties) ? getQuery.getMapProperties() : properties.stream().collect(Collectors.toMap(p -> p, p -> p, (a, b) -> a, LinkedHashMap::new));
        switch (getQuery.getResultType()) {
            case ENTITY:
                return jpaTemplate.get(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getId());
            case OBJECT:
                // OBJECT passes the plain property names, or null when the query set none.
                return jpaTemplate.getObject(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getId(), properties==null?null:properties.toArray(new String[0]));
            case BEAN:
                return jpaTemplate.getBean(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getId(), mapProperties, ReflectUtils.getClass(getQuery.getBeanName()));
            case JSON:
                Tuple tuple = jpaTemplate.getTuple(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getId(), mapProperties);
                // tuple2Json receives the map's values as a set.
                return ConvertUtils.tuple2Json(tuple, new HashSet<>(mapProperties.values()));
            // An unknown result type falls back to returning the full entity, as ENTITY does.
            default:
                return jpaTemplate.get(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getId());
        }
    }

    /**
     * Deletes the row by id and, only when it existed, cascades to sub-entities. Each map entry's
     * key is a sub-entity name and its value is the property compared with the deleted id.
     */
    @Transactional
    @Override
    public boolean delete(DeleteQuery deleteQuery) {
        boolean isFound = jpaTemplate.delete(ReflectUtils.getClass(deleteQuery.getEntityName()), deleteQuery.getId());
        Map<String, String> subEntities = deleteQuery.getSubEntities();
        if (isFound && !CollectionUtils.isEmpty(subEntities)) {
            subEntities.entrySet().forEach(entry -> {
                Class subEntityClass = ReflectUtils.getClass(entry.getKey());
                // Projects only the id property of the matching sub-entities, so the bulk delete
                // receives a plain id list.
                List<String> subEntityIds = jpaTemplate.findObjectList(subEntityClass, JpaRestrictions.equal(entry.getValue(), deleteQuery.getId()), null, jpaTemplate.getIdName(subEntityClass));
                jpaTemplate.delete(subEntityClass, subEntityIds);
            });
        }
        return isFound;
    }

    /**
     * Soft-deletes a row in one of two ways. When isLogic is set, it loads the entity and sets the
     * query's property to the query's value by reflection. Otherwise it uses the template's own
     * logicDel. The sub-entity cascade in both cases sets that same property and value.
     */
    @Transactional
    @Override
    public boolean logicDel(DeleteQuery deleteQuery) {
        boolean isFound = false;
        if (deleteQuery.isLogic()) {
            // A missing row leaves isFound false, which also skips the cascade.
            Object result = jpaTemplate.get(ReflectUtils.getClass(deleteQuery.getEntityName()), deleteQuery.getId());
            if (result != null) {
                ReflectUtils.setProperty(result, deleteQuery.getProperty(), deleteQuery.getValue());
                jpaTemplate.update(result);
                isFound = true;
            }
        } else {
            isFound = jpaTemplate.logicDel(ReflectUtils.getClass(deleteQuery.getEntityName()), deleteQuery.getId());
        }

        Map<String, String> subEntities = deleteQuery.getSubEntities();
        if (isFound && !CollectionUtils.isEmpty(subEntities)) {
            subEntities.entrySet().forEach(entry -> {
                Class subEntityClass = ReflectUtils.getClass(entry.getKey());
                // Loads the full sub-entities with no sort, because the property must be set on
                // each instance before the batch update.
                List subEntityList = jpaTemplate.findList(subEntityClass, JpaRestrictions.equal(entry.getValue(), deleteQuery.getId()), null);
                if (!CollectionUtils.isEmpty(subEntityList)) {
                    subEntityList.forEach(subEntity -> ReflectUtils.setProperty(subEntity, deleteQuery.getProperty(), deleteQuery.getValue()));
                    jpaTemplate.update(subEntityList);
                }
            });
        }

        return isFound;
    }

    /**
     * Same shaping as get, but for a list of ids.
     */
    @Override
    public List multiGet(GetQuery getQuery) {
        Set<String> properties = getQuery.getProperties();
        Map<String, String> mapProperties = CollectionUtils.isEmpty(properties) ? getQuery.getMapProperties() : properties.stream().collect(Collectors.toMap(p -> p, p -> p, (a, b) -> a, LinkedHashMap::new));
        switch (getQuery.getResultType()) {
            case ENTITY:
                return jpaTemplate.get(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getIds());
            case OBJECT:
                return jpaTemplate.getObjectList(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getIds(), properties==null?null:properties.toArray(new String[0]));
            case BEAN:
                return jpaTemplate.getBeanList(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getIds(), mapProperties, ReflectUtils.getClass(getQuery.getBeanName()));
            case JSON:
                List<Tuple> tupleList = jpaTemplate.getTupleList(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getIds(), mapProperties);
                return ConvertUtils.tuple2Json(tupleList, new HashSet<>(mapProperties.values()));
            default:
                return jpaTemplate.get(ReflectUtils.getClass(getQuery.getEntityName()), getQuery.getIds());
        }
    }

    /**
     * Hard-deletes several ids and returns the ones the template did not find. It returns null
     * when no ids are given.
     */
    @Transactional
    @Override
    public List<String> multiDelete(DeleteQuery deleteQuery) {
        List<String> ids = deleteQuery.getIds();
        if (CollectionUtils.isEmpty(ids)) {
            return null;
        }
        List<String> nullIds = jpaTemplate.delete(ReflectUtils.getClass(deleteQuery.getEntityName()), ids);
        // Removes the missing ids from the caller's own id list. For example, ids [1, 2, 3] with 2
        // missing gives nullIds [2], and the cascade then runs an IN query over [1, 3] only.
        ids.removeAll(nullIds);
        Map<String, String> subEntities = deleteQuery.getSubEntities();
        // The cascade is skipped when every id was missing, so no IN restriction is built from an
        // empty list.
        if (!CollectionUtils.isEmpty(ids) && !CollectionUtils.isEmpty(subEntities)) {
            subEntities.entrySet().forEach(entry -> {
                Class subEntityClass = ReflectUtils.getClass(entry.getKey());
                List<String> subEntityIds = jpaTemplate.findObjectList(subEntityClass, JpaRestrictions.in(entry.getValue(), ids), null, jpaTemplate.getIdName(subEntityClass));
                jpaTemplate.delete(subEntityClass, subEntityIds);
            });
        }
        return nullIds;
    }

    /**
     * Soft-deletes several ids and returns the ones not found, or null when none are given. It
     * uses the same two modes as logicDel.
     */
    @Transactional
    @Override
    public List<String> multiLogicDel(DeleteQuery deleteQuery) {
        List<String> ids = deleteQuery.getIds();
        if (CollectionUtils.isEmpty(ids)) {
            return null;
        }
        String property = deleteQuery.getProperty();
        Object value = deleteQuery.getValue();
        List<String> nullIds = new ArrayList<>();

        if (deleteQuery.isLogic()) {
            // Each id is loaded and updated separately. Ids that load as null are collected rather
            // than failing the batch.
            ids.forEach(id -> {
                Object result = jpaTemplate.get(ReflectUtils.getClass(deleteQuery.getEntityName()), id);
                if (result != null) {
                    ReflectUtils.setProperty(result, property, value);
                    jpaTemplate.update(result);
                } else {
                    nullIds.add(id);
                }
            });
        } else {
            // The template's bulk logicDel reports the ids it did not find, which are merged into
            // nullIds.
            nullIds.addAll(jpaTemplate.logicDel(ReflectUtils.getClass(deleteQuery.getEntityName()), deleteQuery.getIds()));
        }
        // Narrows the caller's id list to the rows that were actually marked, before it is used in
        // the cascade's IN restriction.
        ids.removeAll(nullIds);
        Map<String, String> subEntities = deleteQuery.getSubEntities();
        if (!CollectionUtils.isEmpty(ids) && !CollectionUtils.isEmpty(subEntities)) {
            subEntities.entrySet().forEach(entry -> {
                Class subEntityClass = ReflectUtils.getClass(entry.getKey());
                List subEntityList = jpaTemplate.findList(subEntityClass, JpaRestrictions.in(entry.getValue(), ids), null);
                subEntityList.forEach(subEntity -> ReflectUtils.setProperty(subEntity, property, value));
                jpaTemplate.update(subEntityList);
            });
        }
        return nullIds;
    }

    /**
     * Finds a single row matching the criterion. JpaCriterionParser converts the criterion into a
     * JPA Specification, and the result is shaped as in get.
     */
    @Override
    public Object queryObject(SearchQuery searchQuery) {
        Set<String> properties = searchQuery.getProperties();
        Map<String, String> mapProperties = CollectionUtils.isEmpty(properties) ? searchQuery.getMapProperties() : properties.stream().collect(Collectors.toMap(p -> p, p -> p, (a, b) -> a, LinkedHashMap::new));
        switch (searchQuery.getResultType()) {
            case ENTITY:
                return jpaTemplate.find(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()));
            case OBJECT:
                return jpaTemplate.findObject(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), properties==null?null:properties.toArray(new String[0]));
            case BEAN:
                return jpaTemplate.findBean(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), mapProperties, ReflectUtils.getClass(searchQuery.getBeanName()));
            case JSON:
                Tuple tuple = jpaTemplate.findTuple(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), mapProperties);
                return ConvertUtils.tuple2Json(tuple, new HashSet<>(mapProperties.values()));
            default:
                return jpaTemplate.find(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()));
        }
    }

    /**
     * Like queryObject but returns every match, ordered by the query's sort.
     */
    @Override
    public List queryList(SearchQuery searchQuery) {
        Set<String> properties = searchQuery.getProperties();
        Map<String, String> mapProperties = CollectionUtils.isEmpty(properties) ? searchQuery.getMapProperties() : properties.stream().collect(Collectors.toMap(p -> p, p -> p, (a, b) -> a, LinkedHashMap::new));
        switch (searchQuery.getResultType()) {
            case ENTITY:
                return jpaTemplate.findList(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), searchQuery.getSort());
            case OBJECT:
                return jpaTemplate.findObjectList(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), searchQuery.getSort(), properties==null?null:properties.toArray(new String[0]));
            case BEAN:
                return jpaTemplate.findBeanList(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), searchQuery.getSort(), mapProperties, ReflectUtils.getClass(searchQuery.getBeanName()));
            case JSON:
                List<Tuple> tupleList = jpaTemplate.findTupleList(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), searchQuery.getSort(), mapProperties);
                return ConvertUtils.tuple2Json(tupleList, new HashSet<>(mapProperties.values()));
            default:
                return jpaTemplate.findList(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), searchQuery.getSort());
        }
    }

    /**
     * Returns one page of matches for the query's Pageable. It has no OBJECT branch, so OBJECT
     * requests fall through to the entity page.
     */
    @Override
    public Page queryPage(SearchQuery searchQuery) {
        Set<String> properties = searchQuery.getProperties();
        Map<String, String> mapProperties = CollectionUtils.isEmpty(properties) ? searchQuery.getMapProperties() : properties.stream().collect(Collectors.toMap(p -> p, p -> p, (a, b) -> a, LinkedHashMap::new));
        switch (searchQuery.getResultType()) {
            case ENTITY:
                return jpaTemplate.findPage(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), searchQuery.getPageable());
            case BEAN:
                return jpaTemplate.findBeanPage(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), searchQuery.getPageable(), mapProperties, ReflectUtils.getClass(searchQuery.getBeanName()));
            case JSON:
                Page<Tuple> tuplePage = jpaTemplate.findTuplePage(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), searchQuery.getPageable(), mapProperties);
                // A null page, or a page with no content, yields null rather than an empty page.
                if (tuplePage != null && !CollectionUtils.isEmpty(tuplePage.getContent())) {
                    JSONArray results = tuplePage.getContent().stream().map(tuple -> ConvertUtils.tuple2Json(tuple, new HashSet<>(mapProperties.values()))).collect(Collectors.toCollection(JSONArray::new));
                    // Rebuilds the page around the JSON rows, keeping the requested Pageable and
                    // the total count from the tuple page.
                    return new PageImpl(results, searchQuery.getPageable(), tuplePage.getTotalElements());
                } else {
                    return null;
                }
            default:
                return jpaTemplate.findPage(ReflectUtils.getClass(searchQuery.getEntityName()), JpaCriterionParser.toSpecification(searchQuery.getCriterion()), searchQuery.getPageable());
        }
    }

    @Override
    public boolean putMapping(JSONObject mapping) {
        return false;
    }



    /**
     * Resolves the id property name through the template, then reads that field by reflection.
     * ReflectionUtils.findField also searches superclasses. A null or empty-string value returns
     * null; any other value is converted with String.valueOf, so a Long 42 becomes "42".
     */
    private String getEntityId(Object entity) {
        Class entityClass = entity.getClass();
        String idName = jpaTemplate.getIdName(entityClass);
        Field field = ReflectionUtils.findField(entityClass, idName);
        field.setAccessible(true);
        return StringUtils.isEmpty(ReflectionUtils.getField(field, entity)) ? null : String.valueOf(ReflectionUtils.getField(field, entity));
    }
}
