/*
 * Spring Data repository for reference definitions in bd_refer_info, where dr = 1 marks a
 * soft-deleted row. The paged list queries come in pairs: one without search text and one with it,
 * filtered by group, type or both. Other queries fetch by id or code, count codes to catch
 * duplicates, and build cache keys by prefixing codes with "sup_refer_". Deletion takes two steps:
 * deleteByIds sets dr = 1, and physicsDeleteByCode removes only rows already marked that way.
 */
package com.dorrolin.icop.support.refe.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.refe.entity.ReferEntity;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface ReferJpaDao  extends BaseDao<ReferEntity, String>{

	@Query("SELECT r FROM ReferEntity r WHERE r.dr = 0")
	public Page<ReferEntity> queryList(Pageable page);
	
	/**
	 * %?1% wraps the value in wildcards, so "abc" matches any code or name containing abc; the one
	 * value is tested against both columns.
	 */
	@Query("SELECT r FROM ReferEntity r WHERE (r.refCode like %?1% or r.refName like %?1%) and r.dr = 0")
	public Page<ReferEntity> queryList(String param,Pageable page);
	
	@Query("SELECT r FROM ReferEntity r WHERE r.groupId = ?1 and r.dr = 0")
	public Page<ReferEntity> queryListByModule(String moduleId,Pageable page);
	
	/**
	 * The module id filters on groupId, and the search text is the second parameter.
	 */
	@Query("SELECT r FROM ReferEntity r WHERE r.groupId = ?1 and (r.refCode like %?2% or r.refName like %?2%) and r.dr = 0")
	public Page<ReferEntity> queryListByModule(String moduleId,String param,Pageable page);
	
	@Query("SELECT r FROM ReferEntity r WHERE r.refType = ?1 and r.dr = 0")
	public Page<ReferEntity> queryListByType(String type,Pageable page);
	
	@Query("SELECT r FROM ReferEntity r WHERE r.refType = ?1 and (r.refCode like %?2% or r.refName like %?2%) and r.dr = 0")
	public Page<ReferEntity> queryListByType(String type,String param,Pageable page);
	
	@Query("SELECT r FROM ReferEntity r WHERE r.groupId = ?1 and r.refType = ?2 and r.dr = 0")
	public Page<ReferEntity> queryListByModuleAndType(String moduleId,String type,Pageable page);
	
	/**
	 * Narrowest filter: group and type must both match, plus the substring test on code or name.
	 */
	@Query("SELECT r FROM ReferEntity r WHERE r.groupId = ?1 and r.refType = ?2 and (r.refCode like %?3% or r.refName like %?3%) and r.dr = 0")
	public Page<ReferEntity> queryListByModuleAndType(String moduleId,String type,String param,Pageable page);
	
	@Query("SELECT r FROM ReferEntity r WHERE r.refCode = ?1 and r.dr = 0")
	public List<ReferEntity> findByCode(String code);
	
	/**
	 * Each element is a ready cache key, for example code ABC gives sup_refer_ABC, the same prefix
	 * as ReferService.REFER_CACHE_SUFFIX.
	 */
	@Query("SELECT CONCAT('sup_refer_',r.refCode) as refCode FROM ReferEntity r WHERE r.dr = 0")
	public List<Object> findAllCodes();
	
	
	/**
	 * Returns null when no row with this id has dr = 0.
	 */
	@Query("SELECT r FROM ReferEntity r WHERE r.id = ?1 and r.dr = 0")
	public ReferEntity findById(String id);
	
	@Query("SELECT r FROM ReferEntity r WHERE r.id in ?1 and r.dr = 0")
	public List<ReferEntity> findByIds(String[] ids);
	
	/**
	 * 删除参照类型
	 * @param ids
	 */
	@Query(value = " update bd_refer_info set dr = 1 where id in ?1",nativeQuery = true)
	@Modifying
	@Transactional
	public void deleteByIds(List<String> ids);
	
	/**
	 * 按参照编码查询个数
	 * @param code
	 * @return
	 */
	@Query("SELECT count(1) FROM ReferEntity r WHERE r.refCode = ?1 and r.dr = 0")
	public int getCount(String code);
	
	/**
	 * Parameter order is id first, code second; the row being edited is excluded, so keeping its
	 * own code does not count as a duplicate.
	 */
	@Query("SELECT count(1) FROM ReferEntity r WHERE r.refCode = ?2 and r.id != ?1 and r.dr = 0")
	public int getCount(String id,String code);
	
	@Query("SELECT r FROM ReferEntity r WHERE r.groupId = ?1 and r.dr = 0")
	public List<ReferEntity> findByModuleId(String moduleId);
	
	/**
	 * Only non-deleted codes yield ids; unknown codes are simply absent from the result.
	 */
	@Query("SELECT r.id FROM ReferEntity r WHERE r.refCode in ?1 and r.dr = 0")
	public List<String> findIdsByCodes(List<String> codes);
	
	/**
	 * Gives the cache keys of the given ids using the same prefix as findAllCodes.
	 */
	@Query("SELECT CONCAT('sup_refer_', r.refCode) as code FROM ReferEntity r WHERE r.id in ?1 and r.dr = 0")
	public List<Object> getCachKeysByIds(List<String> ids);
	
	/**
	 * 物理删除
	 * @param code
	 */
	@Modifying
	@Query(value = "delete from bd_refer_info where dr = 1 and ref_code = ?1",nativeQuery = true)
	public void physicsDeleteByCode(String code);
	
}
