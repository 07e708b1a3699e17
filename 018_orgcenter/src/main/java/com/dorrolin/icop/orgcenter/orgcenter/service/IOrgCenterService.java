package com.dorrolin.icop.orgcenter.orgcenter.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.service.ExtReferTreeData;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.company.vo.remarkcol.RemarkColVO;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterTreeVo;
import com.dorrolin.icop.orgcenter.orgcenter.vo.OrgCenterVO;

import java.util.List;

import org.springframework.data.domain.PageRequest;

/**
 * 组织中心服务
 * 
 */
public interface IOrgCenterService {

	/**
	 * @Description 根据职能id获取组织中心
	 * @param orgFunId
	 * @return
	 */
	List<OrgCenterVO> getOrgsByFunId(String orgFunId);

	/**
	 * 获取当前职能下所有组织，过滤掉传人的orgIds
	 * 
	 * @param funId
	 * @param organIds
	 * @return
	 */
	List<OrgCenterVO> getOrgs(String funId, String organIds);

	/**
	 * 根据组织职能编码获取组织机构的信息和子集 分页
	 * 
	 * @param orgFunCode
	 * @param id
	 * @return
	 */
	List<OrgCenterVO> getOrgByorgFunCode(String orgFunCode, String id);

	/**
	 * 递归查询所有的组织中心VO,根据职能code查询
	 * 
	 * @param funCode
	 * @return
	 */
	List<OrgCenterVO> getOrgsByFunCode(String funCode);

	/**
	 * 根据id删除组织机构
	 * 
	 * @param id
	 *            当前机构id
	 * @param func_id
	 */
	void delOrg(String id, String func_id);

	/**
	 * 根据id获取组织中心
	 * 
	 * @param id
	 * @return
	 */
	OrgCenterVO getOrgById(String id);

	/**
	 * 根据组织中心id和组织职能的编码获取组织中心信息
	 * 
	 * @param id
	 * @param orgFunsCode
	 * @return
	 */
	OrgCenterVO getOrgByIdAndFunCode(String id, String orgFunsCode);


	/**
	 * 新增更新组织中心
	 * 
	 * @param org
	 * @return
	 */
	OrgCenterVO save(OrgCenterVO org, String orgId);

	/**
	 * Batch counterpart of save, but it takes no orgId, unlike save(OrgCenterVO, String).
	 */
	void saveBatch(List<OrgCenterVO> orgCenterList);

	/**
	 * 添加组织机构
	 * 
	 * @param orgFunsId
	 * @param orgType
	 * @param orgId
	 * @return
	 */
	OrgCenterVO add(String orgFunsId, int orgType, String orgId, String pid);

	/**
	 * 获取最大的组织编码
	 * 
	 * @param id
	 * @return
	 */
	String getMaxInnercode(String id);

	/**
	 * 根据id查找所有父组织id
	 * @param id 组织中心Id
	 * @param companyId 所属公司Id
	 * @return List<String>
	 */
	List<String> queryAllParent(String id,String companyId);

	/**
	 * 递归查询未启用父级个数
	 * 
	 * @param id
	 * @param enableStatus
	 * @return
	 */
	int countAllUnabledParent(String id, String enableStatus);

	/**
	 * 递归查询未启用父级
	 * 
	 * @param orgFunId
	 * @param id
	 * @return 未启用的上级个数
	 */
	int queryAllUnabledParent(String orgFunId, String id);

	/**
	 * 递归查询所有子级，不包含自身
	 * 
	 * @param id
	 * @param companyId
	 * @return
	 */
	List<OrgCenterVO> queryAllChildren(String id,String companyId);

	/**
	 * 递归查询所有子级，不包含自身
	 *
	 * @param orgFunId
	 * @param companyId
	 * @return
	 */
	List<OrgCenterVO> queryAllChildrenByCompanyId(String orgFunId, String companyId);

