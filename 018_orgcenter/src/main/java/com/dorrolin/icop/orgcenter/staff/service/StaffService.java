package com.dorrolin.icop.orgcenter.staff.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.staff.vo.BdStaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.OrgStaffRefVO;
import com.dorrolin.icop.orgcenter.staff.vo.Pair;
import com.dorrolin.icop.orgcenter.staff.vo.ProjectDeptAuthStaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffPartJobVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUserVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.SupplierStaffVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * 人员档案Service层定义类
 *
 */

public interface StaffService {

    /**
     * Paged list. findStaffUserCountByParam takes the same param, companyId and userIds filters, so
     * its total matches these pages.
     */
    List<StaffUserVO> findStaffUserByParam(String param, String companyId,int pageNo,int pageSize,List<String> userIds);

    int findStaffUserCountByParam(String param, String companyId,List<String> userIds);
    
    /**
     * Takes an array rather than a List, unlike most id-batch methods here.
     */
    List<String> getStaffIdsByDeptIds(String[] deptIds);
    /**
     * 查询
     * @param id
     * @return
     */
    StaffVO findOne(String id);

    /**
     * 查询
     * @param ids
     * @return
     */
    List<StaffVO> findStaffs(List<String> ids);

    /**
     * 删除
     *
     * @param id
     */
    void deleteOne(String id);

    /**
     * 批量删除
     *
     * @param idList
     */
    void deleteBatch(List<String> idList);

    /**
     * 保存
     *
     * @param staff
     * @param saveMsg 业务集成额外信息
     */
    StaffVO save(StaffVO staff, JSONObject saveMsg);

    /**
     * 保存
     *
     * @param staff
     */
    StaffVO verifyAndSave(StaffVO staff) throws BusinessException;

	 /*
	 * 兼岗信息保存
	 *
	 * @param partJob
	 */
    StaffPartJobVO save(StaffPartJobVO partJob);


    /**
     *
     * @param staffId 人员id
     * @return 岗位对象
     */
    List<StaffPartJobVO> findAllStaffPartJobVOsById(String staffId);

    /**
     * 按id查询
     *
     * @param id 人员id
     * @return 岗位对象
     */
    StaffPartJobVO findOneStaffPartJobVOById(String id);


    /**
     * 根据名称查询人员列表
     *
     * @param name 人员名称
     * @return 人员名称
     */
    List<StaffVO> findByName(String name);


    /**
     * 根据公司ID统计该公司下的人员数量
     *
     * @param param
     * @return
     */
    public long count(String param,String deptId);

    /**
     * 按公司查询人员
     *
     * @param param
     * @param deptId
     * @param pageRequest  分页信息
     * @return java.util.List<com.dorrolin.icop.orgcenter.staff.vo.StaffVO>
     */
    public List<StaffVO> searchStaff(String param, String deptId, PageRequest pageRequest);

    /**
     * @param param
     * @param deptId
     * @param pageRequest  分页信息
     * @return StaffVO 分页后的StaffVO
     */
    public Page<StaffVO> searchStaffPage(String param, String deptId, PageRequest pageRequest);

    /**
     * 按公司查询人员
     *
     * @param companyIds 公司id
     * @param key       关键字
     * @param pageable  分页信息
     * @return org.springframework.data.domain.Page<com.dorrolin.icop.orgcenter.staff.vo.StaffVO>
     */
    public Page<StaffVO> pageStaffByCompanyIds(String key, List<String> companyIds, PageRequest pageable);

    /**
     * 按部门查询人员
     *  @param deptIds 部门id
     * @param key       关键字
     * @param pageable  分页信息
     * @return org.springframework.data.domain.Page<com.dorrolin.icop.orgcenter.staff.vo.StaffVO>
     */
    public Page<StaffVO> pageStaffByDeptIds(String key, List<String> deptIds, PageRequest pageable);

    /**
     * 关联搜索参照人员,只查询人员在职的数据
     *
     * @param param         过滤条件
     * @param relyCondition
     * @param pageRequest     查询条件
     * @return 返回参照数据集合
     */
    List<StaffVO> refSearchStaff(String param, String relyCondition, PageRequest pageRequest);

    /**
     * 统计只在职的人员数量
     *
     * @param param         过滤条件
     * @param relyCondition
     * @return 返回数据总数
     */
    long refCount(String param, String relyCondition);

    /**
     * 变更人员姓名
     *
     * @param staffVO
     * @param name
     * @return
     */
    StaffVO changeName(StaffVO staffVO, String name);

    /**
     * Number of staff records with this code. A nonzero result means the code is already present.
     */
    int getCodeCount(String code);

    /**
     * Same as getCodeCount, but matched on the credential code. getCredentialCodeCountByStaffId
     * also takes a staffId.
     */
    int getCredentialCodeCount(String code);

    /**
     * 批量根据人员id查询多个用户id
     *
     * @param staffIds -- 人员ID集合
     * @return 用户ID集合
     */
    List<String> getUserIdsByStaffIds(List<String> staffIds);

