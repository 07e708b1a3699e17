package com.dorrolin.icop.orgcenter.orgFunDivision.service;

import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;

import java.util.List;

/**
 * 分工及负责人
 */
public interface IOrgFunDivisionServiceApi {
    /**
     * 根据多个OrgRelFun ID 查询所有负责的UserId
     * @param orgRelFunIds
     * @return
     */
    List<String> findAllUserIdByOrgFunIds(List<String> orgRelFunIds);

    /**
     * 根据员工ID查询负责的所有组织职能
     * @param userId
     * @return
     */
    List<OrgFunsVo> getAllOrgFunsByUserId(String userId);

    /**
     * 根据多个OrgRelFun ID 查询所有负责的UserId
     * @param orgRelFunIds
     * @return
     */
    List<String> getAllUserIdByOrgFunIdsApi(List<String> orgRelFunIds);


    /**
     * 根据组织职能名称 和 根据cName搜索的组织中心id【承制厂】查询能够承制的人员信息
     * @param orgFunCode 主要组织职能
     * @param pageSize 每页条数
     * @param pageNo 页码
     * @return
     */
    List<StaffVO> orgFunRelaionUserRefByCompanyId(String orgFunCode, String keyword, List<String> idList, String tenantId, int pageSize, int pageNo);

    /**
     * 根据组织职能名称 和 根据cName搜索的组织中心id【承制厂】查询能够承制的数量
     * @param orgFunCode 组织职能
     * @return
     */
    int countOrgFunUserRefByCompanyId(String orgFunCode, String keyword,List<String> idList, String tenantId);

    /**
     * 根据组织职能名称 和 根据cName搜索的组织中心id【承制厂】查询能够承制的人员信息
     * @param orgFunCode 主要组织职能
     * @param pageSize 每页条数
     * @param pageNo 页码
     * @return
     */
    List<StaffVO> noRepeatOrgFunRelUserByCompanyId(String orgFunCode, String keyword, List<String> idList, String tenantId, int pageSize, int pageNo);

    /**
     * 根据组织职能名称的id 和 根据cName搜索的组织中心id【承制厂】查询能够承制的数量
     * @param orgFunCode 组织职能
     * @return
     */
    int countNoRepeatOrgFunUserRefByCompanyId(String orgFunCode, String keyword,List<String> idList, String tenantId);
}
