package com.dorrolin.icop.orgcenter.staff.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.respositoy.CompanyDao;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;
import com.dorrolin.icop.orgcenter.dept.respository.DeptDao;
import com.dorrolin.icop.orgcenter.dept.service.IDeptService;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.staff.dao.StaffUnionDao;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.entity.StaffPartJobEntity;
import com.dorrolin.icop.orgcenter.staff.respository.StaffDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffPartJobDao;
import com.dorrolin.icop.orgcenter.staff.respository.StaffTypeDao;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.orgcenter.staff.service.StaffTypeService;
import com.dorrolin.icop.orgcenter.staff.vo.StaffPartJobVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUnionVO;
import com.dorrolin.icop.orgcenter.staff.vo.StaffVO;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.support.api.service.IBillCodeService;
import com.dorrolin.icop.usercenter.common.UserSysEnums;
import com.dorrolin.icop.usercenter.service.IPartmemberMappingService;
import com.dorrolin.icop.usercenter.service.IUserApiService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.util.common.MD5Util;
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
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.security.utils.Digests;
import org.springside.modules.utils.Encodes;

@Service(value = "staffService")
public class StaffServiceImpl implements StaffService {
	Logger log = LoggerFactory.getLogger(StaffServiceImpl.class);
	@Value("#{configProperties['systemId']}")
	private String systemId;
	@Value("#{configProperties['cuser']}")
	private String cuser;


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
	private UserRelationRoleService userRelationRoleService;

	@Autowired
	private IPositionDictionaryService positionDictionaryService;

	@Autowired
	private IPositionService positionService;

	@Autowired
	IUserService userService;

	@Autowired
	private StaffUnionDao staffUnionDao;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private IUserApiService userApiService;

	@Autowired
	private IPartmemberMappingService partmemberMappingServiceImpl;


	@Autowired
	private RoleService roleService;

	@Autowired
	private StaffTypeDao staffTypeDao;

	@Autowired
	private IBillCodeService iBillCodeService;
	@Autowired
	private StaffTypeService staffTypeService;

	@Autowired
	private IUserService userStaffService;


	@Override
	public StaffVO findOne(String id) {
		StaffEntity entity = this.dao.findById(id);

		StaffVO vo = new StaffVO();
		if (entity != null) {
			BeanUtils.copyProperties(entity, vo);
		}

		return vo;
	}

	@Transactional
	public List<StaffVO> findStaffs(List<String> ids) {
		List<StaffVO> list = new ArrayList<>();
		for (String id : ids) {
			StaffEntity entity = this.dao.findById(id);
			if (entity != null) {
				StaffVO vo = new StaffVO();
				BeanUtils.copyProperties(entity, vo);
				list.add(vo);
			}
		}

		return list;
	}


	@Transactional
	public void deleteOne(String id) {
		this.dao.delete(id);
		// 删除人员兼职表
		List<StaffPartJobVO> staffPartJobVOs = findAllStaffPartJobVOsById(id);
		for (StaffPartJobVO staffPartJobVO : staffPartJobVOs) {
			partJobDao.delete(staffPartJobVO.getId());
		}

	}

	@Transactional
	public void deleteBatch(List<String> idList) {
		for (String id : idList) {
			deleteOne(id);
		}
	}

	public void deleteStaffBatch(List<String> idList){
		List<String> partIds = new ArrayList<>();
		List<StaffPartJobEntity> partEntities = partJobDao.findAllByStaffIds(idList);
		if(partEntities != null){
			for (StaffPartJobEntity entity : partEntities) {
				partIds.add(entity.getId());
			}
		}
		dao.deleteStaffBatch(idList);
		partIds.addAll(idList);
		partJobDao.deletePartBatch(partIds);
		List<String> uids = getUserIdsByStaffIds(idList);
		if (CollectionUtils.isNotEmpty(uids)){
			userService.clearBindsStatus(uids);
		}
	}

	private String[] salt(String code) {
		if (StringUtils.isNotBlank(code)) {
			byte[] seed = Digests.generateSalt(8);
			String salt = Encodes.encodeHex(seed);
			String encode = MD5Util.MD5(salt + MD5Util.MD5(code).hashCode());

			String[] retVal = { salt, encode };
			return retVal;
		} else {
			return new String[2];
		}
	}

