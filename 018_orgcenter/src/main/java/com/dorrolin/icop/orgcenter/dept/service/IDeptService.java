package com.dorrolin.icop.orgcenter.dept.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.dept.vo.CompanyDeptPositionTreeVO;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.util.ReferTreeData;

import java.util.List;
import java.util.Map;

/**
 * 部门管理服务接口
 */
public interface IDeptService {

	/**
	 * 根据部门id查找下级所有部门
	 * 
	 * @param companyId
	 * @return 所有部门对象封装
	 */
	List<DeptVO> getAllDept(String companyId);
	
	/**
     * 根据部门id查找下级所有部门
     * 
     * @param companyId
     * @param enabled 查找方式：0表示全部，1表示启用, 2表示停用
     *      
     * @return 所有部门对象封装
     */
    List<DeptVO> getAllDept(String companyId, int enabled);

	/**
	 * 根据部门id查找部门对象
	 * 
	 * @param deptId
	 *            部门id
	 * @return 部门查询结果的对象方法
	 */
	DeptVO getDept(String deptId);
	
	/**
	 * 根据部门id集合获取所有部门信息
	 * @param ids
	 * @return
	 */
	List<DeptVO> getDepts(List<String> ids);


	/**
	 * 保存部门
	 * 
	 * @param dept
	 *            部门对象封装
	 */
	void save(DeptVO dept);

	/**
	 *批量保存部门
	 * 
	 * @param deptList
	 *            部门对象封装
	 */
	void saveBatch(List<DeptVO> deptList);

	/**
	 * 根据部门id删除部门
	 * 
	 * @param companyId
	 */
	void del(String id, String companyId);

	/**
	 * 修改部门信息
	 * 
	 * @param dept
	 *            部门对象封装
	 * @return 部门对象对象封装
	 */
	DeptVO updateDept(DeptVO dept);

	/**
	 * 根据公司id获取部门中内码最大的一个
	 * 
	 * @param companyId
	 *            公司id
	 * @return 内码最大的一个
	 */
	String getMaxInnercode(String companyId);

	/**
	 * Takes a department id, whereas getMaxInnercode takes a company id. Both return the code as a
	 * String.
	 */
	String getInnercode(String deptId);

	/**
	 * 根据公司ID 获得公司内部部门的根最大排序号
	 * 
	 * @return
	 */
	String getMaxDeptByCompId(String companyId);

	/**
	 * 实现功能: 获取所有启用的根节点
	 * 
	 * @param companyId
	 * @return List<DeptVO>
	 */
	List<DeptVO> getRootDeptByComId(String companyId);

	List<DeptVO> getRootDeptByComIdNew(String companyId);

	/**
	 * 根据父部门id获取所有启用的直接子部门
	 * 
	 * @param innercode
	 * @return List<DeptVO>
	 */
	List<DeptVO> queryChildDept(String companyId, String innercode);

	List<DeptVO> queryChildDeptNew(String companyId, String innercode);

	/**
	 * 获取单位下所有部门id
	 * 
	 * @return List<String>
	 */
	List<String> getAllDeptIds(String companyId);

	/**
	 * 获取所有父节点
	 * 
	 * @param deptId
	 *            部门id
	 * @return List<String>
	 */
	List<String> queryAllParent(String companyId, String deptId);

	/**
	 * 父亲是否停用
	 * 
	 * @param deptId
	 *            部门id
	 * @return int
	 */
	int queryAllUnabledParent(String companyId, String deptId);

	/**
	 * 获取所有子节点,包括停用的
	 * 
	 * @param deptId
	 *            部门id
	 * @return List<DeptVO>
	 */
	List<DeptVO> queryAllChildren(String companyId, String deptId);

	/**
	 * 根据停启用时间获取部门列表
	 * 
	 * @param ts 时间戳
	 * @param start 起始行
	 * @param count 行数
	 * @return
	 */
	List<DeptVO> getDeptByTime(String ts, String start, String count);

	/**
	 * Same parameters as getDeptByTime.
	 */
	List<DeptVO> getDeptByTimeNew(String ts, String start, String count);

	/**
	 * 实现功能:部门校验编号是否重复（组织编号）
	 * 
	 * @param deptVO
	 * @return Boolean
	 */

	Boolean findDeptByIdAndCode(DeptVO deptVO);

	/**
	 * 实现功能:部门校验名称是否重复（组织名称）
	 * 
	 * @param deptVO
	 * @return Boolean
	 */

	public Boolean findDeptByIdAndName(DeptVO deptVO);

	public int getPageCount(String ts, String count);