    /**
     * 批量根据部门Id集合查询多个用户id
     *
     * @param deptIds -- 部门ID集合
     * @return 用户ID集合
     */
    List<String> getUserIdsByDeptIds(String[] deptIds);

    /**
     * 批量根据岗位id集合查询多个用户id
     *
     * @param positionIds 岗位id集合
     * @return 用户ID集合
     */
    List<String> getUserIdsByPositionIds(String[] positionIds);

    /**
     * 根据用户ID查询人员档案
     *
     * @param userId 用户id
     * @return 人员档案
     */
    StaffVO getStaffByUserId(String userId);

    /**
     * 根据用户ID查询改用户的所属组织（包含兼岗）
     *
     * @param userId
     * @return
     */
    List<CompanyVO> getCompanysByUserId(String userId);

    /**
     * Overload of getCompanysByUserId that also takes a roleId.
     */
    List<CompanyVO> getCompanysByUserId(String userId, String roleId);

    /**
     * 根据用户ID查询改用户的所属组织（并不包含兼岗）
     *
     * @param userId
     * @return
     */
    CompanyVO getCompanyByUserId(String userId);

    /**
     * 根据人员获取最新的调岗的兼岗信息
     *
     * @param staffId 人员id
     * @return
     */
    StaffPartJobVO getPreMoveWorkLog(String staffId);

    /**
     * 根据人员获取最新的兼岗信息
     *
     * @param staffId 人员id
     * @return
     */
    StaffPartJobVO getPrePartWorkLog(String staffId);

    /**
     * 根据时间获取新增和删除节点下的人员变更情况
     *
     * @param ts 开始时间
     * @param start
     * @param count
     * @return
     */
    List<StaffVO> getStaffByTime(String ts, String start, String count);
    
    /**
     * 根据时间获取在某时间点是新增还是删除的人员
     *
     * @param ts    某时间点
     * @param start 起始行
     * @param count 行数
     * @return
     */
    List<StaffVO> getStaffByTime2(String ts, String start, String count);
    
    /**
     * 根据时间获取在某时间点是新增还是删除的人员
     * @param ts
     * @param start
     * @param count
     * @return
     */
    public List<StaffVO> getStaffByTime2New(String ts, String start, String count);
    	

    /**
     * 根据公司统计人员数量
     *
     * @param ts
     * @return
     */
    int getPageCount(String ts, String count);

    /**
     * 通过部门id查询人员列表
     *
     * @param deptId 部门id
     * @return
     */
    List<StaffVO> getStaffByDeptId(String deptId);

    /**
     * 通过岗位id查询人员列表
     *
     * @param positionId 岗位id
     * @return
     */
    List<StaffVO> getStaffByPostionId(String positionId);

    /**
     * 通过用户组Id
     *
     * @param userId
     * @return
     */
    List<StaffVO> getStaffByUserListId(String userId);

    /**
     * 通过公司名稱查詢人員列表
     *
     * @param companyId
     * @return
     */
    List<StaffVO> getStaffByCompany(String companyId);

    /**
     * 通过人员id查询公司信息
     *
     * @param staffId
     * @return
     */
    CompanyVO getCompanyByStaff(String staffId);

    /**
     * 获取当前人员档案所有用户
     *
     * @param companyId
     * @return
     */
    List<String> getUserIdByCompany(String companyId);
    
    /**
     * 通过用户id查询公司信息
     *
     * @param companyId
     * @param name
     * @param tenantId
     * @param pageNo
     * @param pageSize
     * @return
     */
    Page<String> pageUserIdsByCompany(String companyId,String name,int pageNo,int pageSize,String tenantId) throws  BusinessException;
    
    /**
     * 通过公司名称查询人员列表
     *
     * @param companyIds
     * @return
     */
    List<StaffVO> getStaffByCompanys(String[] companyIds);

    /**
     * 获取所有有人员档案的用户
     *
     * @return
     */
    List<String> getUserIdsRelationStaffs();

    /**
     * 根据岗位id和部门查找人员
     *
     * @param positionId
     * @return
     */
    List<ProjectDeptAuthStaffVO> getStaffByPositionId(String positionId, String deptId, String positionIdPre, String deptIdPre);

    /**
     * Paging comes as two ints, pageNumber and pageSize, rather than a PageRequest.
     */
    public List<ProjectDeptAuthStaffVO> getProjectDeptAuthStaffVOsByParam(List<ProjectDeptAuthStaffVO> voList, String param, int pageNumber, int pageSize);

    /**
     * 根据岗位id查找人员的兼岗信息
     *
     * @param positionId
     */
    List<ProjectDeptAuthStaffVO> getStaffAndJobPartByPositionId(String positionId);

    /**
     * 撤销人员信息
     *
     * @param staffId    -- 人员ID
     * @param companyId  -- 组织ID
     * @param deptId     -- 部门ID
     * @param positionId -- 岗位ID
     * @param property
     */
    void deletPersonPartJobOne(String staffId, String companyId, String deptId, String positionId, int property);

    /**
     * 撤销人员信息
     *
     * @param staffId    -- 人员ID
     * @param companyId  -- 组织ID
     * @param deptId     -- 部门ID
     * @param positionId -- 岗位ID
     * @param property
     * @param jobTime
     */
    void movePersonToPrePosition(String staffId, String companyId, String deptId, String positionId, int property, String jobTime);

