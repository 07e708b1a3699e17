/*
 * Declares the service operations for role dictionary categories: keyword searches and category
 * trees filtered by user type, org function type or current role, lookups by code, id or code and
 * name, create, update, reorder and delete, plus helpers that return ids, names and org ids. Only
 * signatures are declared, so behaviour comes from the implementing class.
 */
package com.dorrolin.icop.permission.roleDictionary.service;

import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictCategoryTreeBO;

import java.util.List;
import java.util.Map;

public interface IRoleDictCategoryService {

	/**
	 * Overloaded at three arities; the later versions add userType and then orgFunType to the
	 * search text.
	 */
	List<RoleDictCategoryTreeBO> getAllRoleDictCategory(String searchText);

	RoleDictCategoryTreeBO findRoleDictCategoryByCode(String roleDictCategoryCode);

	RoleDictCategoryTreeBO saveRoleDictCategory(RoleDictCategoryTreeBO roleDictCategoryTreeBO);

	RoleDictCategoryTreeBO getOneRoleDictCategory(String id);

    RoleDictCategoryTreeBO updateRoleDictCategory(RoleDictCategoryTreeBO roleDictCategoryTreeBO);

	List<String> getRoleDictCategoryIDs(String innercode);

	void deleteRoleDictCategoryAndRoleDict(List<String> ids);

    /**
     * 角色字典类型排序
     */
    String editRoleCategoryOrder(String id, Integer type);
    
	RoleDictCategoryTreeBO getRoleDictCategory(String code,
			String name);

	List<RoleDictCategoryTreeBO> getAllByRoleType(String roleCategory, String searchText);

	String getChcategoryProperty(String id);

	/**
	 * Overload that takes the category fields and tenantId directly instead of a tree object.
	 */
	RoleDictCategoryTreeBO saveRoleDictCategory(String code,
			String name, String categoryProperty, String tenantId);

	String getCategoryNameById(String parentCategoryId);

	boolean ubpdateAllDownRoleDicCategoryFuncTypeId(String roleDicCategoryId);

	List<String> getAllRoleDictIdsByOrgFunIds(List<String> orgFunIds);

	/**
	 * Takes its filters as a string-keyed map rather than separate arguments.
	 */
	List<RoleDictCategoryTreeBO> getAllByRoleType(Map<String, String> param);
	
	List<RoleDictCategoryTreeBO> getAllRoleDictCategory(String searchText, String userType);

	List<RoleDictCategoryTreeBO> getAllRoleDictCategory(String searchText, String userType,String orgFunType);
	
	String getOrgIdById(String id);

	List<RoleDictCategoryTreeBO> getAllRoleDictCategoryTree(String searchText,String userType, String orgFuncTypeId,String currentRoleId);

}