	/**
	 * 判断stafvo是否要新建用户，条件为
	 * 是用户-->创建方式为新建用户-->是新用户，即没有用户id
	 */
	private boolean needCreateNewUser(StaffVO staff) {
		String userId = staff.getUserId();
		int isUser = staff.getIsUser();
		Integer cutype = staff.getCreateUserType();
		if(cutype == null){
			return false;
		}
		return isUser == 1 && cutype.intValue() == 1 && StringUtils.isBlank(userId);

	}

	private PartmemberMappingVO validWithPartyMember(String creditCode,String uid) throws RuntimeException {
		if (StringUtils.isBlank(creditCode)) {
			return null;
		}

		PartmemberMappingVO partyMember = partmemberMappingServiceImpl.findOneByIdentifyCard(creditCode);
		if(partyMember!=null){
			if(StringUtils.isBlank(uid)){
				return partyMember;
			}
			String puid = partyMember.getUserId();
			if(StringUtils.isNotBlank(puid)){
				if(!puid.equals(uid)){
					String message = "该人员是党员，但是关联的用户账号不一致";
					UserBaseVO vo = userService.findUserById(puid);
					if(vo!=null){
						String usercode = vo.getUserCode();
						message = "该人员是党员，但是关联的用户账号不一致，应该关联用户【"+usercode+"】";
					}
					throw new RuntimeException(message);
				}
			}
		}else if(StringUtils.isNotBlank(uid)){
			// 此用户是否属于党员
			PartmemberMappingVO peByUid = partmemberMappingServiceImpl.findByUserId(uid,UserSysEnums.USERSYS_TYPE_DJ.getCode());
			if(peByUid!=null){
				UserBaseVO vo = userService.findUserById(uid);
				String message = "该用户账号已经关联党员，但是该人员不是党员";
				if(vo!=null){
					String usercode = vo.getUserCode();
					message = "该用户账号【"+usercode+"】已经关联党员，但是该人员不是党员";
				}
				throw new RuntimeException(message);
			}
		}
		return null;
	}
	@Override
	@Transactional
	public StaffVO save(StaffVO staff, JSONObject saveMsg) {
		String creditCode = staff.getCredentialCode();

		// 加盐加密证件号
		String[] retVal = salt(creditCode);
		staff.setSalt(retVal[0]);
		staff.setCredentialMd5(retVal[1]);
		boolean couldCreateUser = true;// 是否可以需要创建用户
		String uid = staff.getUserId();
		PartmemberMappingVO partMember = validWithPartyMember(creditCode, uid);
		if(partMember!=null&&StringUtils.isNotBlank(partMember.getUserId())){// 有党员，并且党员已经关联了用户
			couldCreateUser = false;
		}
		// 判断用户创建
		if(couldCreateUser){
			// 判断是否需要新增用户
			boolean needCreateUser = needCreateNewUser(staff);
			Map<String, String> map = new HashMap<>();// 存放异常信息
			// 根据人员配置，创建新用户
			if (needCreateUser) {
				try{
					// --------------------------新增用户start-----------------------
					UserBaseVO uservo = new UserBaseVO();
					uservo = createNewUser(staff, uservo, map);

					if(map.containsKey("addUserResult")) {
						throw new RuntimeException(map.get("addUserResult"));
					}

					staff.setUserCode(uservo.getUserCode());
					staff.setUserId(uservo.getUserId());
					staff.setUserEmail(uservo.getUserEmail());
					staff.setUserName(uservo.getUserName());
					staff.setUserPhone(uservo.getUserMobile());
					// --------------------------新增用户end-----------------------
				}catch (BusinessException e){
					throw new RuntimeException("创建用户失败");
				}

			}else if(staff.getCreateUserType()!=null&&staff.getCreateUserType().intValue()==2){
				// -----------------------同步绑定用户------------------
				String userId = staff.getUserId();
				UserBaseVO uservo = userService.findUserById(userId);
				String userphone = uservo.getUserMobile();
				if(StringUtils.isNotBlank(staff.getMobile())&&!staff.getMobile().equals(userphone)){
					throw new RuntimeException("人员手机号码和绑定的用户手机号码不一致，用户账号的手机号码为【"+userphone+"】");
				}

				staff.setUserCode(uservo.getUserCode());
				staff.setUserEmail(uservo.getUserEmail());
				staff.setUserName(uservo.getUserName());
				staff.setUserPhone(uservo.getUserMobile());
				// 最后设置合并标志
				String supplierId = uservo.getSupplierId();
				if(StringUtils.isBlank(supplierId)){// 没有供应商时，设置合并标识
					uservo.setIsBeingBinds("1");
					try {
						userService.saveUser(uservo);// 保存绑定状态
					} catch (BusinessException e) {
						e.printStackTrace();
						throw new RuntimeException("保存用户失败",e);
					}
				}
			}else if(staff.getCreateUserType()!=null&&staff.getCreateUserType().intValue()==1){
				/**
				 * 编辑用户账号，编辑完成后需同步编辑人员信息，修改后的信息如下
				 * 修改编码：修改用户代码-修改人员姓名
				 * */
				UserBaseVO uservo = userService.findUserById(staff.getUserId());
				if(!staff.getUserCode().equals(uservo.getUserCode())) {
					List<UserBaseVO> codeVO = userService.findByCode(staff.getUserCode());
					// 账号校验
					if (null != codeVO && codeVO.size() > 0) {
						throw new RuntimeException("用户保存失败，用户账号已存在");
					} else {
						uservo.setUserCode(staff.getUserCode());
						uservo.setUserName(staff.getUserName());
						try {
							userService.saveUser(uservo);
						} catch (BusinessException e) {
							throw new RuntimeException("用户保存失败");
						}
					}
				}
			}

		}else{
			// 党员已关联用户，不能再创建用户，但填写了用户账号
			if(StringUtils.isNotBlank(staff.getUserCode())){
				String partUid = partMember.getUserId();
				String message = "不能创建用户账号，该人员是党员，并且关联的用户账号不一致";
				if(StringUtils.isNotBlank(partUid)){
					UserBaseVO vo = userService.findUserById(partUid);
					String code = vo.getUserCode();
					if(StringUtils.isNotBlank(code)){
						message = "不能创建用户账号，该人员是党员，并且已经关联用户账号【"+code+"】";
					}
				}
				throw new RuntimeException(message);
			}
		}
		// 如果是新增人员
		if (StringUtils.isBlank(staff.getId())) {
			// 在部门中的人员顺序
			Long maxOrder = this.getMaxPersonOrderByDeptId(staff.getDeptId());
			staff.setStaffOrder(maxOrder + 1);
		}
		StaffEntity entity = new StaffEntity();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			if (saveMsg == null || !saveMsg.containsKey("tenantId")) {
				log.debug("[" + saveMsg + "]" + "中需要包含tenantId");
				throw new RuntimeException("TenantId is null");
			}
			tenantId = saveMsg.getString("tenantId");
			saveMsg.remove("tenantId");
		}
		entity.setTenantId(tenantId);