    /**
     * 按时间戳分页查询人员
     *
     * @param ts       时间戳
     * @param pageNo   页码
     * @param pageSize 页大小
     * @param tenantId 租户id
     * @param flag     查询标志
     * @return 人员分页
     * @throws BusinessException 业务异常
     */
    Page<StaffVO> getStaffsByTS(String ts, int pageNo, int pageSize, String tenantId, boolean flag) throws BusinessException;

    /**
     * 按公司id和人员名称查询人员
     *
     * @param companyId 公司id
     * @param name      人员名称
     * @return 人员列表
     */
    List<StaffVO> getStaffByCompanyIdAndName(String companyId, String name);

    /**
     * 按人员id查询上级人员
     *
     * @param staffId 人员id
     * @return 人员列表
     */
    List<StaffVO> getParentStaffsBystaffId(String staffId);

    /**
     * 分页查询无兼岗人员
     *
     * @return 人员列表
     */
    List<StaffVO> getNoPartStaff(String partCompanyId, String deptId, String param, String curCompanyId, int pageNumber, int pageSize);

    /**
     * 统计无兼岗人员数量
     *
     * @return 人员数量
     */
    long getNoPartStaffCount(String partCompanyId, String deptId, String curCompanyId, String searchText);

    /**
     * 全量推送功能
     *
     * @param staffParams 要推送的数据
     */
    String pushGyyStaffData(List<StaffParam> staffParams);

    /**
     * Takes a list of staff ids, the same shape as deleteBatch.
     */
    void deleteStaffBatch(List<String> idList);

    /**
     * 添加保存
     *
     * @param paramJson
     * @param tenantId
     * @param jsonObject
     * @return
     */
    StaffVO saveStaffForRegist(JSONObject paramJson, String tenantId, JSONObject jsonObject);

    /**
     * Takes a single name and returns a list, so callers handle zero or many matches.
     */
    List<StaffVO> getStaffByName(String name);

    /**
     * 查询当前所属公司的岗位，以及所有的子岗位，在查询人员
     *
     * @param param
     * @return
     */
    List<StaffUnionVO> searchStaffPageByCompanyId(String param, String companyId);

    /**
     * 查询当前所属部门的岗位，以及所有的子岗位，在查询人员
     *
     * @param param
     * @return
     */
    List<StaffUnionVO> searchStaffsByDeptId(String param, String deptId);

    /**
     * 查询当前所属公司下的所有人员
     *
     * @param param
     * @return
     */
    List<StaffUnionVO> searchStaffsByCompanyId(String param, String companyId);

    /**
     * Overloads getStaffByDeptId(String), returning ProjectDeptAuthStaffVO rather than StaffVO.
     * deptIdPre is not used.
     */
    List<ProjectDeptAuthStaffVO> getStaffByDeptId(String deptId, String deptIdPre);

    /**
     * Returns ProjectDeptAuthStaffVO, like the two-argument getStaffByDeptId.
     */
    List<ProjectDeptAuthStaffVO> getStaffByCompanyId(String companyId);

    /**
     * Department-scoped part-job query. Like getStaffByDeptId(String, String), it returns
     * ProjectDeptAuthStaffVO.
     */
    List<ProjectDeptAuthStaffVO> getStaffAndJobPartByDeptId(String deptId);

    /**
     * Company-scoped counterpart of getStaffAndJobPartByDeptId.
     */
    List<ProjectDeptAuthStaffVO> getStaffAndJobPartByCompanyId(String companyId);

    /**
     * 根据兼岗id编号查询兼岗对象
     *
     * @param partId
     * @return
     */
    StaffPartJobVO getStaffPartById(String partId);

    /**
     * 根据人员获取所属用户
     * 先找主岗，在找兼岗
     */
    public UserBaseVO findUserByStaff(StaffVO staffVO);

    /**
     * 根据手机号查询人员列表
     *
     * @param mobiles  -- 手机号列表
     * @return  人员列表
     */
    List<StaffVO> getStaffsByMobile(List<String> mobiles);
    
    /**
     * Takes one organisation unit id and returns a list, so zero or many companies can come back.
     */
    List<CompanyVO> getCompanysByCompanyId(String companyId);

    /**
     * 获取当前岗位所有继承的岗位id
     *
     * @param userId
     * @return 岗位id，多个以逗号分隔
     */
    String queryPositionDictionaryIds(String userId);

    /**
     * 通过手机号获取人员档案个数
     *
     * @param mobile 手机号
     * @return 人员档案个数
     */
    Integer getMobileCount(String mobile);

    /**
     * 通过单位id获取人员档案id列表
     *
     * @param companyIds 单位id列表
     * @return 人员档案id列表
     */
    List<String> queryStaffByCompanyIds(List<String> companyIds);

    /**
     * 通过单位id获取兼岗信息所在的人员档案id列表
     *
     * @param companyIds 单位id列表
     * @return 人员档案id列表
     */
    List<String> queryStaffPartjobByCompanyIds(List<String> companyIds);

