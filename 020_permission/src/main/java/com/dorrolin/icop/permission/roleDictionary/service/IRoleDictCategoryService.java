package com.dorrolin.icop.permission.roleDictionary.service;

import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictCategoryTreeBO;

import java.util.List;
import java.util.Map;

/**
 * Operations on role dictionary categories. Several names are overloaded with all-String
 * parameters, so the compiler does not catch a swapped argument order.
 */
public interface IRoleDictCategoryService {

	List<RoleDictCategoryTreeBO> getAllRoleDictCategory(String tenantId);

	RoleDictCategoryTreeBO findRoleDictCategoryByCode(String roleDictCategoryCode);

	RoleDictCategoryTreeBO saveRoleDictCategory(RoleDictCategoryTreeBO roleDictCategoryTreeBO);

	RoleDictCategoryTreeBO getOneRoleDictCategory(String id);

    RoleDictCategoryTreeBO updateRoleDictCategory(RoleDictCategoryTreeBO roleDictCategoryTreeBO);

	List<String> getRoleDictCategoryIDs(String id);

	void deleteRoleDictCategoryAndRoleDict(List<String> ids);

    /**
     * 角色字典类型排序
     */
    String editRoleCategoryOrder(String ids, Integer order);
    
	RoleDictCategoryTreeBO getRoleDictCategory(String roleDictCategoryParentCode,
			String tenantId);

	List<RoleDictCategoryTreeBO> getAllByRoleType(String tenantId, String roletype);

	String getChcategoryProperty(String id);

	RoleDictCategoryTreeBO saveRoleDictCategory(String roleCategoryCode,
			String roleDictCategoryName, String shOrgId, String tenantId);

	String getCategoryNameById(String parentCategoryId);

	boolean ubpdateAllDownRoleDicCategoryFuncTypeId(String funId);

	List<String> getAllRoleDictIdsByOrgFunIds(List<String> orgFunIds);

	/**
	 * This overload takes its filters as String key/value pairs, so no key name is checked at
	 * compile time.
	 */
	List<RoleDictCategoryTreeBO> getAllByRoleType(Map<String, String> param);
	
	List<RoleDictCategoryTreeBO> getAllRoleDictCategory(String tenantId, String roletype);

	List<RoleDictCategoryTreeBO> getAllRoleDictCategory(String tenantId, String roletype,String parentId);
	
	String getOrgIdById(String id);

	/**
	 * companyId comes first here, ahead of tenantId, unlike the other getAllRoleDictCategory
	 * overloads.
	 */
	List<RoleDictCategoryTreeBO> getAllRoleDictCategoryTree(String companyId,String tenantId, String roletype,String parentId);

}