		BeanUtils.copyProperties(staff, entity);
		entity = (StaffEntity) this.dao.save(entity);
		if(partMember!=null){
			partMember.setStaffId(entity.getId());
			partMember.setUserId(entity.getUserId());
			// 更新党员-人员表
			try {
				partmemberMappingServiceImpl.save(partMember);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("保存党员-人员关联关系失败",e);
			}
		}
		BeanUtils.copyProperties(entity, staff);
		return staff;
	}

	private UserBaseVO createNewUser(StaffVO staff, UserBaseVO uservo, Map<String, String> map) throws BusinessException{

		// 唯一项验证
		Map<String,String> param = new HashMap<>();
		param.clear();
		if(StringUtils.isNotBlank(staff.getMobile())){
			param.put("userMobile", staff.getMobile());
			param.put("dr", "0");
			List<UserBaseVO> mobileVO = userService.findByAttributes(param,true);
			if(CollectionUtils.isNotEmpty(mobileVO)) {
				if (mobileVO.size() > 1 || !StringUtils.equals(staff.getUserId(), mobileVO.get(0).getUserId())) {
					map.put("addUserResult", "人员生成用户失败，用户手机已存在。");
					return null;
				}
			}
		}

		uservo.setUserCode(staff.getUserCode());
		uservo.setUserName(staff.getUserName());
		uservo.setTenantId(InvocationInfoProxy.getTenantid());
		uservo.setUserMobile(staff.getMobile());
		uservo.setSystemId(systemId);
		uservo.setIsBeingBinds("1");
		if(StringUtils.isNotBlank(staff.getEmail())) {
			param.clear();
			param.put("userEmail", staff.getEmail());
			param.put("dr", "0");
			List<UserBaseVO> emailVO = userService.findByAttributes(param, true);
			if (CollectionUtils.isNotEmpty(emailVO)) {
				if (emailVO.size() > 1 || !StringUtils.equals(emailVO.get(0).getUserId(), staff.getUserId())) {
					map.put("addUserResult", "人员生成用户失败，邮箱已存在。");
					return null;
				}
			}
			uservo.setUserEmail(staff.getEmail());
		}
		if(StringUtils.isNotBlank(staff.getCompanyId())){
			uservo.setCompanyId(staff.getCompanyId());
		}
		if(StringUtils.isNotBlank(staff.getDeptId())){
			uservo.setDepartmentId(staff.getDeptId());
		}

		uservo = userApiService.save(uservo);
		return uservo;
	}


	@Override
	public StaffPartJobVO save(StaffPartJobVO staffPartJob) {
		StaffPartJobEntity entity = new StaffPartJobEntity();
		BeanUtils.copyProperties(staffPartJob, entity);
		entity.setJobStartTime(staffPartJob.getJobStartTime2());
		entity.setJobEndTime(staffPartJob.getJobEndTime2());
		entity = this.partJobDao.save(entity);
		BeanUtils.copyProperties(entity, staffPartJob);
		return staffPartJob;
	}

	public List<StaffVO> findByName(String name) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}

		List<StaffVO> list = new ArrayList<>();
		if (list == null || list.size() == 0) {
			List<StaffEntity> entities = this.dao.findByName(name, tenantId);
			list = new ArrayList<>();
			for (StaffEntity entity : entities) {
				StaffVO staff = new StaffVO();

				BeanUtils.copyProperties(entity, staff);
				list.add(staff);
			}

		}
		return list;
	}

	public long count(String param, String deptId) {
		StaffSpecification spec = new StaffSpecification();
		if (StringUtils.isNotBlank(param)) {
			spec.setSearchParam(param);
		}
		spec.setDeptId(deptId);
		return this.dao.count(spec);
	}

	public List<StaffVO> searchStaff(String param, String deptId, PageRequest pageRequest) {
		List<StaffVO> list = new ArrayList<>();
		StaffSpecification spec = new StaffSpecification();
		spec.setSearchParam(param);
		spec.setDeptId(deptId);
		Page<StaffEntity> page = this.dao.findAll(spec, pageRequest);
		for (StaffEntity entity : page) {
			StaffVO staff = new StaffVO();
			BeanUtils.copyProperties(entity, staff);
			if (entity.getUserId() != null) {
				try {
					String str = UserCenter.getUserById(staff.getUserId());
					JSONObject userResult = JSONObject.parseObject(str);
					if (userResult != null && userResult.getInteger("status") == 1) {
						staff.setUserName(userResult.getJSONObject("user").getString("userName"));
					} else {
						staff.setUserName("用户信息异常");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			list.add(staff);
		}

		return list;
	}

	@Override
	public Page<StaffVO> searchStaffPage(String param, String deptId, PageRequest pageRequest) {
		StaffSpecification spec = new StaffSpecification();
		spec.setSearchParam(param);
		spec.setDeptId(deptId);
		Page<StaffEntity> page = this.dao.findAll(spec, pageRequest);
		List<StaffVO> list = new ArrayList<>();
		for (StaffEntity entity : page) {
			StaffVO staff = new StaffVO();
			BeanUtils.copyProperties(entity, staff);
			if (entity.getDeptId() != null) {
				DeptEntity dept = this.deptDao.getDept(entity.getDeptId());
				if (dept != null) {
					staff.setDept(dept.getDeptName());
				}
			}
			if (entity.getUserId() != null) {
				try {
					String str = UserCenter.getUserById(staff.getUserId());
					JSONObject userResult = JSONObject.parseObject(str);
					if (userResult != null && userResult.getInteger("status") == 1) {
						staff.setUserName(userResult.getJSONObject("user").getString("userName"));
					} else {
						staff.setUserName("用户异常");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			list.add(staff);
		}

		return new PageImpl<StaffVO>(list, pageRequest, page.getTotalElements());
	}


	@Override
	public List<StaffUnionVO> searchStaffsByCompanyId(String param, String companyId) {

		// 公司下主部门人员
		List<StaffUnionVO> staffVOs = staffUnionDao.getAllStaffByCompanyId(param, companyId);
		// 公司下兼职部门人员
		List<StaffUnionVO> partVOs = staffUnionDao.getStaffUnionByCompanyId(companyId,param, 1);
		staffVOs.addAll(partVOs);
		for (StaffUnionVO staffVO : staffVOs) {
			if (staffVO.getUserId() != null) {
				try {
					UserBaseVO user = this.findUserById(staffVO.getUserId());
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

}
