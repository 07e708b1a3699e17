/*
 * Declares tenant-scoped lookups for organisational units, generic in a value type that extends
 * OrgUnitVO over SuperVO. Each method takes a tenantId and may throw BusinessException.
 */
package com.dorrolin.icop.orgcenter.company.service.orgunit;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.vo.SuperVO;
import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Single results come by id, code or source id, and lists come by name, an id list or a
 * code-or-name keyword.
 */
public interface OrgUnitQryService<V extends OrgUnitVO<SuperVO>>{

	V getById(String id, String tenantId) throws BusinessException;

	V getByCode(String code, String tenantId) throws BusinessException;

	List<V> listByName(String name, String tenantId) throws BusinessException;

	List<V> listByIds(List<String> ids, String tenantId) throws BusinessException;

	List<V> listByCodeOrNameLike(String keyWord, String tenantId) throws BusinessException;

	V getBySourceId(String sourceId, String tenantId) throws BusinessException;

	/**
	 * Paging uses Spring Data's Pageable and Page and takes an extra dataAuthority string.
	 */
	Page<V> page(Pageable pageable, String tenantId, String dataAuthority) throws BusinessException;
}
