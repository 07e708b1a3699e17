/*
 * Declares the query contract shared by organisation unit services, generic over a view type V
 * that extends OrgUnitVO. Each method takes the tenant id as its last argument and may throw
 * BusinessException, so callers must always supply a tenant when looking up units.
 */
package com.dorrolin.icop.orgcenter.company.service.base;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 服务层查询接口
 */
public interface BaseQryService<V extends OrgUnitVO> {

    public V getById(String id, String tenantId)throws BusinessException;
    /**
     * Variant of getById that also takes an int dr value to match.
     */
    public V getByIdAndDr(String id,int dr, String tenantId)throws BusinessException ;
    public V getByCode(String code, String tenantId)throws BusinessException ;
    public List<V> listByName(String name, String tenantId)throws BusinessException ;
    public List<V> listByStatus(List<Integer> status, String tenantId)throws BusinessException ;
    public List<V> listByStatusAndDr(List<Integer> status,int dr, String tenantId)throws BusinessException ;
    /**
     * Takes the status values as a list of integers alongside the list of ids.
     */
    public List<V> listByIds(List<String> ids, List<Integer> status, String tenantId)throws BusinessException ;
    public List<V> listByIdsAndDr(List<String> ids,List<Integer> status,int dr, String tenantId)throws BusinessException ;
    /**
     * One keyword argument is matched against either code or name, narrowed by the status list.
     */
    public List<V> listByCodeOrNameLike(String keyword, List<Integer> status, String tenantId)throws BusinessException ;
    public V getBySourceId(String sourceId, String tenantId)throws BusinessException ;
    public V getByOrgUnit(String orgId, String tenantId)throws BusinessException ;
    public V getParentByOrgUnit(String orgId, String tenantId)throws BusinessException ;
    /**
     * Returns a Spring Data Page shaped by the given Pageable, with org id, code, dr and status as
     * further arguments.
     */
    public Page<V> page(String orgId , Pageable pageable,String code,int dr,List<Integer> status, String tenantId)throws BusinessException ;
    /**
     * Unlike the other methods, this returns a String rather than V and takes an extra created
     * argument.
     */
    public String orgTree(String id,String created,String tenantId)throws BusinessException;
}
