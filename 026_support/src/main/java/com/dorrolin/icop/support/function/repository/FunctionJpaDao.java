/*
 * Declares the Spring Data JPA queries for function nodes. Every read filters on dr = 0, the paged
 * searches match a text fragment against code or name, and deletion sets dr to 1 instead of
 * removing rows, so deleted nodes drop out of every read here.
 */
package com.dorrolin.icop.support.function.repository;

import com.dorrolin.icop.support.function.entity.FunctionEntity;
import com.dorrolin.icop.support.pub.repository.BaseDao;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface FunctionJpaDao extends BaseDao<FunctionEntity, String> {

	@Query(value = "select f from FunctionEntity f where f.dr=0 and f.moduleId=?1")
	List<FunctionEntity> findByModuleId(String moduleId);

	@Query(value = "select f from FunctionEntity f where f.dr=0 and f.nodeCode in ?1")
	List<FunctionEntity> findByCodes(List<String> codes);

	@Query(value = "select f from FunctionEntity f where f.dr=0 and f.nodeCode=?1")
	FunctionEntity findByCode(String nodeCode);

	@Query(value = "SELECT f FROM FunctionEntity f WHERE f.dr = 0")
	Page<FunctionEntity> queryList(Pageable pageable);

	/**
	 * The %?1% form wraps the argument in wildcards, so "ab" matches any code or name containing
	 * ab; a % or _ in the text also acts as a wildcard.
	 */
	@Query(value = "SELECT f FROM FunctionEntity f WHERE (f.nodeCode like %?1% or f.nodeName like %?1%) and f.dr = 0")
	Page<FunctionEntity> queryList(String searchText, Pageable pageable);

	@Query(value = "SELECT f FROM FunctionEntity f WHERE f.moduleId = ?1 and f.dr = 0")
	Page<FunctionEntity> queryListByParentId(String moduleId, Pageable pageable);

	@Query(value = "SELECT f FROM FunctionEntity f WHERE f.moduleId = ?1 and (f.nodeCode like %?2% or f.nodeName like %?2%) and f.dr = 0")
	Page<FunctionEntity> queryList(String moduleId, String searchText, Pageable pageable);

	@Query(value = "SELECT count(1) FROM FunctionEntity f WHERE f.nodeCode = ?1 and f.dr = 0")
	int getCount(String nodeCode);

	/**
	 * Native SQL on the bd_function table keyed by nodecode, so the ids are node codes. As a
	 * modifying query it needs a surrounding transaction, which FunctionServiceImpl.deleteByIds
	 * supplies.
	 */
	@Modifying
	@Query(value = "update bd_function set dr = 1 where nodecode in ?1", nativeQuery = true)
	public void deleteByIds(List<String> ids);
	/**
	 * Matches when either the code or the name equals its argument, so one call can find a clash
	 * on either field.
	 */
	@Query("select f from FunctionEntity f where f.dr = 0 and (f.nodeCode = ?1 or f.nodeName = ?2)")
	FunctionEntity findByCode(String nodeCode, String nodeName);
}
