package com.dorrolin.icop.orgcenter.staff.service.impl;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.vo.ProjectDeptAuthStaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.SupplierStaffVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service("staffService")
public class StaffServiceImpl implements StaffService {
	Logger log = LoggerFactory.getLogger(StaffServiceImpl.class);
	@Autowired
	private IDeptService deptService;
	@Autowired
	private StaffDao dao;

	@Autowired
	private ICompanyService companyService;
	@Autowired
	private UserRelationRoleService userRelationRoleService;
	@Autowired
	IUserService userService;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private IUserApiService userApiService;
	@Autowired
	private RoleService roleService;

	@Override
	public List<ProjectDeptAuthStaffVO> getStaffAndJobPartCountByDeptId(String deptId, String param) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		StringBuilder sql = new StringBuilder();
		List<Object> queryParams = new ArrayList<>();
		sql.append("SELECT bs.id AS id, bs.`code` AS CODE, bs.`name` AS NAME, bs.userid AS userId, bs.user_Name AS userName, ")
				.append(" bsp.dept_id AS deptId, bd.dept_name AS deptName, bsp.position AS positionId, ")
				.append(" bp.position_name AS positionName, bsp.company_id AS companyId, bc.company_name AS companyName, bsp.property ")
				.append(" FROM bd_staff AS bs ").append(" LEFT JOIN bd_staff_partjob AS bsp ON bs.id = bsp.staff_id ")
				.append(" LEFT JOIN bd_dept AS bd ON bd.id = bsp.dept_id ")
				.append(" LEFT JOIN bd_position AS bp ON bp.id = bsp.position ")
				.append(" LEFT JOIN bd_company AS bc ON bc.id = bsp.company_id ").append(" WHERE bs.dr = 0 ")
				.append(" AND bsp.cur_state = 0 ").append(" AND bs.tenant_id = ?")
				.append(" AND bsp.dept_id = ?");
		queryParams.add(tenantId);
		queryParams.add(deptId);
		if (StringUtils.isNotBlank(param)) {
			// The search term is matched as a substring of either the staff name or the user name,
			// so it is bound twice.
			sql.append(" AND (bs.`name` like concat('%', ?, '%') or bs.user_Name like concat('%', ?, '%')) ");
			queryParams.add(param);
			queryParams.add(param);
		}
		sql.append(" ORDER BY bsp.property ");
		List<ProjectDeptAuthStaffVO> vos = jdbcTemplate.query(sql.toString(), new RowMapper<ProjectDeptAuthStaffVO>() {
			@Override
			public ProjectDeptAuthStaffVO mapRow(ResultSet rs, int rowNum) throws SQLException {
				ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
				vo.setId(rs.getString(1));
				vo.setCode(rs.getString(2));
				vo.setName(rs.getString(3));
				vo.setUserId(rs.getString(4));
				vo.setUserName(rs.getString(5));
				vo.setDeptId(rs.getString(6));
				vo.setDeptName(rs.getString(7));
				vo.setPositionId(rs.getString(8));
				vo.setPositionName(rs.getString(9));
				vo.setCompanyId(rs.getString(10));
				vo.setCompanyName(rs.getString(11));
				// Column 12 is bsp.property. It is read as text and parsed to an int, so each
				// matched row must hold a numeric property.
				vo.setProperty(Integer.parseInt(rs.getString(12)));
				return vo;
			}
		}, queryParams.toArray());
		return vos;

	}

	@Override
	public List<ProjectDeptAuthStaffVO> getProjectDeptAuthStaffVOByDeptId(String deptId, String param, int pageNumber,
			int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		// Page numbers start at 1. For example, page 3 with size 20 gives offset 40, which returns
		// rows 41 to 60.
		int startIndex = (pageNumber - 1) * pageSize;
		StringBuilder sql = new StringBuilder();
		List<Object> queryParams = new ArrayList<>();
		sql.append("SELECT bs.id AS id, bs.`code` AS CODE, bs.`name` AS NAME, bs.userid AS userId, bs.user_Name AS userName, ")
				.append(" bsp.dept_id AS deptId, bd.dept_name AS deptName, bsp.position AS positionId, ")
				.append(" bp.position_name AS positionName, bsp.company_id AS companyId, bc.company_name AS companyName, bsp.property ")
				.append(" FROM bd_staff AS bs ").append(" LEFT JOIN bd_staff_partjob AS bsp ON bs.id = bsp.staff_id ")
				.append(" LEFT JOIN bd_dept AS bd ON bd.id = bsp.dept_id ")
				.append(" LEFT JOIN bd_position AS bp ON bp.id = bsp.position ")
				.append(" LEFT JOIN bd_company AS bc ON bc.id = bsp.company_id ").append(" WHERE bs.dr = 0 ")
				.append(" AND bsp.cur_state = 0 ").append(" AND bs.tenant_id = ?")
				.append(" AND bsp.dept_id = ?");
		// Bind values must stay in placeholder order: tenant, dept, then the search term once per
		// LIKE.
		queryParams.add(tenantId);
		queryParams.add(deptId);
		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (bs.`name` like concat('%', ?, '%') or bs.user_Name like concat('%', ?, '%')) ");
			queryParams.add(param);
			queryParams.add(param);
		}
		sql.append(" ORDER BY bsp.property ");
		sql.append(" limit " + startIndex + ", " + pageSize);

		List<ProjectDeptAuthStaffVO> vos = jdbcTemplate.query(sql.toString(), new RowMapper<ProjectDeptAuthStaffVO>() {
			@Override
			public ProjectDeptAuthStaffVO mapRow(ResultSet rs, int rowNum) throws SQLException {
				ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
				vo.setId(rs.getString(1));
				vo.setCode(rs.getString(2));
				vo.setName(rs.getString(3));
				vo.setUserId(rs.getString(4));
				vo.setUserName(rs.getString(5));
				vo.setDeptId(rs.getString(6));
				vo.setDeptName(rs.getString(7));
				vo.setPositionId(rs.getString(8));
				vo.setPositionName(rs.getString(9));
				vo.setCompanyId(rs.getString(10));
				vo.setCompanyName(rs.getString(11));
				vo.setProperty(Integer.parseInt(rs.getString(12)));
				return vo;
			}
		}, queryParams.toArray());
		return vos;

	}

	/**
	 * The user's email and mobile go into both the user copies and the staff's own email and
	 * mobile fields on every staff linked to that user.
	 */
	public void updateStaffWhenUserChanged(UserBaseVO vo) {
		List<StaffEntity> entityList = dao.getStaffByUserId(vo.getUserId());
		if (entityList != null && entityList.size() > 0) {
			for (StaffEntity entity : entityList) {
				entity.setUserName(vo.getUserName());
				entity.setUserCode(vo.getUserCode());
				entity.setUserEmail(vo.getUserEmail());
				entity.setUserPhone(vo.getUserMobile());
				entity.setEmail(vo.getUserEmail());
				entity.setMobile(vo.getUserMobile());
			}
		}
		dao.save(entityList);
	}

	/**
	 * Returns null when the user cannot be created or bound to the default role. In the account
	 * clash case, saveCode is set to 2.
	 */
	private UserBaseVO createSupplierUser(SupplierStaffVO staff) throws Exception {
		UserBaseVO uservo = new UserBaseVO();
		String userCode = staff.getUserCode();
		// 账号已存在时改用证件号码作为账号；证件号码也已被使用则新增失败
		List<UserBaseVO> users = this.userService.findByCode(userCode);
		if (CollectionUtils.isNotEmpty(users)) {
			users = this.userService.findByCode(staff.getCredentialCode());
			if (CollectionUtils.isNotEmpty(users)) {
				staff.setSaveInfo("用户账号(手机号&身份证号)已被使用，新增失败。");
				staff.setSaveCode("2");
				return null;
			} else {
				userCode = staff.getCredentialCode();
			}
		}

		uservo.setUserCode(userCode);
		uservo.setUserName(staff.getUserName());
		uservo.setTenantId(InvocationInfoProxy.getTenantid());
		uservo.setUserMobile(staff.getUserPhone());
		uservo.setIsBeingBinds("0");
		uservo.setSupplierId(staff.getSupplierId());
		if (null != staff) {
			if (null != staff.getEmail()) {
				uservo.setUserEmail(staff.getEmail());
			}
			if (null != staff.getCompanyId()) {
				uservo.setCompanyId(staff.getCompanyId());
			}
			if (null != staff.getDeptId()) {
				uservo.setDepartmentId(staff.getDeptId());
			}
		}

		uservo = this.userApiService.save(uservo);
		try {
			// The role's company is the SupplierOrg company when it exists; otherwise the staff's
			// own company is used.
			CompanyVO company = companyService.findCompanyByCode("SupplierOrg");
			String companyId = null;
			if (null != company) {
				companyId = company.getId();
			} else {
				companyId = staff.getCompanyId();
			}

			RoleVO role = roleService.createSupplierRole(companyId);
			// 将默认角色绑定到用户
			userRelationRoleService.addNew(uservo.getUserId(), role.getId(), "0");
			return uservo;
		} catch (Exception e) {
			log.error("供应商人员信息保存异常，生成用户绑定默认角色失败：", e);
			if (null != uservo) {
				userService.deleteUser(uservo.getUserId());
			}
			return null;
		}

	}

	/**
	 * 供应商预置人员信息检查并设置值
	 * 
	 * @param stafflist
	 * @param credentialCodes
	 * @param failureCode
	 */
	private void checkSupplierStaffInfo(List<SupplierStaffVO> stafflist, List<String> credentialCodes,
			String failureCode) {
		Map<String, CompanyVO> companysMap = new HashMap<>();
		Map<String, DeptVO> deptsMap = new HashMap<>();
		// Mobile numbers must be 11 digits, starting with 1 and then 3, 4, 5, 7 or 8. For example,
		// 13812345678 passes and 12812345678 fails.
		Pattern patternMobile = Pattern.compile("^[1][34578][0-9]{9}$", Pattern.CASE_INSENSITIVE);
		String defaultDeptName = "综合项目部";
		CompanyVO company = null;
		DeptVO dept = null;
		Map<String, String> param = new HashMap<>();

		// Each failing staff gets the failure code and a message, and processing moves on to the
		// next one. Staff stay in the list, so the caller reads saveCode and saveInfo for each
		// one.
		for (SupplierStaffVO staff : stafflist) {
			if (StringUtils.isBlank(staff.getCredentialCode())) {
				staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员身份证信息为空。");
				staff.setSaveCode(failureCode);
				log.info(staff.getSaveInfo());
				continue;
			}
			if (StringUtils.isBlank(staff.getMobile())) {
				staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员联系方式信息为空。");
				staff.setSaveCode(failureCode);
				log.info(staff.getSaveInfo());
				continue;
			}
			if (StringUtils.isBlank(staff.getCompanyId())) {
				staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员所属组织主键信息为空。");
				staff.setSaveCode(failureCode);
				log.info(staff.getSaveInfo());
				continue;
			}

			// 供应商单位检测
			if (!companysMap.containsKey(staff.getCompanyId())) {
				company = companyService.getCompanyBySourceId(staff.getCompanyId());
				if (null == company) {
					staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员所属组织在系统中不存在或已被删除。");
					staff.setSaveCode(failureCode);
					log.info(staff.getSaveInfo());
					continue;
				}
				staff.setSupplierId(staff.getCompanyId());
				companysMap.put(company.getId(), company);
				staff.setCompanyId(company.getId());
			}
			// 供应商部门检测
			if (StringUtils.isNotBlank(staff.getDeptId())) {
				if (!deptsMap.containsKey(staff.getDeptId())) {
					dept = deptService.getDept(staff.getDeptId());
					if (null == dept) {
						staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员所属组织[companyId:" + company.getId() + "]下对应部门[deptId:"
								+ staff.getDeptId() + "]在系统中不存在或已被删除。");
						staff.setSaveCode(failureCode);
						log.info(staff.getSaveInfo());
						continue;
					}
					deptsMap.put(dept.getId(), dept);
				}
			} else {
				// Only staff without a user id get the default dept. It is created at most once
				// per company in one call, keyed by the default dept name plus the company id.
				if (StringUtils.isBlank(staff.getUserId())) {
					if (!deptsMap.containsKey(defaultDeptName + staff.getCompanyId())) {
						dept = deptService.createSupplierDept(company.getId(), company.getCompanyName());
						deptsMap.put(defaultDeptName + staff.getCompanyId(), dept);
					}
					staff.setDeptId(dept.getId());
				}
			}

			// 先判断手机号
			Matcher matcherMobile = patternMobile.matcher(staff.getMobile());
			if (!matcherMobile.matches()) {
				staff.setSaveCode(failureCode);
				staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员手机非法。");
				continue;
			}
			if (StringUtils.isNotBlank(staff.getUserEmail())) {
				param.clear();
				param.put("userEmail", staff.getUserEmail());
				param.put("dr", "0");
				List<UserBaseVO> emailVO = userService.findByAttributes(param, false);
				// An email is taken when more than one active user holds it, or when the single
				// holder is not this staff's own user. Re-saving a staff with its own email
				// therefore passes.
				if (CollectionUtils.isNotEmpty(emailVO) && (emailVO.size() > 1
						|| !StringUtils.equals(emailVO.get(0).getUserId(), staff.getUserId()))) {
					staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员对应用户邮箱已存在。");
					staff.setSaveCode(failureCode);
					log.info(staff.getSaveInfo());
					continue;
				}
			}
			if (StringUtils.isBlank(staff.getUserCode())) {
				staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员对应用户账号信息为空。");
				staff.setSaveCode(failureCode);
				log.info(staff.getSaveInfo());
				continue;
			}

			// The map is cleared first so the userEmail key from the email check is not carried
			// into this query. This uniqueness check uses userPhone, while the format check above
			// used mobile.
			param.clear();
			param.put("userMobile", staff.getUserPhone());
			param.put("dr", "0");
			List<UserBaseVO> mobileVO = userService.findByAttributes(param, false);
			if (CollectionUtils.isNotEmpty(mobileVO) && (mobileVO.size() > 1
					|| !StringUtils.equals(staff.getUserId(), mobileVO.get(0).getUserId()))) {
				staff.setSaveCode(failureCode);
				staff.setSaveInfo("供应商对应人员信息保存失败，用户手机已存在。");
				continue;
			}
			if (StringUtils.isBlank(staff.getUserName())) {
				staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员对应用户名称信息为空。");
				staff.setSaveCode(failureCode);
				log.info(staff.getSaveInfo());
				continue;
			}

			if (StringUtils.isBlank(staff.getUserPhone())) {
				staff.setSaveInfo("供应商对应人员信息保存失败，供应商人员对应用户手机号信息为空。");
				staff.setSaveCode(failureCode);
				log.info(staff.getSaveInfo());
				continue;
			}
			// 标准默认值处理
			// 性别
			if (null != staff.getSex()) {
				// Incoming sex 1 is stored as 0 and 2 as 1. Any other value sets the failure code
				// and message.
				switch (staff.getSex()) {
				case 1:
					staff.setSex(0);
					break;
				case 2:
					staff.setSex(1);
					break;
				default:
					staff.setSaveCode(failureCode);
					staff.setSaveInfo("供应商人员信息保存失败，人员性别参数[sex:" + staff.getSex() + "]错误。");
				}
			}
			// Credential codes of staff reaching this point are collected in the caller's list.
			credentialCodes.add(staff.getCredentialCode());
		}
	}

	/**
	 * Counts staff under the company subtree of curCompanyId in this tenant whose own deptId
	 * differs from deptId. The part-job subquery is right-joined against them. Parameter order
	 * must follow the placeholders: partCompanyId and deptId, then curCompanyId, then tenantId,
	 * then deptId again.
	 */
	public long getNoPartStaffCount(String partCompanyId, String deptId, String curCompanyId, String searchText) {
		StringBuilder sql = new StringBuilder();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}

		// The innercode LIKE prefix match covers the company itself and every company whose
		// innercode starts with its innercode. For example, innercode 0001 matches both 0001 and
		// 00010002.
		sql.append("  SELECT ").append(" \tcount(*) ").
				append(" FROM ").append(" \t( ").
				append(" \t\tSELECT ").append(" \t\t\tDISTINCT bsp.staff_id ").
				append(" \t\tFROM ").append(" \t\t\tbd_staff_partjob bsp ").
				append(" \t\tWHERE ").append(" \t\t\tbsp.company_id = ? AND bsp.dept_id = ?")
				.append(" \t\tAND bsp.dr = 0 ").append(" \t\tAND bsp.cur_state = 0 ").append(" \t) t ")
				.append("  right JOIN ( ").
				append(" \tSELECT ").append(" \t\tbs.id, bs.code, bs.name ").
				append(" \tFROM ").append(" \t\tbd_staff bs ").
				append(" \tINNER JOIN bd_company bc ON bs.companyid = bc.id ").
				append(" \tWHERE ").append(" \t\tbc.innercode LIKE concat( ").
				append(" \t\t\t( ").append(" \t\t\t\tSELECT ").append(" \t\t\t\t\tinnercode ").
				append(" \t\t\t\tFROM ").append(" \t\t\t\t\tbd_company ").
				append(" \t\t\t\tWHERE ").append(" \t\t\t\t\tid = ? ").
				append(" \t\t\t), ").append(" \t\t\t'%' ").append(" \t\t) ").
				append(" \tAND bc.tenant_id=? ").
				append(" \tAND bs.dr = 0 ").
				append(" \tAND bs.deptId <> ? ").append(" ) aaa ON   " +
							"aaa.id = t.staff_id  and ifnull(aaa.id, 1) != 1 AND ifnull(t.staff_id, 1) = 1 ");


		List<Object> queryParams = new ArrayList<>();
		queryParams.add(partCompanyId);
		queryParams.add(deptId);
		queryParams.add(curCompanyId);
		queryParams.add(tenantId);
		queryParams.add(deptId);
		// The search filter applies to the outer query, on the staff code and name of the
		// right-joined set. Its two placeholders come last, so their values are appended after the
		// five fixed ones.
		if (StringUtils.isNotBlank(searchText)) {
			sql.append(" WHERE ").append(" \t( ")
					.append(" \t\taaa.`code` LIKE CONCAT('%', ?, '%') ")
					.append(" \t\tOR aaa.`name` LIKE concat('%', ?, '%') ")
					.append(" \t) ");
			queryParams.add(searchText);
			queryParams.add(searchText);
		}
		return jdbcTemplate.queryForObject(sql.toString(), Long.class, queryParams.toArray());
	}

}
