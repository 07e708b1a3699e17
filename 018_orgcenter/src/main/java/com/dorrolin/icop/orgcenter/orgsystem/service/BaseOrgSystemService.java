package com.dorrolin.icop.orgcenter.orgsystem.service;

import com.dorrolin.icop.base.exception.BusinessException;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 基础树-基础方法
 */
public interface BaseOrgSystemService<V> {

    /**
     * 根据ID查询
     *
     * @param id
     * @return {@code V}
     * @throws BusinessException
     */
    V getById(String id) throws BusinessException;

    /**
     * 指定只能查询停启用的
     *
     * @param id
     * @return {@code V}
     * @throws BusinessException
     */
    V getByIdIgnoreDr(String id) throws BusinessException;

    /**
     * 根据Ids（批量，先停后启）查询
     *
     * @param ids
     * @param enableStatus
     * @return {@code List<V>}
     * @throws BusinessException
     */
    List<V> getByIds(List<String> ids, List<Integer> enableStatus) throws BusinessException;

    /**
     * 根据Code查询
     *
     * @param code
     * @param pid
     * @return {@code V}
     * @throws BusinessException
     */
    V getByCode(String code, String pid) throws BusinessException;

    /**
     * 根据名称查询
     *
     * @param name
     * @param enable
     * @return {@code List < V>}
     * @throws BusinessException
     */
    List<V> getByName(String name, List<Integer> enable,String currentId) throws BusinessException;

    /**
     * 根据状态查询
     *
     * @param enable
     * @return {@code List < V>}
     * @throws BusinessException
     */
    List<V> getByEnabled(List<Integer> enable, String checkCode) throws BusinessException;

    /**
     * 查询
     *
     * @param enable
     * @return {@code List < V>}
     * @throws BusinessException
     */
    List<V> list(List<Integer> enable, String checkCode) throws BusinessException;

    /**
     * 树的分页查询
     *
     * @param pid
     * @param pageable
     * @param orderByStr
     * @param enable
     * @return {@code Page<V>}
     * @throws BusinessException
     */
    Page<V> page(String pid, Pageable pageable, String orderByStr, String enable) throws BusinessException;

    /**
     * 保存（批量）
     *
     * @param vs
     * @return {@code List < V>}
     * @throws BusinessException
     */
    List<V> save(List<V> vs) throws BusinessException;

    /**
     * 保存
     *
     * @param v
     * @return {@code V}
     * @throws BusinessException
     */
    V save(V v) throws BusinessException;


    /**
     * 根据ID删除
     *
     * @param id
     * @return {@code V}
     * @throws BusinessException
     */
    V del(String id) throws BusinessException;

    /**
     * 根据Ids批量删除
     *
     * @param ids
     * @return {@code List<V>}
     * @throws BusinessException
     */
    List<V> del(List<String> ids) throws BusinessException;

    /**
     * 根据ID 可级联启用
     *
     * @param id
     * @param withChildren
     * @return {@code boolean}
     * @throws BusinessException
     */
    boolean enable(String id, int withChildren, String currentPid) throws BusinessException;

    /**
     * 根据Ids 可级联启用
     *
     * @param ids
     * @param withChildren
     * @return {@code boolean}
     * @throws BusinessException
     */
    boolean enable(List<String> ids, int withChildren, String currentPid) throws BusinessException;


    /**
     * 根据ID  可级联停用
     *
     * @param id
     * @param withChildren
     * @return {@code boolean}
     * @throws BusinessException
     */
    boolean disable(String id, int withChildren, String currentPid) throws BusinessException;

    /**
     * 根据Ids 可级联停用
     *
     * @param ids
     * @param withChildren
     * @return {@code boolean}
     * @throws BusinessException
     */
    boolean disable(List<String> ids, int withChildren, String currentPid) throws BusinessException;

    /**
     * 移动接口
     *
     * @param fromId
     * @param toId
     * @param direction
     * @return {@code boolean}
     * @throws BusinessException
     */
    boolean move(String fromId, String toId, String direction) throws BusinessException;
}
