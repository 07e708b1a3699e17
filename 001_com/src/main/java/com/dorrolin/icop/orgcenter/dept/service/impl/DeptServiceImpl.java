/*
 * Reads and writes departments for a multi-tenant organisation center, turning DeptEntity rows
 * from DeptDao into DeptVO objects and back. Departments form a tree coded by innercode, where
 * each level adds a four-digit segment to its parent's code. The tree builders, the numbering
 * helpers and the name-path lookup all depend on that rule. Many methods read the tenant from
 * InvocationInfoProxy and throw when it is missing. Two spreadsheet-style imports and a
 * source-system sync create or update rows in bulk. The paged time queries leave a page count in a
 * thread-local that getPageCount reads back on the same thread.
 */
package com.dorrolin.icop.orgcenter.dept.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.commons.ComKey;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.CompanyDeptPositionTreeVO;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;
import com.dorrolin.icop.orgcenter.position.respository.PositionEntityDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.support.api.service.IBillCodeService;
import com.dorrolin.icop.usercenter.service.IUserSysService;
import com.dorrolin.icop.util.ReferTreeData;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import com.dorrolin.icop.base.response.MapResponse;
import com.dorrolin.icop.orgcenter.commons.SyncResult;
import java.util.UUID;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;

/**
 * 部门service实现类
 *
 */
@Service("deptService")
public class DeptServiceImpl implements IDeptService {

	@Autowired
	private DeptDao dao;

	@Autowired
	private IBillCodeService iBillCodeService;

	@Autowired
	private StaffService staffService;

	@Autowired
	private CompanyDao companyDao;

	@Autowired
	private PositionEntityDao positionEntityDao;

	@Autowired
	private ICompanyService companyService;

