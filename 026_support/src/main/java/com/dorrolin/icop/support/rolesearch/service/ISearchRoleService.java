package com.dorrolin.icop.support.rolesearch.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.rolesearch.bo.SearchRoleBO;
import com.dorrolin.icop.support.rolesearch.entity.SearchRoleEntity;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Manages links between roles and search templates, scoped by bill type. save rejects a second
 * link for the same bill type code and role, but saveBatch does no such check. getGrantedRoles
 * returns null for a blank code, and save returns null rather than the stored entity.
 */
public interface ISearchRoleService {
	
	/**
	 * 
	 * findByRoleId:(根据角色id分页查询)
	 * @param roleId
	 * @param pageable
	 * @return Page<SearchRoleBO>
	 */
	public Page<SearchRoleBO> findByRoleId(String roleId, Pageable pageable)
			throws BusinessException, Exception;
	
	/**
	 * 
	 * save:(保存前查询是否有该单据类型)
	 * @param searchRoleEntity
	 * @return SearchRoleEntity
	 */
	public SearchRoleEntity save(SearchRoleEntity searchRoleEntity)
			throws BusinessException, Exception;
	
	/**
	 * 
	 * deleteByIds:(根据ids删除角色与查询方案)
	 * @param ids
	 */
	public void deleteByIds(String[] ids) throws BusinessException, Exception;
	
	/**
	 * 
	 * findByRoleIdAndBillId:(根据单据类型code和角色id查询)
	 * @param billCode
	 * @param roleId
	 * @return List<SearchRoleBO>
	 */
	public List<SearchRoleBO> findByRoleIdAndBillId(String billCode, String roleId)
			throws BusinessException, Exception;
	
	/**
	 * 
	 * hasTemplateGranted:(判断这个模板是否跟角色关联在表中)
	 * @param tplId
	 * @return boolean
	 * @throws BusinessException
	 * @throws Exception
	 */
	public boolean hasTemplateGranted(String tplId)
			throws BusinessException, Exception;
	
	/**
	 * 
	 * getGrantedRoles:(根据单据类型code获取有权限的角色)
	 * @param billTypeCode
	 * @return List<String>
	 * @throws Exception
	 */
	public List<String> getGrantedRoles(String billTypeCode) throws Exception;

	/**
	 * 
	 * saveBatch:(批量保存角色与查询方案的关联信息)
	 * @param bos
	 * @throws Exception
	 */
	public void saveBatch(List<SearchRoleEntity> bos) throws Exception;
	

}