	/**
	 * 获取部门和岗位的树形
	 * 
	 * @param companyId
	 * @return
	 */
	CompanyDeptPositionTreeVO getDeptAndPositionTree(String companyId)
			throws BusinessException;

	/**
	 * 根据公司主键id 删除所有部门
	 * 
	 * @param companyId
	 */
	void delAllDeptByCompanyId(String companyId);

	/*********** 树放到后台加载 **************/
	List<ReferTreeData> getDeptRef(String companyId);

	/*********** 树放到后台加载，根据用户权限 **************/
	List<ReferTreeData> getDeptRef(String companyId, int enabled);
	
	/**
	 * Takes department ids and returns DeptVO objects, despite the method name.
	 */
	List<DeptVO> getPostionsByIds(List<String> deptIds);

	/**
	 * 根据公司ID与关键字获取下面的相似的部门
	 * 
	 * @param companyId
	 * @param name
	 * @return
	 */
	public List<DeptVO> getDeptsByComIdAndName(String companyId, String name);

	/**
	 * 根据公司ID与关键字获取下面的相似的部门
	 * 
	 * @param companyId
	 * @param deptName
	 * @param enabled
	 * @return
	 */
	public List<DeptVO> getDeptsByComIdAndName(String companyId, String deptName,
			int enabled);

	List<String> queryAllIdChildren(String companyId, String deptId, String tenantId);
	
	/**
	 * 批量导入部门
	 * @param dataMap
	 */
	public Map<String, String> importDept(Map<String, Object> dataMap);
	/**
	 * 通过人获取所有端点的部门
	 * @param userId 用户Id
	 */
	public List<DeptVO> getAllDeptsByUserId(String userId);

    /**
     * 根据父ID获取部门下最大的排序号
     * 
     * @param pid
     *            父ID
     * @return
     */
    Integer getMaxDeptOrderByPid(String pid);

    /**
     * 根据单位ID获取部门下最大的排序号
     * 
     * @param companyId
     *            单位ID
     * @return
     */
    Integer getMaxDeptOrderByCompanyId(String companyId);

    /**
     * 根据ID获取部门排序号
     * 
     * @param deptId
     *            ID
     * @return
     */
    Integer getDeptOrder(String deptId);
    
    /**
     * 
     * 描述：修改
     * 
     * @param id
     * @param type
     * @return 
     * String：修改那个部门的排序号
     */
    public String editDeptOrder(String id,Integer type);

    /**
     * 
     * 描述：获取一个单位下的所有部门ID
     * 
     * @param companyId
     * @return 
     * List<String>：
     */
    public List<String> getAllDeptIdsByCompanyId(String companyId);
    
    public DeptVO createSupplierDept(String companyId, String companyName);
    
    /**
     * Returns an int, whereas getMaxInnercode and getInnercode return String.
     */
    public int newInnerCode(String deptCode, String companyCode);
    
    /**
     * Same parameter and result types as importDept, but it is a separate method with its own
     * contract.
     */
    public Map<String,String> importDepts(Map<String, Object> dataMap);
    
    public int deleteAllIsNull();

    /**
     * 查询父节点
     */
    List<DeptVO> queryAllParentDeptVO(String companyId,String deptId);

    /**
     * The first argument is a department id, not a company id.
     */
    List<DeptVO> getNextByCompanyIdAndPid(String pid,String companyId);

    /**
     * 保存并且返回对象
     * @param deptVO
     * @return
     */
    DeptVO saveAndRet(DeptVO deptVO);

    /**
     * 部门是否有下级
     * @param companyId
     * @param deptId
     * @return
     */
	boolean hasChild(String companyId,String deptId);
	
	/**
	 * 通过sourceId查询部门是否存在
	 * @param sourceId
	 * @return
	 */
	DeptVO getDeptBySourceId(String sourceId);
	
    /**
     * 根据机构和部门名称获取
     * 
     * @param companyId
     * @param deptName
     * @return
     */
    List<DeptVO> getDeptsByComIdAndDeptname(String companyId, String deptName);

    /**
     * <p>Description:同步部门</p>
     * @param depts 部门列表
     */
    MapResponse<String,String> syncDeptList(List<DeptVO> depts);

    /**
     * Here and in the next two methods companyId comes last, while most methods in this interface
     * take it first. Since every argument is a String, swapped arguments still compile.
     */
    List<DeptVO> searchDeptsByLastName(String lastName,String ref,String companyId) throws BusinessException;

    List<DeptVO> getByDeptNameAndSystemId(String name,String systemId,String companyId) throws BusinessException;

    List<DeptVO> getByPid(String pid,String companyId) throws BusinessException;

}
