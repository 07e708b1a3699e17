/*
 * Declares the service operations for role dictionaries: paged and unpaged listing by category,
 * search text, owning company, org type, user type or current role, lookup and save, ordering,
 * deletion, company short-name helpers, and a family of boolean checks over id lists. Only
 * signatures are declared; paged results use Spring Data Page and PageRequest.
 */
package com.dorrolin.icop.permission.roleDictionary.service;

import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictBO;
import com.dorrolin.icop.permission.roleDictionary.web.bo.RoleDictRefBO;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public interface IRoleDictService {

    /**
     * The caller's PageRequest sets the page number and size of the returned Page.
     */
    Page<RoleDictBO> findAllRoleDicts(String roleDictCategoryId, String searchText, PageRequest pageRequest);

	RoleDictBO findRoleDictByCode(String roleDictCode);

	RoleDictBO saveRoleDict(RoleDictBO roleDictBO);

	void deleteRoleDict(List<String> ids);

	RoleDictBO getOneRoleDict(String id);

    Page<RoleDictRefBO> findRoleDictRefBOs(String roleDictCategoryId, String searchText, String roleDictProperty, PageRequest pageRequest);

	/**
	 * One of several boolean checks that each take a list of ids; the others are the
	 * getBoolean...Template methods below.
	 */
	boolean getBooleanRoleDict(List<String> ids);

	List<String> getRoleDictIDs(List<String> ids);

	/**
	 * type is a primitive int here, so unlike editRoleCategoryOrder it cannot be null. 0 moves the
	 * dictionary up; any other value moves it down.
	 */
	String editRoleDictOrder(String id, int type);

	/**
	 * findRoleDictsBelongOneCompany has three overloads: without orgType, with orgType, and with
	 * orgType plus userType and currentRoleId.
	 */
	Page<RoleDictBO> findRoleDictsBelongOneCompany(String belongCompanyId, String roleDictCategoryId, String searchText, PageRequest pageRequest,
												   String orgType);

	/**
	 * Takes one company id and returns a list of strings; getAllParentDangCompanyShName below has
	 * the same shape.
	 */
	List<String> getAllParentCompanyShName(String shCompanyId);

	List<String> getAllParentDangCompanyShName(String shCompanyId);

	String getRoleDicCompanyShNamePath(String shCompanyId);

	Page<RoleDictBO> findRoleDictsBelongOneCompany(String belongCompanyId, String roleDictCategoryId, String searchText, PageRequest pageRequest);

	String getShCompanyName(String belongCompanyId);

	RoleDictBO getRoleDict(String roleDictcategoryId, String roleDictCode, String name, String supplier, String props);

	/**
	 * Takes a single category id, while getRoleDictIDs takes a List of category ids.
	 */
	List<String> getRoleDictIDsByCategoryId(String categoryId);

	boolean getBooleanRolePositionDicTemplate(List<String> ids);

	boolean getBooleanUserTemplate(List<String> ids);

	boolean getBooleanAppTemplate(List<String> ids);
	
	boolean getBooleanAdminRoleAppGrounpTemplate(List<String> ids);

	boolean getBooleanAdminRoleAppTemplate(List<String> ids);

	boolean getBooleanOldRoleLayoutTemplate(List<String> ids);
	
	boolean getBooleanOldRoleCarouselLayoutTemplate(List<String> ids);
	
	/**
	 * Returns role dictionary references grouped into lists under string keys; the overload
	 * further down adds orgFunType.
	 */
	Map<String, List<RoleDictRefBO>> findRoleDictRef(String roleDictCategoryId, String searchText, String roleDictProperty);

	void deleteRoleDictByCatId(String roleCategoryId);

	/**
	 * Unpaged counterpart of findRoleDictsBelongOneCompany with the same filters, returning a
	 * plain List.
	 */
	List<RoleDictBO> findRoleDictsBelow(String belongCompanyId, String roleDictCategoryId, String searchText, String orgType);

	List<RoleDictBO> findRoleDictsBelow(String belongCompanyId, String roleDictCategoryId, String searchText, String orgType,
			String userType, String currentRoleId);

	Page<RoleDictBO> findRoleDictsBelongOneCompany(String belongCompanyId, String roleDictCategoryId, String searchText,
			PageRequest pageRequest, String orgType, String userType, String currentRoleId);

	Map<String, List<RoleDictRefBO>> findRoleDictRef(String roleDictCategoryId, String searchText, String roleDictProperty,
			String orgFunType);
    
}