    /**
     * 通过部门id获取兼岗信息所在的用户id列表
     *
     * @param deptIds 部门id列表
     * @return 用户id列表
     */
    List<String> getUserIdsPartjobByDeptIds(String[] deptIds);

    /**
     * 根据部门ids查找人员
     *
     * @param deptIds 部门ids
     * @param userid
     * @param searchText       人员名称
     * @return 人员列表
     */
    List<StaffVO> searchStaffsByDeptIdAll(List<String> deptIds, List<String> userid, String searchText,
                                          int pageNew, int pageSize);

    /**
     * 根据公司ids查找人员
     *
     * @param companyIds 公司ids
     * @param userid
     * @param searchText       人员名称
     * @return 人员列表
     */
    List<StaffVO> searchStaffsByCompanyIdAll(List<String> companyIds, List<String> userid, String searchText,
                                             int pageNew, int pageSize);

    /**
     * Overloads the List-based searchStaffsByCompanyIdAll with a single String companyId as the
     * first argument. A literal null there is ambiguous and fails to compile, so cast it.
     */
    List<StaffVO> searchStaffsByCompanyIdAll(String companyId, List<String> userid, String searchText, int pageNew, int pageSize);

    /**
     * Count counterpart of the List-based searchStaffsByCompanyIdAll. The same null-argument
     * ambiguity applies against the String overload below.
     */
    int getCountByByCompanyIdAll(List<String> companyIds, List<String> userid, String searchText);

    /**
     * Count counterpart of the String searchStaffsByCompanyIdAll.
     */
    int getCountByByCompanyIdAll(String companyId, List<String> userid, String searchText);

    /**
     * Count counterpart of searchStaffsByDeptIdAll, without the pageNew and pageSize arguments.
     */
    int getCountByDeptIdAll(List<String> deptId,List<String> userid, String searchText);

    /**
     * 根据innercodes拿到对应的公司
     *
     * @param innerCodes 公司innnercodes
     * @return
     */
    List<CompanyVO> getPartCompanysByInnercodes(List<String> innerCodes);

    /**
     * 递归往上查找兼岗信息中的所有公司
     *
     * @param innerCodes 公司innercodes
     * @param companyId  公司id
     * @return: java.util.List<com.dorrolin.icop.orgcenter.company.vo.CompanyVO>
     */
    List<CompanyVO> getPartCompanysByInnercodes(List<String> innerCodes,String companyId);

    /**
     * Yields innercode strings, the input type that getPartCompanysByInnercodes expects.
     */
    List<String> getPartCompanyInnercodes(String userId);

    /**
     * 根据身份证号批量获取人员
     *
     * @param identifyCards 身份证号集合
     * @return key为身份证号，value为人员
     */
    Map<String, StaffVO> getStaffMapByIdentifyCards(List<String> identifyCards);

    /**
     * 根据人员id及传入的次序，修改人员次序
     *
     * @param id
     * @param type
     * @return
     */
    String editPersonOrder(String id, Long type);

    /**
     * 人员调动
     *
     * @param personId                  人员id,多个人员用逗号分隔
     * @param positionSeqModifyStrategy 调动规则：int型，1-接在目标岗位末尾人员后，2-接在目标岗位首位人员前，3-接在目标岗位一定范围内。
     * @param targetParam               目标信息参数：json字符串。
     * @return
     * @throws BusinessException 业务异常
     *                           <p>
     *                           例如：{"deptId":'666',"positionId":"763",percityShipStartSeq:1,percityShipEndSeq:10}
     */
    public boolean move(String personId, String positionSeqModifyStrategy, String targetParam) throws BusinessException;

    /**
     * Returns a boxed Long. Unboxing into a long throws NullPointerException on a null result, so
     * check before arithmetic.
     */
    Long getMaxPersonOrderByDeptId(String deptId);

    /**
     * 根据查询条件查询人员的总数
     *
     * @param companyId 公司id
     * @param param
     * @param iscontainBelow
     * @return 人员的个数
     */
    int countUsersByProperties(String companyId, String param, String iscontainBelow);

    /**
     * 根据查询条件人员的人员id列表和用户id列表
     *
     * @param companyId 公司id
     * @param param
     * @param iscontainBelow
     * @param startIndex    页码
     * @param pageSize  页大小
     * @return key为人员id，value为用户id
     */
    Map<String, String> getUserIdByProperties(String companyId, String param, String iscontainBelow, int startIndex, int pageSize);

    /**
     * 清除用户绑定的信息:人员，岗位，组织单元，用户组，借调
     * @param userId 用户id
     */
    void clearBindUserInfo(String userId);


    /**
     * 获取用户有权限的某一级下的所有公司 (支持角色)
     */
    List<CompanyVO> getCompaniesByUserIdAndRoleId(String userId, String roleId, String sourceType, String roleCompanyId);

    /**
     * 获取用户有权限的某级公司，如roolId为空，那么level则为0
     */
    List<CompanyVO> getTopCompaniesByUserIdAndRoleId(String userId, String roleId, String sourceType);

