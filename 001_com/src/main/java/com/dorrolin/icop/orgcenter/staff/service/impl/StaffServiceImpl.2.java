package com.dorrolin.icop.orgcenter.staff.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.staff.dao.StaffUnionDao;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.entity.StaffPartJobEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffPartJobDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffPartJobVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.persistence.SearchFilter;

@Service("staffService")
public class StaffServiceImpl implements StaffService {

	@Autowired
	private DeptDao deptDao;
	@Autowired
	private IDeptService deptService;
	@Autowired
	private StaffDao dao;
	@Autowired
	private StaffPartJobDao partJobDao;

	@Autowired
	private CompanyDao companyDao;

	@Autowired
	private ICompanyService companyService;
	@Autowired
	IUserService userService;

	@Autowired
	private StaffUnionDao staffUnionDao;

	@Override
	public List<StaffUnionVO> searchStaffsByDeptId(String param, String deptId){
		List<StaffUnionVO> staffVOs = staffUnionDao.getAllStaffByDeptId(param,deptId);
		List<StaffUnionVO> partVOs = staffUnionDao.getStaffUnionByDeptId(deptId, param, 1);
		partVOs.remove(staffVOs);
		staffVOs.addAll(partVOs);

		// A failed or empty user lookup does not abort the listing. The entry gets a placeholder
		// name: one text when no user is found and another when the lookup throws.
		for(StaffUnionVO staffVO : staffVOs) {
			if(staffVO.getUserId()!=null) {
				try {
					UserBaseVO user = findUserById(staffVO.getUserId());
					if (user != null) {
						staffVO.setUserName(user.getUserName());
					} else {
						staffVO.setUserName("用户不存在");
					}
				} catch (Exception e) {
					e.printStackTrace();
					staffVO.setUserName("用户异常");
				}
			}
		}

		return staffVOs;
	}

	/**
	 * Looks up a single id in the current tenant and returns the first match. Returns null when
	 * nothing is found.
	 */
	private UserBaseVO findUserById(String userId) {
		List<UserBaseVO> users = userService.findUsersByIds(InvocationInfoProxy.getTenantid(), Arrays.asList(userId));
		if(users==null || users.size()==0)
			return null;
		return users.get(0);
	}

	@Override
	public UserBaseVO findUserByStaff(StaffVO staff) {
		if(staff==null || staff.getUserId()==null)
			return null;
		List<UserBaseVO> users = userService.findUsersByIds(InvocationInfoProxy.getTenantid(), Arrays.asList(staff.getUserId()));
		if(users==null || users.size()==0)
			return null;
		return users.get(0);
	}


	/**
	 * Main staff of the company come first, each with its department name. Part-job entries from
	 * staffUnionDao are appended after them with user names filled the same way.
	 */
	public List<StaffUnionVO> searchStaffPageByCompanyId(String param, String companyId) {
		StaffSpecification spec = new StaffSpecification();
		spec.setSearchParam(param);
		spec.setCompanyId(companyId);
		List<StaffEntity> mainEntities = dao.findAll(spec);
		List<StaffUnionVO> vos = new ArrayList<StaffUnionVO>();
		for (StaffEntity entity : mainEntities) {
			StaffUnionVO staff = new StaffUnionVO();
			BeanUtils.copyProperties(entity, staff);
			if (entity.getDeptId() != null) {
				DeptEntity dept = deptDao.getDept(entity.getDeptId());
				if (dept != null) {
					staff.setDept(dept.getDeptName());
				}
			}
			if(entity.getUserId() != null){
				try {
					UserBaseVO user = findUserById(staff.getUserId());
					if(user != null){
						staff.setUserName(user.getUserName());
					}else{
						staff.setUserName("用户不存在");
					}
				} catch (Exception e) {
					e.printStackTrace();
					staff.setUserName("用户异常");
				}
			}
			vos.add(staff);
		}
		List<StaffUnionVO> partVOs = staffUnionDao.getStaffUnionByCompanyId(companyId, param, 1);
		for(StaffUnionVO staffVO : partVOs) {
			if(staffVO.getUserId()!=null) {
				try {
					UserBaseVO user = findUserById(staffVO.getUserId());
					if (user != null) {
						staffVO.setUserName(user.getUserName());
					} else {
						staffVO.setUserName("用户不存在");
					}
				} catch (Exception e) {
					e.printStackTrace();
					staffVO.setUserName("用户异常");
				}
			}
		}
		vos.addAll(partVOs);
		return vos;
	}