	/**
	 * 根据公司id，查询
	 * @param companyId
	 * @param funCode
	 * @param innerCode
	 * @return
	 */
	List<OrgCenterVO> queryAllChildrenByCompanyId(String companyId, String funCode, String innerCode);

    /**
     * 根据职能id获取全部组织，供递归用
     * @param funId
     * @return
     */
	List<OrgCenterVO> initTree(String funId);

	/**
	 * 更新节点顺序
	 *
	 * @param treeVo
	 * @return
	 */
	void saveData(OrgCenterTreeVo treeVo);

	/**
	 * 获取状态
	 *  @param code
	 * @param type
	 */
	List<String> treeStates(String code, int type);

	/**
	 * 获取拖拽之后的顺序
	 *
	 * @param list 树
	 * @return
	 */
	void save(List<OrgCenterVO> list);

	/**
	 * 根据职能获取其中的一条组织
	 *
	 * @param searchText
	 * @return
	 */
	long refCount(String searchText,String relyCondition);

    /**
     * 根据职能类型搜索组织
     * @param searchText
     * @param relyCondition
     * @param pageRequest
     * @return
     */
    List<OrgCenterVO> refSearchOrgCenter(String searchText,String relyCondition,PageRequest pageRequest);

	/**
	 * 更新组织排序
	 *
	 * @param orgCenterVO 树
	 * @return
	 */
	List<String> updateTree(OrgCenterVO orgCenterVO,String pid);

	/**
	 * 根据职能获取组织
	 *
	 * @param code 组织编码
	 * @return
	 */
	List<OrgCenterVO> getOrgsByCode(String code);

	/**
	 * 根据编码和公司id查询Org
	 * @param code 编码
	 * @param companyId 公司id
	 * @return
	 */
	OrgCenterVO getOrgByCodeAndCompany(String code, String companyId);

	/**
	 * 根据组织中心VO查询所属公司
	 * @param orgFunCode
	 * @param companyId
	 * @return 公司
	 */
	CompanyVO getParentCompanyByOrgcenterVO(String orgFunCode, String companyId);

	/**
	 * 推送数据到ESB
	 * @param deptParams
	 * @return
	 */
	String pushGyyEsbData(List<DeptParam> deptParams);

	/**
	 * 根据Id和公司查询子
	 * @param parentId
	 * @param orgFunsId
	 * @return
	 */
	String getMaxInnercode(String parentId,String orgFunsId);

	/**
	 * 获取上一级id
	 * @param innercode
	 * @return
	 */
	String getParentId(String innercode,String funsId);

	/**
	 * 更新组织中心
	 * @param companyPid
	 */
	void updateOrgCenter(int isflag,String funsCode,String companyPid,String companyId);

	/**
	 * 级联删除公司下或者部门下所有部门
	 * @param companyId
	 */
	void delOrgByCompanyId(String companyId,String funcId);

	/**
	 * @Description 导入组织机构信息
	 **/
	void importOrgCenter(String funsid,CompanyVO companyVO);

	/**
	 * 递归查询
	 * @param companyId 公司id|部门id
	 * @return
	 */
	List<OrgCenterVO> queryAllChildrenByCompanyId(String companyId);

	/**
	 * 根据职能id获取顶层组织
	 * @param orgFunId 归属id
	 * @return
	 */
	List<OrgCenterVO> queryRootByFunId(String orgFunId);

	/**
	 * 根据职能和组织id获取对应关系
	 * @param orgFunId
	 * @param id 归属id
	 * @return
	 */
	List<OrgCenterVO> queryByFunIdAndCompanyId(String orgFunId,String id);

	/**
	 * 根据职能和组织id获取对应关系
	 * @param companyId 公司id|部门id
	 * @param identification 职能id或字符串
	 * @return
	 */
	List<OrgCenterVO> queryByFunIdAndCompanyId(String companyId, String identification, String innerCode);