    /**
     * 获取用户有权限的某级公司，level为0
     */
    List<CompanyVO> getTopCompaniesByUserId(String userId);

    /**
     * 根据公司id和name 实时统计
     *
     * @param param
     * @param companyId
     * @return
     */
    long countAllStaffsByCompanyId(String param, String companyId);

    /**
     * 根据公司id和name 实时查询，带分页
     *
     * @param param
     * @param companyId
     * @return
     */
    List<StaffUnionVO> searchAllStaffsByCompanyId(String param, String companyId, int startIndex, int pageSize);

    /**
     * 根据部门id和name 实时统计
     *
     * @param param
     * @param deptId
     * @return
     */
    public long countStaffsByDeptId(String param, String deptId);
    
    /**
     * 根据部门id和name 实时统计（按所拥有组织的范围）
     *
     * @param deptId
     * @param name
     * @param orgIds 所拥有组织范围
     * @return long
     */
    public long countStaffsByDeptId(String deptId, String name, List<String> orgIds);
    
    /**
     * 根据部门id和name 实时统计
     *
     * @param deptId
     * @param name
     * @return
     */
    public long countStaffsByDeptId(String deptId, String name, List<String> orgIds, int dr);

    /**
     * 根据部门id和name 实时查询，带分页
     *
     * @param param
     * @param deptId
     * @return
     */
    public List<StaffUnionVO> searchStaffsByDeptId(String param, String deptId, int startIndex, int pageSize);

    /**
     * 根据部门id和name 实时查询，带分页
     *
     * @param deptId
     * @param name
     * @return
     */
    public List<StaffUnionVO> searchStaffsByDeptId(String deptId, String name, List<String> orgIds, int startRow, int pageSize);
    
    /**
     * 根据部门id和name 实时查询，带分页
     *
     * @param deptId
     * @param name
     * @param orgIds
     * @param startRow
     * @param pageSize
     * @return List<StaffUnionVO>
     */
    public List<StaffUnionVO> searchStaffsByDeptId(String deptId, String name, List<String> orgIds, int startRow, int pageSize, int dr);
    
    /**
     * 根据部门id和name 实时查询，带分页
     *
     * @param deptId
     * @param name
     * @return
     */
    public List<StaffUnionVO> searchStaffsByDeptId(String deptId, String name, List<String> orgIds, int startRow, int pageSize, int dr, boolean flag);

    /**
     * （新） 根据部门id和name 实时查询，带分页
     *
     * @param param
     * @param deptId
     * @param startIndex
     * @param pageSize
     * @return
     */
    public List<StaffUnionVO> searchStaffsByDeptIdNew(String param, String deptId, int startIndex, int pageSize);

    /**
     * 根据公司和岗位查询
     */
    List<String> getUserIdsByPositionDictIds(String companyId, String[] positionDictIds);

    /**
     * 根据公司和岗位查询
     */
    List<String> getUserIdsByPositionDictIds(String[] companyIds, String[] positionDictIds);

    /**
     * 获取某个岗位是否有人员
     */
    Integer countStaffsByPositionId(String positionId);

    /**
     * 删除人员,人员删除后判断用户信息是否需要删除
     */
    Boolean deleteStaff(String staffId) throws Exception;

    /**
     * 更新用户及人员档案,可供其他服务直接调用
     * @return
     */
    public Pair createOrUpdateStaffAndUser(String code,String name, String companyId,
    							String deptId, String tel, String creditCode,
    							String address, String supplierDocId, String... otherProps);


    /**
     * 人员托付,调用此方法，将staff托付给mgrId这个人
     *
     * @param companyId
     */
    public void moveStaff(String companyId, String deptId, String jobTime, String movePositionId, List<String> staffIds);
    
    /**
     * 更新staff及partjob,首先根据toStaffId获取对应的staff及partjob,之后将fromStaffId人员赋值给toStaff及partjob
     * @param toInnerPJobVO
     * @return
     */
    public List<StaffPartJobVO> renewStaff(JSONObject toInnerPJobVO) throws BusinessException;
    
    /**
     * 批量将帮供人员安排的具体的岗位和部门,供通用业务共享使用
     * @param actionType
     * @param stafflist
     * @return List<SupplierStaffVO>
     */
    public List<SupplierStaffVO> supplierStaffManager(List<SupplierStaffVO> stafflist,String actionType,String isAdd);
    
    /**
     * 根据身份证号码，获取身份证号码和人员的映射
     * @param credentialCodes
     * @return
     */
    public Map<String,StaffVO> getStaffsMapByCredentialcodes(List<String> credentialCodes);
    
    /**
     * 根据证身份证号码，获取所有的人员，但此人员从未绑定过用户
     * @param credentialCodes
     * @return List<StaffVO>
     */
    public List<StaffVO> getAllStaffByCredentialcodes(List<String> credentialCodes);

    /**
     * 通过公司和岗位id过滤人员（新）
     * @param companyId
     * @param param 查询内容
     * @return
     */
    List<ProjectDeptAuthStaffVO> getStaffAndJobPartCountByCompanyId(String companyId, String param);