	@Override
	public List<StaffVO> refSearchStaff(String param, String relyCondition, PageRequest pageRequest) {
		List<StaffVO> list = new ArrayList<StaffVO>();
//		relyCondition lrate>0.9 and extpro1<1
		Map<String, Object> map = parseCondition(relyCondition);
		if (StringUtils.isNotBlank(param)) {
			// Replaces any name condition from relyCondition.
			map.put(SearchFilter.Operator.LIKE + "_name", param);
		}
		// Added after parseCondition, so it replaces any dr condition from relyCondition. Only
		// rows with dr "0" are ever returned.
		map.put(SearchFilter.Operator.EQ + "_dr", "0");
		Specification<StaffEntity> spec = QueryTool.buildSpecification(map, StaffEntity.class);
		Page<StaffEntity> page = dao.findAll(spec, pageRequest);
		for (StaffEntity entity : page) {
			StaffVO staff = new StaffVO();
			BeanUtils.copyProperties(entity, staff);
			list.add(staff);
		}
		return list;
	}

	@Override
	public long refCount(String param, String relyCondition) {
		Map<String, Object> map = parseCondition(relyCondition);
		if (StringUtils.isNotBlank(param)) {
			map.put(SearchFilter.Operator.LIKE + "_name", param);
		}

		// Same filters as refSearchStaff, so the count matches the rows that method pages through.
		map.put(SearchFilter.Operator.EQ + "_dr", "0");
		Specification<StaffEntity> spec = QueryTool.buildSpecification(map, StaffEntity.class);
		return dao.count(spec);
	}

