/*
 * Carries the inputs for copying one entity's values onto another: a single entity or a list,
 * names of properties to skip, a flag for nulls that is true unless set, and names of properties
 * to copy even when null. It only stores these values. The repository's dynamicSave builds one
 * holding just the entity and passes it to BeanUtils.copyProperties together with the loaded row.
 */
package com.dorrolin.icop.data.jpa.model;

import java.util.List;

public class UpdateEntity<T> {

    /**
     * Set by the single-entity constructors; the list constructors leave it null, and no
     * constructor sets both it and entities.
     */
    private T entity;
    private List<T> entities;
    private List<String> ignoreProperties;
    /**
     * Starts true. Only the four-argument constructors or setIgnoreNull change it, so every
     * shorter constructor keeps true.
     */
    private boolean ignoreNull = true;
    /**
     * Only the four-argument constructors or the setter give it a value; otherwise it stays null,
     * as ignoreProperties does in the one-argument forms.
     */
    private List<String> copyNullProperties;

    /**
     * Leaves every field null except ignoreNull, so callers fill it through the setters.
     */
    public UpdateEntity() {
    }

    public UpdateEntity(T entity) {
        this.entity = entity;
    }

    public UpdateEntity(T entity, List<String> ignoreProperties) {
        this.entity = entity;
        this.ignoreProperties = ignoreProperties;
    }

    /**
     * 构造实体更新对象
     * <p>
     * 该类方法用于管理实体的更新操作。T 类型代表某一类实体的概念。
     *
     * @param entity             实体对象，代表需要更新的具体实体
     * @param ignoreProperties   忽略更新的实体属性列表
     * @param ignoreNull         是否忽略源实体中的空值，决定是否更新数据库中相应的字段为空
     * @param copyNullProperties 需要特意更新为空值的实体属性列表
     */
    public UpdateEntity(T entity, List<String> ignoreProperties, boolean ignoreNull, List<String> copyNullProperties) {
        this.entity = entity;
        this.ignoreProperties = ignoreProperties;
        this.ignoreNull = ignoreNull;
        this.copyNullProperties = copyNullProperties;
    }

    public UpdateEntity(List<T> entities) {
        this.entities = entities;
    }

    public UpdateEntity(List<T> entities, List<String> ignoreProperties) {
        this.entities = entities;
        this.ignoreProperties = ignoreProperties;
    }

    /**
     * 构造实体更新对象
     * <p>
     * 该类方法用于管理实体的更新操作。T 类型代表某一类实体的概念。
     *
     * @param entities           需要更新的实体列表
     * @param ignoreProperties   忽略更新的实体属性列表
     * @param ignoreNull         是否忽略源实体中的空值，决定是否更新数据库中相应的字段为空
     * @param copyNullProperties 需要特意更新为空值的实体属性列表
     */
    public UpdateEntity(List<T> entities, List<String> ignoreProperties, boolean ignoreNull, List<String> copyNullProperties) {
        this.entities = entities;
        this.ignoreProperties = ignoreProperties;
        this.ignoreNull = ignoreNull;
        this.copyNullProperties = copyNullProperties;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public List<T> getEntities() {
        return entities;
    }

    public void setEntities(List<T> entities) {
        this.entities = entities;
    }

    public List<String> getIgnoreProperties() {
        return ignoreProperties;
    }

    public void setIgnoreProperties(List<String> ignoreProperties) {
        this.ignoreProperties = ignoreProperties;
    }

    public boolean isIgnoreNull() {
        return ignoreNull;
    }

    public void setIgnoreNull(boolean ignoreNull) {
        this.ignoreNull = ignoreNull;
    }

    public List<String> getCopyNullProperties() {
        return copyNullProperties;
    }

    public void setCopyNullProperties(List<String> copyNullProperties) {
        this.copyNullProperties = copyNullProperties;
    }
}