	@Autowired
	private IUserSysService userSysService;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Holds the page count computed by the time-based paged queries for the current thread;
	 * initialValue makes it 0 on a thread that has not run one yet.
	 */
	private static final ThreadLocal<Integer> pageTotal = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return 0;
		}
	};

	/**
	 * Every department the DAO returns for the company, mapped one to one into a new list in DAO
	 * order.
	 */
	@Override
	public List<DeptVO> getAllDept(String companyId) {

		// 调dao层，获得所有部门po
		List<DeptEntity> list = dao.getAllDepts(companyId);
		// 生成一个List用于保存vo
		List<DeptVO> DeptVOs = new ArrayList<>();
		// 逐个将po转换为vo
		for (DeptEntity p : list) {
			DeptVO vo = new DeptVO();
			BeanUtils.copyProperties(p, vo);
			// 由于innercode属性不是驼峰式，所以这里特别设置
			vo.setInnercode(p.getInnerCode());
			DeptVOs.add(vo);

		}
		return DeptVOs;
	}

	/**
	 * Only enabled values 0 and 1 narrow the query; any other value, for example -1, falls back to
	 * every department of the company.
	 */
	@Override
	public List<DeptVO> getAllDept(String companyId, int enabled) {

		// 调dao层，获得所有部门po
		List<DeptEntity> list = (enabled == 0 || enabled == 1) ? dao.getAllDepts(companyId, enabled)
				: dao.getAllDepts(companyId);
		// 生成一个List用于保存vo
		List<DeptVO> DeptVOs = new ArrayList<>();
		// 逐个将po转换为vo
		for (DeptEntity p : list) {
			DeptVO vo = new DeptVO();
			BeanUtils.copyProperties(p, vo);
			// 由于innercode属性不是驼峰式，所以这里特别设置
			vo.setInnercode(p.getInnerCode());
			DeptVOs.add(vo);

		}
		return DeptVOs;
	}

	/**
	 * Returns null rather than an empty VO when the id has no row; innercode and deptgroupmanId
	 * are set explicitly after the bean copy.
	 */
	@Override
	public DeptVO getDept(String id) {
		DeptVO vo = new DeptVO();
		DeptEntity p = dao.getDept(id);
		if (p == null) {
			return null;
		}
		BeanUtils.copyProperties(p, vo);
		vo.setInnercode(p.getInnerCode());
		vo.setDeptgroupmanId(p.getDeptgroupmanId());
		return vo;
	}

	/**
	 * Looks up one department by its code within the company with the given code and the current
	 * tenant; a missing tenant throws before any query, and no match gives null.
	 */
	public DeptVO findDeptByCode(String deptCode, String companyCode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		DeptVO vo = new DeptVO();
		DeptEntity p = dao.getByCompanyCodeAndDeptCode(companyCode, deptCode, tenantId);
		if (p == null) {
			return null;
		}
		BeanUtils.copyProperties(p, vo);
		vo.setInnercode(p.getInnerCode());
		vo.setDeptgroupmanId(p.getDeptgroupmanId());
		return vo;
	}

	/**
	 * Builds each entity field by field rather than with a bean copy and forces dr to 0, so every
	 * row in the batch is written as not deleted whatever the VO says; the whole list goes to the
	 * DAO in a single save call.
	 */
	@Override
	public void saveBatch(List<DeptVO> deptList) {
		List<DeptEntity> entityList = new ArrayList<DeptEntity>();
		for (DeptVO deptVO : deptList) {
			DeptEntity entity = new DeptEntity();
			entity.setCompanyId(deptVO.getCompanyId());
			entity.setBelongCompany(deptVO.getBelongCompany());
			entity.setDeptCode(deptVO.getDeptCode());
			entity.setDeptName(deptVO.getDeptName());
			entity.setDeptShName(deptVO.getDeptShName());
			entity.setDeptType(deptVO.getDeptType());
			entity.setEnabled(deptVO.getEnabled());
			entity.setDr(0);
			entity.setInnerCode(deptVO.getInnercode());
			entity.setPname(deptVO.getPname());
			entity.setPid(deptVO.getPid());
			entity.setId(deptVO.getId());

			entity.setVenddate(deptVO.getVenddate());
			entity.setVid(deptVO.getVid());
			entity.setVname(deptVO.getVname());
			entity.setVno(deptVO.getVno());
			entity.setVstartdate(deptVO.getVstartdate());
			entity.setCreationTimestamp(deptVO.getCreationTimestamp());
			entity.setModificationTimestamp(deptVO.getModificationTimestamp());
			entity.setDeptgroupmanId(deptVO.getDeptgroupmanId());
			entity.setDeptOrder(deptVO.getDeptOrder());
			entityList.add(entity);
		}
		dao.save(entityList);
	}

	/**
	 * Copies the VO onto a new entity and saves it; the id the DAO returns is written back into
	 * the passed VO, so callers such as importDept and createSupplierDept can use it afterwards.
	 */
	@Override
	public void save(DeptVO deptVO) {
		DeptEntity entity = new DeptEntity();
		BeanUtils.copyProperties(deptVO, entity);
		entity.setInnerCode(deptVO.getInnercode());
		entity.setDeptgroupmanId(deptVO.getDeptgroupmanId());
		entity.setModificationTimestamp(deptVO.getModificationTimestamp());
		entity = dao.save(entity);
		deptVO.setId(entity.getId());
	}

	@Override
	public void del(String id, String companyId) {
		dao.deleteDeptId(id, companyId);
	}

	/**
	 * Loads the stored row and takes its creation time and dr into the VO before copying the VO
	 * onto it, so those two fields keep their stored values while the modification time is set to
	 * now. The updated VO, not the saved entity, is returned.
	 */
	public DeptVO updateDept(DeptVO deptVO) {
		DeptEntity entity = new DeptEntity();

		entity = dao.getDept(deptVO.getId());

		deptVO.setCreationTimestamp(entity.getCreationTimestamp());

		deptVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
		deptVO.setDr(entity.getDr());

		BeanUtils.copyProperties(deptVO, entity);

		entity = dao.save(entity);

		return deptVO;

	}

	// 得到当前节点下的最大innercode（内码顺延）
	@Override
	public String getMaxInnercode(String id) {
		// The tenant is required here; importDept, getDeptCode and syncDeptList call this to
		// number a new child, so a missing tenant makes those fail as well.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		return dao.getMaxInnercode(id, tenantId);
	}

	// 得到节点的innercode
	@Override
	public String getInnercode(String id) {

		return dao.getInnercode(id);
	}

	/**
	 * Callers parse this value, add one and pad it to four digits to number a new top-level
	 * department, and treat null as 0001.
	 */
	@Override
	public String getMaxDeptByCompId(String companyId) {

		return dao.getMaxDeptByComId(companyId);
	}

	@Override
	public List<DeptVO> getRootDeptByComId(String companyId) {
		List<DeptEntity> list = dao.getRootDeptByComId(companyId);
		List<DeptVO> DeptVOs = new ArrayList<>();
		for (DeptEntity p : list) {
			DeptVO vo = new DeptVO();
			BeanUtils.copyProperties(p, vo);
			vo.setInnercode(p.getInnerCode());
			DeptVOs.add(vo);

		}
		return DeptVOs;
	}

	public List<DeptVO> getRootDeptByComIdNew(String companyId) {
		List<DeptEntity> list = dao.getRootDeptByComIdNew(companyId);
		List<DeptVO> DeptVOs = new ArrayList<>();
		for (DeptEntity p : list) {
			DeptVO vo = new DeptVO();
			BeanUtils.copyProperties(p, vo);
			vo.setInnercode(p.getInnerCode());
			DeptVOs.add(vo);

		}
		return DeptVOs;
	}

	// 根据父节点内码查询子部门
	@Override
	public List<DeptVO> queryChildDept(String companyId, String innercode) {
		List<DeptVO> listVo = new ArrayList<>();
		List<DeptEntity> deptList = dao.queryChildDept(companyId, innercode);
		for (DeptEntity entity : deptList) {
			DeptVO vo = new DeptVO();
			BeanUtils.copyProperties(entity, vo);
			listVo.add(vo);
		}
		return listVo;
	}

	public List<DeptVO> queryChildDeptNew(String companyId, String innercode) {
		List<DeptVO> listVo = new ArrayList<>();
		List<DeptEntity> deptList = dao.queryChildDeptNew(companyId, innercode);
		for (DeptEntity entity : deptList) {
			DeptVO vo = new DeptVO();
			BeanUtils.copyProperties(entity, vo);
			listVo.add(vo);
		}
		return listVo;
	}

	@Override
	public List<String> getAllDeptIds(String companyId) {
		return dao.getAllDeptIds(companyId);
	}

	@Override
	public List<String> queryAllParent(String companyId, String id) {

		return dao.queryAllParent(companyId, id);
	}

	@Override
	public int queryAllUnabledParent(String companyId, String id) {

		return dao.queryAllUnabledParent(companyId, id);
	}

	/**
	 * For each child that has a group manager id, the staff record is fetched with one call per
	 * department to fill deptgroupmanName.
	 */
	@Override
	public List<DeptVO> queryAllChildren(String companyId, String id) {

		// 调dao层，获得所有子部门po
		List<DeptEntity> list = dao.queryAllChildren(companyId, id);
		// 生成一个List用于保存vo
		List<DeptVO> deptVOs = new ArrayList<>();
		// 逐个将po转换为vo
		for (DeptEntity p : list) {
			DeptVO vo = new DeptVO();
			String deptgroupmanId = p.getDeptgroupmanId();
			if (deptgroupmanId != null) {
				StaffVO findStaffOne = staffService.findOne(deptgroupmanId);
				vo.setDeptgroupmanName(findStaffOne.getName());
			}

			BeanUtils.copyProperties(p, vo);
			vo.setInnercode(p.getInnerCode());
			deptVOs.add(vo);

		}
		return deptVOs;

	}

	/**
	 * Pages departments for the tenant, filtered by time when ts is not blank. start is a
	 * one-based page number and count is the page size. Both are parsed with Integer.valueOf, so
	 * non-numeric text throws NumberFormatException, and a count of 0 throws ArithmeticException
	 * at the modulo.
	 */
	@Override
	public List<DeptVO> getDeptByTime(String ts, String start, String count) {

		int allCount = 0;
		int pageCount = 0;
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if (StringUtils.isNotBlank(ts)) {
			allCount = dao.countByDate(ts, tenantId);
		} else {
			allCount = dao.getCountByDate(tenantId);
		}
		int pageSize = Integer.valueOf(count);
		// Ceiling division: 23 rows with a page size of 10 give 2 full pages plus 1, so pageCount
		// is 3.
		if (allCount % pageSize == 0) {
			pageCount = allCount / pageSize;
		} else {
			pageCount = allCount / pageSize + 1;
		}
		// Kept per thread and read back by getPageCount in the same request.
		pageTotal.set(pageCount);
		int pageNew = (Integer.valueOf(start) - 1);
		// 当请求的页数大于最大页数时，设置当前页等于最大页数
		if (pageNew >= pageCount) {
			pageNew = pageCount;
		}
		// Turns the one-based page into a row offset; start 2 with count 10 gives offset 10.
		int pageNum = pageNew * pageSize;
		List<DeptEntity> list = null;
		if (StringUtils.isNotBlank(ts)) {
			list = dao.getPageInfoByTime(ts, tenantId, pageNum, pageSize);
		} else {
			list = dao.getPageInfo(tenantId, pageNum, pageSize);
		}
		List<DeptVO> deptList = new ArrayList<>();
		if (list.size() > 0) {
			for (DeptEntity dept : list) {
				DeptVO deptVO = new DeptVO();
				BeanUtils.copyProperties(dept, deptVO);
				deptVO.setInnercode(dept.getInnerCode());
				deptList.add(deptVO);
			}
		}
		return deptList;
	}

	/**
	 * Same paging as getDeptByTime, but the counts and the page read without ts go through the New
	 * DAO variants; with ts it still reads through getPageInfoByTime.
	 */
	@Override
	public List<DeptVO> getDeptByTimeNew(String ts, String start, String count) {

		int allCount = 0;
		int pageCount = 0;
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if (StringUtils.isNotBlank(ts)) {
			allCount = dao.countByDateNew(ts, tenantId);
		} else {
			allCount = dao.getCountByDateNew(tenantId);
		}
		int pageSize = Integer.valueOf(count);
		if (allCount % pageSize == 0) {
			pageCount = allCount / pageSize;
		} else {
			pageCount = allCount / pageSize + 1;
		}
		pageTotal.set(pageCount);
		int pageNew = (Integer.valueOf(start) - 1);
		// 当请求的页数大于最大页数时，设置当前页等于最大页数
		if (pageNew >= pageCount) {
			pageNew = pageCount;
		}
		int pageNum = pageNew * pageSize;
		List<DeptEntity> list = null;
		if (StringUtils.isNotBlank(ts)) {
			list = dao.getPageInfoByTime(ts, tenantId, pageNum, pageSize);
		} else {
			list = dao.getPageInfoNew(tenantId, pageNum, pageSize);
		}
		List<DeptVO> deptList = new ArrayList<>();
		if (list.size() > 0) {
			for (DeptEntity dept : list) {
				DeptVO deptVO = new DeptVO();
				BeanUtils.copyProperties(dept, deptVO);
				deptVO.setInnercode(dept.getInnerCode());
				deptList.add(deptVO);
			}
		}
		return deptList;
	}

	/**
	 * Returns the page count from the most recent getDeptByTime or getDeptByTimeNew call on this
	 * thread. Both arguments are ignored.
	 */
	@Override
	public int getPageCount(String ts, String count) {

		return pageTotal.get();
	}

	/**
	 * A null or empty id list returns an empty list without querying.
	 */
	@Override
	public List<DeptVO> getDepts(List<String> ids) {
		List<DeptVO> vos = new ArrayList<DeptVO>();
		if (ids != null && ids.size() > 0) {
			List<DeptEntity> entities = dao.getDepts(ids);
			if (entities != null) {
				for (DeptEntity entity : entities) {
					DeptVO vo = new DeptVO();
					BeanUtils.copyProperties(entity, vo);
					vos.add(vo);
				}
			}
		}
		return vos;
	}

	/**
	 * Builds a company node with its departments as a nested tree and each department's positions
	 * as its direct children. Throws BusinessException when the company id matches no row. A
	 * company with no departments returns the node with no children set.
	 */
	@Override
	public CompanyDeptPositionTreeVO getDeptAndPositionTree(String companyId) throws BusinessException {

		CompanyEntity companyPO = companyDao.findOne(companyId);
		if (null == companyPO || StringUtils.isBlank(companyPO.getId())) {
			throw new BusinessException("公司id非法");
		}
		CompanyDeptPositionTreeVO result = new CompanyDeptPositionTreeVO();
		result.setId(companyPO.getId());
		result.setName(companyPO.getCompanyName());

		List<DeptEntity> deptPOList = dao.getAllDepts(companyId);
		if (null != deptPOList && deptPOList.size() > 0) {
			Map<String, CompanyDeptPositionTreeVO> deptMap = new HashMap<>();
			List<CompanyDeptPositionTreeVO> deptList = new ArrayList<>();
			List<CompanyDeptPositionTreeVO> rootList = new ArrayList<>();
			for (DeptEntity po : deptPOList) {
				CompanyDeptPositionTreeVO vo = new CompanyDeptPositionTreeVO();
				vo.setId(po.getId());
				vo.setName(po.getDeptName());
				vo.setInnerCode(po.getInnerCode());
				deptList.add(vo);
				// Keyed by innercode, not id, so a child can find its parent by cutting the last
				// four characters off its own code.
				deptMap.put(po.getInnerCode(), vo);
			}

			// Groups positions by their deptId so each department node can take its list in one
			// lookup; departments without positions get null from the map.
			Map<String, List<CompanyDeptPositionTreeVO>> positionGroupByDept = new HashMap<>();
			List<PositionEntity> positionPOList = positionEntityDao.getPositionByCompanyId(companyId);
			if (null != positionPOList && positionPOList.size() > 0) {
				for (PositionEntity po : positionPOList) {
					CompanyDeptPositionTreeVO vo = new CompanyDeptPositionTreeVO();
					vo.setId(po.getId());
					vo.setName(po.getPositionName());

					if (null == positionGroupByDept.get(po.getDeptId())) {
						List<CompanyDeptPositionTreeVO> listTemp = new ArrayList<>();
						listTemp.add(vo);
						positionGroupByDept.put(po.getDeptId(), listTemp);
					} else {
						positionGroupByDept.get(po.getDeptId()).add(vo);
					}

				}
			}
			// Positions are attached first, and sub-departments are added afterwards through
			// addChildren.
			for (CompanyDeptPositionTreeVO vo : deptList) {
				vo.setChildren(positionGroupByDept.get(vo.getId()));
			}
			// A four-character code is a top-level department. A longer code is attached to the
			// node whose code is its own minus the last segment, so 00030002 goes under 0003.
			// Codes shorter than four characters are left out of the tree.
			for (CompanyDeptPositionTreeVO vo : deptList) {
				String innerCode = vo.getInnerCode();
				if (innerCode.length() == 4) {
					rootList.add(vo);
				} else {
					if (innerCode.length() > 4) {
						String key = innerCode.substring(0, innerCode.length() - 4);
						deptMap.get(key).addChildren(vo);
					}
				}
			}

			result.setChildren(rootList);
		}

		return result;
	}

	public void delAllDeptByCompanyId(String id) {
		dao.delAllDeptByCompanyId(id);
	}

	/**
	 * A null id is sent to the DAO as "0"; the result is true when the DAO returns any row for the
	 * code in the current tenant.
	 */
	@Override
	public Boolean findDeptByIdAndCode(DeptVO vo) {
		List<DeptEntity> de = dao.findDeptByIdAndCode(vo.getId() == null ? "0" : vo.getId(), vo.getDeptCode(), InvocationInfoProxy.getTenantid());
		return (de != null && de.size() != 0) ? true : false;
	}

	/**
	 * Same pattern as the code check, but matched by name within the VO's company; a null id is
	 * again sent as "0".
	 */
	@Override
	public Boolean findDeptByIdAndName(DeptVO vo) {
		List<DeptEntity> de = dao.findDeptByIdAndName(vo.getCompanyId(), vo.getId() == null ? "0" : vo.getId(),
				vo.getDeptName());
		return (de != null && de.size() != 0) ? true : false;
	}

	/**
	 * Builds a selectable reference tree from the company's departments. Every node starts as a
	 * leaf and is marked non-leaf once a child attaches. For 0001, 00010001 and 0002, the result
	 * has two roots, and 0001 holds one child.
	 */
	public List<ReferTreeData> getDeptRef(String companyId) {
		List<ReferTreeData> result = new ArrayList<ReferTreeData>();
		List<DeptEntity> vos = dao.getAllDeptsOrderByInnerCode(companyId);
		if (vos != null) {

			try {
				Map<String, ReferTreeData> mapDeptRootByInnerCode = new HashMap<>();
				// The walk depends on the ordering by innercode, so each parent is put into the
				// map before its children. A child whose parent code is missing stops the loop,
				// and the catch below rethrows the error to the caller.
				for (DeptEntity vo : vos) {

					String innerCode = vo.getInnerCode();
					// A code that ReferTreeData.judgeInnerCode rejects stops the whole build with
					// an error.
					if (!ReferTreeData.judgeInnerCode(innerCode)) {
						throw new BusinessException("部门内码错误");
					}
					ReferTreeData ro = new ReferTreeData();
					ro.setCode(vo.getDeptCode());
					ro.setId(vo.getId());
					ro.setName(vo.getDeptName());
					ro.setSelectable(true);
					ro.setIsLeaf(true);
					mapDeptRootByInnerCode.put(innerCode, ro);
					if (innerCode.length() == 4) {
						result.add(ro);
					} else {
						if (innerCode.length() > 4) {
							String parentInnerCode = innerCode.substring(0, innerCode.length() - 4);
							if (null == mapDeptRootByInnerCode.get(parentInnerCode)) {
								throw new BusinessException("部门层级结构错误，内码节点： " + innerCode + " 为空");
							} else {
								mapDeptRootByInnerCode.get(parentInnerCode).setIsLeaf(false);
								mapDeptRootByInnerCode.get(parentInnerCode).addChild(ro);
							}
						}
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}

		}
		return result;
	}

	@Override
	public List<ReferTreeData> getDeptRef(String companyId, int enabled) {
		List<ReferTreeData> result = new ArrayList<ReferTreeData>();
		List<DeptEntity> vos = (enabled == 0 || enabled == 1) ? dao.getAllDeptsOrderByInnerCode(companyId, enabled)
				: dao.getAllDeptsOrderByInnerCode(companyId);
		if (vos != null) {

			try {
				Map<String, ReferTreeData> mapDeptRootByInnerCode = new HashMap<>();
				// Same walk as the single-argument version: the innercode ordering puts parents
				// first, but here a failure returns a partial tree.
				for (DeptEntity vo : vos) {

					String innerCode = vo.getInnerCode();
					if (!ReferTreeData.judgeInnerCode(innerCode)) {
						throw new BusinessException("部门内码错误");
					}
					ReferTreeData ro = new ReferTreeData();
					ro.setCode(vo.getDeptCode());
					ro.setId(vo.getId());
					ro.setName(vo.getDeptName());
					ro.setSelectable(true);
					ro.setIsLeaf(true);
					mapDeptRootByInnerCode.put(innerCode, ro);
					if (innerCode.length() == 4) {
						result.add(ro);
					} else {
						if (innerCode.length() > 4) {
							String parentInnerCode = innerCode.substring(0, innerCode.length() - 4);
							if (null == mapDeptRootByInnerCode.get(parentInnerCode)) {
								throw new BusinessException("部门层级结构错误，内码节点： " + innerCode + " 为空");
							} else {
								mapDeptRootByInnerCode.get(parentInnerCode).setIsLeaf(false);
								mapDeptRootByInnerCode.get(parentInnerCode).addChild(ro);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;

	}

	@Override
	public List<DeptVO> getPostionsByIds(List<String> ids) {
		List<DeptEntity> deptList = dao.getPostionsByIds(ids);
		Iterator<DeptEntity> iterator = deptList.iterator();
		List<DeptVO> vos = new ArrayList<DeptVO>();
		while (iterator.hasNext()) {
			DeptVO vo = new DeptVO();
			DeptEntity deptEntity = iterator.next();
			BeanUtils.copyProperties(deptEntity, vo);
			vos.add(vo);
		}

		return vos;
	}

	public List<DeptVO> getDeptsByComIdAndName(String companyId, String deptName) {
		List<DeptEntity> deptList = dao.getDeptsByComIdAndName(companyId, deptName);
		Iterator<DeptEntity> iterator = deptList.iterator();
		List<DeptVO> vos = new ArrayList<DeptVO>();
		while (iterator.hasNext()) {
			DeptVO vo = new DeptVO();
			DeptEntity deptEntity = iterator.next();
			BeanUtils.copyProperties(deptEntity, vo);
			vos.add(vo);
		}

		return vos;
	}

	/**
	 * As with getAllDept, only enabled 0 or 1 filters; any other value uses the unfiltered name
	 * query.
	 */
	@Override
	public List<DeptVO> getDeptsByComIdAndName(String companyId, String deptName, int enabled) {
		List<DeptEntity> deptList = (enabled == 0 || enabled == 1)
				? dao.getDeptsByComIdAndName(companyId, deptName, enabled)
				: dao.getDeptsByComIdAndName(companyId, deptName);
		Iterator<DeptEntity> iterator = deptList.iterator();
		List<DeptVO> vos = new ArrayList<DeptVO>();
		while (iterator.hasNext()) {
			DeptVO vo = new DeptVO();
			DeptEntity deptEntity = iterator.next();
			BeanUtils.copyProperties(deptEntity, vo);
			vos.add(vo);
		}

		return vos;
	}

	public List<String> queryAllIdChildren(String companyId, String deptId, String tenantId) {
		return dao.queryAllIdChildren(companyId, deptId, tenantId);
	}

	/**
	 * Imports spreadsheet rows, adding a department when none matches and updating it otherwise.
	 * It returns counts of adds, updates and failures, plus the failure text, under addSucSize,
	 * updateSucSize, addOrUpdateFailSize and failMsg. Each row is a map from column index to text,
	 * with -1 holding the row number. A failing row is counted and described, and the loop goes on
	 * to the next row.
	 */
	public Map<String, String> importDept(Map<String, Object> dataMap) {

		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}

		Map<String, String> returnString = new HashMap<String, String>();
		System.out.println("接收到数据集：");
		StringBuilder stringBuilder = new StringBuilder();
		// 已有的
		Map<String, DeptVO> deptsByCode = findDeptsByCodeList((List) dataMap.get("codes"));
		Map<String, DeptVO> pdeptsByCode = findDeptsByCodeList((List) dataMap.get("parCodes"));
		Map<String, CompanyVO> belongCompnaysByName = findCompanysByNameList((List) dataMap.get("belongCompanyNames"));
		Map<String, CompanyVO> belongCompnaysByCode = findCompanysByCodeList((List) dataMap.get("belongCompanyCodes"));
		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");
		String deptCode = null;
		String deptName = null;
		String pdeptCode = null;
		String pdeptName = null;
		String deptShName = null;
		String belongCompanyCode = null;
		String belongCompanyName = null;
		String sourceId = null;
		String sourceCode = null;
		String rowNum = null;
		CompanyVO belongCompanyVO = null;
		DeptVO pDeptVO = null;
		DeptVO deptVO = null;
		// 本批次批量新增的数据编码map-key:部门编码 value:部门对象
		Map<String, DeptVO> newDataCodeMap = new HashMap<String, DeptVO>();
		// 本批次批量新增的数据名称map-key:部门完整路径（以/分隔）
		Map<String, DeptVO> dnewDataNamesMap = new HashMap<String, DeptVO>();
		int addNumber = 0;
		int updateNumber = 0;
		int failNumber = 0;
		// Records whether the row reached the update branch, so the catch below can word its
		// message as an update failure or an add failure.
		boolean addORupdate = false;
		for (Map<Integer, String> data : dataList) {
			try {
				rowNum = data.get(-1);
				addORupdate = false;
				DeptVO saveVO = new DeptVO();
				deptCode = data.get(0);
				deptName = data.get(1);
				// 上级部门编码
				pdeptCode = data.get(3);
				// 上级部门名称，完整路径以/分隔
				pdeptName = data.get(2);
				deptShName = data.get(4);
				// A blank or non-numeric type column throws NumberFormatException, which the catch
				// counts as a failed add.
				int deptType = Integer.parseInt(data.get(5));
				belongCompanyCode = data.get(7);
				belongCompanyName = data.get(6);

				sourceCode = data.get(9);
				sourceId = data.get(10);

				// A company code, when given, takes precedence over the company name.
				belongCompanyVO = StringUtils.isNotBlank(belongCompanyCode) ? belongCompnaysByCode.get(belongCompanyCode)
						: belongCompnaysByName.get(belongCompanyName);
				if (null == belongCompanyVO) {
					if (StringUtils.isNotBlank(belongCompanyName)) {
						stringBuilder.append(
								"[部门]" + "第 " + rowNum + " 行的所属公司[名称-" + belongCompanyName + "]不存在或已被删除" + "\r\n");
						failNumber++;
						continue;
					} else if (StringUtils.isNotBlank(belongCompanyCode)) {
						stringBuilder.append(
								"[部门]" + "第 " + rowNum + " 行的所属公司[编码-" + belongCompanyCode + "]不存在或已被删除" + "\r\n");
						failNumber++;
						continue;
					}
				}

				// The parent is looked up by code when one is given, otherwise by walking its
				// slash-separated name path inside the row's company.
				pDeptVO = (StringUtils.isNotBlank(pdeptCode) ?
				// 通过部门编码查找部门（在批量新增之前，先查找在数库中是否存在）
				pdeptsByCode.get(pdeptCode)
				// 通过部门名称查找部门（在批量新增之前，先查找在数库中是否存在）
						: findLastLevelByNames(StringUtils.isNotEmpty(pdeptName) ? pdeptName : null,
								belongCompanyVO.getId(), tenantId));
				// 此时，如果pDeptVO为空，则可能是部门不存在，也可能是本次批量新增时添加的部门
				if (null == pDeptVO) {
					if (StringUtils.isNotBlank(pdeptCode)) {
						// 通过部门编码查找本次批量新增的部门
						pDeptVO = newDataCodeMap.get(pdeptCode);
					} else if (StringUtils.isNotBlank(pdeptName)) {
						// 通过部门名称查找本次批量新增的部门
						pDeptVO = dnewDataNamesMap.get(pdeptName);
					}
				}
				// When the parent was neither found nor named, pDeptVO stays null and the row is
				// added as a top-level department.
				if (null == pDeptVO) {
					if (StringUtils.isNotBlank(pdeptName)) {
						stringBuilder.append(
								"[部门]" + "第 " + rowNum + " 行的上级部门[名称-" + pdeptName + "]不存在或已被删除" + "\r\n");
						failNumber++;
						continue;
					} else if (StringUtils.isNotBlank(pdeptCode)) {
						stringBuilder.append(
								"[部门]" + "第 " + rowNum + " 行的上级部门[编码-" + pdeptCode + "]不存在或已被删除" + "\r\n");
						failNumber++;
						continue;
					}

				}

				// An existing department is matched by code, or without a code by the full path of
				// parent and name; for parent "A/B" and name "C" the path looked up is A/B/C.
				deptVO = StringUtils.isNotBlank(deptCode) ? deptsByCode.get(deptCode)
						: findLastLevelByNames(
								(StringUtils.isNotEmpty(pdeptName) ? pdeptName + "/" : "") + deptName,
								belongCompanyVO.getId(), tenantId);

				if (deptVO == null) {
					String pid = null == pDeptVO ? null : pDeptVO.getId();
					if (pid == null) {
						String companyId = belongCompanyVO.getId();
						String innercode = getMaxDeptByCompId(companyId);
						// With no top-level department yet, the code starts at 0001; otherwise the
						// highest is parsed and incremented, so 0007 becomes 0008. %04d pads to at
						// least four digits, so 9999 plus one gives a five-character code.
						if ((innercode == null) || StringUtils.isEmpty(innercode)) {
							saveVO.setInnercode("0001");
							saveVO.setPname(null);
							saveVO.setPid(null);
						} else {
							int maxIntInnercode = Integer.parseInt(innercode) + 1;
							String maxInnercode = String.format("%04d", maxIntInnercode);
							saveVO.setInnercode(maxInnercode);
							saveVO.setPname(null);
							saveVO.setPid(null);
						}
					} else {
						String parentInnerCode = pDeptVO.getInnercode();
						saveVO.setPname(pDeptVO.getDeptName());
						saveVO.setPid(pid);
						// The child segment follows the same increment and padding and is appended
						// to the parent's code. If getMaxInnercode returns 0003 for parent 0002,
						// the result is 00020004. A parent with no children gives 00020001.
						String maxInnercode = getMaxInnercode(pid);
						if (maxInnercode != null) {
							int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
							maxInnercode = String.format("%04d", maxIntInnercode);
							saveVO.setInnercode(parentInnerCode + maxInnercode);
						} else {
							saveVO.setInnercode(parentInnerCode + "0001");
						}
					}

					// New departments are created with enabled 0 and dr 0.
					saveVO.setEnabled(0);
					saveVO.setDr(0);
					saveVO.setDeptName(deptName);
					saveVO.setDeptShName(deptShName == null ? null : deptShName);
					saveVO.setDeptType(deptType);
					saveVO.setBelongCompany(belongCompanyVO.getCompanyName());
					saveVO.setCompanyId(belongCompanyVO.getId());
					// A row without a code takes one from iBillCodeService, and that generated
					// code is what the batch map below records.
					if (StringUtils.isEmpty(deptCode)) {
						deptCode = iBillCodeService.getCodeById("1");
					}
					saveVO.setDeptCode(deptCode);
					saveVO.setSourceId(sourceId);
					saveVO.setSystemId(sourceCode);
					save(saveVO);
					// Recording the new department by code and by full path lets later rows in the
					// same import name it as their parent.
					if (StringUtils.isNotBlank(deptCode)) {
						newDataCodeMap.put(deptCode, saveVO);
					}
					// 完整的部门名字放在map当作key，值就是当前保存的数据
					dnewDataNamesMap
							.put((StringUtils.isNotEmpty(pdeptName) ? pdeptName + "/" : "") + deptName, saveVO);
					addNumber++;
				} else {
					// The matched department is updated in place; its innercode, pid and enabled
					// keep their stored values because only the fields below are overwritten.
					addORupdate = true;
					saveVO = deptVO;
					saveVO.setDeptName(deptName);
					saveVO.setDeptShName(deptShName == null ? null : deptShName);
					saveVO.setDeptType(deptType);
					saveVO.setBelongCompany(belongCompanyVO.getCompanyName());
					saveVO.setCompanyId(belongCompanyVO.getId());
					saveVO.setSourceId(sourceId);
					saveVO.setSystemId(sourceCode);
					saveVO.setModificationTimestamp(new Timestamp(System.currentTimeMillis()));
					save(saveVO);
					updateNumber++;
				}
			} catch (Exception e) {
				e.printStackTrace();
				failNumber++;
				if (addORupdate) {
					stringBuilder.append("[部门]" + "第 " + rowNum + " 行的数据更新失败,失败信息：" + e + "\r\n");
				} else {
					stringBuilder.append("[部门]" + "第 " + rowNum + " 行的数据新增失败,失败信息：" + e + "\r\n");
				}

			}
		}
		returnString.put("addSucSize", Integer.toString(addNumber));
		returnString.put("updateSucSize", Integer.toString(updateNumber));
		returnString.put("addOrUpdateFailSize", Integer.toString(failNumber));
		returnString.put("failMsg", stringBuilder.toString());

		return returnString;
	}

	/**
	 * An import that only adds rows. Each row's department code also becomes its id, and the
	 * parent code becomes its pid; the row is written by inserDept. A row whose code or name
	 * already exists in the company is reported as a duplicate and counted under updateSucSize.
	 * Nothing is written for such a row.
	 */
	public Map<String, String> importDepts(Map<String, Object> dataMap) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		Map<String, String> returnString = new HashMap<String, String>();
		System.out.println("接收到数据集：");
		StringBuilder stringBuilder = new StringBuilder();
		// 来源系统map
		Map<String, String> systemsMap = userSysService.findByTenant();

		List<Map<Integer, String>> dataList = (List<Map<Integer, String>>) dataMap.get("rowDataList");
		// 新增时id同时赋值为code
		String id = null;
		String deptCode = null;
		String deptName = null;
		String pdeptCode = null;
		String pdeptName = null;
		String deptShName = null;
		String belongCompanyCode = null;
		String belongCompanyName = null;
		String sourceId = null;
		String systemCode = null;
		String systemName = null;
		String rowNum = null;
		CompanyVO belongCompanyVO = null;

		Map<String, CompanyVO> belongCompnaysByCode = findCompanysByCodeList((List) dataMap.get("belongCompanyCodes"));

		int addNumber = 0;
		int updateNumber = 0;
		int failNumber = 0;
		boolean addORupdate = false;
		for (Map<Integer, String> data : dataList) {
			try {
				String pid = null;
				rowNum = data.get(-1);
				DeptVO saveVO = null;
				deptCode = data.get(0);
				id = deptCode;
				deptName = data.get(1);
				// 上级部门编码
				pdeptCode = data.get(3);
				// 上级部门名称，完整路径以/分隔
				pdeptName = data.get(2);
				if (StringUtils.isNotBlank(pdeptCode)) {
					pid = pdeptCode;
				}
				deptShName = data.get(4);
				// A blank short name falls back to the department name.
				deptShName = StringUtils.isBlank(deptShName) ? deptName : deptShName;
				int deptType = Integer.parseInt(data.get(5));
				belongCompanyCode = data.get(7);
				belongCompanyName = data.get(6);
				systemName = data.get(8);
				systemCode = data.get(9);
				sourceId = data.get(10);
				if (StringUtils.isNotBlank(systemName) && !systemsMap.containsValue(systemName)) {
					stringBuilder.append("[部门]" + "第 " + rowNum + " 行" + "[名称-" + pdeptName + "]");
					stringBuilder.append("</color>]对应来源系统[<color>");
					if (StringUtils.isNotBlank(systemName)) {
						stringBuilder.append("名称-").append(systemName).append("，");
					}
					stringBuilder.append("编码-").append(systemCode);
					if (StringUtils.isNotBlank(sourceId)) {
						stringBuilder.append("，主键-").append(sourceId);
					}
					stringBuilder.append("</color>]不存在。\r\n");
					continue;
				}

				// Here the company is matched by code only; the name column is used only in the
				// error text.
				belongCompanyVO = belongCompnaysByCode.get(belongCompanyCode);
				if (null == belongCompanyVO) {
					if (StringUtils.isNotBlank(belongCompanyName)) {
						stringBuilder.append(
								"[部门]" + "第 " + rowNum + " 行的所属公司[名称-" + belongCompanyName + "]不存在或已被删除" + "\r\n");
						failNumber++;
						continue;
					} else if (StringUtils.isNotBlank(belongCompanyCode)) {
						stringBuilder.append(
								"[部门]" + "第 " + rowNum + " 行的所属公司[编码-" + belongCompanyCode + "]不存在或已被删除" + "\r\n");
						failNumber++;
						continue;
					}
				}
				// 在所属公司下是否有重复的code和name
				saveVO = findDeptByCodeAndName(deptCode, deptName, belongCompanyCode);
				if (saveVO == null) {
					saveVO = new DeptVO();
					saveVO.setId(id);
					saveVO.setDeptCode(deptCode);
					saveVO.setDeptName(deptName);
					saveVO.setDeptShName(deptShName);
					saveVO.setDeptType(deptType);
					saveVO.setPid(pid);
					saveVO.setPname(pdeptName);
					saveVO.setBelongCompany(belongCompanyVO.getCompanyName());
					saveVO.setCompanyId(belongCompanyVO.getId());
					saveVO.setSystemId(systemCode);
					saveVO.setSourceId(sourceId);
					inserDept(saveVO);
					addNumber++;
				} else {
					addORupdate = true;
					stringBuilder.append("[部门]" + "第 " + rowNum + " 行" + "[编码或名称-" + deptCode + "/" + deptName + "]");
					stringBuilder.append("在[组织-" + belongCompanyName + "]中出现重复" + "\r\n");
					updateNumber++;
				}
			} catch (Exception e) {
				failNumber++;
				// The message reports the cause when there is one, so a wrapped database error
				// shows its own class and text.
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				stringBuilder.append("[部门]" + "第 " + rowNum + " 行的数据由于服务异常（" + cause.getClass() + "," + cause.getMessage()
						+ "），新增失败。" + "\r\n");
				System.out.println(stringBuilder.toString() + e);
			}
		}
		returnString.put("addSucSize", Integer.toString(addNumber));
		returnString.put("updateSucSize", Integer.toString(updateNumber));
		returnString.put("addOrUpdateFailSize", Integer.toString(failNumber));
		returnString.put("failMsg", stringBuilder.toString());

		return returnString;
	}

	/**
	 * Returns null when the DAO finds no row in the company for this code or name; otherwise it
	 * returns the row as a VO with innercode and group manager id set.
	 */
	private DeptVO findDeptByCodeAndName(String deptCode, String deptName, String companyCode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		DeptVO vo = new DeptVO();
		DeptEntity p = dao.getByCompanyCodeAndCodeOrName(companyCode, deptCode, deptName, tenantId);

		if (p == null) {
			return null;
		}
		BeanUtils.copyProperties(p, vo);
		vo.setInnercode(p.getInnerCode());
		vo.setDeptgroupmanId(p.getDeptgroupmanId());
		return vo;
	}

	/**
	 * Resolves a slash-separated name path to one department by walking down one level at a time.
	 * The first name is matched among the company's departments with four-character codes. Each
	 * later name is matched one level deeper, under the first match of the level above. For A/B/C,
	 * B is searched with code length 8 under A's code, and C with length 12 under B's. Any level
	 * without a match yields null.
	 */
	private DeptVO findLastLevelByNames(String names, String companyId, String tenantId) {
		if (null == names || StringUtils.isEmpty(names)) {
			return null;
		}
		String[] name = names.split("/");
		List<DeptEntity> entitylist = dao.getByNameAndCompanyId(name[0], 4, companyId);
		List<DeptVO> vos = new ArrayList<DeptVO>();
		// 按名称查找第一层部门
		if (null != entitylist && entitylist.size() > 0) {
			for (DeptEntity entity : entitylist) {
				DeptVO vo = new DeptVO();
				BeanUtils.copyProperties(entity, vo);
				vo.setInnercode(entity.getInnerCode());
				vos.add(vo);
			}
		}
		// 逐层按名称向下查找，以上一层的第一个结果作为父部门
		int num = 0;
		while (vos != null && vos.size() > 0 && num < name.length - 1) {
			num++;
			vos = getByNameAndLevel(name[num], 4 * (1 + num), num * 4, vos.get(0).getInnercode(), tenantId);
		}
		return (vos == null || vos.size() == 0) ? null : vos.get(0);
	}

	/**
	 * Passes the name, the wanted code length, the parent code and the parent code's length to the
	 * DAO, and maps the rows with innercode kept.
	 */
	private List<DeptVO> getByNameAndLevel(String levelName, Integer innerCodeLen, Integer parentInnerCodeLen,
			String parentInnerCode, String tenantId) {
		List<DeptVO> listVo = new ArrayList<>();
		List<DeptEntity> deptList = dao.getByNameAndLevel(levelName, innerCodeLen, parentInnerCodeLen, parentInnerCode,
				tenantId);
		for (DeptEntity entity : deptList) {
			DeptVO vo = new DeptVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
			listVo.add(vo);
		}
		return listVo;
	}

	/**
	 * 获得公司信息
	 */
	private Map<String, CompanyVO> findCompanysByNameList(List<String> namelist) {
		Map<String, CompanyVO> resp = new HashMap<String, CompanyVO>();
		if (null == namelist || namelist.isEmpty()) {
			return resp;
		}

		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}

		// 通过公司名获得公司ids－－start
		for (String names : namelist) {
			// A path already resolved is skipped, so duplicate names in the list cost no extra
			// queries.
			if (resp.containsKey(names)) {
				continue;
			}
			// 过滤名字中的/符号
			if (names.contains("//")) {
				names = names.replaceAll("//", "~~");
			}
			String[] nameArr = names.split("/");
			if (nameArr[0].contains("~~")) {
				nameArr[0] = nameArr[0].replaceAll("~~", "//");
			}
			CompanyEntity parentCom = companyDao.findRootCompanyByName(nameArr[0], tenantId);
			if (null == parentCom) {
				continue;
			}

			if (nameArr.length > 1) {
				int len = nameArr.length;
				for (int i = 1; i < len; i++) {
					if (nameArr[i].contains("~~")) {
						nameArr[i] = nameArr[i].replaceAll("~~", "//");
					}
					parentCom = companyDao.findCompanyByPidAndName(parentCom.getId(), nameArr[i], tenantId);
					if (null == parentCom) {
						break;
					}
				}
			}

			if (null == parentCom) {
				continue;
			}
			CompanyVO parentCompany = new CompanyVO();
			BeanUtils.copyProperties(parentCom, parentCompany);
			parentCompany.setInnercode(parentCom.getInnerCode());
			if (names.contains("~~")) {
				names = names.replaceAll("~~", "//");
			}
			resp.put(names, parentCompany);
		}

		// 通过公司名获得公司ids--end

		return resp;
	}

	/**
	 * The tenant is checked before the list, so a missing tenant throws even for an empty list.
	 * Companies are fetched in one query and keyed by company code.
	 */
	private Map<String, CompanyVO> findCompanysByCodeList(List<String> codelist) {
		Map<String, CompanyVO> resp = new HashMap<String, CompanyVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		if (codelist == null || codelist.isEmpty()) {
			return resp;
		}
		if (codelist.isEmpty()) {
			return resp;
		}

		// 通过公司编码获得公司
		List<CompanyEntity> list = companyDao.findCompanysByCodeList(codelist, tenantId);
		if ((null != list) && (!list.isEmpty())) {
			for (CompanyEntity entity : list) {
				CompanyVO cv = new CompanyVO();
				BeanUtils.copyProperties(entity, cv);
				cv.setInnercode(entity.getInnerCode());
				resp.put(cv.getCompanyCode(), cv);
			}
		}
		return resp;
	}

	/**
	 * Queries once per non-empty code; when several rows share a code, the last one the DAO
	 * returns wins in the map.
	 */
	private Map<String, DeptVO> findDeptsByCodeList(List<String> codelist) {
		Map<String, DeptVO> resp = new HashMap<String, DeptVO>();

		if (codelist == null || codelist.isEmpty()) {
			return resp;
		}
		for (String deptCode : codelist) {

			if ((deptCode == null) || deptCode.isEmpty()) {
				continue;
			}
			List<DeptEntity> list = dao.findDeptsByCodeList(deptCode);
			if ((null != list) && (!list.isEmpty())) {
				for (DeptEntity entity : list) {
					DeptVO cv = new DeptVO();
					BeanUtils.copyProperties(entity, cv);
					cv.setInnercode(entity.getInnerCode());
					resp.put(cv.getDeptCode(), cv);
				}
			}
		}
		return resp;
	}

	/**
	 * Passes a state list holding only 0 to the DAO along with the user id.
	 */
	@Override
	public List<DeptVO> getAllDeptsByUserId(String userId) {
		List<DeptVO> respList = new ArrayList<DeptVO>();
		List<Integer> cur_state = new ArrayList<Integer>();
		cur_state.add(0);
		List<DeptEntity> dataList = dao.getAllDeptsByUserId(userId, cur_state);

		if (CollectionUtils.isNotEmpty(dataList)) {
			for (DeptEntity entity : dataList) {
				DeptVO cv = new DeptVO();
				BeanUtils.copyProperties(entity, cv);
				cv.setInnercode(entity.getInnerCode());
				respList.add(cv);
			}
		}
		return respList;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorrolin.icop.orgcenter.dept.service.IDeptService#getMaxDeptOrderByPid
	 * (java.lang.String)
	 */
	@Override
	public Integer getMaxDeptOrderByPid(String pid) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		Integer maxDeptOrder = dao.getMaxDeptOrderByPid(pid, tenantId);
		if (maxDeptOrder == null) {
			return 0;
		}
		return maxDeptOrder;
	}

	@Override
	public Integer getMaxDeptOrderByCompanyId(String companyId) {

		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		Integer maxDeptOrder = dao.getMaxDeptOrderByCompanyId(companyId, tenantId);
		if (maxDeptOrder == null) {
			return 0;
		}
		return maxDeptOrder;
	}

	/**
	 * Collects department ids across the companies that companyService returns for this company
	 * id; returns null, not an empty list, when there are none.
	 */
	public List<String> getAllDeptIdsByCompanyId(String companyId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<String> companyIds = companyService.getAllCompanyIdsById(companyId);
		List<String> deptIds = new ArrayList<String>();
		if (companyIds != null && companyIds.size() > 0) {
			deptIds = dao.getAllDeptIdsByCompanyIds(companyIds, tenantId);
		}
		return deptIds != null && deptIds.size() != 0 ? deptIds : null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorrolin.icop.orgcenter.dept.service.IDeptService#getDeptOrder(java.
	 * lang.String)
	 */
	@Override
	public Integer getDeptOrder(String id) {
		// Defaults to 1 when the department has no order value.
		Integer deptOrder = dao.getDeptOrderById(id);
		if (deptOrder == null) {
			return 1;
		}
		return deptOrder;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dorrolin.icop.orgcenter.dept.service.IDeptService#editDeptOrder(java.
	 * lang.String, java.lang.Integer)
	 */
	@Override
	public String editDeptOrder(String id, Integer type) {
		String returnMSG = "";
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		DeptEntity entity = dao.findOne(id);
		if (entity != null) {
			String companyId = entity.getCompanyId();
			String pid = entity.getPid();
			Integer intDeptOrder = entity.getDeptOrder();
			if (type == 0) {
				DeptEntity upEntity = new DeptEntity();
				if (StringUtils.isNotBlank(pid)) {
					upEntity = dao.getUpDeptEntity(id, pid, companyId, tenantId);
				} else {
					upEntity = dao.getUpDeptEntityExtra(id, companyId, tenantId);
				}
				if (upEntity != null) {
					// 交换部门节点
					entity.setDeptOrder(upEntity.getDeptOrder());
					upEntity.setDeptOrder(intDeptOrder);
					// The two rows are saved one after the other, each holding the other's old
					// order value.
					dao.save(entity);
					dao.save(upEntity);
					returnMSG = "向上移动成功";
				} else {
					returnMSG = "此条数据已是该层级第一条数据，不可上移";
				}
			} else {
				DeptEntity downEntity = new DeptEntity();
				if (StringUtils.isNotBlank(pid)) {
					downEntity = dao.getDownDeptEntity(id, pid, companyId, tenantId);
				} else {
					downEntity = dao.getDownDeptEntityExtra(id, companyId, tenantId);
				}
				if (downEntity != null) {
					// 交换部门节点
					entity.setDeptOrder(downEntity.getDeptOrder());
					downEntity.setDeptOrder(intDeptOrder);
					dao.save(entity);
					dao.save(downEntity);
					returnMSG = "向下移动成功";
				} else {
					returnMSG = "此条数据已是该层级最后一条数据，不可下移";
				}
			}
		}
		return returnMSG;
	}

	/**
	 * @description 获取或创建默认供应商部门
	 * @param companyId
	 * @param companyName
	 * @return
	 */
	@Override
	public DeptVO createSupplierDept(String companyId, String companyName) {

		List<DeptVO> rootDepts = getRootDeptByComId(companyId);
		String supplierDept = "综合管理部";

		for (DeptVO dept : rootDepts) {
			String name = dept.getDeptName();
			String shortName = dept.getDeptShName();
			int deptType = dept.getDeptType();

			if (StringUtils.equals(name, supplierDept) && StringUtils.equals(shortName, supplierDept)
					&& 1 == deptType) {
				return dept;
			}
		}

		DeptVO dept = new DeptVO();
		dept.setCompanyId(companyId);
		dept.setDeptName(supplierDept);
		dept.setDeptShName(supplierDept);
		dept.setBelongCompany(companyName);
		// The empty pid sends getDeptCode down its top-level branch.
		dept.setInnercode(getDeptCode(companyId, "").toString());
		dept.setDeptCode(iBillCodeService.getCodeById("1"));
		dept.setDeptType(1);
		dept.setDeptOrder(1);
		dept.setEnabled(0);
		dept.setDr(0);
		dept.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));

		this.save(dept);

		return dept;
	}

	/**
	 * @description 获取新的部门innerCode
	 * @param companyId
	 * @param pid
	 * @return
	 */
	private StringBuilder getDeptCode(String companyId, String pid) {

		StringBuilder retVal = new StringBuilder();
		String innercode;

		if (org.apache.commons.lang3.StringUtils.isNotBlank(pid)) {
			DeptVO pDept = getDept(pid);
			if (pDept == null) {
				innercode = getMaxDeptByCompId(companyId);
				if (innercode != null) {
					int maxIntInnercode = Integer.parseInt(innercode) + 1;
					retVal.append(String.format("%04d", maxIntInnercode));
				} else {
					retVal.append("0001");
				}
				return retVal;
			}
			String pInnerCode = pDept.getInnercode();

			String maxInnercode = getMaxInnercode(pid);
			if (maxInnercode != null) {
				int maxIntInnercode = Integer.parseInt(maxInnercode) + 1;
				maxInnercode = String.format("%04d", maxIntInnercode);
				retVal.append(pInnerCode).append(maxInnercode);
			} else {
				retVal.append(pInnerCode).append("0001");
			}

		} else {
			innercode = getMaxDeptByCompId(companyId);
			if (innercode != null) {
				int maxIntInnercode = Integer.parseInt(innercode) + 1;
				retVal.append(String.format("%04d", maxIntInnercode));
			} else {
				retVal.append("0001");
			}
		}
		return retVal;
	}

	/**
	 * Gives an innercode to a department found by code and company code when it has none, then
	 * renumbers its whole subtree through batchInnerCode. It returns 0 on every path, and any
	 * exception is printed and not rethrown.
	 */
	public int newInnerCode(String deptCode, String companyCode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}

		try {
			// 由部门编码、所属公司找出来该条数据。
			DeptEntity dept = dao.getByCompanyCodeAndDeptCode(companyCode, deptCode, tenantId);

			// 若此条数据的innerCode为空，则取公司下最大的innerCode加一，
			// 重新赋值进该条数据。
			if (dept != null && dept.getInnerCode() == null) {
				// With no existing top-level code the department gets 0001; otherwise it gets the
				// highest plus one, so 0011 gives 0012.
				String maxInnerCode = dao.getMaxDeptByComId(dept.getCompanyId());
				if (maxInnerCode == null || StringUtils.isEmpty(maxInnerCode)) {
					maxInnerCode = "0001";
					dept.setInnerCode(maxInnerCode);
				} else {
					int maxIntInnercode = Integer.parseInt(maxInnerCode) + 1;
					maxInnerCode = String.format("%04d", maxIntInnercode);
				}
				dept.setInnerCode(maxInnerCode);
				dao.save(dept);
				// 批量处理以下级节点
				batchInnerCode(dept.getId(), dept.getCompanyId(), maxInnerCode);

			} else {
				return 0;
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return 0;
	}

	/**
	 * Recursively renumbers every descendant of pid. Children get the parent's code plus 0001,
	 * 0002 and so on, in the order the DAO returns them. Each child's own children are then
	 * numbered from that new code. For parent 0005 with two children, they become 00050001 and
	 * 00050002. Codes the children had before are replaced.
	 */
	public void batchInnerCode(String pid, String companyId, String innercode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// 查询该id的下级部门集合
		List<DeptEntity> nextDept = dao.getNextByCompanyIdAndPid(companyId, pid);
		if (nextDept.size() > 0) {
			// 遍历结果集，对每一条数据进行赋值
			int maxIntInnercode = 0;
			for (DeptEntity entity : nextDept) {
				maxIntInnercode++;
				String lastInnerCode = innercode + String.format("%04d", maxIntInnercode);
				entity.setInnerCode(lastInnerCode);
				dao.save(entity);
				batchInnerCode(entity.getId(), entity.getCompanyId(), lastInnerCode);
			}
		}
	}

	public List<DeptVO> getNextByCompanyIdAndPid(String pid, String companyId) {
		List<DeptVO> respList = new ArrayList<DeptVO>();
		List<DeptEntity> nextDept = dao.getNextByCompanyIdAndPid(companyId, pid);
		for (DeptEntity entity : nextDept) {
			DeptVO cv = new DeptVO();
			BeanUtils.copyProperties(entity, cv);
			cv.setInnercode(entity.getInnerCode());
			respList.add(cv);
		}
		return respList;
	}

	/**
	 * Writes one row with plain SQL through JdbcTemplate instead of the repository and returns the
	 * affected row count. The row key is ComKey.getKeyByCode of id plus company id. A non-null pid
	 * goes through the same call with the company id, so a child's pid is built the same way as
	 * its parent's id. Times come from the database's now(); innercode, enabled and dr are not in
	 * the column list.
	 */
	public int inserDept(DeptVO deptVO) {
		// 1、获得租户信息
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// 2、插入数据库
		int isflag = jdbcTemplate.update(
				"insert into bd_dept(id,company_id,dept_code,dept_name,dept_sh_name,dept_type,belong_company,pid,pname,creationtime,lastmodifiedtime,tenant_id)values(?,?,?,?,?,?,?,?,?,now(),now(),?)",
				new Object[] { ComKey.getKeyByCode(deptVO.getId() + deptVO.getCompanyId()), deptVO.getCompanyId(),
						deptVO.getDeptCode(), deptVO.getDeptName(), deptVO.getDeptShName(), deptVO.getDeptType(),
						deptVO.getBelongCompany(),
						deptVO.getPid() != null ? ComKey.getKeyByCode(deptVO.getPid() + deptVO.getCompanyId()) : null,
						deptVO.getPname(), tenantId });
		// 3、返回数据
		return isflag;
	}

	/**
	 * Gives an innercode to each department that has none, using its parent's code plus the next
	 * child segment. Rows whose parent is missing, or has no code itself, are left alone. The
	 * method then returns what dao.deleteAllIsNull returns.
	 */
	public int deleteAllIsNull() {

		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}

		// 查询innerCode为空的数据
		List<DeptEntity> list = dao.queryAllNull();

		List<DeptEntity> addlist = new ArrayList<DeptEntity>();

		// 循环遍历进行赋值innerCode。
		for (DeptEntity entity : list) {
			DeptEntity dept = dao.getDept(entity.getPid());
			if (dept != null && dept.getInnerCode() != null) {
				addlist.add(entity);
				// The highest child segment is read for each row only after earlier rows in this
				// loop have been saved.
				String maxInnerCode = dao.getMaxInnercode(entity.getPid(), tenantId);
				if (maxInnerCode == null) {
					maxInnerCode = "0001";
				} else {
					maxInnerCode = String.format("%04d", Integer.parseInt(maxInnerCode) + 1);
				}
				String firstInnerCode = dept.getInnerCode() + maxInnerCode;
				entity.setInnerCode(firstInnerCode);
				dao.save(entity);
			}
		}

		list.removeAll(addlist);

		return dao.deleteAllIsNull();
	}

	/**
	 * Null entries in the DAO result are skipped.
	 */
	public List<DeptVO> queryAllParentDeptVO(String companyId, String id) {
		List<DeptVO> deptVOS = new ArrayList<>();
		List<DeptEntity> deptEntities = dao.queryAllParentEntity(companyId, id);
		if (deptEntities != null && deptEntities.size() > 0) {
			for (DeptEntity entity : deptEntities) {
				if (entity != null) {
					DeptVO vo = new DeptVO();
					BeanUtils.copyProperties(entity, vo);
					deptVOS.add(vo);
				}
			}
		}
		return deptVOS;
	}

	/**
	 * Like save, but copies the saved entity back onto the VO, so values the DAO set on the entity
	 * reach the caller.
	 */
	public DeptVO saveAndRet(DeptVO deptVO) {
		DeptEntity entity = new DeptEntity();
		BeanUtils.copyProperties(deptVO, entity);
		entity.setInnerCode(deptVO.getInnercode());
		entity.setDeptgroupmanId(deptVO.getDeptgroupmanId());
		entity.setModificationTimestamp(deptVO.getModificationTimestamp());
		entity = dao.save(entity);
		BeanUtils.copyProperties(entity, deptVO);
		deptVO.setId(entity.getId());
		return deptVO;
	}

	/**
	 * True when the DAO finds at least one department in the company whose parent is deptId.
	 */
	@Override
	public boolean hasChild(String companyId, String deptId) {
		List<DeptEntity> list = dao.getNextByCompanyIdAndPid(companyId, deptId);
		return list != null && !list.isEmpty();
	}

	/** The tenant's live departments whose properties equal the given values (a null value is not compared). */
	private List<DeptVO> findDepts(final String... propertyValues) {
		final String tenantId = InvocationInfoProxy.getTenantid();
		Specification<DeptEntity> spec = (root, query, cb) -> {
			List<Predicate> list = new ArrayList<>();
			list.add(cb.equal(root.get("dr"), 0));
			list.add(cb.equal(root.get("tenantId"), tenantId));
			// Arguments are read as name and value pairs, so ("companyId", c, "pid", p) adds
			// companyId = c and pid = p. A trailing unpaired name is ignored, and a null value
			// drops its condition, which widens the result rather than narrowing it.
			for (int i = 0; i + 1 < propertyValues.length; i += 2) {
				if (propertyValues[i + 1] != null) {
					list.add(cb.equal(root.get(propertyValues[i]), propertyValues[i + 1]));
				}
			}
			// Results come in innerCode order, so the first element is the one with the lowest
			// code.
			query.orderBy(cb.asc(root.get("innerCode")));
			return cb.and(list.toArray(new Predicate[list.size()]));
		};
		List<DeptVO> vos = new ArrayList<>();
		for (DeptEntity entity : dao.findAll(spec)) {
			DeptVO vo = new DeptVO();
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}

	@Override
	public DeptVO getDeptBySourceId(String sourceId) {
		List<DeptVO> list = findDepts("sourceId", sourceId);
		// A null sourceId is checked here because findDepts would drop that condition and return
		// every live department of the tenant.
		return sourceId == null || list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<DeptVO> getDeptsByComIdAndDeptname(String companyId, String deptName) {
		return findDepts("companyId", companyId, "deptName", deptName);
	}

	/** Departments of the company with this name, under the parent ref when one is given. */
	@Override
	public List<DeptVO> searchDeptsByLastName(String lastName, String ref, String companyId) throws BusinessException {
		return findDepts("companyId", companyId, "deptName", lastName, "pid", StringUtils.isBlank(ref) ? null : ref);
	}

	@Override
	public List<DeptVO> getByDeptNameAndSystemId(String name, String systemId, String companyId) throws BusinessException {
		return findDepts("companyId", companyId, "deptName", name, "systemId", systemId);
	}

	@Override
	public List<DeptVO> getByPid(String pid, String companyId) throws BusinessException {
		List<DeptVO> list = new ArrayList<>();
		for (DeptVO vo : findDepts("companyId", companyId, "pid", pid)) {
			// A null pid adds no pid condition in findDepts, so this loop keeps only departments
			// without a parent; with a pid, every result already matches.
			if (pid != null || vo.getPid() == null) {
				list.add(vo);
			}
		}
		return list;
	}

	/**
	 * Saves each department of the other system, matched by source id within the tenant; a new one
	 * gets the next innercode under its parent department (or among the company's root departments).
	 */
	@Override
	public MapResponse<String, String> syncDeptList(List<DeptVO> depts) {
		// Each department is handed to SyncResult.run with getSourceId as its key and this lambda
		// as the per-item action.
		return SyncResult.run(depts, DeptVO::getSourceId, vo -> {
			// A tenant on the VO replaces the invocation context's tenant before any lookup, so
			// the source-id match and the saved row both use it.
			if (vo.getTenantId() != null) {
				InvocationInfoProxy.setTenantid(vo.getTenantId());
			}
			if (vo.getSourceId() == null || vo.getCompanyId() == null) {
				throw new IllegalArgumentException("sourceId或companyId为空");
			}
			DeptVO old = getDeptBySourceId(vo.getSourceId());
			if (old == null) {
				String max;
				// The prefix stays empty for a department without pid, so its code is only the
				// four-digit segment.
				String prefix = "";
				if (StringUtils.isNotBlank(vo.getPid())) {
					DeptEntity parent = dao.getDept(vo.getPid());
					if (parent == null) {
						throw new BusinessException("上级部门不存在");
					}
					prefix = parent.getInnerCode();
					vo.setPname(parent.getDeptName());
					max = getMaxInnercode(vo.getPid());
				} else {
					max = getMaxDeptByCompId(vo.getCompanyId());
				}
				// Only the last four characters of the highest code are parsed, so a full code and
				// a bare segment both work. 00010003 gives 0003, plus one is 0004, and under
				// parent 0001 the new code is 00010004. No code yet gives 0001.
				vo.setInnercode(prefix + String.format("%04d", max == null ? 1 : Integer.parseInt(max.substring(Math.max(0, max.length() - 4))) + 1));
				vo.setId(UUID.randomUUID().toString());
				vo.setEnabled(vo.getEnabled() == null ? 0 : vo.getEnabled());
				vo.setDr(0);
				vo.setTenantId(InvocationInfoProxy.getTenantid());
				save(vo);
			} else {
				// An existing match keeps its id, innercode and tenant, and updateDept then copies
				// the incoming VO onto the stored row.
				vo.setId(old.getId());
				vo.setInnercode(old.getInnercode());
				vo.setTenantId(old.getTenantId());
				updateDept(vo);
			}
		});
	}
}