	private Map<String, Object> parseCondition(String relyCondition) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (relyCondition != null) {
			List<String> conditions = new ArrayList<String>();
			QueryTool.split(relyCondition, conditions, new String[] { "and", });
			String[] kv = null;
			// Each condition becomes an operator-prefixed key for QueryTool, so "lrate>0.9"
			// becomes GT_lrate -> "0.9". A null relyCondition gives an empty map. The "=" test
			// comes before the "like" tests, so a condition holding both is read as an equality.
			for (String cond : conditions) {
				// ">=" 与 "<=" 需先于 "="、">"、"<" 判断
				if (cond.indexOf(">=") != -1) {
					kv = cond.split(">=");
					map.put(SearchFilter.Operator.GTE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf("<=") != -1) {
					kv = cond.split("<=");
					map.put(SearchFilter.Operator.LTE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf("=") != -1) {
					kv = cond.split("=");
					map.put(SearchFilter.Operator.EQ + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf("like") != -1) {
					kv = cond.split("like");
					map.put(SearchFilter.Operator.LIKE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf("LIKE") != -1) {
					kv = cond.split("LIKE");
					map.put(SearchFilter.Operator.LIKE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf(">") != -1) {
					kv = cond.split(">");
					map.put(SearchFilter.Operator.GT + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf("<") != -1) {
					kv = cond.split("<");
					map.put(SearchFilter.Operator.LT + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				}
			}
		}
		return map;
	}

	/**
	 * 修改职员姓名并保存
	 */
	@Transactional
	public StaffVO changeName(StaffVO staff, String name) {
		// Reloads the stored staff by id, so only the name changes. Every other field on the
		// passed-in staff is ignored.
		String id = staff.getId();
		StaffVO vo = findOne(id);
		vo.setName(name);
		staff = save(vo, null);
		return staff;
	}

	/**
	 * 统计当前租户下该编码的职员数
	 */
	public int getCodeCount(String code) {
		// Counts are scoped to the current tenant. A missing tenant fails fast rather than
		// counting across tenants.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		int i = this.dao.getCodeCount(code, tenantId);
		return i;
	}

	/**
	 * 统计当前租户下该证件号的职员数
	 */
	public int getCredentialCodeCount(String credentialCode) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		int cnt = this.dao.getCredentialCodeCount(credentialCode, tenantId);
		return cnt;
	}

	public List<String> getStaffIdsByDeptIds(String[] deptIds) {
		return this.dao.getStaffIdsByDeptIds(deptIds);
	}

	public List<String> getUserIdsByStaffIds(List<String> staffIds) {
		return this.dao.getUserIdsByStaffIds(staffIds);
	}

	@Override
	public List<String> getUserIdsByDeptIds(String[] deptIds) {
		return this.dao.getUserIdsByDeptIds(deptIds);
	}

	public List<String> getUserIdsPartjobByDeptIds(String[] deptIds) {
		return this.dao.getUserIdsPartjobByDeptIds(deptIds);
	}

	@Override
	public StaffVO getStaffByUserId(String userId) {
		List<StaffEntity> entities = this.dao.getStaffByUserId(userId);
		if (entities == null || entities.size() == 0) {
			return null;
		}

		// Several staff rows can share a userId. Only the first one returned is used.
		StaffEntity entity = entities.get(0);
		StaffVO vo = new StaffVO();
		BeanUtils.copyProperties(entity, vo);
		String deptId = vo.getDeptId();
		// Department and company names are filled only when their ids are non-blank and the
		// lookups find a record. Otherwise those fields stay as copied.
		if (StringUtils.isNotBlank(deptId)) {
			DeptVO dept = this.deptService.getDept(deptId);
			if (dept != null) {
				vo.setDept(dept.getDeptName());
			}
		}
		String companyId = vo.getCompanyId();
		if (StringUtils.isNotBlank(companyId)) {
			CompanyVO company = this.companyService.getCompany(companyId);
			if (company != null) {
				vo.setCompany(company.getCompanyName());
			}
		}
		return vo;
	}

	/**
	 * 获取该公司及其所有下级公司
	 */
	public List<CompanyVO> getCompanysByCompanyId(String companyId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// A null or empty companyId, or a company with no rows from queryAllChildren, throws
		// IllegalArgumentException instead of returning an empty list.
		if (!("").equals(companyId) && null != companyId) {
			CompanyEntity headerCompanyEntity = this.companyDao.findOne(companyId);
			List<CompanyEntity> list = this.companyDao.queryAllChildren(companyId, tenantId);
			if (list.size() != 0 && null != list) {
				List<CompanyVO> companyVOs = new ArrayList<CompanyVO>();
				for (CompanyEntity entity : list) {
					CompanyVO vo = new CompanyVO();
					BeanUtils.copyProperties(entity, vo);

					// Set explicitly because the entity's getInnerCode does not match the VO's
					// innercode property name.
					vo.setInnercode(entity.getInnerCode());
					if (vo.getId().equals(headerCompanyEntity.getId())) {
						// The queried company is returned as the root of its subtree, with no
						// parent, even if it has one in storage.
						vo.setPid(null);
					}
					companyVOs.add(vo);
				}
				return companyVOs;
			} else {
				throw new IllegalArgumentException("无法获取该用户的相关信息");
			}
		} else {
			throw new IllegalArgumentException("无法获取该用户的相关信息");
		}
	}

	@Override
	public List<CompanyVO> getCompanysByUserId(String userId) {
		// 取租户编号
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		// Checks the tenant before querying, though the inner-code lookup itself takes only the
		// userId.
		List<String> innerCodes = this.dao.getCompanyInnerCodeByUserId(userId);
		return getCompaniesByInnerCodes(innerCodes);
	}

	private List<CompanyVO> getCompaniesByInnerCodes(List<String> innerCodes) {
		List<String> inncodelist = new ArrayList<String>();
		// No inner codes gives an empty list. A non-empty code list whose lookup returns nothing
		// throws instead.
		if (innerCodes.isEmpty()) {
			return new ArrayList<CompanyVO>();
		}
		// 跳过以前一个保留编码开头的下级编码
		String innercode = innerCodes.get(0);
		inncodelist.add(innercode);
		for (int j = 0; j < innerCodes.size(); j++) {
			// Keeps the first code and then each code that does not begin with the last kept code.
			// ["001","001002","003"] gives ["001","003"], so each branch yields only its top
			// company. This needs innerCodes ordered so that child codes follow their parent.
			if (!innerCodes.get(j).startsWith(innercode)) {
				innercode = innerCodes.get(j);
				inncodelist.add(innercode);
			}
		}
		if (inncodelist != null && inncodelist.size() != 0) {
			List<CompanyVO> list = getPartCompanysByInnercodes(inncodelist);
			if (list.size() != 0 && null != list) {
				return list;
			} else {
				throw new IllegalArgumentException("无法获取该用户的相关信息");
			}
		} else {
			throw new IllegalArgumentException("无法获取该用户的相关信息");
		}

	}

	@Override
	public CompanyVO getCompanyByUserId(String userId) {
		// Returns null when the user has no company. innercode is set by hand because the entity's
		// getter is named getInnerCode.
		CompanyEntity entity = this.companyDao.getCompanyByUserId(userId);
		CompanyVO vo = null;
		if (entity != null) {
			vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
		}
		return vo;
	}

	@Override
	public List<StaffPartJobVO> findAllStaffPartJobVOsById(String staffId) {
		List<StaffPartJobVO> staffPartJobs = new ArrayList<StaffPartJobVO>();
		List<StaffPartJobEntity> entitys = this.partJobDao.findAllByStaffId(staffId);

		for (StaffPartJobEntity entity : entitys) {
			StaffPartJobVO vo = new StaffPartJobVO();
			BeanUtils.copyProperties(entity, vo);
			staffPartJobs.add(vo);
		}
		return staffPartJobs;
	}

	@Override
	public StaffPartJobVO getPreMoveWorkLog(String staffId) {
		StaffPartJobEntity entity = this.partJobDao.getPreMoveWorkLog(staffId);
		if (entity == null) {
			return null;
		}
		StaffPartJobVO vo = new StaffPartJobVO();
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	public StaffPartJobVO getPrePartWorkLog(String staffId) {
		StaffPartJobEntity entity = this.partJobDao.getPrePartWorkLog(staffId);
		if (entity == null) {
			return null;
		}
		StaffPartJobVO vo = new StaffPartJobVO();
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	@Deprecated
	public StaffPartJobVO findOneStaffPartJobVOById(String staffId) {
		StaffPartJobEntity entity = this.partJobDao.getPrePartWorkLog(staffId);
		if (entity == null) {
			return null;
		}
		StaffPartJobVO vo = new StaffPartJobVO();
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	private static int pageTotal = 0;

	/**
	 * 按时间分页获取任职记录对应的职员信息
	 */
	public List<StaffVO> getStaffByTime(String ts, String start, String count) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		int allCount = 0;
		if (StringUtils.isNotBlank(ts)) {
			allCount = this.partJobDao.countByDate(ts, tenantId);
		} else {
			allCount = this.partJobDao.getCountByDate(tenantId);
		}
		int pageSize = Integer.valueOf(count).intValue();
		int pageCount = 0;
		// Ceiling division: 25 rows with count "10" give 3 pages. count must parse to a non-zero
		// int, or this line throws ArithmeticException.
		if (allCount % pageSize == 0) {
			pageCount = allCount / pageSize;
		} else {
			pageCount = allCount / pageSize + 1;
		}
		// getPageCount returns this shared value, so it reflects whichever getStaffByTime variant
		// ran last, not its own ts and count arguments.
		pageTotal = pageCount;
		// start is 1-based, so start "2" with count "10" gives offset 10. A start past the last
		// page is clamped to pageCount, and the offset becomes pageCount * pageSize.
		int pageNew = Integer.valueOf(start).intValue() - 1;
		if (pageNew >= pageCount)
			pageNew = pageCount;
		int pageNum = pageNew * pageSize;

		List<StaffPartJobEntity> staffPartJobEntities = null;
		if (StringUtils.isNotBlank(ts)) {
			staffPartJobEntities = this.partJobDao.getPageInfoByTime(ts, pageNum, pageSize, tenantId);
		} else {
			staffPartJobEntities = this.partJobDao.getPageInfo(pageNum, pageSize, tenantId);
		}

		List<StaffVO> staffList = new ArrayList<StaffVO>();
		for (StaffPartJobEntity staffPartJobEntity : staffPartJobEntities) {
			// Part-job rows with a blank staffId or no matching staff are skipped. A page can
			// therefore hold fewer than count entries.
			if (StringUtils.isNotBlank(staffPartJobEntity.getStaffId())) {
				StaffVO staffVO = new StaffVO();
				StaffEntity staff = this.dao.findById(staffPartJobEntity.getStaffId());
				if (staff == null) {
					continue;
				}
				BeanUtils.copyProperties(staff, staffVO);

				staffList.add(staffVO);
			}
		}

		return staffList;
	}

	@Override
	public List<StaffVO> getStaffByTime2(String ts, String start, String count) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		int allCount = 0;
		if (StringUtils.isNotBlank(ts)) {
			allCount = this.dao.countByDate(ts, tenantId);
		} else {
			allCount = this.dao.totalCount(tenantId);
		}
		int pageSize = Integer.valueOf(count).intValue();
		int pageCount = 0;
		if (allCount % pageSize == 0) {
			pageCount = allCount / pageSize;
		} else {
			pageCount = allCount / pageSize + 1;
		}
		pageTotal = pageCount;
		int pageNew = Integer.valueOf(start).intValue() - 1;
		if (pageNew >= pageCount)
			pageNew = pageCount;
		int pageNum = pageNew * pageSize;

		List<StaffEntity> staffEntities = null;
		if (StringUtils.isNotBlank(ts)) {
			staffEntities = this.dao.getPageInfoByTime(ts, pageNum, pageSize, tenantId);
		} else {
			staffEntities = this.dao.getPageInfo(pageNum, pageSize, tenantId);
		}

		List<StaffVO> staffList = new ArrayList<StaffVO>();
		for (StaffEntity staffEntity : staffEntities) {
			StaffVO staffVO = new StaffVO();
			BeanUtils.copyProperties(staffEntity, staffVO);
			staffList.add(staffVO);
		}

		return staffList;
	}

	@Override
	public List<StaffVO> getStaffByTime2New(String ts, String start, String count) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		int allCount = 0;
		if (StringUtils.isNotBlank(ts)) {
			allCount = this.dao.countByDateNew(ts, tenantId);
		} else {
			allCount = this.dao.totalCountNew(tenantId);
		}
		int pageSize = Integer.valueOf(count).intValue();
		int pageCount = 0;
		if (allCount % pageSize == 0) {
			pageCount = allCount / pageSize;
		} else {
			pageCount = allCount / pageSize + 1;
		}
		pageTotal = pageCount;
		int pageNew = Integer.valueOf(start).intValue() - 1;
		if (pageNew >= pageCount)
			pageNew = pageCount;
		int pageNum = pageNew * pageSize;

		List<StaffEntity> staffEntities = null;
		if (StringUtils.isNotBlank(ts)) {
			staffEntities = this.dao.getPageInfoByTimeNew(ts, pageNum, pageSize, tenantId);
		} else {
			staffEntities = this.dao.getPageInfoNew(pageNum, pageSize, tenantId);
		}

		List<StaffVO> staffList = new ArrayList<StaffVO>();
		for (StaffEntity staffEntity : staffEntities) {
			StaffVO staffVO = new StaffVO();
			BeanUtils.copyProperties(staffEntity, staffVO);
			staffList.add(staffVO);
		}

		return staffList;
	}

	@Override
	public int getPageCount(String ts, String count) {
		return pageTotal;
	}

	/**
	 * 根据部门Id获取职员信息
	 */
	@Override
	public List<StaffVO> getStaffByDeptId(String deptId) {
		List<StaffVO> staffList = new ArrayList<StaffVO>();
		List<StaffEntity> entitys = this.dao.getStaffByDeptId(deptId);

		for (StaffEntity entity : entitys) {
			StaffVO staffVO = new StaffVO();
			BeanUtils.copyProperties(entity, staffVO);
			staffList.add(staffVO);
		}
		return staffList;

	}

	/**
	 * 根据职位Id获取职员信息
	 */
	public List<StaffVO> getStaffByPostionId(String positionId) {
		List<StaffEntity> entities = this.dao.getStaffByPostionId(positionId);
		List<StaffVO> vos = new ArrayList<StaffVO>();
		// A null result from the dao gives an empty list, not null.
		if (entities == null) {
			return vos;
		}
		for (StaffEntity entity : entities) {
			StaffVO vo = new StaffVO();
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}
}
