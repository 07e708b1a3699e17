/*
 * Manages saved search templates, each a filter plus a sort, for a bill type. Templates are either
 * public and shared by a bill type, or personal and keyed by user and org. Role grants can expose
 * one template to a role. Reads go through the repository and are mapped to TemplateInfo or
 * SearchTemplateBO. A registry setting read by enableTplPermission decides whether callers see
 * every public template or only the one granted to their role. Saving and setting a default first
 * clear competing default flags and then write. Save and single delete return the refreshed list
 * from getPersonalTemplates.
 */
package com.dorrolin.icop.support.search.service.Impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.reg.regconfig.service.RegConfigService;
import com.dorrolin.icop.support.rolesearch.bo.SearchRoleBO;
import com.dorrolin.icop.support.rolesearch.service.ISearchRoleService;
import com.dorrolin.icop.support.search.bo.SearchTemplateBO;
import com.dorrolin.icop.support.search.bo.TemplateInfo;
import com.dorrolin.icop.support.search.entity.SearchTemplateEntity;
import com.dorrolin.icop.support.search.repository.SearchTemplateRepo;
import com.dorrolin.icop.support.search.service.SearchTemplateService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SearchTemplateServiceImpl implements SearchTemplateService {
	
	private static final Log LOGGER = LogFactory.getLog(SearchTemplateServiceImpl.class);

    /**
     * Template rows; every read and write of template data in this class goes through this
     * repository.
     */
    @Autowired
    private SearchTemplateRepo searchTemplateRepo;
    
    /**
     * Role grant lookups: finds the templates granted to a role for a bill type, and tells whether
     * a template has any grant.
     */
    @Autowired
    private ISearchRoleService searchRoleService;
    
    /**
     * Supplies the per bill type, per org setting that switches template permission control on.
     */
    @Autowired
    private RegConfigService regConfigService;

	/**
	 * Personal templates always come first. With control on, the single granted template follows;
	 * with it off, every public template of the bill type follows. With control on and no grant,
	 * only personal rows are returned. The list is never null.
	 */
	@Override
    public List<TemplateInfo> getPersonalTemplates(String userId,String billType,String orgId,String roleId) throws Exception {
		List<TemplateInfo> retList = new ArrayList<TemplateInfo>();
		/**
		 * 查询是否启用方案权限控制
		 */
		boolean flag = enableTplPermission(billType,orgId);
		if(flag){
			/**
			 * 启用授权
			 */
			//返回个人常用方案+授权公有方案
			TemplateInfo grantTpl = getGrantPublicTemplates(billType,roleId);
			//个人常用方案
			List<TemplateInfo> personalTplList = getPrivateTpls(userId, billType, orgId);
			//放到返回结果中
			retList.addAll(personalTplList);
			if (grantTpl != null) {
				// getGrantPublicTemplates leaves this flag unset, so it is set here to let the
				// caller tell the granted entry apart from personal rows.
				grantTpl.setIsGranted(true);
				//放到返回结果中
				retList.add(grantTpl);
			}
		}else{
			/**
			 * 未启用,返回个人方案和全部公有方案
			 */
			//个人常用方案
			List<TemplateInfo> personalTplList = getPrivateTpls(userId, billType, orgId);
			
			//公有方案
			List<TemplateInfo> publicTplList = getPublicTemplates(billType);
			
			//放到返回结果中
			retList.addAll(personalTplList);
			retList.addAll(publicTplList);
		}
        return retList;
    }
    
    /**
     * Returns the repository result as is, so it may be null when no row matches the id.
     */
    @Override
    public SearchTemplateEntity getTemplateById(String id) throws Exception {
        SearchTemplateEntity searchTemplate = searchTemplateRepo.getTemplateById(id);
        return searchTemplate;
    }

    /**
     * The row is loaded before the delete because its user, bill type and org are needed
     * afterwards to rebuild the list.
     */
    @Transactional
	@Override
	public List<TemplateInfo> deleteTemplateById(String id,String roleId) throws Exception{
		// 根据id查询方案信息
		SearchTemplateEntity entity = searchTemplateRepo.getTemplateById(id);
		/*若该方案已经进行授权，则不能删除该方案，抛出异常*/
		boolean flag = searchRoleService.hasTemplateGranted(id);
		if(flag){
			// Thrown inside the transaction before the delete below, so a granted template stays
			// in place.
			throw new BusinessException("该方案已经进行授权,不能删除!");
		}
		searchTemplateRepo.deleteById(id);
		
		//返回当前用户个人查询方案
		List<TemplateInfo> tpls = getPersonalTemplates(entity.getUserId(), entity.getBillType(), entity.getOrgId(), roleId);
		return tpls;
	}
  
    
	@Transactional
    @Override
    public void deleteTemplateByIds(String[] ids)throws Exception {
        // Deletes all given ids in one repository call, and no grant check is made here, unlike
        // deleteTemplateById.
        searchTemplateRepo.deleteByIds(ids);
    }

    /**
     * Creates the template when it has no id and otherwise merges it into the stored row. In both
     * cases sourceId links it to the template granted to its role.
     */
    @Transactional
	@Override
	public List<TemplateInfo> saveTemplate(SearchTemplateEntity entity) throws Exception {
    	// Captured before any changes, because a public template has its user and org cleared
    	// below. The personal default reset and the final list still need the caller's values.
    	String userId = entity.getUserId();
    	String orgId = entity.getOrgId();
    	String billType = entity.getBillType();
    	
    	String roleId = entity.getRoleId();
    	// Stays null when the role has no grant or the granted row is missing; only the first
    	// grant in the list is used.
    	String sourceId = null;
    	//获取源方案id
    	List<SearchRoleBO> grantList = searchRoleService.findByRoleIdAndBillId(billType, roleId);
    	if (grantList != null && !grantList.isEmpty()) {
			SearchRoleBO grantPlan = grantList.get(0);
			SearchTemplateEntity sourceEntity = searchTemplateRepo.getTemplateById(grantPlan.getSearchTemplateId());
			if (sourceEntity != null) {
				sourceId = sourceEntity.getId();
			}
		}
		entity.setRoleId(roleId);
		entity.setSourceId(sourceId);
    	if(StringUtils.isEmpty(entity.getId())){
            //新增
            entity.setCreateDate(new Date());
			// Public templates are stored without user and org. The first public template of a
			// bill type becomes default automatically. A new one marked default makes the
			// repository clear the earlier default first. Example: count 0 sets the flag and skips
			// the reset; count 1 with isDefault true resets, then saves.
			if (entity.getIsPublic()) {
				/*---------添加公有方案-------*/
				entity.setUserId(null);
				entity.setOrgId(null);
				//是否含有已经设置为默认的公有方案
				int count = searchTemplateRepo.getPublicDefaultTemplateCount(billType);
				if(count == 0){
					entity.setIsDefault(true);
				}
				if (entity.getIsDefault() && count != 0) {
					//取消原来默认公有方案
					searchTemplateRepo.setPublicNotDefault(billType);
				}
			}else{
				/*---------添加个人方案-------*/
				entity.setIsDefault(false);
			}
            searchTemplateRepo.save(entity);
        }else{
            //修改
            entity.setModifyDate(new Date());
    		SearchTemplateEntity oldEntity =  searchTemplateRepo.findOne(entity.getId());
			// A null flag in the request keeps the stored value. For example, isPublic null with a
			// stored true keeps the template public.
			Boolean isPublic = entity.getIsPublic() == null ? oldEntity.getIsPublic() : entity.getIsPublic();
			Boolean isDefault = entity.getIsDefault() == null ? oldEntity.getIsDefault() : entity.getIsDefault();
			Date createDate = oldEntity.getCreateDate();
			//判断默认方案是否改变
			if (Boolean.TRUE.equals(isDefault) && !Boolean.TRUE.equals(oldEntity.getIsDefault())) {
				if (Boolean.TRUE.equals(isPublic)) {
					searchTemplateRepo.setPublicNotDefault(billType);
				} else {
					searchTemplateRepo.setPersonalNotDefault(userId, billType, orgId);
				}
			}
			// Same rule as on creation: a public template carries no user or org.
			if (isPublic != null && isPublic) {
				entity.setUserId(null);
				entity.setOrgId(null);
			}
            // copyProperties copies every readable property, nulls included. So the merged flags
            // and the original creation date are written back after it; otherwise a request
            // without createDate would wipe it.
            BeanUtils.copyProperties(entity, oldEntity);
			oldEntity.setIsPublic(isPublic);
			oldEntity.setIsDefault(isDefault);
			oldEntity.setCreateDate(createDate);
            searchTemplateRepo.save(oldEntity);
        }
		// Uses the values captured at the start, so the list still belongs to the caller even when
		// the template was just made public.
		List<TemplateInfo> tpls = getPersonalTemplates(userId, billType, orgId, roleId);
		
		return tpls;

	}
    
	/**
	 * With control on, the default is the role's first granted template, or null when none exists,
	 * and the stored default flags are ignored. With control off, the user's personal default
	 * wins, then the bill type's public default, then null.
	 */
	@Override
	public SearchTemplateEntity getDefaultTemplate(String userId, String billType, String orgId,String roleId)
			throws Exception {
		SearchTemplateEntity defaultTpl = null;
		boolean flag = enableTplPermission(billType, orgId);
		if(flag){ //enabled
			//查询具体授权的方案
			List<SearchRoleBO> grantList = searchRoleService.findByRoleIdAndBillId(billType, roleId);
			if (grantList != null && !grantList.isEmpty()) {
				SearchRoleBO grantPlan = grantList.get(0);
				SearchTemplateEntity grantTplEntity = getTemplateById(grantPlan.getSearchTemplateId());
				defaultTpl = grantTplEntity;
			}
		}else{
			//首先在个人常用方案中获取默认值
			defaultTpl = searchTemplateRepo.getPersonalDefaultTemplate(userId,billType,orgId);
			if(defaultTpl == null){
				//没有则在公共方案中寻找
				defaultTpl = getPublicDefaultTemplate(billType);
			}
		}
		return defaultTpl;
	}

	@Override
	public SearchTemplateEntity getPublicDefaultTemplate(String billType) throws Exception {
		return searchTemplateRepo.getPublicDefaultTemplate(billType);
	}

	/**
	 * A blank id returns silently, while an unknown id raises BusinessException. Defaults are
	 * cleared only within the template's own scope: public by bill type, personal by user, bill
	 * type and org.
	 */
	@Transactional
	@Override
	public void setDefaultTemplate(String tplId) throws Exception {
		if(StringUtils.isEmpty(tplId)){
			return;
		}
		SearchTemplateEntity entity = searchTemplateRepo.findOne(tplId);
		if(entity == null){
			throw new BusinessException("设置默认方案失败:根据方案id未查询到任何数据!");
		}
		
		if(entity.getIsPublic()){
			//公共方案
			//首先将全部公共方案中的默认值取消
			searchTemplateRepo.setPublicNotDefault(entity.getBillType());
		}else{
			//个人常用方案
			//首先将全部个人方案中的默认值取消
			searchTemplateRepo.setPersonalNotDefault(entity.getUserId(),entity.getBillType(),entity.getOrgId());
		}
		//然后设置tplId为默认值
		searchTemplateRepo.setDefault(tplId);
	}

	/**
	 * True when the name is taken among the bill type's public templates. Personal templates are
	 * also checked, but only when both orgId and userId are given. Example: pubCount 0 and
	 * personalCount 1 give true.
	 */
	@Override
	public boolean checkTplNameExist(String billType, String tplName, String orgId, String userId) throws Exception {
		int pubCount = searchTemplateRepo.getExistPublicTemplateCount(billType, tplName);
		
		int personalCount = 0;
		//如果orgId和userId参数为空,则只在公共方案中检测
		if (!StringUtils.isEmpty(orgId) && !StringUtils.isEmpty(userId)) {
			personalCount = searchTemplateRepo.getExistPersonalcTemplateCount(billType, tplName, orgId, userId);
		}
		boolean flag  = false;
		if(pubCount + personalCount > 0){
			flag = true;
		}
		return flag;
	
	}

	/**
	 * Maps each page entry to TemplateInfo and rebuilds the page with the repository's total, so
	 * paging metadata survives. For example, 10 rows of 35 still report 4 pages.
	 */
	@Override
	public Page<TemplateInfo> getTemplatesByBillType(String billType, Pageable pageable) throws Exception {
		Page<SearchTemplateEntity> templates = searchTemplateRepo.getTemplatesByBillType(billType, pageable);
		List<TemplateInfo> templateInfos = new ArrayList<TemplateInfo>();
		for (SearchTemplateEntity searchTemplate : templates) {
			TemplateInfo templateInfo = new TemplateInfo();
			templateInfo.setTplName(searchTemplate.getTemplateName());
			templateInfo.setTplId(searchTemplate.getId());
			templateInfo.setIsDefault(searchTemplate.getIsDefault());
			templateInfo.setIsPublic(searchTemplate.getIsPublic());
			templateInfo.setFilter(searchTemplate.getFilter());
			templateInfo.setSort(searchTemplate.getSort());
			templateInfo.setOrgId(searchTemplate.getOrgId());
			templateInfos.add(templateInfo);
		}
		Page<TemplateInfo> result = new PageImpl<TemplateInfo>(templateInfos, pageable, templates.getTotalElements());
		return result;
	}

	@Override
	public Page<TemplateInfo> getPublicTemplates(String billType, Pageable pageable) {
		// Same mapping as getTemplatesByBillType, limited to public templates.
		Page<SearchTemplateEntity> templates = searchTemplateRepo.getPublicTemplates(billType, pageable);
		List<TemplateInfo> templateInfos = new ArrayList<TemplateInfo>();
		for (SearchTemplateEntity searchTemplate : templates) {
			TemplateInfo templateInfo = new TemplateInfo();
			templateInfo.setTplName(searchTemplate.getTemplateName());
			templateInfo.setTplId(searchTemplate.getId());
			templateInfo.setIsDefault(searchTemplate.getIsDefault());
			templateInfo.setIsPublic(searchTemplate.getIsPublic());
			templateInfo.setFilter(searchTemplate.getFilter());
			templateInfo.setSort(searchTemplate.getSort());
			templateInfo.setOrgId(searchTemplate.getOrgId());
			templateInfos.add(templateInfo);
		}
		Page<TemplateInfo> result = new PageImpl<TemplateInfo>(templateInfos, pageable, templates.getTotalElements());
		return result;
	}
	
	/**
	 * 根据单据类型和角色获取授权方案
	 * @param billType
	 * @param roleId
	 * @return
	 * @throws Exception
	 */
	@Override
	public TemplateInfo getGrantPublicTemplates(String billType, String roleId) throws Exception {
		List<SearchRoleBO> grantList = null;
		TemplateInfo templateInfo = null;
		// An empty roleId skips the lookup, so null is returned. Null also results when there is
		// no grant or the granted row is missing. orgId is not copied here.
		if (StringUtils.hasLength(roleId)) {
			grantList = searchRoleService.findByRoleIdAndBillId(billType, roleId);
		}
		if (grantList != null && !grantList.isEmpty()) {
			SearchRoleBO grantPlan = grantList.get(0);
			SearchTemplateEntity grantTplEntity = getTemplateById(grantPlan.getSearchTemplateId());
			if (grantTplEntity != null) {
				templateInfo = new TemplateInfo();
				templateInfo.setTplName(grantTplEntity.getTemplateName());
				templateInfo.setTplId(grantTplEntity.getId());
				templateInfo.setIsDefault(grantTplEntity.getIsDefault());
				templateInfo.setIsPublic(grantTplEntity.getIsPublic());
				templateInfo.setFilter(grantTplEntity.getFilter());
				templateInfo.setSort(grantTplEntity.getSort());
			}
		}
		return templateInfo;
	}
	
	/**
	 * 获取公有方案
	 * @param billType
	 * @return
	 */
	@Override
	public List<TemplateInfo> getPublicTemplates(String billType) throws Exception {
		List<TemplateInfo> retList = new ArrayList<TemplateInfo>();
		// Unpaged list of the bill type's public templates; unlike getPrivateTpls, orgId is
		// copied.
		List<SearchTemplateEntity> publicTemplates = searchTemplateRepo.getPublicTemplates(billType);
		for (SearchTemplateEntity searchTemplate : publicTemplates) {
			TemplateInfo templateInfo = new TemplateInfo();
			templateInfo.setTplName(searchTemplate.getTemplateName());
			templateInfo.setTplId(searchTemplate.getId());
			templateInfo.setIsDefault(searchTemplate.getIsDefault());
			templateInfo.setIsPublic(searchTemplate.getIsPublic());
			templateInfo.setFilter(searchTemplate.getFilter());
			templateInfo.setSort(searchTemplate.getSort());
			templateInfo.setOrgId(searchTemplate.getOrgId());
			retList.add(templateInfo);
		}
		return retList;
	}
	
	/**
	 * 检查是否进行方案授权
	 * @param billType
	 * @param orgId
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean enableTplPermission(String billType,String orgId) throws Exception {
		// Only the value "true", in any letter case, turns control on; null or any other value
		// leaves it off.
		String value = regConfigService.findRegConfigValue(billType, "enable_search_template_permission", orgId);
		if("true".equalsIgnoreCase(value)){
			return true;
		}
		return false;
	}
	
	private List<TemplateInfo> getPrivateTpls(String userId,String billType,String orgId) throws Exception{
		//个人的所有方案
		List<SearchTemplateEntity> personalTemplates = searchTemplateRepo.getPersonalTemplates(userId, billType, orgId);
		List<TemplateInfo> personalTplList = new ArrayList<TemplateInfo>();
        for (SearchTemplateEntity searchTemplate : personalTemplates) {
        	TemplateInfo templateInfo = new TemplateInfo();
			templateInfo.setTplName(searchTemplate.getTemplateName());
			templateInfo.setTplId(searchTemplate.getId());
			templateInfo.setIsDefault(searchTemplate.getIsDefault());
			templateInfo.setIsPublic(searchTemplate.getIsPublic());
			templateInfo.setFilter(searchTemplate.getFilter());
			templateInfo.setSort(searchTemplate.getSort());
			personalTplList.add(templateInfo);
		}
		return personalTplList;
	}

	@Override
	public List<SearchTemplateBO> getPublicTemplatesByType(String billType) throws Exception {
		// Returns null, not an empty list, for a blank bill type or when no public template
		// exists. Properties are copied by name through BeanUtils.
		if (StringUtils.isEmpty(billType)) {
			return null;
		}
		
		List<SearchTemplateBO> retList = null;
		List<SearchTemplateEntity> entities = searchTemplateRepo.getPublicTemplates(billType);
		if (entities != null && !entities.isEmpty()) {
			retList = new ArrayList<SearchTemplateBO>(entities.size());
			SearchTemplateBO bo = null;
			for (SearchTemplateEntity entity : entities) {
				bo = new SearchTemplateBO();
				BeanUtils.copyProperties(entity, bo);
				retList.add(bo);
			}
		}
		return retList;
	}

	@Override
	public List<SearchTemplateBO> findByIds(List<String> ids) throws Exception {
		// Returns null for null or empty input and when nothing matches. The ids are passed to the
		// repository as an array, and the result order is whatever the repository returns.
		if (ids == null || ids.isEmpty()) {
			return null;
		}
		List<SearchTemplateBO> retList = null;
		List<SearchTemplateEntity> entities = searchTemplateRepo.getTemplateByIds(ids.toArray(new String[ids.size()]));
		if (entities != null && !entities.isEmpty()) {
			retList = new ArrayList<SearchTemplateBO>(entities.size());
			SearchTemplateBO bo = null;
			for (SearchTemplateEntity entity : entities) {
				bo = new SearchTemplateBO();
				BeanUtils.copyProperties(entity, bo);
				retList.add(bo);
			}
		}
		return retList;
	}

}