    /**
     * 通过公司id查询人员（新）
     * @param companyId
     * @param param
     * @param pageNumber
     * @param pageSize
     * @return
     */
    List<ProjectDeptAuthStaffVO> getProjectDeptAuthStaffVOByCompanyId(String companyId, String param, int pageNumber, int pageSize);

    /**
     * 通过部门和岗位id过滤人员（新）
     * @param deptId
     * @param param 查询内容
     * @return
     */
    List<ProjectDeptAuthStaffVO> getStaffAndJobPartCountByDeptId(String deptId, String param);

    /**
     * 通过部门id查询人员（新）
     * @param deptId
     * @param param
     * @param pageNumber
     * @param pageSize
     * @return
     */
    List<ProjectDeptAuthStaffVO> getProjectDeptAuthStaffVOByDeptId(String deptId, String param, int pageNumber, int pageSize);

    /**
     * 更新用户停用后，对应的人员档案也停用
     *
     * @param userVO 用户对象
     */
    void updateStaffWhenUserChanged(UserBaseVO userVO);

    /**
     * 1.当手机号存在时，返回与手机号绑定的人员list
     * 2.当手机号不存在时，身份证号存在情况下返回与身份证号绑定的人员list，返回null
     * 3.当手机号与身份证都不存在时，返回nulL
     */
    List<StaffVO> getStaffsByMobileForRegist(List<String> mobiles);

    /**
     * 查询未激活的人员信息和总数
     * @param orgInnercode
     * @return
     */
	public Integer getNoActiveCount(String orgInnercode);
	/**
	 * Page over the records counted by getNoActiveCount. pageNo and pageSize take the place of a
	 * PageRequest.
	 */
	public List<StaffVO> findNoActiveStaffPage(String orgInnercode,int pageNo,int pageSize);

	/**
	 * 查询未分配部门的人员信息和总数
	 * @param orgInnercode
	 * @return
	 */
	public Integer getNoDeptStaffCount(String orgInnercode);
	/**
	 * Page over the records counted by getNoDeptStaffCount. It uses the same pageNo and pageSize
	 * pair.
	 */
	List<StaffVO> findNoDeptStaffPage(String orgInnercode, int pageNo, int pageSize);

	/**
	 * 查询某一部门中人员信息和总数
	 * @param deptId
	 * @return
	 */
	public Integer getStaffCountByDept(String deptId);
	/**
	 * Not paged, unlike the other count-plus-list pairs above it.
	 */
	List<StaffVO> findStaffUserByDept(String deptId);

    /**
     * Paged by a 1-based pageNumber and pageSize. type "0" selects staff without a department,
     * "1" inactive staff, and any other value all staff.
     */
    List<StaffVO> searchStaffPageForTeammgr(String companyId,String searchKey, int pageNumber, int pageSize,String type);

    /**
     * 人员信息判重使用
     * @param code
     * @param staffId
     * @return
     */
    public int getCodeCountByStaffId(String code, String staffId);

    /**
     * 人员信息判重使用
     * @param mobile
     * @param staffId
     * @return
     */
    public int getMobileCountByStaffId(String mobile, String staffId);

    /**
     * 人员信息判重使用
     * @param credentialcode
     * @param staffId
     * @return
     */
    public int getCredentialCodeCountByStaffId(String credentialcode, String staffId);

    /**
     * 人员信息判重使用
     * @param email
     * @param staffId
     * @return
     */
    public int getEmailCountByStaffId(String email, String staffId);

    /**
     * Returns BdStaffVO, not the StaffVO that findStaffs returns for an id list.
     */
    List<BdStaffVO> findStaffByIds(List<String> list);

    /**
     * 获取任务提醒单据所需人员信息
     *
     * @param staffId
     * @return
     */
    List<StaffPartJobVO> findAllPartJobVOsByStaffId(String staffId);

    /**
     * （新） 根据公司查询人员数量
     *
     * @param companyId
     * @param userid
     * @param searchText  人员名称
     * @return 人员数量
     */
    public int getCountByByCompanyIdAllNew(String companyId, List<String> userid, String searchText);

    /**
     * Count counterpart of searchStaffsByDeptIdAllNew.
     */
    public int getCountByDeptIdAllNew(List<String> deptId,List<String> userid, String searchText);

    /**
     * 按数据库分页公有传参查询人员信息
     * @param deptIds
     * @param userid
     * @param searchText
     * @param pageNew
     * @param pageSize
     * @return List<StaffVO>
     */
    public List<StaffVO> searchStaffsByDeptIdAllNew(List<String> deptIds, List<String> userid, String searchText, int pageNew, int pageSize);

    /**
     * Page counterpart of getCountByByCompanyIdAllNew. pageNew and pageSize are not passed to the
     * count.
     */
    public List<StaffVO> searchStaffsByCompanyIdAllNew(String companyId, List<String> userid, String searchText, int pageNew, int pageSize);

    /**
     * 批量获取user的手机号
     * @param userIds
     * @return List<StaffVO>
     */
    List<StaffVO> getStaffsByUserList(List<String> userIds);
    