	/**
	 * 根据组织机构查询下级
	 * @param orgFunId
	 * @param pid
	 * @return
	 */
	List<OrgCenterVO> queryNextChildren(String orgFunId, String pid);

	/**
	 * 根据组织机构查询下级，懒加载
	 * @param funCode
	 * @param xpath
	 * @return
	 * @throws BusinessException
	 */
	List<OrgCenterVO> queryNextChildren(String funCode, String xpath, List<Integer> enabled)throws BusinessException;

	/**
	 * 更新组织信息
	 * @param funsCode
	 * @param companyPid
	 * @param companyId				组织id
	 */
	void updateOrgCenter(String funsCode, String companyPid, String companyId);

	/**
	 * 更新组织信息
	 * @param name				组织名称
	 * @param companyId			所属公司id
	 * @param orgId				组织id
	 * @param company			公司对象，若公司未更新则传null
	 */
	void updateOrgCenter(String name, String companyId, String orgId, CompanyVO company);
	
	/**
	 * 获取组织职能树
	 * @param condition：
	 * 				organizingId：组织ID
	 * 				organizingCode：组织code
	 * 				actionCode：动作code
	 * @return
	 */
	String findFunOrgTree(JSONObject condition);

	/**
	 * 查询下属的组织和子部门
	 * @param tenantId
	 * @param zxTenantId
	 * @param orgId
	 * @return
	 */
	List<ExtReferTreeData> queryOrgsAndDeptsTreeLazy(String tenantId, String zxTenantId, String orgId);

	/**
	 * 修复组织的innerCode
	 */
	void repairOrgCenterInnerCode(String pid,String innerCode,String funsCode);

	/**
	 * 根据实际所属公司获取上级
	 * @param funcCode
	 * @param companyId
	 * @param tenantId
	 * @return
	 */
	OrgCenterVO getParentOrgCenter(String funcCode, String companyId, String tenantId);

	/**
	 * 根据公司id查询所有的组织
	 * @param companyId
	 * @param tenantId
	 * @return
	 */
	List<OrgCenterVO> getOrgCenterByCompanyId(String companyId, String tenantId);

	/**
	 * 根据公司id查询所有的组织【code】
	 * @param tenantId
	 * @param orgFunCode
	 * @return
	 */
	List<String> listOrgCodeByCompanyId(String tenantId, String orgFunCode);
	
	/**
	 * 级联删除组织
	 * @param orgFunId
	 * @param companyId
	 */
	void delOrgCenterAndChildren(String orgFunId, String companyId);

	/**
	 * 根据单位名称查询机构
	 * @param companyName
	 * @param funId
	 * @return
	 */
	List<OrgCenterVO> getOrgCenterByCompanyNameAndFunId(String companyName, String funId);

	/**
	 * 保存单位职能
	 *
	 * @param list
	 */
	void importSaveCompanyFunc(List<OrgFunsVo> list,CompanyVO parCompany);

	/**
	 * 保存组织机构和公司的关联
	 * @param companyId 公司id
	 * @param funcIds 职能
	 */
	void saveOrgCenters(List<String> funcIds,String companyId);

	/**
	 * 移动组织
	 * @param condition
	 * @return
	 */
	String moveOrg(JSONObject condition);

    /**
     * Returns the RemarkColVO for the given company id.
     */
    RemarkColVO getRemarkColByCompany(String companyId);

    /**
     * 查询所有组织职能
     * @return
     */
    List<OrgFunsVo> getAllOrgFuns();

    /**
     * 查询innerCode为空的数据
     * @param tenantId 租户id
     * @return
     */
    List<OrgCenterVO> getInnerCodeNull(String tenantId);

    /**
     * 通过组织code 获取当前年份年上一年的单位id
     * @param orgCode
     * @param year
     * @return
     */
    String getParentAdminId(String tenantId,String orgCode,int year,String month)throws BusinessException;
}
