/*
 * Defines the queries that return StaffUnionVO rows or row counts for a company or department.
 * Filters are a search string, an optional Integer property, or lists of user ids and org ids.
 * Most paged list methods have a count method with the same filters minus the two paging ints, and
 * callers use that count for the total of the same pages.
 */
package com.dorrolin.icop.orgcenter.staff.dao;

import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;

import java.util.List;

public interface StaffUnionDao {

    /**
     * property is an Integer, so null can be passed; null skips the property filter.
     */
    List<StaffUnionVO> getStaffUnionByCompanyId(String companyId , String param, Integer property);
    
    /**
     * property is an Integer here as well, so null can be passed.
     */
    List<StaffUnionVO> getStaffUnionByDeptId(String deptId , String param, Integer property);
    
    /**
     * Takes no filter at all.
     */
    List<StaffUnionVO> getAllStaff();
    
    /**
     * param comes first and deptId second, the reverse of getStaffUnionByDeptId; both are Strings,
     * so swapped arguments still compile.
     */
    List<StaffUnionVO> getAllStaffByDeptId(String param , String deptId);
    
    /**
     * Same reversed order as the department variant: param first, then companyId.
     */
    List<StaffUnionVO> getAllStaffByCompanyId(String param , String companyId);
    
    /**
     * Paged, with the count in getCountByByCompanyIdAll.
     */
    List<StaffUnionVO> getStaffByCompanyIdsAll(List<String> companyIds, List<String> userid , String searchText, int pageNew, int pageSize);
    
    /**
     * Overloads the List variant by its first parameter; cast a literal null there, or the call is
     * ambiguous.
     */
    List<StaffUnionVO> getStaffByCompanyIdsAll(String companyId, List<String> userid , String searchText, int pageNew, int pageSize);
    
    /**
     * Count counterpart of the List-based getStaffByCompanyIdsAll, with the same companyIds, userid
     * and searchText filters.
     */
    int getCountByByCompanyIdAll(List<String> companyIds, List<String> userid , String searchText);
    
    /**
     * Despite its name, this takes a single companyId and has the filters of the String
     * getStaffByCompanyIdsAll.
     */
    int getCountByByDeptIdAll(String companyId, List<String> userid , String searchText);
    
    /**
     * Count matching getStaffByDeptIds, with the same three filters.
     */
    int getCountByDeptIdAll(List<String> deptId, List<String> userid , String searchText);
    
    List<StaffUnionVO> getStaffByDeptIds(List<String> deptIds, List<String> userid , String searchText, int pageNew, int pageSize);
    
    /**
     * Count matching getStaffByCompanyIdsAllNew.
     */
    int getCountByByDeptIdAllNew(String companyId, List<String> userid , String searchText);
    
    /**
     * Count matching getStaffByDeptIdsNew.
     */
    int getCountByDeptIdAllNew(List<String> deptId, List<String> userid , String searchText);
    
    List<StaffUnionVO> getStaffByDeptIdsNew(List<String> deptIds, List<String> userid , String searchText, int pageNew, int pageSize);
    
    List<StaffUnionVO> getStaffByCompanyIdsAllNew(String companyId, List<String> userid , String searchText, int pageNew, int pageSize);
    
    /**
     * Count for orgFunRelaionUserRef, which takes the same four filters.
     */
    int countOrgFunUserByDeptId(List<String> orgs, List<String> funs, List<String> users, String searchText);
    
    List<StaffUnionVO> orgFunRelaionUserRef(List<String> orgs, List<String> funs, List<String> users, String searchText, int pageNo, int pageSize);
    
    /**
     * Company-scoped counterpart of countOrgFunUserByDeptId; its paged list is
     * orgFunRelaionUserRefByCompanyId.
     */
    int countOrgFunUserByCompanyId(String company, List<String> funs, List<String> users, String searchText);
    
    List<StaffUnionVO> orgFunRelaionUserRefByCompanyId(String company, List<String> funs, List<String> users, String searchText, int pageNo, int pageSize);
    
    /**
     * Takes a single deptId String, unlike the List-based getCountByDeptIdAllOrg.
     */
    int getCountByByDeptIdAllOrg(String deptId, List<String> orgIds , List<String> refUserIds, String searchText);
    
    int getCountByDeptIdAllOrg(List<String> deptIds, List<String> orgIds ,List<String> refUserIds, String searchText);
    
    /**
     * Overloaded by a later method without refUserIds; the two differ only in argument count.
     */
    List<StaffUnionVO> getStaffByDeptIdsOrg(List<String> deptIdList, List<String> orgIds ,List<String> refUserIds, String searchText, int pageno, int pageSize);

    /**
     * Also overloaded without refUserIds; the count for this version is getCountByByDeptIdAllOrg.
     */
    List<StaffUnionVO> getStaffByCompanyIdsAllOrg(String companyId, List<String> orgIds ,List<String> refUserIds, String searchText, int pageno, int pageSize);
    
    /**
     * 根据部门ids获取公有传参查询条件总数
     * @param deptIds
     * @param orgIds
     * @param searchText
     * @return
     */
    int countByDeptIdAllOrg(List<String> deptIds,List<String> orgIds, String searchText);
    
    /**
     * 根据部门ids获取公有传参查询条件
     * @param deptIds
     * @param orgIds
     * @param searchText
     * @param pageNo
     * @param pageSize
     * @return
     */
    List<StaffUnionVO> getStaffByDeptIdsOrg(List<String> deptIds,List<String> orgIds, String searchText, int pageNo, int pageSize);
    
    /**
     * 根据公司id获取公有传参查询条件总数
     * @param companyId
     * @param orgIds
     * @param searchText
     * @return
     */
    int getCountByByCompanyIdAllOrg(String companyId, List<String> orgIds, String searchText);
    
    /**
     * 根据公司id获取公有传参查询条件
     * @param companyId
     * @param orgIds
     * @param searchText
     * @param pageNo
     * @param pageSize
     * @return
     */
    List<StaffUnionVO> getStaffByCompanyIdsAllOrg(String companyId, List<String> orgIds, String searchText, int pageNo, int pageSize);

}