    /**
     * 修改人员档案身份证号码
     * @param staffId
     * @param idNum 新身份证号码
     */
    StaffVO modifyIDNumber(String staffId,String idNum);
    
    /**
     * 按照人员档案编号查找人员
     * @param code 人员档案编号
     * @return
     */
    StaffVO getStaffByCode(String code);

    /**
     * 按照公司id和人员编号或姓名查询人员
     * @param condition
     * @param companyId
     * @return
     */
	public List<StaffVO> getStaffByCondition(String condition, String companyId);

	/**
	 * Position ids resolved from a user id. getStaffByUserId returns the staff record itself.
	 */
	List<String> queryPositionIdsByUserId(String userId);

	/**
	 * Part-job records resolved from a user id, not a staff id as in findAllStaffPartJobVOsById.
	 */
	List<StaffPartJobVO> queryStaffPartJobVOByUserId(String userId);

	/**
	 * Company ids for a user, as plain ids rather than the CompanyVO objects from
	 * getCompanysByUserId.
	 */
	List<String> queryBelongCompanyIdsByUserId(String userId);

    /**
     * 根据多个姓名模糊查找人员信息
     * @param names
     * @return
     */
    JSONObject findStaffsByName(List<String> names, String tenantId);
    
    /**
     * 按人员id，动态修改人员信息
     * @param staffId
     * @param map
     * @return
     * @throws Exception
     */
    StaffVO modifyStaffByProperty(String staffId, Map<String, Object> map) throws  Exception;

    /**
     * 根据岗位id统计人员信息，岗位编码，岗位名称，无岗人员数,总人数
     * @param positionId
     * @return
     */
    Map<String, Object> countStaffByPositionId(String positionId);
    
    /**
     * Takes a single department id and returns an int count.
     */
    public int countPartStaffByDept(String dept);
    
    /**
     * Returns a Spring Data Page, so callers get the total element count along with the rows.
     */
    public Page<OrgStaffRefVO> getOrgStaffRef(String orgCompanyId, String searchText, int pageNumber, int pageSize, String orderCondition);

	/**
	 * Looks up by sourceId, which is separate from the primary id used by findOne.
	 */
	StaffVO getStaffBySourceId(String sourceId);

	/**
     * 保存
     *
     * @param staffType 人员类型对象
     * @return com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO
     * @throws Exception 异常
     */
    StaffTypeVO saveWithVerify(StaffTypeVO staffType) throws Exception;

    /**
     * 按人员编码查询人员类型
     *
     * @param code 人员类型编码
     * @return com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO
    */
    StaffTypeVO findStaffTypeByCode(String code);
    
    /**
     * 根据调配信息推送人员信息给部门经理,公共服务以此为主服务入口合并校验使用
     * @param fromStaff 人员
     * @param deptMgrStaffAndPJobs 部门经理兼岗信息
     * @return
     */
    public StaffVO pushStaff(StaffVO fromStaff,List<StaffPartJobVO> deptMgrStaffAndPJobs) throws Exception;

    /**
     * 人员加入不需要流程实例
     * @param staff 人员
     */
    public String checkAddStaff(StaffVO staff);
    
	/**
	 * 人员离职，取消所有兼岗，挂靠岗位，如果传入倒数第二兼岗以下岗位，则清除相应岗位信息
	 * @param staffId
	 * @param reducePositionIds 倒数第二主岗及其以下的岗位id列表，逗号分隔
	 * @return
	 */
	boolean logoutStaff(String staffId, List<String> reducePositionIds);

	/**
	 * 根据部门id和人员名称搜索正常人员
	 * @param deptId
	 * @param name
	 * @param tenantid
	 * @param pageNo
	 * @return
	 */
	List<StaffUnionVO> listByDeptAndStaff(String deptId, String name, String tenantid,int pageNo);
	/**
	 * 批量获取副岗信息
	 * @param ids
	 * @param drList
	 * @param statuses
	 * @return
	 */
	public List<StaffPartJobVO> listByIds(List<String> ids, List<Integer> drList, List<Integer> statuses) throws BusinessException;
	/**
	 * 通过用户id获取签名路径
	 *
	 * @param id -- 用户id
	 * @return 签名路径
	 */
	String getAutographPathByUserId(String id) throws BusinessException;

	/**
	 * 通过用户id获取签名路径
	 *
	 * @param ids -- 用户ids
	 * @return 签名路径 key: id, value: 路径
	 */
	Map<String, String> getAutographPathsByUserIds(List<String> ids, String tenantId) throws BusinessException;

	/**
	 * 获取组织，角色，用户引用人员总数 - 分页查询带查询条件
	 *
	 * @param map 查询条件
	 * @return 引用条数
	 */
	long countOrgFunUser(Map<String, Object> map);

	/**
	 * 获取该组织下的所有用户的人员档案信息，包括：正式、副岗、停用、引用人员档案
	 * @return
	 */
	List<StaffUnionVO> orgFunRelaionUserRef(Map<String, Object> map);

	/**
	 * Count counterpart of orgFunRelaionUserRefByDeptIds, with the same dept, org, role-user and
	 * name filters and no paging.
	 */
	int countOrgFunUserRefByDeptId(List<String> deptIds, List<String> orgIds, List<String> idsByRoles, String name);
	
