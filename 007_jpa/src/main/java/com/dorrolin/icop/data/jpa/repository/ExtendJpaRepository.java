package com.dorrolin.icop.data.jpa.repository;

import com.dorrolin.icop.data.jpa.entity.IdEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Tuple;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface ExtendJpaRepository<T extends IdEntity> extends JpaRepository<T, String>, JpaSpecificationExecutor<T> {

    /**
     * 动态保存实体
     *
     * @param entity
     * @return entity
     */
    T dynamicSave(T entity);

    /**
     * 动态保存实体
     *
     * @param entities
     * @return entities
     */
    List<T> dynamicSave(List<T> entities);

    /**
     * 根据ID获取实体数据
     *
     * @param ids
     * @return data
     */
    List<T> get(List<String> ids);

    /**
     * 根据ID获取实体数据
     *
     * @param ids
     * @return data
     */
    List<T> get(String... ids);

    /**
     * 动态删除实体
     *
     * @param id
     * @return success
     */
    boolean del(String id);

    /**
     * 批量动态删除实体
     *
     * @param ids
     * @return nullIds
     */
    List<String> del(List<String> ids);

    /**
     * 批量动态删除实体
     *
     * @param ids
     * @return nullIds
     */
    List<String> del(String... ids);

    /**
     * 动态逻辑删除实体
     *
     * @param id
     * @return success
     */
    boolean logicDel(String id);

    /**
     * 批量动态逻辑删除实体
     *
     * @param ids
     * @return nullIds
     */
    List<String> logicDel(List<String> ids);

    /**
     * 批量动态逻辑删除实体
     *
     * @param ids
     * @return nullIds
     */
    List<String> logicDel(String... ids);

    /**
     * 根据条件获取唯一实体
     *
     * @param spec
     * @return entity
     */
    T find(Specification<T> spec);

    /**
     * 根据条件获取实体列表
     *
     * @param spec
     * @param sort
     * @return list
     */
    List<T> findList(Specification<T> spec, Sort sort);

    /**
     * 根据条件获取分页实体列表
     *
     * @param spec
     * @param pageable
     * @return page
     */
    Page<T> findPage(Specification<T> spec, Pageable pageable);

    /**
     * 根据id和实体属性获取Object[]
     *
     * @param id
     * @param properties
     * @return object
     */
    Object getObject(String id, String... properties);

    /**
     * 根据id列表和实体属性获取Object[]列表
     *
     * @param ids
     * @param properties
     * @return list
     */
    List getObjectList(List<String> ids, String... properties);

    /**
     * 根据条件获取实体属性和Object[]
     *
     * @param spec
     * @param properties
     * @return object
     */
    Object findObject(Specification<T> spec, String... properties);

    /**
     * 根据条件获取实体属性和Object[]列表
     *
     * @param spec
     * @param properties
     * @return list
     */
    List findObjectList(Specification<T> spec, Sort sort, String... properties);

    /**
     * 根据id和实体的property自动转化为 {@link Class<C> beanClass} 指定的实体
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param properties
     * @param beanClass
     * @param id
     * @param <C>
     * @return entity
     */
    <C> C getBean(Set<String> properties, Class<C> beanClass, String id);

    /**
     * 根据id和实体的property自动转化为 {@link Class<C> beanClass} 指定的实体
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param mapProperties key:原实体属性名，value:新实体属性名
     * @param beanClass
     * @param id
     * @param <C>
     * @return entity
     */
    <C> C getBean(Map<String, String> mapProperties, Class<C> beanClass, String id);

    /**
     * 根据id列表和实体的property自动转化为实体列表
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param properties
     * @param beanClass
     * @param ids
     * @param <C>
     * @return list
     */
    <C> List<C> getBeanList(Set<String> properties, Class<C> beanClass, List<String> ids);

    /**
     * 根据id列表和实体的property自动转化为实体列表
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param mapProperties key:原实体属性名，value:新实体属性名
     * @param beanClass
     * @param ids
     * @param <C>
     * @return list
     */
    <C> List<C> getBeanList(Map<String, String> mapProperties, Class<C> beanClass, List<String> ids);

    /**
     * 根据条件获实体属性和 {@link Class<C> beanClass} 指定的实体
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param properties
     * @param beanClass
     * @param spec
     * @param <C>
     * @return entity
     */
    <C> C findBean(Set<String> properties, Class<C> beanClass, Specification<T> spec);

    /**
     * 根据条件获实体属性和 {@link Class<C> beanClass} 指定的实体
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param mapProperties key:原实体属性名，value:新实体属性名
     * @param beanClass
     * @param spec
     * @param <C>
     * @return entity
     */
    <C> C findBean(Map<String, String> mapProperties, Class<C> beanClass, Specification<T> spec);

    /**
     * 根据条件获实体属性和 {@link Class<C> beanClass} 指定的实体列表
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param properties
     * @param beanClass
     * @param spec
     * @param sort
     * @param <C>
     * @return list
     */
    <C> List<C> findBeanList(Set<String> properties, Class<C> beanClass, Specification<T> spec, Sort sort);

    /**
     * 根据条件获实体属性和 {@link Class<C> beanClass} 指定的实体列表
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param mapProperties key:原实体属性名，value:新实体属性名
     * @param beanClass
     * @param spec
     * @param sort
     * @param <C>
     * @return list
     */
    <C> List<C> findBeanList(Map<String, String> mapProperties, Class<C> beanClass, Specification<T> spec, Sort sort);

    /**
     * 根据条件获实体属性和 {@link Class<C> beanClass} 指定的实体分页列表
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param properties
     * @param beanClass
     * @param spec
     * @param pageable
     * @param <C>
     * @return page
     */
    <C> Page<C> findBeanPage(Set<String> properties, Class<C> beanClass, Specification<T> spec, Pageable pageable);

    /**
     * 根据条件获实体属性和 {@link Class<C> beanClass} 指定的实体分页列表
     * 注意: 如果只查询单个属性，此属性类型建议为 {@code String} {@code Number} {@code Date} 基本类型
     *
     * @param mapProperties key:原实体属性名，value:新实体属性名
     * @param beanClass
     * @param spec
     * @param pageable
     * @param <C>
     * @return entity
     */
    <C> Page<C> findBeanPage(Map<String, String> mapProperties, Class<C> beanClass, Specification<T> spec, Pageable pageable);

    /**
     * 根据实体的property获取id对应的数据元组
     *
     * @param properties
     * @param id
     * @return tuple
     */
    Tuple getTuple(Set<String> properties, String id);

    /**
     * 根据实体的property获取id对应的数据元组
     *
     * @param mapProperties key:原实体属性名，value:新实体属性名
     * @param id
     * @return tuple
     */
    Tuple getTuple(Map<String, String> mapProperties, String id);

    /**
     * 获取列表对应的实体数据元组列表
     *
     * @param properties
     * @param ids
     * @return list
     */
    List<Tuple> getTupleList(Set<String> properties, List<String> ids);

    /**
     * 获取列表对应的实体数据元组列表
     *
     * @param mapProperties key:原实体属性名，value:新实体属性名
     * @param ids
     * @return list
     */
    List<Tuple> getTupleList(Map<String, String> mapProperties, List<String> ids);

    /**
     * 根据条件获实体属性和实体数据元组
     *
     * @param properties
     * @param spec
     * @return tuple
     */
    Tuple findTuple(Set<String> properties, Specification<T> spec);

    /**
     * 根据条件获实体属性和实体数据元组
     *
     * @param mapProperties key:原实体属性名，value:新实体属性名
     * @param spec
     * @return tuple
     */
    Tuple findTuple(Map<String, String> mapProperties, Specification<T> spec);

    /**
     * 根据条件获实体属性和实体数据元组列表
     *
     * @param properties
     * @param spec
     * @param sort
     * @return list
     */
    List<Tuple> findTupleList(Set<String> properties, Specification<T> spec, Sort sort);

    /**
     * 根据条件获实体属性和实体数据元组列表
     *
     * @param mapProperties key:原实体属性名，value:新实体属性名
     * @param spec
     * @param sort
     * @return list
     */
    List<Tuple> findTupleList(Map<String, String> mapProperties, Specification<T> spec, Sort sort);
}
