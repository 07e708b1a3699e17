package com.dorrolin.icop.orgcenter.staff.dao;

import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;

import java.util.List;

/**
 * Staff queries scoped by company, department and organisation lists. Most paged list methods have
 * a count method that takes the same filters without the paging arguments.
 */
public interface StaffUnionDao {

    /**
     * dr is an Integer here, so null can be passed, unlike the int dr parameters in StaffService.
     */
    List<StaffUnionVO> getStaffUnionByCompanyId(String companyId , String tenantId, Integer dr);
    
    List<StaffUnionVO> getStaffUnionByDeptId(String deptId , String tenantId, Integer dr);
    
    List<StaffUnionVO> getAllStaff();
    
    List<StaffUnionVO> getAllStaffByDeptId(String deptId , String tenantId);
    
    List<StaffUnionVO> getAllStaffByCompanyId(String deptId , String tenantId);
    
    /**
     * This overload and the next differ only by a List or String first argument. A literal null
     * first argument is ambiguous and will not compile, so cast it to List<String> or String.
     */
    List<StaffUnionVO> getStaffByCompanyIdsAll(List<String> companyIds, List<String> orgIds , String tenantId, int pageno, int pageSize);
    
    List<StaffUnionVO> getStaffByCompanyIdsAll(String query, List<String> orgIds , String tenantId, int pageno, int pageSize);
    
    /**
     * Count counterpart of the List-based getStaffByCompanyIdsAll, with the same company and org
     * filters.
     */
    int getCountByByCompanyIdAll(List<String> companyIds, List<String> orgIds , String tenantId);
    
    int getCountByByDeptIdAll(String deptId, List<String> orgIds , String tenantId);
    
    /**
     * Count counterpart of getStaffByDeptIds, with the paging arguments dropped.
     */
    int getCountByDeptIdAll(List<String> deptIds, List<String> orgIds , String tenantId);
    
    List<StaffUnionVO> getStaffByDeptIds(List<String> deptIdList, List<String> orgIds , String tenantId, int pageno, int pageSize);
    
    int getCountByByDeptIdAllNew(String deptId, List<String> orgIds , String tenantId);
    
    int getCountByDeptIdAllNew(List<String> deptIds, List<String> orgIds , String tenantId);
    
    List<StaffUnionVO> getStaffByDeptIdsNew(List<String> deptIdList, List<String> orgIds , String tenantId, int pageno, int pageSize);
    
    List<StaffUnionVO> getStaffByCompanyIdsAllNew(String query, List<String> orgIds , String tenantId, int pageno, int pageSize);
    
    /**
     * Count for orgFunRelaionUserRef over the same org, function and user id lists.
     */
    int countOrgFunUserByDeptId(List<String> orgs, List<String> funs, List<String> users, String tenantId);
    
    List<StaffUnionVO> orgFunRelaionUserRef(List<String> orgs, List<String> funs, List<String> users, String tenantId, int pageNo, int pageSize);
    
    int countOrgFunUserByCompanyId(String company, List<String> funs, List<String> users, String tenantId);
    
    List<StaffUnionVO> orgFunRelaionUserRefByCompanyId(String company, List<String> funs, List<String> users, String tenantId, int pageNo, int pageSize);
    
    int getCountByByDeptIdAllOrg(String deptId, List<String> orgIds , List<String> refUserIds, String tenantId);
    
    int getCountByDeptIdAllOrg(List<String> deptIds, List<String> orgIds ,List<String> refUserIds, String tenantId);
    
    List<StaffUnionVO> getStaffByDeptIdsOrg(List<String> deptIdList, List<String> orgIds ,List<String> refUserIds, String tenantId, int pageno, int pageSize);

    List<StaffUnionVO> getStaffByCompanyIdsAllOrg(String query, List<String> orgIds ,List<String> refUserIds, String tenantId, int pageno, int pageSize);
    
    /**
     * 根据部门ids获取公有传参查询条件总数
     * @param deptIds
     * @param orgIds
     * @param tenantId
     * @return
     */
    int countByDeptIdAllOrg(List<String> deptIds,List<String> orgIds, String tenantId);
    
    /**
     * 根据部门ids获取公有传参查询条件
     * @param deptIds
     * @param orgIds
     * @param tenantId
     * @param pageNo
     * @param pageSize
     * @return
     */
    List<StaffUnionVO> getStaffByDeptIdsOrg(List<String> deptIds,List<String> orgIds, String tenantId, int pageNo, int pageSize);
    
    /**
     * 根据公司id获取公有传参查询条件总数
     * @param query
     * @param orgIds
     * @param tenantId
     * @return
     */
    int getCountByByCompanyIdAllOrg(String query, List<String> orgIds, String tenantId);
    
    /**
     * 根据公司id获取公有传参查询条件
     * @param query
     * @param orgIds
     * @param tenantId
     * @param pageNo
     * @param pageSize
     * @return
     */
    List<StaffUnionVO> getStaffByCompanyIdsAllOrg(String query, List<String> orgIds, String tenantId, int pageNo, int pageSize);

}