	/**
	 * Paged by page and reasonCount, matching the other department search methods here.
	 */
	List<StaffVO> orgFunRelaionUserRefByDeptIds(List<String> deptIds, List<String> orgIds, List<String> idsByRoles, String name, int page, int reasonCount);

	/**
	 * Count counterpart of orgFunRelaionUserRefByCompanyId.
	 */
	int countOrgFunUserRefByCompanyId(String query, List<String> orgIds, List<String> idsByRoles, String name);
	
	/**
	 * Page counterpart of countOrgFunUserRefByCompanyId, with the same query, org, role-user and
	 * name filters.
	 */
	List<StaffVO> orgFunRelaionUserRefByCompanyId(String query, List<String> orgIds, List<String> idsByRoles, String name, int page, int reasonCount);

	/**
	 * Returns user ids, not staff records, for a company and a set of function ids.
	 */
	List<String> getOrgFunUidsByCompanyId(String company, List<String> funIds, String tenantId);
	
	/**
	 * Differs from the five-argument searchStaffsByCompanyIdAllOrg only by the added idsByRoles
	 * list. Overload choice depends on argument count alone.
	 */
	public List<StaffVO> searchStaffsByCompanyIdAllOrg(String companyId, List<String> orgIds, List<String> idsByRoles, String name, int page, int reasonCount);
	
	/**
	 * 获取公有传参，本部门下的组织、角色，用户所有人员档案信息，包括人员下的所有副岗信息，带分页
	 * @param orgUnitIds
	 * @param orgIds
	 * @param idsByRoles
	 * @param name
	 * @param page
	 * @param reasonCount
	 * @return List<StaffVO>
	 */
	public List<StaffVO> searchStaffsByDeptIdAllOrg(List<String> orgUnitIds, List<String> orgIds, List<String> idsByRoles, String name, int page, int reasonCount);

	/**
	 * Count counterpart of the idsByRoles overload of searchStaffsByDeptIdAllOrg.
	 */
	public int getCountByDeptIdAllOrg(List<String> orgUnitIds, List<String> orgIds, List<String> idsByRoles, String name);
	
	/**
	 * Differs from the three-argument getCountByByCompanyIdAllOrg only by the idsByRoles list.
	 */
	public int getCountByByCompanyIdAllOrg(String query, List<String> orgIds, List<String> idsByRoles, String name);

	/**
	 * This count and queryUsersByCompanyId both take filters as an untyped Map. The compiler
	 * checks neither the keys nor the value types.
	 */
	public int countUsersByCompanyId(Map<String,Object> map);

	List<StaffUnionVO> queryUsersByCompanyId(Map<String,Object> map);

	/**
	 * Count counterpart of the five-argument searchStaffsByDeptIdAllOrg, without idsByRoles.
	 */
	int countByDeptIdAllOrg(List<String> orgUnitIds, List<String> orgIds, String name);
	
	List<StaffVO> searchStaffsByDeptIdAllOrg(List<String> orgUnitIds, List<String> orgIds, String name, int page, int reasonCount);

	/**
	 * Count counterpart of the five-argument searchStaffsByCompanyIdAllOrg, without idsByRoles.
	 */
	int getCountByByCompanyIdAllOrg(String query, List<String> orgIds, String name);

	List<StaffVO> searchStaffsByCompanyIdAllOrg(String query, List<String> orgIds, String name, int page, int reasonCount);
	
	/**
	 * 统计组织,角色, 所有用户,根据人员档案字段去重
	 * @param orgUnitIds 组织单元ids
	 * @param userIds 用户ids
	 * @param isDept true:orgUnitIds为部门ids;false:orgUnitIds为公司ids
	 * @param keywords 为人员姓名
	 * @return
	 */
	Long countUsersWithNorepetition(String orgUnitIds,List<String> userIds,boolean isDept,String keywords);
	
	/**
	 * 查询组织,角色, 所有用户,根据人员档案字段去重
	 * @param orgUnitIds 组织单元ids
	 * @param userIds 用户ids
	 * @param keywords 为人员姓名
	 * @param isDept true:orgUnitIds为部门ids;false:orgUnitIds为公司ids
	 * @param pageNo 当前页
	 * @param pageSize 每页显示条数
	 * @return
	 */
	List<StaffVO> queryUsersWithNorepetition(String orgUnitIds,List<String> userIds,String keywords,boolean isDept,int pageNo,int pageSize);

	/**
	 * 根据部门id修改所属公司,同时将部门下有岗人员,正在使用的(岗位相关)审批单置为作废
	 * @param orgUnitId
	 * @param parentId
	 * @param tenantId
	 * @return
	 * @throws BusinessException
	 */
	int changeOrgUnitByDept(String orgUnitId, String parentId, String tenantId) throws BusinessException;

	/**
	 * 给行政单位组织信息插入实际上级单位信息
	 */
	List<CompanyVO> getActualParentCompany(List<CompanyVO> buOrgUnits, String tenantId);
}
