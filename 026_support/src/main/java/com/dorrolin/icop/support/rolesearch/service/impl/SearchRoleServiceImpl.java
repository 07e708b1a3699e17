/*
 * Transactional Spring service that manages role-to-search-template links through SearchRoleRepo
 * and reads or cleans up templates through SearchTemplateRepo. Both read methods follow one
 * pattern. They load live link rows and copy each to a SearchRoleBO, then fetch all referenced
 * templates in one batch and copy name, org and filter onto each matching BO. Save first checks
 * for an existing link with the same bill type code and role. Delete removes the role-scoped
 * template rows for the linked templates before it soft-deletes the links, and both steps run in
 * one transaction.
 */
package com.dorrolin.icop.support.rolesearch.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.rolesearch.bo.SearchRoleBO;
import com.dorrolin.icop.support.rolesearch.entity.SearchRoleEntity;
import com.dorrolin.icop.support.rolesearch.repository.SearchRoleRepo;
import com.dorrolin.icop.support.rolesearch.service.ISearchRoleService;
import com.dorrolin.icop.support.search.entity.SearchTemplateEntity;
import com.dorrolin.icop.support.search.repository.SearchTemplateRepo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class SearchRoleServiceImpl implements ISearchRoleService {

	@Autowired
	private SearchRoleRepo searchRoleRepo;
	@Autowired
	private SearchTemplateRepo searchTemplateRepo;

	/**
	 * 
	 * findByRoleId:(根据角色id分页查询)
	 * 
	 * @param roleId
	 * @param pageable
	 * @return Page<SearchRoleBO>
	 */
	@Override
	public Page<SearchRoleBO> findByRoleId(String roleId, Pageable pageable)
			throws BusinessException, Exception {
		// The repository query applies the page limit and offset. The total is the count of all
		// live links for the role and is reused unchanged for the rebuilt page.
		Page<SearchRoleEntity> page = searchRoleRepo.findByRoleId(roleId, pageable);
		Long total = page.getTotalElements();
		List<SearchRoleBO> list = new ArrayList<>();
		SearchRoleBO bo = null;
		List<String> ids =new ArrayList<>();
		// BeanUtils copies each readable entity property onto the BO property with the same name.
		// The template fields are then set from the matching template further down.
		for (SearchRoleEntity entity : page.getContent()) {
			bo = new SearchRoleBO();
			BeanUtils.copyProperties(entity, bo);
			ids.add(entity.getSearchTemplateId());
			list.add(bo);
		}
		// Skipped when the page is empty, so no IN query runs with an empty array.
		if(ids.size()>0 && ids !=null){
			List<SearchTemplateEntity> searchTemplateEntities = searchTemplateRepo.getTemplateByIds(ids.toArray(new String[ids.size()]));
		    // Each template is compared with every BO, so two links to the same template both get
		    // its values. A BO whose template is not returned keeps what the copy gave it.
		    // Example: 3 BOs and 2 templates give 6 comparisons.
		    for (SearchTemplateEntity searchTemplateEntity : searchTemplateEntities) {
				for (SearchRoleBO searchRoleBO : list) {
					if(searchRoleBO.getSearchTemplateId().equals(searchTemplateEntity.getId())){
						searchRoleBO.setTemplateName(searchTemplateEntity.getTemplateName());
						searchRoleBO.setOrgId(searchTemplateEntity.getOrgId());
						searchRoleBO.setFilter(searchTemplateEntity.getFilter());
					}
				}
				
			}
		}
		
		// The content is now BOs, but the page number, size and total come from the original
		// query.
		return new PageImpl<>(list, pageable, total);
	}

	/**
	 * 
	 * save:(保存前查询是否有该单据类型)
	 * 
	 * @param entity
	 * @return SearchRoleEntity
	 */
	@Override
	public SearchRoleEntity save(SearchRoleEntity entity)
			throws BusinessException, Exception {
		// Example: saving role R with bill code C while a live R/C link exists throws, so this
		// path never adds a second live link per role and bill code.
		List<SearchRoleEntity> list = searchRoleRepo.findByBillTypeId(entity.getBillTypeCode(), entity.getRoleId());
		if (list != null && list.size() > 0) {
			throw new BusinessException("一个单据只能有一个搜索方案！");
		}
		searchRoleRepo.save(entity);
		return null;
	}

	/**
	 * 
	 * deleteByIds:(根据ids删除角色与查询方案)
	 * 
	 * @param ids
	 */
	@Override
	public void deleteByIds(String[] ids) throws BusinessException, Exception {
		// Only live links drive the template cleanup, because soft-deleted ids drop out of this
		// query.
		List<SearchRoleEntity>  entities = searchRoleRepo.findByIds(ids);
		if(entities != null && !entities.isEmpty()){//如果有权限需要先删除权限对应的过滤条件
			// The role id comes from the first link only and is used for every template id in the
			// cleanup call.
			String roleId = entities.get(0).getRoleId();
			List<String> tplIds = new ArrayList<String>();
			for(SearchRoleEntity entity : entities){
				tplIds.add(entity.getSearchTemplateId());
			}
			searchTemplateRepo.deleteByRoleIdAndSourceIds(roleId,tplIds.toArray(new String[tplIds.size()]));
		}
		// Runs whether or not any live link was found, and sets dr = 1 on all the given ids.
		searchRoleRepo.deleteByIds(ids);
	}

	/**
	 * 
	 * findByRoleIdAndBillId:(根据单据类型code和角色id查询)
	 * 
	 * @param billCode
	 * @param roleId
	 * @return List<SearchRoleBO>
	 */
	@Override
	public List<SearchRoleBO> findByRoleIdAndBillId(String billCode,
			String roleId) throws BusinessException, Exception {
		 // Matches billCode against billTypeCode. The steps below fill the BOs as findByRoleId
		 // does, but without paging.
		 List<SearchRoleEntity> entities = searchRoleRepo.findByBillTypeId(billCode, roleId);
		 List<SearchRoleBO> list = new ArrayList<>();
			SearchRoleBO bo = null;
			List<String> ids =new ArrayList<>();
		 for(SearchRoleEntity entity : entities){
			 bo = new SearchRoleBO();
				BeanUtils.copyProperties(entity, bo);
				ids.add(entity.getSearchTemplateId());
				list.add(bo);
		 }
		 if(ids.size()>0 && ids !=null){
				List<SearchTemplateEntity> searchTemplateEntities = searchTemplateRepo.getTemplateByIds(ids.toArray(new String[ids.size()]));
			    for (SearchTemplateEntity searchTemplateEntity : searchTemplateEntities) {
					for (SearchRoleBO searchRoleBO : list) {
						if(searchRoleBO.getSearchTemplateId().equals(searchTemplateEntity.getId())){
							searchRoleBO.setTemplateName(searchTemplateEntity.getTemplateName());
							searchRoleBO.setOrgId(searchTemplateEntity.getOrgId());
							searchRoleBO.setFilter(searchTemplateEntity.getFilter());
						}
					}
					
				}
			}
		return list;
	}

	@Override
	public boolean hasTemplateGranted(String tplId) throws BusinessException,
			Exception {
		// True once any live link references the template id. Soft-deleted links do not count.
		List<SearchRoleEntity> list = searchRoleRepo.findByTplId(tplId);
		if (list != null && list.size() > 0){
			return true;
		}
		return false;
	}

	@Override
	public List<String> getGrantedRoles(String billTypeCode) throws Exception {
		// A null or whitespace-only code returns null without querying, not an empty list.
		if(StringUtils.isBlank(billTypeCode)){
			return null;
		}
		return searchRoleRepo.getGrantedRoles(billTypeCode);
	}

	@Override
	public void saveBatch(List<SearchRoleEntity> bos) throws Exception {
		// Saves each entity in turn with no duplicate check, unlike save. All the saves run inside
		// this call's single transaction.
		for(SearchRoleEntity bo : bos){
			searchRoleRepo.save(bo);
		}
	}
}
