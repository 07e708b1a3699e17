package com.dorrolin.icop.orgcenter.staff.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffTypeDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.service.StaffTypeService;
import com.dorrolin.icop.orgcenter.staff.vo.Pair;
import com.dorrolin.icop.orgcenter.staff.vo.ProjectDeptAuthStaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.SupplierStaffVO;
import com.dorrolin.icop.support.api.service.IBillCodeService;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("staffService")
public class StaffServiceImpl implements StaffService {

	Logger log = LoggerFactory.getLogger(StaffServiceImpl.class);
	
	@Value("#{configProperties['systemId']}")
	private String systemId;//系统ID

	@Autowired
	private StaffDao dao;
	@Autowired
	IUserService userService;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private IUserApiService userApiService;

	@Autowired
	private StaffTypeDao staffTypeDao;

	@Autowired
	private IBillCodeService iBillCodeService;
	
	@Autowired
	private StaffTypeService staffTypeService;

	@Transactional(propagation = Propagation.NESTED,rollbackFor = Exception.class)
	public Pair createOrUpdateStaffAndUser(String code, String name, String companyId, String deptId, String tel, String creditCode, String address,String supplierDocId, String... otherProps) {
		StaffEntity entity = dao.findByCode(code);
		boolean needCreateUser = false;
		UserBaseVO uservo = null;
		boolean update = false;
		if (entity != null) {
			String orignalName = entity.getName();
			// Name and address are compared ignoring case, but mobile exactly, so a change only in
			// letter case of name or address is not written.
			if (!StringUtils.equalsIgnoreCase(orignalName, name)) {
				entity.setName(name);
				update = true;
			}
			String orignalTel = entity.getMobile();
			if (!StringUtils.equals(orignalTel, tel)) {
				entity.setMobile(tel);
				update = true;
			}
			String orignalAddr = entity.getAddress();
			if (!StringUtils.equalsIgnoreCase(orignalAddr, address)) {
				entity.setAddress(address);
				update = true;
			}
			// Changes are made on the loaded entity and flushed only when at least one field
			// differs; an unchanged staff causes no write.
			if (update) {
				dao.flush();
			}
			uservo = findUserById(entity.getUserId());
		} else {
			entity = new StaffEntity();
			entity.setCode(code);
			entity.setName(name);
			entity.setCompanyId(companyId);
			entity.setDeptId(deptId);
			entity.setMobile(tel);
			entity.setCredentialType(0);
			entity.setCredentialCode(creditCode);
			entity.setAddress(address);
			//赋值人员类型：在职
			entity.setStaffTypeId( staffTypeDao.findIdByStaffTypeCode("101"));
			//获取顺序
			long maxOrderIndex = getMaxPersonOrderByDeptId(deptId);
			entity.setStaffOrder(maxOrderIndex + 1L);
			// 其他属性按键值对成对传入
			if (otherProps != null) {
				// otherProps must hold key/value pairs, so its length must be even; an odd length
				// makes otherProps[i + 1] throw ArrayIndexOutOfBoundsException after the earlier
				// pairs are set.
				for (int i = 0; i < otherProps.length; i += 2) {
					String key = otherProps[i];
					String value = otherProps[i + 1];
					entity.setAttributeValue(key, value);
				}
			}
			entity = dao.save(entity);
			needCreateUser = true;
		}
		// A user is created for every new staff, and also for an existing staff whose user lookup
		// returned null. Any failure here is only printed, so the staff row stays saved without a
		// user and the returned user is null.
		if (needCreateUser||uservo == null) {
			try {
				uservo = createNewUser(code, name, tel, companyId, deptId, 7, supplierDocId);
				if (uservo != null) {
					entity.setUserId(uservo.getUserId());
					entity.setIsUser(1);
					//同步用户信息
					entity.setUserCode(uservo.getUserCode());
					entity.setUserEmail(uservo.getUserEmail());
					entity.setUserName(uservo.getUserName());
					entity.setUserPhone(uservo.getUserMobile());
					// This second flush writes the user link fields onto the staff already saved
					// above.
					dao.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// update is true only when an existing staff had its name, mobile or address changed; it
		// is always false for a new staff.
		return new Pair(uservo, update);
	}
	private UserBaseVO createNewUser(String code, String name, String tel, String companyId, String deptId, int userType, String supplierId) throws Exception {
		//用户编码不能重名,若有重名，抛出异常
		List<UserBaseVO> userlist = userService.findByCode(code);
		// Any existing user with the same code stops creation; the exception is caught in
		// createOrUpdateStaffAndUser.
		if(!userlist.isEmpty()){
			throw new Exception("人员生成用户错误，用户编码已存在");
		}
		UserBaseVO vo = new UserBaseVO();
		vo.setUserName(name);
		vo.setUserCode(code);
		vo.setUserMobile(tel);
		vo.setCompanyId(companyId);
		vo.setDepartmentId(deptId);
		vo.setTenantId(InvocationInfoProxy.getTenantid());
		vo.setSystemId(systemId);
		vo.setIsBeingBinds("1");
		vo.setUserType(userType);
		vo.setSupplierId(supplierId);
		vo = userApiService.save(vo);
		return vo;
	}
	@Override
	@Transactional(rollbackFor = Exception.class)
	public List<SupplierStaffVO> supplierStaffManager(List<SupplierStaffVO> stafflist, String actionType, String isAdd) {
		// 校验传入人员信息
		
		List<String> credentialCodes = new ArrayList<>();
		// saveCode values set in this method: "0" already exists, "1" created, "3" updated, "2"
		// failed add, "4" failed edit.
		String failureCode = null;
		StaffTypeVO onJobType = staffTypeService.findStaffTypeByCode("101");
		if ("add".equals(actionType) || "edit".equals(actionType)) {
			// 确定错误码
			if ("add".equals(actionType)) {
				failureCode = "2";
			} else {
				failureCode = "4";
			}
			// 校验要新增的人员集合不能为空
			if (CollectionUtils.isEmpty(stafflist)) {
				log.info("供应商对应人员信息保存失败，供应商人员信息为空。");
				return stafflist;
			}
			// 校验信息
			checkSupplierStaffInfo(stafflist, credentialCodes, failureCode);
			// 若全部校验没通过，返回
			if (CollectionUtils.isEmpty(credentialCodes)) {
				// An empty credentialCodes list after validation ends processing and returns the
				// list as it came back from validation.
				return stafflist;
			}
			// 根据人员证件号批量查询人员信息
			Map<String, StaffVO> staffsMap = getStaffsMapByCredentialcodes(credentialCodes);
		  
			// 人员新增
			
			if ("add".equals(actionType)) {
				for (SupplierStaffVO staff : stafflist) {
					try {
						// 判断是否处理过
						if (StringUtils.isNotBlank(staff.getSaveCode())) {
							continue;
						}
						// 如果人员信息已存在，则返回，并设置返回信息，但是认为保存成功。
						if (staffsMap.containsKey(staff.getCredentialCode())) {
							// A staff with an existing credential code counts as success: the
							// stored record is copied over the input and nothing is created.
							BeanUtils.copyProperties(staffsMap.get(staff.getCredentialCode()), staff);
							staff.setSaveCode("0");
							staff.setSaveInfo("供应商对应人员信息已存在。");
							continue;
						}
						// 人员类型设置为在职
						staff.setStaffTypeId(null!=onJobType ? onJobType.getId() : null);
						// 创建人员及用户
						createNewSupplier(staff);
					} catch (Exception e) {
						log.error("供应商对应人员新增异常，", e);
						// 人员新增异常
						staff.setSaveCode(failureCode);
						staff.setSaveInfo("服务异常，供应商对应人员新增失败。");
						// 判断用户是否已创建成功
						if (StringUtils.isNotBlank(staff.getUserId())) {
							try {
								// 若已创建用户，删除用户
								userService.deleteUser(staff.getUserId());
							} catch (BusinessException e1) {
								log.error("供应商对应人员新增异常,删除用户数据异常。", e1);
								throw new RuntimeException("供应商对应人员新增异常,删除用户数据异常。", e1);
							}
						}
					}
				}
			} else if ("edit".equals(actionType)) {
				// 整理用户信息
				List<String> uids = new ArrayList<String>();
				for (SupplierStaffVO staff : stafflist) {
					if (StringUtils.isNotBlank(staff.getUserId())) {
						uids.add(staff.getUserId());
					} else if (null != staffsMap.get(staff.getCredentialCode())) {
						// 如果人员信息存在用户id，但是传入用户id为空，再次赋值人员信息中的用户id，便于查询
						if (StringUtils.isNotBlank(staffsMap.get(staff.getCredentialCode()).getUserId())) {
							uids.add(staffsMap.get(staff.getCredentialCode()).getUserId());
							staff.setUserId(staffsMap.get(staff.getCredentialCode()).getUserId());
						}
					}
				}
				// 查询对应用户信息
				Map<String, UserBaseVO> usersMap = new HashMap<>();
				if (CollectionUtils.isNotEmpty(uids)) {
					usersMap = userService.findUsersMapByUserIds(uids);
				}
				// 遍历处理供应商对应人员信息
				UserBaseVO user = null;
				for (SupplierStaffVO staff : stafflist) {
					try {
						// 判断是否处理过
						if (StringUtils.isNotBlank(staff.getSaveCode())) {
							continue;
						}
						// 判断人员档案信息是否已经存在
						if (!staffsMap.containsKey(staff.getCredentialCode())) {
							// 人员档案信息不存在：不允许新增时返回失败，否则新增人员及用户
							if ("false".equals(isAdd)) {
								staff.setSaveCode(failureCode);
								staff.setSaveInfo("供应商人员信息不存在。");
							} else {
								// 人员类型设置为在职
								staff.setStaffTypeId(null!=onJobType ? onJobType.getId() : null);
								createNewSupplier(staff);
							}
							continue;
						}
						// 判断人员对应用户信息是否已经存在
						if (!usersMap.containsKey(staff.getUserId())) {
							staff.setSaveCode(failureCode);
							staff.setSaveInfo("供应商人员对应用户不存在或已被删除。");
							continue;
						}
						// 以上校验通过后：1、根据userId获取用户信息
						user = usersMap.get(staff.getUserId());
						// 2、用户信息和人员信息更新
						updateSupplierInfo(user, staff, staffsMap.get(staff.getCredentialCode()));
					} catch (Exception e) {
						log.error("供应商对应人员更新异常，", e);
						// 人员更新异常
						if (StringUtils.isBlank(staff.getSaveCode())) {
							staff.setSaveCode(failureCode);
							staff.setSaveInfo("服务异常，供应商对应人员更新失败。");
						}
					}
				}
			}
		} else {
			log.info("供应商对应人员信息保存失败，操作类型参数错误：code[" + actionType + "]。");
			return stafflist;
		}
		return stafflist;
	}
	
	/**
	 * 人员信息及对应用户信息更新
	 * @param user
	 * @param staff
	 * @param preStaffVO
	 */
	@Transactional
	private void updateSupplierInfo(UserBaseVO user, SupplierStaffVO staff, StaffVO preStaffVO) {
		// Input values override the stored record. Name, mobile, company, user phone and user name
		// are always overwritten, even with null; dept, sex, email and user email only when given.
		try {
			StaffVO savevo = new StaffVO();
			BeanUtils.copyProperties(preStaffVO, savevo);
			savevo.setName(staff.getName());
			savevo.setMobile(staff.getMobile());
			savevo.setCompanyId(staff.getCompanyId());
			savevo.setUserPhone(staff.getUserPhone());
			savevo.setUserName(staff.getUserName());
			if (StringUtils.isNotBlank(staff.getDeptId())) {
				savevo.setDeptId(staff.getDeptId());
			}
			if (null != staff.getSex()) {
				savevo.setSex(staff.getSex());
			}
			if (StringUtils.isNotBlank(staff.getEmail())) {
				savevo.setEmail(staff.getEmail());
			}
			if (StringUtils.isNotBlank(staff.getUserEmail())) {
				savevo.setUserEmail(staff.getUserEmail());
			}
			// The merged record is copied back into the input so the caller sees the saved values.
			BeanUtils.copyProperties(savevo, staff);
			user.setUserName(savevo.getUserName());
			user.setUserEmail(savevo.getUserEmail());
			user.setUserMobile(savevo.getUserPhone());
			user.setSupplierId(staff.getSupplierId());
			userApiService.save(user);
			save(savevo, new JSONObject());
			
			staff.setSaveCode("3");
			staff.setSaveInfo("供应商人员信息更新成功。");
		} catch (BusinessException e) {
			log.error("供应商人员信息更新异常");
			staff.setSaveCode("4");
			staff.setSaveInfo("供应商人员信息更新失败。");
			// 整体回滚
			throw new RuntimeException("供应商人员信息更新失败。", e);
		}
	}
	
	/**
	 * 新增供应商人员及对应用户
	 * @param staff
	 */
	@Transactional(rollbackFor = Exception.class)
	private void createNewSupplier(SupplierStaffVO staff) throws Exception {
		// 1、创建用户
		UserBaseVO user = createSupplierUser(staff);
		// 2、创建供应商对应人员信息
		StaffVO savevo = new StaffVO();
		// When no user is returned, no staff is saved and saveCode stays blank.
		if (null != user) {
			staff.setCode(iBillCodeService.getCodeById("9"));
			staff.setDr(0);
			staff.setIsUser(1);
			staff.setUserId(user.getUserId());
			staff.setCredentialType(0);
			BeanUtils.copyProperties(staff, savevo);
			
			save(savevo, new JSONObject());
			
			BeanUtils.copyProperties(savevo, staff);
			staff.setSaveCode("1");
			staff.setSaveInfo("供应商人员信息新增成功。");
		}
	}
	public Map<String, StaffVO> getStaffsMapByCredentialcodes(List<String> credentialCodes) {
		Map<String, StaffVO> resp = new HashMap<>();
		List<StaffEntity> volist =dao.getAllStaffByCredentialcodes(credentialCodes);
		if(CollectionUtils.isNotEmpty(volist)) {
			for(StaffEntity staff : volist) {
				StaffVO vo = new StaffVO();
				BeanUtils.copyProperties(staff, vo);
				// Keyed by credential code; when several staff share one code, the last row read
				// replaces the others.
				resp.put(vo.getCredentialCode(), vo);
			}
		}
		return resp;
	}
	public List<StaffVO> getAllStaffByCredentialcodes(List<String> credentialCodes) {
		List<StaffVO> resp = new ArrayList<>();
		List<StaffEntity> volist =dao.getAllStaffByCredentialcodes(credentialCodes);
		if(CollectionUtils.isNotEmpty(volist)) {
			for(StaffEntity staff : volist) {
				StaffVO vo = new StaffVO();
				BeanUtils.copyProperties(staff, vo);
				resp.add(vo);
			}
		}
		return resp;
	}

	/**
	 * 根据公司id查询人员兼职信息，并根据{属性}排序
	 * @param companyId
	 * @param param
	 */
	@Override
	public List<ProjectDeptAuthStaffVO> getStaffAndJobPartCountByCompanyId(String companyId, String param) {
		String tenantId = InvocationInfoProxy.getTenantid();
		// The tenant id is required because every row is filtered by tenant.
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		
		List<Object> args = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT bs.id AS id, bs.`code` AS CODE, bs.`name` AS NAME, bs.userid AS userId, bs.user_Name AS userName, ")
		   .append(" bsp.dept_id AS deptId, bd.dept_name AS deptName, bsp.position AS positionId, ")
		   .append(" bp.position_name AS positionName, bsp.company_id AS companyId, bc.company_name AS companyName, bsp.property ")
		   .append(" FROM bd_staff AS bs ")
		   .append(" LEFT JOIN bd_staff_partjob AS bsp ON bs.id = bsp.staff_id ")
		   .append(" LEFT JOIN bd_dept AS bd ON bd.id = bsp.dept_id ")
		   .append(" LEFT JOIN bd_position AS bp ON bp.id = bsp.position ")
		   .append(" LEFT JOIN bd_company AS bc ON bc.id = bsp.company_id ")
		   .append(" WHERE bs.dr = 0 ")
		   .append(" AND bsp.cur_state = 0 ")
		   .append(" AND bs.tenant_id = ?")
		   .append(" AND bsp.company_id = ?");
		args.add(tenantId);
		args.add(companyId);
		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (bs.`name` like ? or bs.user_Name like ?) ");
			// param is matched as a substring of name or user name; any % or _ inside it also act
			// as wildcards.
			args.add("%" + param + "%");
			args.add("%" + param + "%");
		}
		sql.append(" ORDER BY bsp.property ");
		List<ProjectDeptAuthStaffVO> vos = jdbcTemplate.query(sql.toString(), args.toArray(), new RowMapper<ProjectDeptAuthStaffVO>() {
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
				// A row with a null property makes parseInt throw NumberFormatException, failing
				// the whole query.
				vo.setProperty(Integer.parseInt(rs.getString(12)));
				return vo;
			}
		});
		return vos;
	}

	/**
	 * 根据公司id分页查询人员兼职信息
	 * @param companyId 
	 * @param param 
	 * @param pageNumber 
	 * @param pageSize 
	 * @return
	 */
	@Override
	public List<ProjectDeptAuthStaffVO> getProjectDeptAuthStaffVOByCompanyId(String companyId, String param, int pageNumber, int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		//分页起始索引
		int startIndex = (pageNumber - 1)*pageSize;
		List<Object> args = new ArrayList<>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT bs.id AS id, bs.`code` AS CODE, bs.`name` AS NAME, bs.userid AS userId, bs.user_Name AS userName, ")
		   .append(" bsp.dept_id AS deptId, bd.dept_name AS deptName, bsp.position AS positionId, ")
		   .append(" bp.position_name AS positionName, bsp.company_id AS companyId, bc.company_name AS companyName, bsp.property ")
		   .append(" FROM bd_staff AS bs ")
		   .append(" LEFT JOIN bd_staff_partjob AS bsp ON bs.id = bsp.staff_id ")
		   .append(" LEFT JOIN bd_dept AS bd ON bd.id = bsp.dept_id ")
		   .append(" LEFT JOIN bd_position AS bp ON bp.id = bsp.position ")
		   .append(" LEFT JOIN bd_company AS bc ON bc.id = bsp.company_id ")
		   .append(" WHERE bs.dr = 0 ")
		   .append(" AND bsp.cur_state = 0 ")
		   .append(" AND bs.tenant_id = ?")
		   .append(" AND bsp.company_id = ?");
		args.add(tenantId);
		args.add(companyId);
		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (bs.`name` like ? or bs.user_Name like ?) ");
			args.add("%" + param + "%");
			args.add("%" + param + "%");
		}
		sql.append(" ORDER BY bsp.property ");
		// Both values are ints, so they are appended directly rather than bound as arguments.
		sql.append(" limit " + startIndex + ", " + pageSize);
		List<ProjectDeptAuthStaffVO> vos = jdbcTemplate.query(sql.toString(), args.toArray(), new RowMapper<ProjectDeptAuthStaffVO>() {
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
		});
		return vos;
	}


}
