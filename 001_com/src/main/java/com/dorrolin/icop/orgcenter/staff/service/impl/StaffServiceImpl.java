/*
 * Keeps the staff records of a multi-tenant organisation structure and everything tied to them.
 * That covers each staff member's job records in the part-job table (property 0 for the main job,
 * 1 for a part-time one, cur_state 0 while current), the linked user account, role bindings and
 * party-member mappings. Reads go through the staff, part-job, company and department DAOs,
 * through JPA Specifications, or through hand-built SQL run by JdbcTemplate or
 * NamedParameterJdbcTemplate, and results are copied into value objects with
 * BeanUtils.copyProperties. save(StaffVO, JSONObject) is the main write path, and moveStaff,
 * changeName, updateSupplierInfo and verifyAndSave all go through it. Most methods take the tenant
 * from the invocation context and throw when it is missing; the only state shared across calls is
 * a per-thread page count written by the getStaffByTime methods and read by getPageCount.
 */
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
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springside.modules.security.utils.Digests;
import org.springside.modules.utils.Encodes;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.dept.vo.DeptVO;
import java.util.Arrays;
import org.springframework.data.jpa.domain.Specification;
import org.springside.modules.persistence.SearchFilter;
import com.google.common.collect.Lists;
import com.dorrolin.icop.orgcenter.position.vo.PositionVO;
import com.dorrolin.icop.orgcenter.staff.vo.ProjectDeptAuthStaffVO;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import com.dorrolin.icop.orgcenter.staff.service.StaffParam;
import com.dorrolin.icop.orgcenter.staff.vo.StaffUserVO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.springframework.jdbc.core.RowMapper;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import com.dorrolin.icop.orgcenter.staff.vo.Pair;
import com.dorrolin.icop.orgcenter.staff.vo.StaffTypeVO;
import com.dorrolin.icop.orgcenter.staff.vo.SupplierStaffVO;
import org.springframework.transaction.annotation.Propagation;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.alibaba.fastjson.JSON;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.orgcenter.staff.vo.BdStaffVO;
import com.dorrolin.icop.orgcenter.staff.vo.OrgStaffRefVO;
import java.util.Date;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import java.util.LinkedHashMap;
import javax.persistence.criteria.Predicate;

@Service(value = "staffService")
public class StaffServiceImpl implements StaffService {
	Logger log = LoggerFactory.getLogger(StaffServiceImpl.class);
	/**
	 * Injected system id. Both createNewUser overloads stamp it on the accounts they build, while
	 * pushGyyStaffData writes a literal system id instead.
	 */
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

	/**
	 * User service used for lookups, saves and bind-status changes. userStaffService below is a
	 * second injection of the same interface, and deleteStaff is its only user.
	 */
	@Autowired
	IUserService userService;

	@Autowired
	private StaffUnionDao staffUnionDao;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private IUserApiService userApiService;

	/**
	 * Party-member mappings, looked up by credential (identity card) number or by user id plus
	 * user-system code. save and saveStaffForRegist keep the staff id and user id stored on them
	 * in step.
	 */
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


	/**
	 * Never returns null: an unknown id yields a StaffVO with no fields set, so a caller that must
	 * detect absence has to test getId().
	 */
	@Override
	public StaffVO findOne(String id) {
		StaffEntity entity = this.dao.findById(id);

		StaffVO vo = new StaffVO();
		if (entity != null) {
			BeanUtils.copyProperties(entity, vo);
		}

		return vo;
	}

	/**
	 * One DAO lookup per id, in input order. Ids without a row are left out, so the result can be
	 * shorter than ids.
	 */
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


	/**
	 * Removes the staff row and then each of its job records one by one inside one transaction. A
	 * runtime failure on any job delete therefore also undoes the staff delete.
	 */
	@Transactional
	public void deleteOne(String id) {
		this.dao.delete(id);
		// 删除人员兼职表
		List<StaffPartJobVO> staffPartJobVOs = findAllStaffPartJobVOsById(id);
		for (StaffPartJobVO staffPartJobVO : staffPartJobVOs) {
			partJobDao.delete(staffPartJobVO.getId());
		}

	}

	/**
	 * Runs deleteOne for each id. Called from inside this object, deleteOne shares this method's
	 * transaction, so one failing id rolls back the whole batch.
	 */
	@Transactional
	public void deleteBatch(List<String> idList) {
		for (String id : idList) {
			deleteOne(id);
		}
	}

	/**
	 * Bulk variant. It collects the job-record ids of all given staff in one query, deletes the
	 * staff rows and the job rows in two batch calls, and then resets the bind status of the users
	 * that were linked to those staff.
	 */
	public void deleteStaffBatch(List<String> idList){
		List<String> partIds = new ArrayList<>();
		List<StaffPartJobEntity> partEntities = partJobDao.findAllByStaffIds(idList);
		if(partEntities != null){
			for (StaffPartJobEntity entity : partEntities) {
				partIds.add(entity.getId());
			}
		}
		dao.deleteStaffBatch(idList);
		// The staff ids themselves are added to the same id list as the job-record ids before the
		// batch delete.
		partIds.addAll(idList);
		partJobDao.deletePartBatch(partIds);
		List<String> uids = getUserIdsByStaffIds(idList);
		// clearBindsStatus runs only when at least one linked user id comes back.
		if (CollectionUtils.isNotEmpty(uids)){
			userService.clearBindsStatus(uids);
		}
	}

	/**
	 * Returns {salt, digest} for a credential number. The salt is 8 random bytes written as 16 hex
	 * characters; the digest is the MD5 of the salt followed by the decimal hashCode of MD5(code).
	 * Because the salt is random, the same number gives a different pair on each call. A blank
	 * code returns a two-element array of nulls, so callers store a null salt and digest.
	 */
	private String[] salt(String code) {
		if (StringUtils.isNotBlank(code)) {
			byte[] seed = Digests.generateSalt(8);
			String salt = Encodes.encodeHex(seed);
			// Example: with salt a1b2c3d4e5f60718 and MD5(code).hashCode() equal to -42, the
			// digest is MD5 of the text a1b2c3d4e5f60718-42, the int being appended as text.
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
		// True only for a staff that should be a user (isUser 1), whose create type is 1, and that
		// has no user id yet. save uses this to decide whether to create a fresh account.
		String userId = staff.getUserId();
		int isUser = staff.getIsUser();
		Integer cutype = staff.getCreateUserType();
		// A missing create type means no user handling at all, whatever isUser says.
		if(cutype == null){
			return false;
		}
		// Example: isUser 1, type 1 and userId u9 return false because the account already exists,
		// and save then takes its type-1 edit branch instead.
		return isUser == 1 && cutype.intValue() == 1 && StringUtils.isBlank(userId);

	}

	/**
	 * Checks a credential number against the party-member mappings. It throws when the number's
	 * mapping is tied to a different user, or when the number has no mapping but uid is already
	 * mapped as a party member. It returns the mapping only when one exists and uid is blank. A
	 * blank number, no mapping, or a mapping consistent with uid all give null.
	 */
	private PartmemberMappingVO validWithPartyMember(String creditCode,String uid) throws RuntimeException {
		if (StringUtils.isBlank(creditCode)) {
			return null;
		}

		PartmemberMappingVO partyMember = partmemberMappingServiceImpl.findOneByIdentifyCard(creditCode);
		if(partyMember!=null){
			if(StringUtils.isBlank(uid)){
				// With no user yet, the mapping is handed back so that save can attach the new
				// staff, and its user, to it.
				return partyMember;
			}
			String puid = partyMember.getUserId();
			// A mapping without a user, or with the same user, passes, and control reaches the
			// final return null.
			if(StringUtils.isNotBlank(puid)){
				if(!puid.equals(uid)){
					String message = "该人员是党员，但是关联的用户账号不一致";
					UserBaseVO vo = userService.findUserById(puid);
					if(vo!=null){
						String usercode = vo.getUserCode();
						// When the mapped user can be loaded, the message names its account code.
						message = "该人员是党员，但是关联的用户账号不一致，应该关联用户【"+usercode+"】";
					}
					throw new RuntimeException(message);
				}
			}
		}else if(StringUtils.isNotBlank(uid)){
			// 此用户是否属于党员
			PartmemberMappingVO peByUid = partmemberMappingServiceImpl.findByUserId(uid,UserSysEnums.USERSYS_TYPE_DJ.getCode());
			// The lookup is restricted to the USERSYS_TYPE_DJ user-system code, so mappings of
			// other user systems do not trigger this error.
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
	/**
	 * Main write path for a staff record, in this order: it hashes the credential number,
	 * validates it against party-member mappings, handles the linked user according to
	 * createUserType (1 creates or edits an account, 2 binds an existing one), and places new
	 * staff last in their department. It then resolves the tenant, persists the entity and updates
	 * the party-member mapping. The saved entity is copied back into the given VO, which is also
	 * the return value. Failures are raised as RuntimeException so that the transaction rolls
	 * back.
	 */
	@Override
	@Transactional
	public StaffVO save(StaffVO staff, JSONObject saveMsg) {
		String creditCode = staff.getCredentialCode();

		// 加盐加密证件号
		String[] retVal = salt(creditCode);
		// Salt and digest are regenerated on every save, even when the number did not change.
		staff.setSalt(retVal[0]);
		staff.setCredentialMd5(retVal[1]);
		boolean couldCreateUser = true;// 是否可以需要创建用户
		String uid = staff.getUserId();
		PartmemberMappingVO partMember = validWithPartyMember(creditCode, uid);
		// A mapping comes back only when the staff has no user id. If that mapping already has a
		// user, no account may be created or bound here, and the else branch further down applies.
		if(partMember!=null&&StringUtils.isNotBlank(partMember.getUserId())){// 有党员，并且党员已经关联了用户
			couldCreateUser = false;
		}
		// 判断用户创建
		if(couldCreateUser){
			// 判断是否需要新增用户
			boolean needCreateUser = needCreateNewUser(staff);
			// createNewUser reports a duplicate mobile or email by putting an addUserResult entry
			// into this map and returning null instead of throwing. The containsKey check below
			// turns that into an exception before uservo is used.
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

					// The new account's code, id, email, name and mobile are copied onto the
					// staff, so the user fields stored on the staff row match the account.
					staff.setUserCode(uservo.getUserCode());
					staff.setUserId(uservo.getUserId());
					staff.setUserEmail(uservo.getUserEmail());
					staff.setUserName(uservo.getUserName());
					staff.setUserPhone(uservo.getUserMobile());
					// --------------------------新增用户end-----------------------
				}catch (BusinessException e){
					// Only BusinessException is wrapped here; runtime exceptions from the user
					// service propagate unchanged.
					throw new RuntimeException("创建用户失败");
				}

			}else if(staff.getCreateUserType()!=null&&staff.getCreateUserType().intValue()==2){
				// -----------------------同步绑定用户------------------
				String userId = staff.getUserId();
				// Type 2 binds an existing account. A mobile given on the staff has to equal the
				// account's mobile; the account's code, email, name and mobile are then copied
				// onto the staff.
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
				// The bound flag is written back only for accounts without a supplier id; supplier
				// accounts are not saved here.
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
				// Type 1 with an existing user id edits that account. When the staff's user code
				// differs from the account's, the new code must be unused, and then both code and
				// name are saved to the account. When the codes match, nothing is written to the
				// account, even if the name changed.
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
				// The staff is a party member already linked to an account, so a user code entered
				// here is rejected, with the linked account's code in the message when it has one.
				// Without a user code the save continues and accounts are left untouched.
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
			// New staff (blank id) go last in their department. getMaxPersonOrderByDeptId returns
			// 0 for an empty department, so the first staff gets 1, and a department whose highest
			// order is 7 gives 8.
			staff.setStaffOrder(maxOrder + 1);
		}
		StaffEntity entity = new StaffEntity();
		// The context tenant wins. Only when it is absent is saveMsg's tenantId used, and that key
		// is then removed from the caller's saveMsg.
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

		// copyProperties runs after setTenantId. A same-named property on StaffVO, if there is
		// one, therefore replaces the tenant set above, even with null.
		BeanUtils.copyProperties(staff, entity);
		entity = this.dao.save(entity);
		// Present only when validation returned a mapping, that is, for a staff without a user id
		// at that point. The mapping now records the new staff id and the staff's user id.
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
		// The caller's VO now carries the generated id and any values the persistence layer filled
		// in.
		BeanUtils.copyProperties(entity, staff);
		return staff;
	}

	/**
	 * Builds and saves an account from the staff's data. Mobile and email must not belong to
	 * another live user; a match passes only when it is the single match and is already the
	 * staff's own user. On a clash it records the reason under addUserResult and returns null;
	 * otherwise it returns what userApiService.save returns. The passed uservo is filled in place.
	 */
	private UserBaseVO createNewUser(StaffVO staff, UserBaseVO uservo, Map<String, String> map) throws BusinessException{

		// 唯一项验证
		Map<String,String> param = new HashMap<>();
		param.clear();
		if(StringUtils.isNotBlank(staff.getMobile())){
			param.put("userMobile", staff.getMobile());
			// dr 0 restricts the search to rows this class treats as not deleted. A blank mobile
			// or email skips its check entirely.
			param.put("dr", "0");
			List<UserBaseVO> mobileVO = userService.findByAttributes(param,true);
			if(CollectionUtils.isNotEmpty(mobileVO)) {
				// Example: if the mobile matches one user whose id equals the staff's userId, the
				// check passes; two matches fail even when one of them is the staff's own user.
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
		// Accounts created here start with bound flag 1, whereas createSupplierUser uses 0.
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
		// Company and department are copied only when set, so blank values leave the account's
		// fields unset.
		if(StringUtils.isNotBlank(staff.getCompanyId())){
			uservo.setCompanyId(staff.getCompanyId());
		}
		if(StringUtils.isNotBlank(staff.getDeptId())){
			uservo.setDepartmentId(staff.getDeptId());
		}

		uservo = userApiService.save(uservo);
		return uservo;
	}


	/**
	 * Persists a job record. Start and end times are taken from jobStartTime2 and jobEndTime2,
	 * replacing whatever copyProperties put into jobStartTime and jobEndTime. The saved entity,
	 * with its id, is copied back into the VO, which is returned.
	 */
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

	/**
	 * Staff of the current tenant with the given name, as the DAO matches it. Throws when there is
	 * no tenant.
	 */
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

	/**
	 * Count through StaffSpecification, whose filter logic lives in that class. The search text is
	 * set only when not blank; the department id is always set, even when null.
	 */
	public long count(String param, String deptId) {
		StaffSpecification spec = new StaffSpecification();
		if (StringUtils.isNotBlank(param)) {
			spec.setSearchParam(param);
		}
		spec.setDeptId(deptId);
		return this.dao.count(spec);
	}

	/**
	 * One page of staff. For each row with a user id, the user name is fetched from
	 * UserCenter.getUserById, one remote call per row. A JSON reply without status 1 gets a
	 * placeholder name. Any exception, including a reply that lacks status and so fails when
	 * unboxed, is printed, and the name copied from the staff row stays.
	 */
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

	/**
	 * Like searchStaff, but also fills the department name and returns a Page. The total comes
	 * from the DAO rather than from the size of the converted list, so page counts stay correct.
	 */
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


	/**
	 * Main-department staff of the company, followed by its part-time rows (flag 1), with user
	 * names loaded through userService one user at a time. A missing user and a failing lookup get
	 * different placeholder names.
	 */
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

	/**
	 * Same as searchStaffsByCompanyId for one department: main staff first, part-time rows
	 * appended, user names filled one at a time.
	 */
	@Override
	public List<StaffUnionVO> searchStaffsByDeptId(String param, String deptId){
		List<StaffUnionVO> staffVOs = staffUnionDao.getAllStaffByDeptId(param,deptId);
		List<StaffUnionVO> partVOs = staffUnionDao.getStaffUnionByDeptId(deptId, param, 1);
		partVOs.remove(staffVOs);
		staffVOs.addAll(partVOs);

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
	 * Looks up one user through the batch API with the current tenant. Returns null when nothing
	 * comes back, otherwise the first entry.
	 */
	private UserBaseVO findUserById(String userId) {
		List<UserBaseVO> users = userService.findUsersByIds(InvocationInfoProxy.getTenantid(), Arrays.asList(userId));
		if(users==null || users.size()==0)
			return null;
		return users.get(0);
	}

	/**
	 * Null for a null staff or a staff without a user id; otherwise the first user the batch
	 * lookup returns for the current tenant.
	 */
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
	 * Returns all matches, without paging. First come the company's main staff, found through
	 * StaffSpecification, each with department and user name; then the company's part-time rows
	 * from StaffUnionDao, with user names.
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

	/**
	 * Reference search driven by a condition string. parseCondition turns the string into
	 * SearchFilter keys, a LIKE on name is added for a non-blank param, and EQ_dr 0 limits rows to
	 * live ones; QueryTool then builds the Specification.
	 */
	@Override
	public List<StaffVO> refSearchStaff(String param, String relyCondition, PageRequest pageRequest) {
		List<StaffVO> list = new ArrayList<StaffVO>();
//		relyCondition lrate>0.9 and extpro1<1
		Map<String, Object> map = parseCondition(relyCondition);
		if (StringUtils.isNotBlank(param)) {
			// The key is the operator name followed by an underscore and the field, for example
			// LIKE_name, the same form parseCondition produces.
			map.put(SearchFilter.Operator.LIKE + "_name", param);
		}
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

	/**
	 * Count counterpart of refSearchStaff, built from the same filter map, so both agree on the
	 * total.
	 */
	@Override
	public long refCount(String param, String relyCondition) {
		Map<String, Object> map = parseCondition(relyCondition);
		if (StringUtils.isNotBlank(param)) {
			map.put(SearchFilter.Operator.LIKE + "_name", param);
		}

		map.put(SearchFilter.Operator.EQ + "_dr", "0");
		Specification<StaffEntity> spec = QueryTool.buildSpecification(map, StaffEntity.class);
		return dao.count(spec);
	}

	/**
	 * Parses conditions such as a>1 and b like x into a map from OPERATOR_field to value for
	 * QueryTool. The string is cut on " and "; each part is checked against the operators in a
	 * fixed order and split on the first one found, and key and value are trimmed. Example:
	 * lrate>0.9 and extpro1<1 gives GT_lrate=0.9 and LT_extpro1=1. A part with no known operator
	 * is dropped, and a null string gives an empty map.
	 */
	private Map<String, Object> parseCondition(String relyCondition) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (relyCondition != null) {
			List<String> conditions = new ArrayList<String>();
			QueryTool.split(relyCondition, conditions, new String[] { " and ", });
			String[] kv = null;
			for (String cond : conditions) {
				// ">=" 与 "<=" 需先于 "="、">"、"<" 判断
				if (cond.indexOf(">=") != -1) {
					// split cuts at every occurrence, so a>=1>=2 keeps only a and 1.
					kv = cond.split(">=");
					map.put(SearchFilter.Operator.GTE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf("<=") != -1) {
					kv = cond.split("<=");
					map.put(SearchFilter.Operator.LTE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf("=") != -1) {
					kv = cond.split("=");
					map.put(SearchFilter.Operator.EQ + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf("like") != -1) {
					// Only all-lowercase or all-uppercase like is recognised. A field whose name
					// contains like is cut there: alike>3 yields LIKE_a with value >3.
					kv = cond.split("like");
					map.put(SearchFilter.Operator.LIKE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf("LIKE") != -1) {
					kv = cond.split("LIKE");
					map.put(SearchFilter.Operator.LIKE + "_" + StringUtils.trim(kv[0]), StringUtils.trim(kv[1]));
				} else if (cond.indexOf(">") != -1) {
					// Reached only after both two-character operators and = have been ruled out.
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
		// Reloads the stored record so that only the name changes, whatever else the caller's VO
		// holds. Saving with a null saveMsg requires the tenant to be in the invocation context.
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

	/**
	 * First staff row of the user in DAO order, or null, with department and company names added
	 * through their services.
	 */
	@Override
	public StaffVO getStaffByUserId(String userId) {
		List<StaffEntity> entities = this.dao.getStaffByUserId(userId);
		if (entities == null || entities.size() == 0) {
			return null;
		}

		StaffEntity entity = entities.get(0);
		StaffVO vo = new StaffVO();
		BeanUtils.copyProperties(entity, vo);
		String deptId = vo.getDeptId();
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
		// The company and every company below it, as VOs for the current tenant. A null or empty
		// id and an empty result both throw IllegalArgumentException.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		if (!("").equals(companyId) && null != companyId) {
			CompanyEntity headerCompanyEntity = this.companyDao.findOne(companyId);
			List<CompanyEntity> list = this.companyDao.queryAllChildren(companyId, tenantId);
			if (list.size() != 0 && null != list) {
				List<CompanyVO> companyVOs = new ArrayList<CompanyVO>();
				for (CompanyEntity entity : list) {
					CompanyVO vo = new CompanyVO();
					BeanUtils.copyProperties(entity, vo);

					vo.setInnercode(entity.getInnerCode());
					// The row whose id equals the requested company gets a null pid, which makes
					// it the root of the returned tree.
					if (vo.getId().equals(headerCompanyEntity.getId())) {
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

	/**
	 * Companies the user's staff records point to, reduced to the topmost ones by
	 * getCompaniesByInnerCodes.
	 */
	@Override
	public List<CompanyVO> getCompanysByUserId(String userId) {
		// 取租户编号
		String tenantId = InvocationInfoProxy.getTenantid();
		if (StringUtils.isEmpty(tenantId)) {
			throw new RuntimeException("tenantId 为 null");
		}
		List<String> innerCodes = this.dao.getCompanyInnerCodeByUserId(userId);
		return getCompaniesByInnerCodes(innerCodes);
	}

	/**
	 * Keeps only codes that do not lie under a previously kept code, then loads those companies.
	 * This relies on the codes being sorted so that a descendant follows its ancestor. Example:
	 * 0001, 00010002, 0002, 00020001 keeps 0001 and 0002. An empty input returns an empty list; if
	 * no companies can be loaded, IllegalArgumentException is thrown.
	 */
	private List<CompanyVO> getCompaniesByInnerCodes(List<String> innerCodes) {
		List<String> inncodelist = new ArrayList<String>();
		if (innerCodes.isEmpty()) {
			return new ArrayList<CompanyVO>();
		}
		// 跳过以前一个保留编码开头的下级编码
		String innercode = innerCodes.get(0);
		inncodelist.add(innercode);
		// j starts at 0, but the first code starts with itself, so it is not added twice.
		for (int j = 0; j < innerCodes.size(); j++) {
			// Only the last kept code is compared, which is enough when the input is in ascending
			// order.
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

	/**
	 * The company the DAO finds for the user. The inner code is copied by hand because the entity
	 * and the VO spell that property differently. Null when there is none.
	 */
	@Override
	public CompanyVO getCompanyByUserId(String userId) {
		CompanyEntity entity = this.companyDao.getCompanyByUserId(userId);
		CompanyVO vo = null;
		if (entity != null) {
			vo = new CompanyVO();
			BeanUtils.copyProperties(entity, vo);
			vo.setInnercode(entity.getInnerCode());
		}
		return vo;
	}

	/**
	 * All job records of the staff as VOs; deleteOne uses this to find the rows to remove.
	 */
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

	/**
	 * The job record the DAO reports as the one before a move, which moveStaff closes when it
	 * records a new main job. Null when there is none.
	 */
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

	/**
	 * Same shape as getPreMoveWorkLog, but for the DAO's previous part-time record.
	 */
	public StaffPartJobVO getPrePartWorkLog(String staffId) {
		StaffPartJobEntity entity = this.partJobDao.getPrePartWorkLog(staffId);
		if (entity == null) {
			return null;
		}
		StaffPartJobVO vo = new StaffPartJobVO();
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	/**
	 * Runs the same DAO query as getPrePartWorkLog.
	 */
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

	/**
	 * Page count computed by the last getStaffByTime, getStaffByTime2 or getStaffByTime2New call
	 * on this thread. getPageCount returns it, or 0 before any such call. It is not cleared, so it
	 * stays with the thread.
	 */
	private static final ThreadLocal<Integer> pageTotalOfThread = new ThreadLocal<Integer>();

	/**
	 * 按时间分页获取任职记录对应的职员信息
	 */
	public List<StaffVO> getStaffByTime(String ts, String start, String count) {
		// Pages through job records (those changed since ts when ts is given, otherwise all of the
		// tenant's) and returns the staff behind each record. start is a 1-based page number and
		// count the page size, both passed as text.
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
		// count must parse as an int; a value of 0 makes the % below throw ArithmeticException.
		int pageSize = Integer.valueOf(count).intValue();
		int pageCount = 0;
		// Ceiling division: 25 rows with page size 10 give 3 pages, and 20 rows give 2.
		if (allCount % pageSize == 0) {
			pageCount = allCount / pageSize;
		} else {
			pageCount = allCount / pageSize + 1;
		}
		// getPageCount returns the value stored for the current thread, so it reflects the
		// getStaffByTime variant this thread ran last, not its own ts and count arguments.
		pageTotalOfThread.set(pageCount);
		// Converts the 1-based page to 0-based. A start past the last page is clamped to
		// pageCount, which puts the offset at the end of the rows: with 25 rows, size 10 and start
		// 9, pageNew becomes 3 and the offset 30.
		int pageNew = Integer.valueOf(start).intValue() - 1;
		if (pageNew >= pageCount)
			pageNew = pageCount;
		// Row offset for the DAO: page 3 of size 10 starts at row 20.
		int pageNum = pageNew * pageSize;

		List<StaffPartJobEntity> staffPartJobEntities = null;
		if (StringUtils.isNotBlank(ts)) {
			staffPartJobEntities = this.partJobDao.getPageInfoByTime(ts, pageNum, pageSize, tenantId);
		} else {
			staffPartJobEntities = this.partJobDao.getPageInfo(pageNum, pageSize, tenantId);
		}

		List<StaffVO> staffList = new ArrayList<StaffVO>();
		// Records without a staff id, or whose staff cannot be found, are skipped, so a page can
		// hold fewer than count entries. A staff with several records on the page appears once per
		// record.
		for (StaffPartJobEntity staffPartJobEntity : staffPartJobEntities) {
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

	/**
	 * Same paging as getStaffByTime, but over the staff rows themselves, counted and fetched
	 * through the staff DAO's date queries.
	 */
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
		pageTotalOfThread.set(pageCount);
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

	/**
	 * Same as getStaffByTime2, using the DAO's New variants of the count and page queries.
	 */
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
		pageTotalOfThread.set(pageCount);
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

	/**
	 * Both arguments are ignored; the value comes from the thread-local.
	 */
	@Override
	public int getPageCount(String ts, String count) {
		Integer total = pageTotalOfThread.get();
		return total == null ? 0 : total.intValue();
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
		// Returns an empty list when the DAO returns null.
		List<StaffEntity> entities = this.dao.getStaffByPostionId(positionId);
		List<StaffVO> vos = new ArrayList<StaffVO>();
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

    /**
     * 根据用户ID获取人员列表
     *
     * @param userId
     * @return
     */
    public List<StaffVO> getStaffByUserListId(String userId){
        List<StaffVO> staffList = new ArrayList<>();
        List<StaffEntity> entities=  dao.getStaffByUserListId(userId);
        for(StaffEntity entity:entities){
            StaffVO staffVO = new StaffVO();
            BeanUtils.copyProperties(entity, staffVO);
            // One position lookup per staff; a position that cannot be found leaves the name null.
            PositionVO position = positionService.getPositionById(staffVO.getPositionId());
            if(position!=null){
                staffVO.setPosition(position.getPositionName());
            }else{
                staffVO.setPosition(null);
            }
            staffList.add(staffVO);
        }
        return  staffList;
    }

    /**
     * (non-Javadoc)
     *
     * @see StaffService#getStaffByCompany(String)
     */
    @Override
    public List<StaffVO> getStaffByCompany(String companyId) {

        // Each staff gets its position name and department name, each looked up per row and set to
        // null when not found.
        List<StaffEntity> entityList = dao.getStaffByCompany(companyId);
        List<StaffVO> staffList = new ArrayList<>();
        if(entityList.size()>0){
            for(StaffEntity staff: entityList){
                StaffVO staffVO = new StaffVO();
                BeanUtils.copyProperties(staff, staffVO);
                PositionVO position = positionService.getPositionById(staffVO.getPositionId());
                if(position!=null){
                    staffVO.setPosition(position.getPositionName());
                }else{
                    staffVO.setPosition(null);
                }
                DeptEntity dept = deptDao.getDept(staffVO.getDeptId());
                if(dept!=null){
                    staffVO.setDept(dept.getDeptName());
                }else{
                    staffVO.setDept(null);
                }
                staffList.add(staffVO);
            }
        }
        return staffList;
    }

    /* 根据人员获取所在公司
     * (non-Javadoc)
     * @see StaffService#getCompanyByStaff(java.lang.String)
     */
    @Override
    public CompanyVO getCompanyByStaff(String id) {
        // The company the DAO resolves for the staff id, copied to a VO; null when there is none.
        CompanyEntity companyEntity = companyDao.getCompanyByStaff(id);
        if(companyEntity!=null){
            CompanyVO companyVO = new CompanyVO();
            BeanUtils.copyProperties(companyEntity, companyVO);
            return companyVO;
        }else{
            return null;
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see StaffService#getUserIdByCompany(String)
     */
    @Override
    public List<String> getUserIdByCompany(String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<String> userIds = dao.getUserIdByCompanyId(companyId, tenantId);
        return userIds;
    }

    @Override
    public List<StaffVO> getStaffByCompanys(String[] companyIds) {
        List<StaffEntity> list = dao.getStaffByCompanys(companyIds);
        List<StaffVO> staffList = Lists.newArrayList();
        if(list.size()>0){
            for(StaffEntity entity :list){
                StaffVO staff = new StaffVO();
                BeanUtils.copyProperties(entity, staff);
                staffList.add(staff);
            }
        }
        return staffList;
    }

    /**
     * (non-Javadoc)
     *
     * @see StaffService#getUserIdsRelationStaffs()
     */

    public List<String> getUserIdsRelationStaffs() {
        // User ids the DAO links to staff of the current tenant.
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<String> userIds = dao.getUserIdsRelationStaffs(tenantId);
        return userIds;
    }
    /**
     * (non-Javadoc)
     *
     * @see StaffService#getUserIdsByPositionIds(String[])
     */

    public List<String> getUserIdsByPositionIds(String[] positionIds) {
        // Returns null, not an empty list, when no position ids are given.
        if (positionIds != null && positionIds.length > 0) {
            return dao.getUserIdsByPositionIds(Arrays.asList(positionIds));
        }
        return null;
    }

    public List<String> getUserIdsByPositionDictIds(String companyId, String[] positionDictIds) {
        if (positionDictIds != null && positionDictIds.length > 0) {
            // A blank company id searches all companies, and a non-blank one narrows the search to
            // that company. Returns null when no dictionary ids are given.
            if (StringUtils.isBlank(companyId)) {
                return dao.getUserIdsFromStaffByPositionDictIds(Arrays.asList(positionDictIds));
            } else {
                return dao.getUserIdsFromStaffByPositionDictIds(companyId, Arrays.asList(positionDictIds));
            }
        }
        return null;
    }

    public List<String> getUserIdsByPositionDictIds(String[] companyId, String[] positionDictIds) {
        if (positionDictIds != null && positionDictIds.length > 0) {
            return dao.getUserIdsFromStaffByPositionDictIds(Arrays.asList(companyId), Arrays.asList(positionDictIds));
        }
        return null;
    }

    /**
     * Sum of staff rows and job records holding the position, both restricted to the current
     * tenant. Each DAO count must be non-null for the unboxing to succeed.
     */
    @Override
    public Integer countStaffsByPositionId(String id) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        Integer staffNum =  dao.countStaffsByPositionId(id, tenantId);
        Integer partjobNum =  partJobDao.countStaffsByPositionId(id,tenantId);
        return staffNum + partjobNum;
    }

    /* (non-Javadoc)
     * @see com.dorrolin.icop.orgcenter.staff.service.StaffService#deleteStaff(java.lang.String)
     */
    @Override
    @Transactional
    public Boolean deleteStaff(String id) throws Exception {
        boolean flag = true;
        StaffEntity staffEntity = dao.findOne(id);
        if(staffEntity == null){
            // Not a staff id: the id is tried as a job-record id, and the staff that record
            // belongs to must still exist.
            StaffPartJobEntity partStaff = partJobDao.findOne(id);
            if(null == partStaff){
                throw new RuntimeException("删除人员失败：人员或兼职人员信息获取失败；");
            }else{
                staffEntity = dao.findOne(partStaff.getStaffId());
                if(null == staffEntity){
                    throw new RuntimeException("删除人员失败：该人员为兼职人员，该人员信息错误；");
                }else{
                    try {
                        partJobDao.delete(id);
                        // Role bindings are removed only when both the user and the record's
                        // company are known.
                        if(StringUtils.isNotBlank(staffEntity.getUserId()) && StringUtils.isNotBlank(partStaff.getCompanyId())){
                            log.info("删除用户Id为["+staffEntity.getUserId()+"],组织Id为["+partStaff.getCompanyId()+"],任职属性为["+partStaff.getProperty()+"]对应的角色用户绑定关系。");
                            userRelationRoleService.delByProperties(staffEntity.getUserId(), partStaff.getCompanyId(), partStaff.getProperty());
                        }
                    } catch (Exception e) {
                        throw new RuntimeException("删除人员("+staffEntity.getName()+")失败：删除该兼职人员失败；");
                    }
                }
            }
        }else{
            List<StaffPartJobEntity> partJobEntities = partJobDao.findAllByStaffId(id);
            List<String> partIds = new ArrayList<String>();
            if(partJobEntities != null){
                for(StaffPartJobEntity entity:partJobEntities){
                    partIds.add(entity.getId());
                }
            }
            // Job records are removed first, in one batch call, before the staff row.
            if(partIds.size() > 0){
                try {
                    partJobDao.deletePartBatch(partIds);
                } catch (Exception e) {
                    throw new RuntimeException("删除人员("+staffEntity.getName()+")失败：删除其关联兼职人员失败；");
                }
            }

            try {
                dao.delete(id);
            } catch (Exception e) {
                throw new RuntimeException("删除人员("+staffEntity.getName()+")失败；");
            }
            String userId = staffEntity.getUserId();
            if(StringUtils.isNotEmpty(userId)){
                // A linked user that cannot be found aborts the whole delete, even though the
                // staff row was already deleted in this transaction, which then rolls back.
                UserBaseVO userVO = userStaffService.findUserById(userId);
                if(null == userVO){
                    throw new RuntimeException("删除人员("+staffEntity.getName()+")失败：其关联的用户为空错误；");
                }else{
                    try {
                        userStaffService.deleteUser(userId);
                    } catch (Exception e) {
                        throw new RuntimeException("删除人员("+staffEntity.getName()+")失败：删除其关联的用户失败；");
                    }
                    log.info("删除用户Id为["+staffEntity.getUserId()+"对应的角色用户绑定关系。");
                    // Called with a null company and property, unlike the job-record branch above.
                    userRelationRoleService.delByProperties(staffEntity.getUserId(), null, null);
                }
            }
        }
        return flag;
    }

    /**
     * 人员异动
     *
     * @param companyId
     * @param deptId
     * @param jobTime
     * @param movePositionId
     * @param staffIds
     */
    @Transactional
    @Override
    public void moveStaff(String companyId, String deptId, String jobTime, String movePositionId, List<String> staffIds) {
        // Moves the listed staff to one company, department and position as of jobTime. Each staff
        // is saved with the new placement and ordered after the department's current last staff.
        // Then a new current main job record (property 0, cur_state 0) starting at jobTime is
        // saved for each staff, and the previous record reported by getPreMoveWorkLog is closed
        // with cur_state 1 and end time jobTime.
        List<StaffVO> moveStaffs = new ArrayList<StaffVO>();
        // Read once before the loop, so the moved staff get consecutive orders: a maximum of 5 and
        // three staff give 6, 7 and 8, in list order.
        Long maxOrder = getMaxPersonOrderByDeptId(deptId);
        int i = 1;
        for(String staffId:staffIds){
            StaffVO staff = findOne(staffId);
            staff.setCompanyId(companyId);
            staff.setDeptId(deptId);
            staff.setPositionId(movePositionId);
            staff.setStaffOrder(maxOrder + i);
            moveStaffs.add(staff);
            i++;
        }
        for(StaffVO staff : moveStaffs){
            // The role relation for the staff is switched to the new company before the staff row
            // is saved.
            userRelationRoleService.editUserRelationRole(staff.getId(), companyId); // 异动时，修改原组织与角色的关联
            save(staff,null);
        }

        List<StaffPartJobVO> staffList = new ArrayList<StaffPartJobVO>();
        List<StaffPartJobVO> curStaffList = new ArrayList<StaffPartJobVO>();
        for(String staffId:staffIds){
            StaffPartJobVO staff = new StaffPartJobVO();
            staff.setStaffId(staffId);
            staff.setCompanyId(companyId);
            staff.setProperty(0);
            staff.setCurState(0);
            staff.setDeptId(deptId);
            // jobTime must be in Timestamp.valueOf format, yyyy-[m]m-[d]d hh:mm:ss[.f...].
            // Anything else throws IllegalArgumentException and rolls the move back.
            staff.setJobStartTime(Timestamp.valueOf(jobTime));
            staff.setPositionId(movePositionId);
            staffList.add(staff);
            // The previous record is looked up before any new record is saved, so it cannot be one
            // created in this call.
            StaffPartJobVO prePartVo = getPreMoveWorkLog(staffId);
            if (prePartVo != null){
                prePartVo.setCurState(1);
                prePartVo.setJobEndTime(Timestamp.valueOf(jobTime));
                curStaffList.add(prePartVo);
            }
        }
        // New records are saved before the previous ones are closed.
        for(StaffPartJobVO staff : staffList){
            save(staff); 
        }
        for(StaffPartJobVO staff : curStaffList){
            save(staff);
        }
    }
    /**
     * 根据岗位权限id查询人员允许的的列表选项
     * 传入岗位权限id  项目id    岗位id 部门id 
     *@return
     */
    @Override
    public List<ProjectDeptAuthStaffVO> getStaffByPositionId(String positionId,String deptId,String positionIdPre,String deptIdPre) {
        // Staff rows for a position and department, each flagged disabled when its id is in both
        // id lists from the DAO, with the user name loaded per row. Result columns are read by
        // index: 0 id, 1 user id, 2 name, 3 dept id, 4 dept name, 5 position id, 6 position name,
        // 7 property, 8 company id.
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();
        List<Object[]> result = dao.getStaffByPositionId(positionId,deptId);
        List<String> resultId = dao.getStaffAndJobPartByPositionIdGetStaffId(positionIdPre);
        List<String> resultPartJobId = dao.getStaffByPositionIdGetStaffId(positionId,deptId);
        dao.getStaffAndJobPartByPositionId(positionId);

        String[] unionArray = new String[0];
        // unionDate returns the intersection here because both lists are non-empty; when either
        // list is empty, nothing is flagged.
        if(resultId.size()>=1 && resultPartJobId.size()>=1) {
            List<String> idlist = unionDate(resultId, resultPartJobId);
            unionArray = idlist.toArray(new String[0]);
        
        }else{
           unionArray = new String[0];
        }

        for(Object[] rs:result) {
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            boolean flag = false;//默认不禁用
            // disableY is set only when the intersection is non-empty; otherwise it keeps the VO's
            // default.
            if(unionArray.length >0){
                for(String id : unionArray){
                    if(id.equals((String)rs[0])){
                        flag = true;
                        break;
                    }
                }
                if(flag){//禁用
                    vo.setDisableY(true);
                }else{
                    vo.setDisableY(false);
                }
            }

            vo.setId((String) rs[0]);
            vo.setUserId((String) rs[1]);
            vo.setName((String) rs[2]);
            vo.setDeptId((String) rs[3]);
            vo.setDeptName((String) rs[4]);
            vo.setPositionId((String) rs[5]);
            vo.setPositionName((String) rs[6]);
            vo.setProperty((Integer) rs[7]);
            vo.setCompanyId((String) rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr = userService.findById(vo.getUserId());
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                com.alibaba.fastjson.JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                // A reply whose user object is empty drops the row entirely, because continue
                // skips list.add.
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }

            list.add(vo);
        }
        return list;
    }
    /**
     * 部门下人员
     * @param deptId
     * @return
     */
    @Override
    public List<ProjectDeptAuthStaffVO> getStaffByDeptId(String deptId,String deptIdPre) {
        // Department variant of getStaffByPositionId, with the same row layout, disabled flag and
        // user-name lookup, and both id lists taken for the department.
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();
        List<Object[]> result = dao.getStaffEntityByDeptId(deptId);
        List<String> resultId = dao.getStaffIdNotPart(deptId);
        List<String> resultPartJobId = dao.getStaffByDeptIdGetStaffId(deptId);
        String[] unionArray = new String[0];
        if(resultId.size()>=1 && resultPartJobId.size()>=1) {
            List<String> idlist = unionDate(resultId, resultPartJobId);
             unionArray = idlist.toArray(new String[0]);

        }else{
            unionArray = new String[0];
        }

        for(Object[] rs:result) {
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            boolean flag = false;//默认不禁用
            if(unionArray.length >0){
                for(String id : unionArray){
                    if(id.equals((String)rs[0])){
                        flag = true;
                        break;
                    }
                }
                if(flag){//禁用
                    vo.setDisableY(true);
                }else{
                    vo.setDisableY(false);
                }
            }

            vo.setId((String) rs[0]);
            vo.setUserId((String) rs[1]);
            vo.setName((String) rs[2]);
            vo.setDeptId((String) rs[3]);
            vo.setDeptName((String) rs[4]);
            vo.setPositionId((String) rs[5]);
            vo.setPositionName((String) rs[6]);
            vo.setProperty((Integer) rs[7]);
            vo.setCompanyId((String) rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr = userService.findById(vo.getUserId());
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                com.alibaba.fastjson.JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }

            list.add(vo);
        }
        return list;
    }

    @Override
    public List<ProjectDeptAuthStaffVO> getStaffByCompanyId(String companyId) {
        // Company variant of the same pattern, with the id lists taken for the company.
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();
        List<Object[]> result = dao.getStaffEntityByCompanyId(companyId);
        List<String> resultId = dao.getStaffIdNotPartByCompanyId(companyId);
        List<String> resultPartJobId = dao.getStaffByCompanyIdGetStaffId(companyId);
        String[] unionArray = new String[0];
        if(resultId.size()>=1 && resultPartJobId.size()>=1) {
            List<String> idlist = unionDate(resultId, resultPartJobId);
            unionArray = idlist.toArray(new String[0]);

        }else{
            unionArray = new String[0];
        }

        for(Object[] rs:result) {
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            boolean flag = false;//默认不禁用
            if(unionArray.length >0){
                for(String id : unionArray){
                    if(id.equals((String)rs[0])){
                        flag = true;
                        break;
                    }
                }
                if(flag){//禁用
                    vo.setDisableY(true);
                }else{
                    vo.setDisableY(false);
                }
            }

            vo.setId((String) rs[0]);
            vo.setUserId((String) rs[1]);
            vo.setName((String) rs[2]);
            vo.setDeptId((String) rs[3]);
            vo.setDeptName((String) rs[4]);
            vo.setPositionId((String) rs[5]);
            vo.setPositionName((String) rs[6]);
            vo.setProperty((Integer) rs[7]);
            vo.setCompanyId((String) rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr = userService.findById(vo.getUserId());
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                com.alibaba.fastjson.JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }

            list.add(vo);
        }
        return list;
    }

    /**
     * 求两个list的交集，重复的留下了
     * @param idNews
     * @param ids
     * @return
     */
    public static List<String> unionDate( List<String> idNews, List<String> ids){

        // Intersection of two id lists, without duplicates or nulls, in HashSet order rather than
        // input order. If either list is empty, the other is returned as it is rather than an
        // empty result. Examples: a, b, b and b, c give b; a and an empty list give a.
        if(idNews.size() ==0) return ids;
        if(ids.size() ==0) return idNews;
        //先把得到的集合变成set，去掉相同元素
        Set<String> set1 = new HashSet<>();
        set1 = new HashSet<String>(idNews);
        Set<String> set2 = new HashSet<String>(ids);
        //取set交集，即去掉set1另外的元素
        set1.retainAll(set2);
        //交集结果，去掉null
        List<String> resultList = new ArrayList<>();
        Iterator<String> iterator = set1.iterator();
        while(iterator.hasNext()){
            String next = iterator.next();
            if(null != next){
                resultList.add(next);
            }
        }
        return resultList;
    }

    /**
     * 按关键字过滤并分页
     * @param vos
     * @param param
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @Override
    public List<ProjectDeptAuthStaffVO> getProjectDeptAuthStaffVOsByParam(List<ProjectDeptAuthStaffVO> vos, String param, int pageNumber, int pageSize){
        // Filters by exact equality with user name, name, department name or position name (no
        // substring matching), then cuts page pageNumber, counted from 1, out of the result.
        List<ProjectDeptAuthStaffVO> paramResult = new ArrayList<>();
        // Example: with 23 matches, page 3 of size 10 gives start 20 and end 30, clamped to 23, so
        // 3 rows; page 5 gives start 40, clamped to 23, so an empty list. pageNumber must be at
        // least 1, or start is negative and subList throws.
        int startIndex = (pageNumber - 1) * pageSize;
        int endIndex = pageSize * pageNumber;

        if(StringUtils.isEmpty(param)) {//如果param是null 或者是"" 不需要过滤
            // With no filter, the page is a subList view of the caller's list, so changes to it
            // write through.
            paramResult = vos;

        }else{
            for (ProjectDeptAuthStaffVO vo : vos) {
                if( param.equals(vo.getUserName()) ||
                        param.equals(vo.getName()) ||
                        param.equals(vo.getDeptName()) ||
                        param.equals(vo.getPositionName()) ){
                    paramResult.add(vo);
                }
            }
        }

        int paramResultSize = paramResult.size();
        endIndex = endIndex > paramResultSize? paramResultSize:endIndex;
        startIndex = startIndex > endIndex? endIndex:startIndex;
        return paramResult.subList(startIndex, endIndex);
    }

    /**
     * ProjectDeptStaffAuth  定义数据
     * @param positionId
     * @return
     */
    @Override
    public List<ProjectDeptAuthStaffVO> getStaffAndJobPartByPositionId(String positionId) {
        // All staff and job rows for the position, in the shared 9-column layout, with user names
        // loaded per row. Rows whose user reply has an empty user object are left out.
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();
        List<Object[]> result = dao.getStaffAndJobPartByPositionId(positionId);
        for(Object[] rs:result) {
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            vo.setId((String) rs[0]);
            vo.setUserId((String) rs[1]);
            vo.setName((String) rs[2]);
            vo.setDeptId((String) rs[3]);
            vo.setDeptName((String) rs[4]);
            vo.setPositionId((String) rs[5]);
            vo.setPositionName((String) rs[6]);
            vo.setProperty((Integer) rs[7]);
            vo.setCompanyId((String) rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr = userService.findById(vo.getUserId());
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                com.alibaba.fastjson.JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }
            list.add(vo);
        }
        return list;
    }

	/**
	 * Department variant of getStaffAndJobPartByPositionId.
	 */
	public List<ProjectDeptAuthStaffVO> getStaffAndJobPartByDeptId(String deptId){
        List<ProjectDeptAuthStaffVO> list = new ArrayList<>();

        List<Object[]> result = dao.getStaffAndJobPartByDeptId(deptId);

        for(Object[] rs : result){
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            vo.setId((String)rs[0]);
            vo.setUserId((String)rs[1]);
            vo.setName((String)rs[2]);
            vo.setDeptId((String)rs[3]);
            vo.setDeptName((String)rs[4]);
            vo.setPositionId((String)rs[5]);
            vo.setPositionName((String)rs[6]);
            vo.setProperty((Integer)rs[7]);
            vo.setCompanyId((String)rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr =  userService.findById(vo.getUserId());
                JSONObject jsonObject=JSONObject.parseObject(jsonStr);
                JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }
            list.add(vo);
        }
        return list;
    }

	/**
	 * Company variant of getStaffAndJobPartByPositionId.
	 */
	public List<ProjectDeptAuthStaffVO> getStaffAndJobPartByCompanyId(String companyId){
	    List<ProjectDeptAuthStaffVO> list = new ArrayList<>();

        List<Object[]> result = dao.getStaffAndJobPartByCompanyId(companyId);

        for(Object[] rs : result){
            ProjectDeptAuthStaffVO vo = new ProjectDeptAuthStaffVO();
            vo.setId((String)rs[0]);
            vo.setUserId((String)rs[1]);
            vo.setName((String)rs[2]);
            vo.setDeptId((String)rs[3]);
            vo.setDeptName((String)rs[4]);
            vo.setPositionId((String)rs[5]);
            vo.setPositionName((String)rs[6]);
            vo.setProperty((Integer)rs[7]);
            vo.setCompanyId((String)rs[8]);
            if(vo.getUserId()!=null) {
                String jsonStr =  userService.findById(vo.getUserId());
                JSONObject jsonObject=JSONObject.parseObject(jsonStr);
                JSONObject jsonArrayList = jsonObject.getJSONObject("user");
                if(jsonArrayList.size()==0){
                    continue;
                }
                String userName = jsonArrayList.getString("userName");
                vo.setUserName(userName);
            }
            list.add(vo);
        }
        return list;
    }

	/**
	 * 删除员工兼职的工作单元、部门、岗位及主属类型的某一个
	 * @param staffId 员工id
	 * @param companyId 工作单元id
	 * @param deptId 部门id
	 * @param positionId 岗位id
	 * @param property 主属类型
	 */
	@Override
	public void deletPersonPartJobOne(String staffId, String companyId, String deptId, String positionId,int property) {
		// Soft delete: dr is set to 1 and the record saved. The five values must identify an
		// existing record; otherwise entity is null and setDr fails.
		StaffPartJobEntity entity=partJobDao.findOneByIds(staffId, companyId, deptId, positionId, property);
		entity.setDr(1);
		partJobDao.save(entity);
		
	}

	/**
	 * 转调到上一个岗位
	 * @param staffId 员工id
	 * @param companyId 工作单元id
	 * @param deptId 部门id
	 * @param positionId 岗位id
	 * @param property 主属类型
	 * @param jobTime 结束时间对上一个岗位时间的格式
	 */
	@Override
	public void movePersonToPrePosition(String staffId, String companyId, String deptId, String positionId,
			int property,String jobTime) {
		
		// The job identified by the five values must exist; its start time is the point from which
		// findPrePosition looks back.
		StaffPartJobEntity entity=partJobDao.findOneByIds(staffId, companyId, deptId, positionId, property);//当前岗位
		Timestamp jobStartTime=entity.getJobStartTime();//当前岗位开始时间
		
		// The staff's company, department and position are set from the previous job. The current
		// job is then closed at jobTime, and the previous job reopened from jobTime with no end,
		// which overwrites its original start time.
		StaffPartJobEntity entityPre =  partJobDao.findPrePosition(staffId, jobStartTime);//上一个岗位
		
		StaffEntity staffEntity = dao.findOne(staffId);
		//修改staff表
		staffEntity.setCompanyId(entityPre.getCompanyId());
		staffEntity.setDeptId(entityPre.getDeptId());
		staffEntity.setPositionId(entityPre.getPositionId());
		dao.save(staffEntity);

		//修改staff_partjob表
		entity.setCurState(1);
		// jobTime uses the Timestamp.valueOf format.
		entity.setJobEndTime(Timestamp.valueOf(jobTime));
		entityPre.setCurState(0);
		entityPre.setJobStartTime(Timestamp.valueOf(jobTime));
		entityPre.setJobEndTime(null);
		partJobDao.save(entity);
		partJobDao.save(entityPre);
	}
	
	/**
	 * 判断用户是否修改
	 * @param vo1
	 * @param vo2
	 * @return
	 */
	private boolean isUserChange(StaffVO vo1,StaffVO vo2){
		// Null-safe comparison of the two user ids: both null means no change, exactly one null
		// means a change, and otherwise equals decides. vo2 itself must not be null.
		if(vo1.getUserId()==null && vo2.getUserId()==null)
			return false;
		if(vo1.getUserId()!=null && vo2.getUserId()==null){
			return true;
		}
		if(vo1.getUserId()==null && vo2.getUserId()!=null)
			return true;
		if(vo1.getUserId().equals(vo2.getUserId()))
			return false;
		return true;
	}

	@Override
	public List<StaffVO> getStaffByCompanyIdAndName(String companyId, String name) {
		List<StaffEntity> list = dao.getStaffByCompanyIdAndName(companyId,name);
		List<StaffVO> staffList = new ArrayList<StaffVO>();
		if(list.size()>0){
			for( StaffEntity entity: list) {
				StaffVO staff = new StaffVO();
				BeanUtils.copyProperties(entity,staff);
				staffList.add(staff);
			}
		}
		return staffList;
	}
	
	/**
	 * Walks up from the staff's department through the departments queryAllParentEntity returns,
	 * and collects the staff each department names as deptgroupmanId. Departments without one, and
	 * those naming this staff, are skipped.
	 */
	@Override
	public List<StaffVO> getParentStaffsBystaffId(String staffId) {
		DeptEntity deptEntity = deptDao.getDeptByStaffId(staffId);
		List<DeptEntity> deptList = deptDao.queryAllParentEntity(deptEntity.getCompanyId(), deptEntity.getId());
		Iterator<DeptEntity> iterator = deptList.iterator();
		List<StaffVO> vos = new ArrayList<StaffVO>();
		while(iterator.hasNext()){
			DeptEntity deptentity = iterator.next();
			//判断是父部门或祖父部门 且非同一人
			if(deptentity.getDeptgroupmanId()!=null && !deptentity.getDeptgroupmanId().equals(staffId)){
				StaffVO vo = new StaffVO();
				StaffEntity staffEntity = dao.findById(deptentity.getDeptgroupmanId());
				BeanUtils.copyProperties(staffEntity,vo);			
				vos.add(vo);
			}
		}
		return vos;
	}

	/**
	 * Staff of curCompanyId's company and all its subcompanies (matched by inner code prefix),
	 * outside deptId, who hold no current, live job record in partCompanyId and deptId. The right
	 * join plus t.staff_id IS NULL keeps exactly those without a match. pageNumber is 0-based
	 * here, so the offset is pageNumber * pageSize.
	 */
	public List<StaffVO> getNoPartStaff(String partCompanyId, String deptId,String param,String curCompanyId,  int pageNumber, int pageSize){
	    //条件
	    String tenantId = InvocationInfoProxy.getTenantid();
        if(tenantId==null){
            throw new RuntimeException("TenantId is null");
        }
        // Bind order follows the placeholders: partCompanyId and deptId for the job subquery,
        // curCompanyId for the inner-code subquery, the tenant, and deptId again for the
        // exclusion. The search text, twice, and the limit values follow.
        List<Object> queryParams = new ArrayList<>();
	    queryParams.add(partCompanyId);
	    queryParams.add(deptId);
	    queryParams.add(curCompanyId);
	    queryParams.add(tenantId);
        queryParams.add(deptId);

	    //SQL
	    StringBuilder sql = new StringBuilder();
	    sql.append(" SELECT ")
            .append(" \taaa.id, ")
            .append(" \taaa.code, ")
            .append(" \taaa.name ")
            .append(" FROM ")
            .append(" \t( ")
            .append(" \t\tSELECT DISTINCT ")
            .append(" \t\t\tbsp.staff_id ")
            .append(" \t\tFROM ")
            .append(" \t\t\tbd_staff_partjob bsp ")
            .append(" \t\tWHERE bsp.company_id=? and  bsp.dept_id = ? AND bsp.dr = 0  ")
            .append(" \t\tAND bsp.cur_state = 0 \t) t RIGHT join ( ")
            .append(" \tSELECT ")
            .append(" \t\tbs.id, ")
            .append(" \t\tbs.`code`, ")
            .append(" \t\tbs.`name` ")
            .append(" \tFROM ")
            .append(" \t\tbd_staff bs ")
            .append(" \tINNER JOIN bd_company bc ON bs.companyid = bc.id ")
            .append(" \tWHERE ") //当前部门所在公司及其下级公司
            .append(" \t\tbc.innercode LIKE concat( ").append(" \t\t\t( ").append(" \t\t\t\tSELECT ")
            .append(" \t\t\t\t\tinnercode ").append(" \t\t\t\tFROM ").append(" \t\t\t\t\tbd_company ")
            .append(" \t\t\t\tWHERE ").append(" \t\t\t\t\tid = ? ").append(" \t\t\t), ")
            .append(" \t\t\t'%' ").append(" \t\t) ")
			.append(" \tand bc.tenant_id=?")
			.append(" \tAND bs.dr = 0 ")
            .append(" \tAND bs.deptId <> ? ")
            .append(" ) aaa ON aaa.id = t.staff_id ")
            .append(" WHERE t.staff_id IS NULL ");
	    if(StringUtils.isNotBlank(param)){
            sql.append(" AND ").append(" \t( ").append(" \t\taaa.`code` LIKE CONCAT('%', ?, '%') ")
                .append(" \t\tOR aaa.`name` LIKE concat('%', ?, '%') ").append(" \t) ");
	        queryParams.add(param);
	        queryParams.add(param);
        }
	    sql.append(" LIMIT ?,? ");
		// A negative page becomes 0, and a size of 0 or less becomes 10. Page 2 of size 10 gives
		// LIMIT 20,10.
		if(pageNumber<0) {
            pageNumber = 0;
        }
	    if(pageSize<=0) {
            pageSize = 10;
        }
	    queryParams.add(pageNumber*pageSize);
	    queryParams.add(pageSize);

        // Only id, code and name are mapped; the rest of each StaffVO stays empty.
        return jdbcTemplate.query(sql.toString(), new RowMapper<StaffVO>(){

	        @Override
            public StaffVO mapRow(ResultSet resultSet, int i) throws SQLException {
                StaffVO staffVO = new StaffVO();
                staffVO.setId(resultSet.getString("id"));
                staffVO.setCode(resultSet.getString("code"));
                staffVO.setName(resultSet.getString("name"));
                return staffVO;
            }
        }, queryParams.toArray());
    }

	@Override
	public List<StaffVO> getStaffByName(String name) {
	    //条件
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}

		List<StaffEntity> list = dao.getStaffByName(name, tenantId);
		List<StaffVO> staffList = new ArrayList<StaffVO>();
		if(list.size() > 0){
			for(StaffEntity entity : list){
				StaffVO staff = new StaffVO();
				BeanUtils.copyProperties(entity, staff);
				staffList.add(staff);
			}
		}
		return staffList;
	}

	@Override
	public StaffPartJobVO getStaffPartById(String partId) {
		if(partId==null){
			return null;
		}
		StaffPartJobEntity entity=partJobDao.findOne(partId);
		if(entity!=null){

			StaffPartJobVO vo=new StaffPartJobVO();
			BeanUtils.copyProperties(entity,vo );
			return vo;
		}
		return null;
	}

	/**
	 * A page of staff from the DAO, with or without search text. Each row is mapped to a
	 * StaffUserVO with department name, company name and the user fields stored on the staff row.
	 */
	public List<StaffUserVO> findStaffUserByParam(String param, String companyId, int pageNo, int pageSize,
			List<String> userIds) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}

        List<StaffEntity> se = new ArrayList<StaffEntity>();
		if(StringUtils.isBlank(param)){
            se = dao.findStaffPageByParam(pageNo,pageSize,userIds,tenantId);
        }else{
            se = dao.findStaffPageByParam(pageNo,pageSize,param,userIds,tenantId);
        }

		List<StaffUserVO> vos = new ArrayList<StaffUserVO>();
		for(StaffEntity e:se) {
			StaffUserVO vo = new StaffUserVO();
			vo.setCompanyId(e.getCompanyId());
			vo.setDeptId(e.getDeptId());
			if(StringUtils.isNotBlank(e.getDeptId())) {
                DeptEntity deptE = deptDao.getDept(e.getDeptId());

                if(deptE!=null) {
                    vo.setDeptName(deptE.getDeptName());
                }
            }
			vo.setStaffName(e.getName());
            CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
            if(ce!=null) {
                vo.setCompanyName(ce.getCompanyName());
            }
			vo.setUserCode(e.getUserCode());
			vo.setUserEmail(e.getUserEmail());
			vo.setUserName(e.getUserName());
			vo.setUserPhone(e.getUserPhone());
			vo.setUserId(e.getUserId());
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * Count counterpart of findStaffUserByParam, choosing the DAO count query by whether param is
	 * blank.
	 */
	public int findStaffUserCountByParam(String param, String companyId, List<String> userIds) {
		int count = 0;
		if(StringUtils.isBlank(param)){
            count = dao.findStaffCountByParam(userIds);
        }else{
            count = dao.findStaffCountByParam(param,userIds);
        }
		return count;
	}

	/**
	 * Imports pushed staff. For each entry it looks up a user by the entry's user code and acts
	 * only when an object comes back without a user id: it creates a user with type 3 and state 1,
	 * then a staff row linked to that user. Returns success, or failure when a user save returns
	 * null or any exception occurs; an exception also marks the transaction rollback-only.
	 */
	@Transactional
	public String pushGyyStaffData(List<StaffParam> staffParams) {
		String result = null;
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		try{
			if(staffParams!=null && staffParams.size()>0){
				for(StaffParam staffParam:staffParams){
					//新增用户及员工
					UserBaseVO userBaseVo = userService.findByLoginName(staffParam.getUserCode());
					if(userBaseVo!=null){
						String userId = userBaseVo.getUserId();
						if(userId==null){
							UserBaseVO userSaveBean = new UserBaseVO();
							userSaveBean.setTenantId(tenantId);
							// A literal system id is used here, not the injected systemId.
							userSaveBean.setSystemId("icop");
							userSaveBean.setUserCode(staffParam.getUserCode());
							userSaveBean.setUserName(staffParam.getUserCode());
							userSaveBean.setUserMobile(staffParam.getPhone());
							userSaveBean.setUserEmail(staffParam.getEmail());
							userSaveBean.setUserType(3);
							userSaveBean.setUserStates(1);
							//单位
							CompanyEntity unitBeans = companyDao.findCompanyByCode(staffParam.getUnitName(),tenantId);
							// The unit is looked up as a company code; the department is looked up
							// as a company code first and then as a department code.
							if(unitBeans!=null){
								userSaveBean.setCompanyId(unitBeans.getId());
							}
							//部门非必填
							CompanyEntity deptBeans = companyDao.findCompanyByCode(staffParam.getDepartment(),tenantId);
							if(deptBeans!=null){
								userSaveBean.setDepartmentId(deptBeans.getId());
							}else{
								DeptEntity deptEntity = deptDao.findDeptByCode(staffParam.getDepartment(),tenantId);
								if(deptEntity!=null){
									userSaveBean.setDepartmentId(deptEntity.getId());
								}
							}

							UserBaseVO resultBean = userService.saveUser(userSaveBean);
							if(resultBean!=null){
								String addUserId = resultBean.getUserId();

								StaffEntity staffEntity = new StaffEntity();
								staffEntity.setCode(staffParam.getCode());
								staffEntity.setName(staffParam.getName());
								// Sex text equal to the literal for male maps to 0; anything else,
								// including null, maps to 1.
								if("男".equals(staffParam.getSex())){
									staffEntity.setSex(0);
								}else {
									staffEntity.setSex(1);
								}
								if(unitBeans!=null){
									staffEntity.setCompanyId(unitBeans.getId());
								}
								if(deptBeans!=null){
									CompanyEntity deptBean=deptBeans;
									// A department found as a company with a parent is turned into
									// a department. A new department under the parent company is
									// saved with the company's code and names, inner code 0001,
									// deptType 0, enabled 0 and dr 0, and the company row is
									// deleted. A company without a parent leaves the staff without
									// a department.
									if(StringUtils.isNotEmpty(deptBean.getPid())){
										DeptEntity deptEntity = new DeptEntity();
										deptEntity.setCompanyId(deptBean.getPid());
										deptEntity.setDeptCode(deptBean.getCompanyCode());
										deptEntity.setDeptName(deptBean.getCompanyName());
										deptEntity.setDeptShName(deptBean.getCompanyShName());
										deptEntity.setDeptType(0);
										deptEntity.setInnerCode("0001");
										deptEntity.setEnabled(0);
										deptEntity.setDr(0);
										deptEntity = deptDao.save(deptEntity);

										companyDao.delete(deptBean);

										staffEntity.setDeptId(deptEntity.getId());
									}
								}else{
									DeptEntity deptEntity = deptDao.findDeptByCode(staffParam.getDepartment(),tenantId);
									if(deptEntity!=null){
										staffEntity.setDeptId(deptEntity.getId());
									}
								}
								staffEntity.setMobile(staffParam.getPhone());
								staffEntity.setIsUser(1);
								staffEntity.setUserId(addUserId);
								dao.save(staffEntity);
							}else{
								// A null save result marks the run as failure, but the loop goes
								// on and the transaction is not marked for rollback.
								result = "failure";
							}
						}
					}
				}
			}
			// result is still null only when no entry failed.
			if(result==null){
				result = "success";
			}
		}catch (Exception e){
			e.printStackTrace();
			// The exception is swallowed, so the transaction is marked rollback-only explicitly.
			// currentTransactionStatus needs an active transaction, which exists when the call
			// came through the Spring proxy.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			result = "failure";
		}
		return result;
	}

	/**
	 * Current job records (cur_state 0, live) of the user's live staff that point to a live
	 * position, ordered by property. Returns two comma-separated lists of quoted values built in
	 * the same row order, so the i-th position id and the i-th dictionary id belong together.
	 * Example: rows (p1, d1) and (p2, d2) give 'p1','p2' and 'd1','d2'; a null dictionary id
	 * becomes 'null'.
	 */
	private Map<String, String> queryPositionIdMap(String userId) {
		StringBuffer sqlBuffer=new StringBuffer();
		sqlBuffer.append("select o.id,o.dictionary_id ");
		sqlBuffer.append("from bd_position o ");
		sqlBuffer.append("inner join bd_staff_partjob b on o.id = b.position and b.dr=0 ");
		sqlBuffer.append("inner join bd_staff c on b.staff_id = c.id and c.dr=0 ");
		sqlBuffer.append("where o.dr=0 and c.userid = ? and b.cur_state=0 and o.id is not null ");
		sqlBuffer.append("order by b.property ");
		List<Map<String, Object>> dictionaryList = jdbcTemplate.queryForList(sqlBuffer.toString(), userId);
		String positionIds = "";
		String positionDictIds = "";
		if(dictionaryList!=null && dictionaryList.size()>0){
			for(Map<String, Object> resultBean:dictionaryList){
				positionIds = positionIds+"'"+resultBean.get("id")+"',";
				positionDictIds = positionDictIds+"'"+resultBean.get("dictionary_id")+"',";
			}
			if(StringUtils.isNotEmpty(positionIds)){
				// The trailing comma is dropped from both lists. Checking positionIds is enough,
				// because both lists got one entry per row.
				positionIds = positionIds.substring(0, positionIds.length()-1);
				positionDictIds = positionDictIds.substring(0, positionDictIds.length()-1);
			}
		}

		// Both keys are always present, holding empty strings when nothing matched.
		Map<String, String> resultMap = new HashMap<>();
		resultMap.put("positionIds", positionIds);
		resultMap.put("positionDictIds", positionDictIds);
		return resultMap;
	}

	/**
	 *根据用户id进行查询岗位岗位字典id
	 */
	public String queryPositionDictionaryIds(String userId) {
		// Same query as queryPositionIdMap, returning only the quoted dictionary ids, for example
		// 'd1','d2', or an empty string.
		StringBuffer sqlBuffer=new StringBuffer();
		sqlBuffer.append("select o.id,o.dictionary_id ");
		sqlBuffer.append("from bd_position o ");
		sqlBuffer.append("inner join bd_staff_partjob b on o.id = b.position and b.dr=0 ");
		sqlBuffer.append("inner join bd_staff c on b.staff_id = c.id and c.dr=0 ");
		sqlBuffer.append("where o.dr=0 and c.userid = ? and b.cur_state=0 and o.id is not null ");
		sqlBuffer.append("order by b.property ");
		List<Map<String, Object>> dictionaryList = jdbcTemplate.queryForList(sqlBuffer.toString(), userId);

		String positionDictIds = "";
		if(dictionaryList!=null && dictionaryList.size()>0){
			for(Map<String, Object> resultBean:dictionaryList){
				positionDictIds = positionDictIds+"'"+resultBean.get("dictionary_id")+"',";
			}
			if(StringUtils.isNotEmpty(positionDictIds)){
				positionDictIds = positionDictIds.substring(0, positionDictIds.length()-1);
			}
		}

		return positionDictIds;
	}

	public Integer getMobileCount(String mobile) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		int mobileCount = dao.getMobileCount(mobile,tenantId);
		return mobileCount;
	}

	public List<String> queryStaffByCompanyIds(List<String> companyIds) {
		return dao.findAllByCompanyIds(companyIds);
	}

	public List<String> queryStaffPartjobByCompanyIds(List<String> companyIds) {
		return partJobDao.findAllByCompanyIds(companyIds);
	}

	public List<StaffVO> getStaffsByMobile(List<String> mobile) {
		//条件
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}

		List<StaffEntity> entities = dao.findStaffsByMobile(mobile,tenantId);
		List<StaffVO> list = new ArrayList<StaffVO>();
		StaffVO staff = null;
		for(StaffEntity entity:entities){
			staff = new StaffVO();
			BeanUtils.copyProperties(entity, staff);
			list.add(staff);
		}
		return list;
	}

	/**
	 * An empty department list returns an empty list without querying.
	 */
	public List<StaffVO> searchStaffsByDeptIdAll(List<String> deptIds, List<String> userid, String searchText,int pageNew,int pageSize) {
		//条件
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<StaffVO> list = new ArrayList<StaffVO>();
		if(deptIds.size()>0) {
             List<StaffUnionVO> staff = staffUnionDao.getStaffByDeptIds(deptIds, userid, searchText, pageNew, pageSize);
             StaffVO vo = null;
             for (StaffUnionVO entity : staff) {
                 vo = new StaffVO();
                 BeanUtils.copyProperties(entity, vo);
                 list.add(vo);
             }
         }
		return list;
	}

	/**
	 * Same as searchStaffsByDeptIdAll, over a list of companies.
	 */
	public List<StaffVO> searchStaffsByCompanyIdAll(List<String> companyIds,
			List<String> userid, String searchText, int pageNew, int pageSize) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<StaffVO> list = new ArrayList<StaffVO>();
		if (companyIds.size() > 0) {
			List<StaffUnionVO> staff = staffUnionDao
					.getStaffByCompanyIdsAll(companyIds, userid, searchText,
							pageNew, pageSize);
			StaffVO vo = null;
			for (StaffUnionVO entity : staff) {
				vo = new StaffVO();
				BeanUtils.copyProperties(entity, vo);
				list.add(vo);
			}
		}
		return list;
	}

	public List<StaffVO> searchStaffsByCompanyIdAll(String companyId,
			List<String> userid, String searchText, int pageNew, int pageSize) {

		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<StaffVO> list = new ArrayList<StaffVO>();
		List<StaffUnionVO> staff = staffUnionDao
				.getStaffByCompanyIdsAll(companyId, userid, searchText, pageNew,
						pageSize);
		StaffVO vo = null;
		for (StaffUnionVO entity : staff) {
			vo = new StaffVO();
			BeanUtils.copyProperties(entity, vo);
			list.add(vo);
		}

		return list;
	}

	public int getCountByByCompanyIdAll(List<String> companyIds,
			List<String> userid, String searchText) {

		return staffUnionDao.getCountByByCompanyIdAll(companyIds, userid,
				searchText);
	}

	/**
	 * Counts the staff of the company and the companies below it.
	 */
	public int getCountByByCompanyIdAll(String companyId, List<String> userid,
			String searchText) {
		return staffUnionDao.getCountByByDeptIdAll(companyId, userid, searchText);
	}

	public int getCountByDeptIdAll(List<String> deptId, List<String> userid,
			String searchText) {
		return staffUnionDao.getCountByDeptIdAll(deptId, userid, searchText);
	}

	/**
	 * Loads the tenant's live companies whose inner codes are in the list, ordered by order_num
	 * and then inner code. hasChildren is true when some live company has this one as pid. The IN
	 * list gets one placeholder per code: three codes give in (?,?,?) with params tenant, c1, c2,
	 * c3. An empty list returns null, not an empty list.
	 */
	public List<CompanyVO> getPartCompanysByInnercodes(List<String> innercodes) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		String innerCodeString="";
		List<Object> sqlParams = new ArrayList<>();
		// The tenant is added first because its placeholder comes before the IN list.
		sqlParams.add(tenantId);
		for (int i = 0; i < innercodes.size(); i++) {
			String innercode = innercodes.get(i);
			innerCodeString+="?,";
			sqlParams.add(innercode);
		}
		List<CompanyVO> companyVOs=null;
		if(StringUtils.isNotEmpty(innerCodeString)){
			innerCodeString=innerCodeString.substring(0,innerCodeString.length()-1);
			StringBuffer headerSqlBuffer = new StringBuffer();
			headerSqlBuffer.append("select o.*, case when ( select a.id from bd_company a where a.pid = o.id and a.dr=0 limit 0,1)  is not null then 1 else 0 end as children_count  from bd_company o where o.dr=0 and o.tenant_id = ? and o.innercode in ("+innerCodeString+") order by o.order_num,o.innercode");
			companyVOs = jdbcTemplate.query(headerSqlBuffer.toString(), sqlParams.toArray(), new RowMapper<CompanyVO>() {
				@Override
				public CompanyVO mapRow(ResultSet rs, int rowNum) throws SQLException {
					CompanyVO vo = new CompanyVO();
					vo.setId(rs.getString("id"));
					vo.setCompanyCode(rs.getString("company_code"));
					vo.setCompanyName(rs.getString("company_name"));
					vo.setCompanyShName(rs.getString("company_sh_name"));
					vo.setCompanyType(rs.getString("company_type"));
					vo.setCreditCode(rs.getString("creditCode"));
					vo.setTenantId(rs.getString("tenant_id"));
					vo.setInnercode(rs.getString("innercode"));
					vo.setHasChildren(rs.getInt("children_count")>0);
					return vo;
				}
			});
		}
		return companyVOs;
	}

	/**
	 * Staff keyed by credential number; when two rows share a number, the later one replaces the
	 * earlier.
	 */
	public Map<String, StaffVO> getStaffMapByIdentifyCards(List<String> identifyCards) {
		 Map<String, StaffVO> resp = new HashMap<String, StaffVO>();
		List<StaffEntity> stafflist =dao.getStaffsByIdentifyCards(identifyCards);
		if(CollectionUtils.isNotEmpty(stafflist)){
			StaffVO vo = null;
			for (StaffEntity se : stafflist) {
				vo = new StaffVO();
				BeanUtils.copyProperties(se, vo);
				resp.put(vo.getCredentialCode(), vo);
			}
		}
		return resp;
	}

	/**
	 * Swaps staffOrder with a neighbour in the same department. Type 0 swaps with the row
	 * getUpEntityByDeptId returns; any other type swaps with the row from getDownEntityByDeptId.
	 * Example: orders 3 and 5 become 5 and 3. Returns a success or boundary message, or an empty
	 * string for an unknown id.
	 */
	@Override
	public String editPersonOrder(String id, Long type) {
		String returnMsg="";
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		StaffEntity entity=dao.findOne(id);
		if(entity!=null){
			String deptId =entity.getDeptId();
			Long staffOrder = entity.getStaffOrder();
			if(type==0){
				//向下移动
				StaffEntity upEntity = dao.getUpEntityByDeptId(id, deptId,tenantId);
				if(upEntity!=null){
					entity.setStaffOrder(upEntity.getStaffOrder());
					// The first order was kept in staffOrder before the entity's value was
					// overwritten.
					upEntity.setStaffOrder(staffOrder);
					dao.save(entity);
					dao.save(upEntity);
					returnMsg="向下移动成功！";
				}else{
					returnMsg="此条数据已是该层级最后一条数据，不可下移";
				}
			}else{
				//向上移动
				StaffEntity downEntity = dao.getDownEntityByDeptId(id,deptId,tenantId);
				if(downEntity!=null){
					entity.setStaffOrder(downEntity.getStaffOrder());
					downEntity.setStaffOrder(staffOrder);
					dao.save(entity);
					dao.save(downEntity);
					returnMsg="向上移动成功！";
				}else{
					returnMsg="此条数据已是该层级第一条数据，不可上移";
				}
			}
		}
		return returnMsg;
	}

	/**
	 * Returns 0 when the department has no staff, so the next order is 1.
	 */
	public Long getMaxPersonOrderByDeptId(String deptId) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		Long maxPersonOrder = dao.getMaxPersonOrderByDeptId(deptId,tenantId);
		if(maxPersonOrder==null){
			return 0l;
		}else{
			return maxPersonOrder;
		}
	}

	/**
	 * Returns 1 when the staff is missing or has no order.
	 */
	private Long getPersonOrderById(String id) {
		StaffEntity entity=dao.findOne(id);
		if(entity!=null&&entity.getStaffOrder()!=null){
			return entity.getStaffOrder();
		}else{
			return 1l;
		}
	}

	public List<String> getPartCompanyInnercodes(String userId) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		List<String> innercodes = dao.getPartCompanyInnercodesByUserId(userId,tenantId);
		return innercodes;
	}

	/**
	 * Counts distinct user ids of live staff that have a user. With iscontainBelow 1, staff of the
	 * company and of every company whose inner code starts with its inner code are counted, minus
	 * companies under the one coded SupplierOrg; otherwise only the company itself is counted. A
	 * non-blank param must occur in the user code, name, email or phone.
	 */
	public int countUsersByProperties(String companyId, String param, String iscontainBelow) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		StringBuilder sql = new StringBuilder();
		List<String> strParam = new ArrayList<>();
		sql.append("SELECT COUNT(DISTINCT staff.`userid`) FROM bd_staff staff ");
		if ("1".equals(iscontainBelow)) {
			sql.append(" WHERE EXISTS(")
					.append("SELECT 1 FROM bd_company c1 ")
					.append("WHERE c1.`innercode` LIKE ")
					.append(" (SELECT CONCAT(c2.`innercode`, '%') FROM bd_company c2 WHERE c2.`id` = ?)")
					.append(" AND c1.`dr` = 0 AND c1.`id` = staff.`companyId` ")
					.append(" AND c1.`tenant_id` = ? )")
					.append(" AND staff.`companyId` NOT IN (")
					.append(" SELECT c1.id FROM bd_company c1")
					.append("  WHERE c1.`innercode` LIKE")
					.append(" (SELECT CONCAT(c2.`innercode`, '%') FROM bd_company c2 WHERE c2.`company_code` = 'SupplierOrg')")
					.append(" AND c1.`tenant_id` = ? AND c1.`dr` = 0 )");
			// Params follow placeholder order: company id, tenant for the EXISTS clause, and
			// tenant for the exclusion.
			strParam.add(companyId);
			strParam.add(tenantId);
			strParam.add(tenantId);
		} else {
			sql.append(" WHERE staff.`companyId` = ?");
			strParam.add(companyId);
		}
		sql.append(" AND staff.dr = 0 AND staff.`userid` IS NOT NULL");
		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (staff.`user_code` LIKE CONCAT('%',?, '%')")
					.append(" OR staff.`user_name` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`user_email` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`user_phone` LIKE CONCAT('%',?, '%')) ");
			strParam.add(param);
			strParam.add(param);
			strParam.add(param);
			strParam.add(param);
		}
		return jdbcTemplate.queryForObject(sql.toString(),
				strParam.toArray(), Integer.class);
	}

	/**
	 * Like countUsersByProperties, but returns user id mapped to company name, and param also
	 * matches the staff's mobile. DISTINCT covers user id and company name together, so a user
	 * with staff in two companies gives two rows, and the map keeps the later one.
	 */
	public Map<String, String> getUserIdByProperties(String companyId, String param,String iscontainBelow , int startIndex, int pageSize) {
		String tenantId= InvocationInfoProxy.getTenantid();
		if(tenantId==null){
			throw new RuntimeException("TenantId is null");
		}
		StringBuilder sql = new StringBuilder();
		List<Object> paramlist = new ArrayList<>();

		sql.append("SELECT DISTINCT staff.`userid`, company.`company_name` FROM bd_staff staff ").append(
				" LEFT JOIN bd_company company ON staff.`companyId` = company.`id` ");
		if("1".equals(iscontainBelow)){
			sql.append(" WHERE EXISTS(")
					.append("SELECT 1 FROM bd_company c1 ")
					.append("WHERE c1.`innercode` LIKE ")
					.append(" (SELECT CONCAT(c2.`innercode`, '%') FROM bd_company c2 WHERE c2.`id` = ?)")
					.append(" AND c1.`dr` = 0 AND c1.`id` = staff.`companyId` ")
					.append(" AND c1.`tenant_id` = ? )")
					.append(" AND staff.`companyId` NOT IN (")
					.append(" SELECT c1.id FROM bd_company c1")
					.append("  WHERE c1.`innercode` LIKE")
					.append(" (SELECT CONCAT(c2.`innercode`, '%') FROM bd_company c2 WHERE c2.`company_code` = 'SupplierOrg' and c2.`dr` = 0)")
					.append(" AND c1.`tenant_id` = ? AND c1.`dr` = 0 )");
			paramlist.add(companyId);
			paramlist.add(tenantId);
			paramlist.add(tenantId);
		}else{
			sql.append(" WHERE staff.`companyId` = ?");
			paramlist.add(companyId);
		}
		sql.append(" AND staff.dr = 0 AND staff.`userid` IS NOT NULL ");
		// Five placeholders here against four in countUsersByProperties, so the two methods can
		// match different users.
		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (staff.`user_code` LIKE CONCAT('%',?, '%')")
					.append(" OR staff.`user_name` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`user_email` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`mobilephone_num` LIKE CONCAT('%',?, '%') ")
					.append(" OR staff.`user_phone` LIKE CONCAT('%',?, '%')) ");
			paramlist.add(param);
			paramlist.add(param);
			paramlist.add(param);
			paramlist.add(param);
			paramlist.add(param);
		}
		sql.append(" ORDER BY convert(staff.`user_name` using gbk) asc ");
		return jdbcTemplate.query(sql.toString(), paramlist.toArray(), new ResultSetExtractor<Map<String, String>>() {
					@Override
					public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
						Map<String, String> resp = new HashMap<>();
						while (rs.next()) {
							resp.put(rs.getString(1), rs.getString(2));
						}
						return resp;
					}
				}
			);
	}

	/**
	 * Unlinks every staff row of the user: user id, code, email, name and phone are cleared and
	 * isUser is set to 0, all in one save call.
	 */
	public void clearBindUserInfo(String userId) {
		List<StaffEntity> elist = dao.getStaffByUserId(userId);
		if(CollectionUtils.isNotEmpty(elist) ){
			for (StaffEntity e : elist) {
				e.setUserId(null);
				e.setUserCode(null);
				e.setUserEmail(null);
				e.setUserName(null);
				e.setUserPhone(null);
				e.setIsUser(0);
			}
		}
		dao.save(elist);
	}

	/**
	 * 根据角色查找职务所在公司
	 *
	 * @param sourceType 1为任职公司 2为职务所在公司
	 */
	public List<CompanyVO> getCompaniesByUserIdAndRoleId(String userId, String roleId, String sourceType, String roleCompanyId) {
		// Companies the user belongs to for a role, reduced to the topmost by
		// getCompaniesByInnerCodes. sourceType 1 takes the companies of the user's staff rows and
		// current job records, optionally limited to roleCompanyId (a comma list). sourceType 2
		// takes the companies of the user's current positions whose dictionary is one of the
		// role's. Any other value takes the companies of the user's staff records.
		List<String> innerCodes = null;
		if("1".equals(sourceType)) {
			//任职公司
			List<Object> sqlParams = new ArrayList<>();
			String[] roleCompanyIds = null;
			if (StringUtils.isNotBlank(roleCompanyId)) {
				// split with -1 keeps trailing empty parts, so c1,c2, gives three ids.
				// roleCompanyId is then reused to hold the placeholders: StringUtils.repeat("?",
				// ",", 3) gives ?,?,?.
				roleCompanyIds = roleCompanyId.split(",", -1);
				roleCompanyId = StringUtils.repeat("?", ",", roleCompanyIds.length);
			}

			StringBuffer authPersonSql = new StringBuffer();

			authPersonSql.append(" select o.* from ( ")
					.append(" select bc.innercode from bd_company as bc ")
					.append(" \tinner join bd_staff as bs on bc.id = bs.companyid and bs.dr=0  ")
					.append("   where bc.dr=0 and bs.userid=? ");
			sqlParams.add(userId);
			if (StringUtils.isNotBlank(roleCompanyId)) {
				authPersonSql.append(" and bc.id in (" + roleCompanyId + ")");
				// The company ids are bound twice, once for each half of the UNION, matching the
				// placeholders.
				sqlParams.addAll(Arrays.asList(roleCompanyIds));
			}
			authPersonSql.append("  union  ")

					.append("   select bc.innercode from bd_company as bc  ")
					.append("  inner join bd_staff_partjob as bsp on bc.id = bsp.company_id and bsp.dr=0 ")
					.append("   inner join bd_staff as bs on bsp.staff_id = bs.id and bs.dr=0 ")
					.append("  where bs.userid=? and bc.dr=0 and bsp.cur_state=0 ");
			sqlParams.add(userId);
			if (StringUtils.isNotBlank(roleCompanyId)) {
				authPersonSql.append(" and bc.id in (" + roleCompanyId + ")");
				sqlParams.addAll(Arrays.asList(roleCompanyIds));
			}
			authPersonSql.append(" ) o order by innercode asc ");

			// Sorted by inner code so that getCompaniesByInnerCodes can drop descendants.
			innerCodes = jdbcTemplate.queryForList(authPersonSql.toString(), String.class, sqlParams.toArray());
		}else if("2".equals(sourceType)) {
			//职务所在公司
			RoleVO roleVO = roleService.findOneRole(roleId);
			List<String> positionDictionaryIds = roleVO.getPositionDictionaryIds();
			StringBuilder userPositionIds = new StringBuilder();
			Map<String, String> userPositionMap = queryPositionIdMap(userId);
			if (!userPositionMap.isEmpty()) {
				String positionId = userPositionMap.get("positionIds");
				String positionDicId = userPositionMap.get("positionDictIds");
				// Dictionary ids lose their quotes before the contains check. Position ids keep
				// theirs, because they are pasted into the SQL as quoted literals, as in p.id IN
				// ('p1','p2').
				String[] userDics = positionDicId.split(",");
				String[] userPosition = positionId.split(",");
				for (int i = 0; i < userDics.length; i++) {
					String userDictId = userDics[i].replaceAll("'", "");
					// Index i pairs a dictionary id with its position because queryPositionIdMap
					// built both lists row by row.
					if (positionDictionaryIds.contains(userDictId)) {
						userPositionIds.append(userPosition[i]).append(",");
					}
				}
			}
			if (userPositionIds.length() > 0) {
				List<Object> sqlParams = new ArrayList<>();
				StringBuilder sql = new StringBuilder();
				sql.append(" SELECT DISTINCT ")
						.append("\tc.innercode")
						.append("\tFROM")
						.append("\tbd_position p,")
						.append("\tbd_position_dictionary pd,")
						.append("   bd_dept d,")
						.append("\tbd_company c,")
						.append("\tbd_staff e,")
						.append("\tbd_staff_partjob f")
						.append("\tWHERE")
						.append("\tp.id IN (" + userPositionIds.subSequence(0, userPositionIds.length() - 1) + ") and e.userid=? and f.cur_state=0 ")
						.append("\tAND p.dictionary_id = pd.id")
						.append("\tAND d.id = p.dept_id")
						.append("\tAND c.id = d.company_id")
						.append("\tAND f.position = p.id")
						.append("\tand f.staff_id = e.id")
						.append("\tAND p.dr = 0 AND pd.dr = 0 AND d.dr = 0 AND c.dr = 0 ");
				sqlParams.add(userId);
				// In this branch roleCompanyId is bound as a single id with =, not split into a
				// list.
				if(StringUtils.isNotEmpty(roleCompanyId)){
					sql.append("    AND c.id = ? ");
					sqlParams.add(roleCompanyId);
				}
				sql.append("\tORDER BY c.innercode ASC ");
				innerCodes = jdbcTemplate.queryForList(sql.toString(), String.class, sqlParams.toArray());
			}
		}
		else{
			//人员档案所在公司
			innerCodes = dao.getCompanyInnerCodeByUserId(userId);
		}

		return getCompaniesByInnerCodes(innerCodes);
	}

	/**
	 * Topmost companies for a role. sourceType 1 uses getTopCompaniesByUserId. Otherwise, the
	 * user's current positions whose dictionary belongs to the role select the companies of those
	 * positions. Results carry a child flag and are cut down to the shortest inner codes.
	 */
	public List<CompanyVO> getTopCompaniesByUserIdAndRoleId(String userId, String roleId, String sourceType) {
		List<CompanyVO> companyVos = new ArrayList<>();
		if("1".equals(sourceType)) {
			companyVos = getTopCompaniesByUserId(userId);
		}else{
			RoleVO roleVO = roleService.findOneRole(roleId);
			List<String> positionDictionaryIds = roleVO.getPositionDictionaryIds();
			StringBuilder userRoleDicIds = new StringBuilder();
			Map<String, String> userPositionMap = queryPositionIdMap(userId);
			if (!userPositionMap.isEmpty()) {
				String positionId = userPositionMap.get("positionIds");
				String positionDicId = userPositionMap.get("positionDictIds");
				String[] userDics = positionDicId.split(",");
				String[] userPosition = positionId.split(",");
				for (int i = 0; i < userDics.length; i++) {
					String userDictId = userDics[i].replaceAll("'", "");
					if (positionDictionaryIds.contains(userDictId)) {
						userRoleDicIds.append(userPosition[i]).append(",");
					}
				}
			}
			if (userRoleDicIds.length() > 0) {
				// Quotes are stripped and the ids bound as parameters. The trailing comma leaves
				// no empty element because split drops trailing empty strings: 'p1','p2', gives p1
				// and p2.
				String[] rolePositionIds = userRoleDicIds.toString().replaceAll("'", "").split(",");
				// Bind order follows the SQL text: the tenant of the child-count subquery in the
				// select list, then the position ids, then the user id.
				List<Object> sqlParams = new ArrayList<>();
				sqlParams.add(InvocationInfoProxy.getTenantid());
				sqlParams.addAll(Arrays.asList(rolePositionIds));
				sqlParams.add(userId);
				StringBuilder sql = new StringBuilder();
				// children_count counts live companies whose inner code is this one plus exactly
				// four characters (four _ wildcards), that is, companies one level below under
				// four-character segments.
				sql.append(" SELECT DISTINCT ")
						.append(" \tc.id, ")
						.append(" \tc.company_code, ")
						.append(" \tc.company_name, ")
						.append(" \tc.company_sh_name, ")
						.append(" \tc.innercode, ")
						.append(" \tc.pid, ")
						.append(" \tCHAR_LENGTH(c.innercode) inner_code_length, ")
						.append(" ( ")
						.append(" \t\tSELECT ")
						.append(" \t\t\tcount(*) ")
						.append(" \t\tFROM ")
						.append(" \t\t\tbd_company cc ")
						.append(" \t\tWHERE ")
						.append(" \t\t\tcc.dr = 0 and cc.tenant_id = ? ")
						.append(" \t\tAND cc.innercode LIKE concat(c.innercode, '____') ")
						.append(" \t) children_count ")
						.append(" FROM ")
						.append(" \tbd_position p, ")
						.append(" \tbd_position_dictionary pd, ")
						.append(" \tbd_dept d, ")
						.append(" \tbd_company c, ")
						.append(" \tbd_staff e, ")
						.append(" \tbd_staff_partjob f ")
						.append(" WHERE ")
						.append(" \tp.id IN (" + StringUtils.repeat("?", ",", rolePositionIds.length) + ") ")
						.append(" AND e.userid = ? ")
						.append(" AND f.cur_state = 0 ")
						.append(" AND p.dictionary_id = pd.id ")
						.append(" AND d.id = p.dept_id ")
						.append(" AND c.id = d.company_id ")
						.append(" AND f.position = p.id ")
						.append(" AND f.staff_id = e.id ")
						.append(" AND p.dr = 0 ")
						.append(" AND pd.dr = 0 ")
						.append(" AND d.dr = 0 ")
						.append(" AND c.dr = 0 ")
						.append(" ORDER BY ")
						.append(" \tc.innercode ASC ");
				companyVos = jdbcTemplate
						.query(sql.toString(), new RowMapper<CompanyVO>() {
							@Override
							public CompanyVO mapRow(ResultSet rs, int rowNum) throws SQLException {
								CompanyVO vo = new CompanyVO();
								vo.setId(rs.getString("id"));
								vo.setCompanyCode(rs.getString("company_code"));
								vo.setCompanyName(rs.getString("company_name"));
								vo.setCompanyShName(rs.getString("company_sh_name"));
								vo.setInnercode(rs.getString("innercode"));
								vo.setPid(rs.getString("pid"));
								vo.setHasChildren(rs.getInt("children_count") > 0);
								return vo;
							}
						}, sqlParams.toArray());
				keepShortestInnercodes(companyVos);
			}
		}

		return companyVos;
	}

    /**
     * Companies of the user's live staff rows and current job records, each with a direct-child
     * flag, kept only at the shortest inner-code length. A blank user id gives an empty list.
     */
    public List<CompanyVO> getTopCompaniesByUserId(String userId) {
        List<CompanyVO> companyVOS = new ArrayList<CompanyVO>();
        if (StringUtils.isNotBlank(userId)) {
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ")
                    .append(" 	o.id, ")
                    .append(" 	o.company_code, ")
                    .append(" 	o.company_name, ")
                    .append(" 	o.company_sh_name, ")
                    .append(" 	o.innercode, ")
                    .append(" 	o.pid, ")
                    .append(" 	CHAR_LENGTH(o.innercode) inner_code_length, ")
                    .append(" ( ")
                    .append(" 		SELECT ")
                    .append(" 			count(*) ")
                    .append(" 		FROM ")
                    .append(" 			bd_company c ")
                    .append(" 		WHERE ")
                    .append(" 			c.dr = 0 ")
                    .append(" 		AND c.tenant_id = ? ")
                    .append(" 		AND c.innercode LIKE concat(o.innercode, '____') ")
                    .append(" 	) children_count ")
                    .append(" FROM ")
                    .append(" 	( ")
                    .append(" 		SELECT ")
                    .append(" 			bc.id, ")
                    .append(" 			bc.company_code, ")
                    .append(" 			bc.company_name, ")
                    .append(" 			bc.company_sh_name, ")
                    .append(" 			bc.innercode, ")
                    .append(" 			bc.pid ")
                    .append(" 		FROM ")
                    .append(" 			bd_company AS bc ")
                    .append(" 		INNER JOIN bd_staff AS bs ON bc.id = bs.companyid ")
                    .append(" 		AND bs.dr = 0 ")
                    .append(" 		WHERE ")
                    .append(" 			bc.dr = 0 ")
                    .append(" 		AND bs.userid = ? ")
                    .append(" 		UNION ")
                    .append(" 			SELECT ")
                    .append(" 				bc.id, ")
                    .append(" 				bc.company_code, ")
                    .append(" 				bc.company_name, ")
                    .append(" 				bc.company_sh_name, ")
                    .append(" 				bc.innercode, ")
                    .append(" 				bc.pid ")
                    .append(" 			FROM ")
                    .append(" 				bd_company AS bc ")
                    .append(" 			INNER JOIN bd_staff_partjob AS bsp ON bc.id = bsp.company_id ")
                    .append(" 			AND bsp.dr = 0 ")
                    .append(" 			INNER JOIN bd_staff AS bs ON bsp.staff_id = bs.id ")
                    .append(" 			AND bs.dr = 0 ")
                    .append(" 			WHERE ")
                    .append(" 				bs.userid = ? ")
                    .append(" 			AND bc.dr = 0 ")
                    .append(" 			AND bsp.cur_state = 0 ")
                    .append(" 	) o ")
                    .append(" ORDER BY ")
                    .append(" 	innercode ASC ");
            // Params: the tenant for the child-count subquery, then the user id once for each half
            // of the UNION.
            companyVOS =
                    jdbcTemplate.query(
                            sql.toString(),
                            new RowMapper<CompanyVO>() {
                                @Override
                                public CompanyVO mapRow(ResultSet rs, int i) throws SQLException {
                                    CompanyVO vo = new CompanyVO();
                                    vo.setId(rs.getString("id"));
                                    vo.setCompanyCode(rs.getString("company_code"));
                                    vo.setCompanyName(rs.getString("company_name"));
                                    vo.setCompanyShName(rs.getString("company_sh_name"));
                                    vo.setInnercode(rs.getString("innercode"));
                                    vo.setPid(rs.getString("pid"));
                                    vo.setHasChildren(rs.getInt("children_count") > 0);
                                    return vo;
                                }
                            },
                            InvocationInfoProxy.getTenantid(),
                            userId,
                            userId);
            keepShortestInnercodes(companyVOS);
        }

        return companyVOS;
    }

    /** Keeps only the companies with the shortest innercode, the top ones among those found. */
    private static void keepShortestInnercodes(List<CompanyVO> companies) {
        // Shortest length among the non-null codes. An empty list leaves it at Integer.MAX_VALUE,
        // and nothing is removed.
        int minLength = Integer.MAX_VALUE;
        for (CompanyVO vo : companies) {
            if (vo.getInnercode() != null) {
                minLength = Math.min(minLength, vo.getInnercode().length());
            }
        }
        Iterator<CompanyVO> it = companies.iterator();
        while (it.hasNext()) {
            CompanyVO vo = it.next();
            // Selection is by length only. Codes of 8, 8 and 12 characters keep the two of 8, and
            // 0001 with 00020001 keeps just 0001, although the second is not below it. Null codes
            // are removed.
            if (vo.getInnercode() == null || vo.getInnercode().length() != minLength) {
                it.remove();
            }
        }
    }

    /**
     * Counts the tenant's live staff whose company lies in companyId's subtree. A non-null param,
     * even an empty one, adds the search: substring match on code, name, user code and mobile, and
     * prefix match on credential number.
     */
    public long countAllStaffsByCompanyId(String param, String companyId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // The company is left-joined, but the inner-code test sits in WHERE, so staff without a
        // live company are not counted.
        sql.append("select count(o.id)  as total ")
                .append(" from bd_staff o ")
                .append(" left join bd_company a ON o.companyid = a.id and a.dr = 0 ")
                .append(
                        " where o.dr = 0 and o.tenant_id = ? and  a.innercode LIKE (SELECT CONCAT(innercode, '%') FROM bd_company where id = ? )   ");
        params.add(tenantId);
        params.add(companyId);

        if (param != null) {
            sql.append(
                            " and (o.code like CONCAT('%', ?, '%') or o.name like CONCAT('%', ?, '%') OR o.user_code LIKE CONCAT('%',?,'%')")
                    .append(" or o.mobilephone_num like CONCAT('%', ?, '%') or o.credential_code LIKE CONCAT(?,'%'))");

            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
    }

    /**
     * A page of the same staff set as countAllStaffsByCompanyId, ordered by staff_order descending
     * and then code; startIndex is a row offset. The LIMIT sits inside the derived table, so
     * department and position names are joined only for the page.
     */
    public List<StaffUnionVO> searchAllStaffsByCompanyId(
            String param, String companyId, int startIndex, int pageSize) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" select t.*, bd.dept_name dept,bp.position_name positionName from ( ");
        sql.append(
                " select bs.id id, null partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, ");
        sql.append(
                " bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, bs.companyId companyId,");
        sql.append(
                "  bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, ");
        sql.append(
                " bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,");
        sql.append(
                "  bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, ");
        sql.append(
                " bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bs.is_user isUser,");
        sql.append(
                "  bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType,");
        sql.append(
                " bs.address address, bs.user_code userCode, bs.user_name userName, bs.staff_type_id staffTypeId, 0 property, bc.company_name company");
        sql.append(" from bd_staff bs ");
        sql.append(" left join bd_company bc on bs.companyId = bc.id and bc.dr=0");
        sql.append(" where bs.dr = 0 and bs.tenant_id= ?  ");
        sql.append(
                " AND bc.innercode LIKE (SELECT CONCAT(innercode, '%') FROM bd_company where id = ? )");
        params.add(tenantId);
        params.add(companyId);

        if (param != null) {
            sql.append(
                            " and (bs.code like CONCAT('%', ?, '%') or bs.name like CONCAT('%', ?, '%') or bs.user_code like CONCAT('%', ?, '%')")
                    .append(
                            " or bs.mobilephone_num like CONCAT('%', ?, '%') or bs.credential_code LIKE CONCAT(?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append(" ORDER BY bs.staff_order desc,bs.code limit ?, ? ");
        sql.append(" ) t");
        sql.append(" left JOIN bd_dept bd ON bd.`id` = t.deptId and bd.dr=0 ");
        sql.append(" LEFT JOIN bd_position bp ON bp.`id` = t.positionid ");

        params.add(startIndex);
        params.add(pageSize);
        // A StaffUnionVO instance serves as the RowMapper, so the column aliases must be the ones
        // it reads.
        List<StaffUnionVO> result = jdbcTemplate.query(sql.toString(), params.toArray(), (RowMapper) new StaffUnionVO());
        return result;
    }

    /**
     * Total of main staff rows plus part-time job rows (property 1) for the tenant, optionally
     * within one department. A null deptId counts the whole tenant; a non-null param, even an
     * empty one, adds the search on code, mobile, name and user code.
     */
    @Override
    public long countStaffsByDeptId(String param, String deptId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        log.info("countStaffsByDeptId : " + tenantId);
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("select sum(t.num) as total from (")
                .append(" select count(bs.id) as num from bd_staff bs ")
                .append(
                        " left join bd_position bp on bs.position=bp.id left join bd_dept bd on bs.deptid=bd.id left join bd_company bc on bs.companyId = bc.id left join bd_staff_partjob bsp on (bsp.staff_id = bs.id and bsp.property = 0 and bsp.cur_state = 0) ")
                .append(" where bs.dr = 0")
                .append(" and bs.tenant_id= ? ");
        params.add(tenantId);
        // Placeholders are added in the same step as their optional clauses, keeping the params
        // list in SQL order for both halves.
        if (deptId != null) {
            sql.append(" and bs.deptid = ?");
            params.add(deptId);
        }
        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append("union all ")
                .append(
                        " select count(bsp.id) as num from bd_staff_partjob bsp inner join bd_staff bs on bsp.staff_id = bs.id")
                .append(
                        " left join bd_position bp on bsp.position=bp.id left join bd_dept bd on bsp.dept_id=bd.id where bsp.dr = 0")
                .append(" AND bs.dr = 0")
                .append(" and bs.tenant_id=? and bsp.property = 1");
        params.add(tenantId);
        if (deptId != null) {
            sql.append(" and bsp.dept_id = ?");
            params.add(deptId);
        }
        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append(" ) t");
        return jdbcTemplate.queryForObject(sql.toString(), params.toArray(), Long.class);
    }

    /**
     * A page of a union of main staff rows (partId null, property 0, placement from the staff row)
     * and part-time rows (partId is the job id, property 1, placement from the job). The union is
     * ordered by staff order descending and then code, and limited to the page before department
     * and position names are joined.
     */
    @Override
    public List<StaffUnionVO> searchStaffsByDeptId(
            String param, String deptId, int startIndex, int pageSize) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" SELECT r.* , bd.dept_name dept, bp.position_name positionName FROM (")
                .append("select t.* from (")
                .append(
                        " select bs.id id, null partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, bs.companyId companyId,")
                .append(
                        " bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
                .append(
                        " bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bs.is_user isUser,")
                .append(
                        " bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, bs.address address, bs.staff_type_id staffTypeId, bs.user_code userCode, bs.user_name userName, 0 property, bc.company_name company, bsp.job_start_time jobStartTime from bd_staff bs ")
                .append(
                        " left join bd_company bc on bs.companyId = bc.id left join bd_staff_partjob bsp on (bsp.staff_id = bs.id and bsp.property = 0 and bsp.cur_state = 0) ")
                .append(" where bs.dr = 0")
                .append(" and bs.tenant_id=?");
        params.add(tenantId);
        if (deptId != null) {
            sql.append(" and bs.deptid = ?");
            params.add(deptId);
        }

        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append(" union all")
                .append(
                        " select bs.id id, bsp.id partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bsp.dept_id as deptId, bsp.company_id companyId,")
                .append(
                        " bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
                .append(
                        " bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, bs.landline_num landlineNum, bs.age age, bs.post post, bsp.position positionId, bs.is_user isUser,")
                .append(
                        " bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, bs.address address, bs.staff_type_id staffTypeId, bs.user_code userCode, bs.user_name userName, bsp.property property, bc.company_name company, bsp.job_start_time jobStartTime from bd_staff_partjob bsp inner join bd_staff bs on bsp.staff_id = bs.id")
                .append(" LEFT JOIN bd_company bc ON bc.id = bsp.`company_id`")
                .append(" where bsp.dr = 0")
                .append(" AND bs.dr = 0")
                .append(" and bs.tenant_id=? and bsp.property = 1");
        params.add(tenantId);
        if (deptId != null) {
            sql.append(" and bsp.dept_id = ?");
            params.add(deptId);
        }
        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        // The outer ORDER BY repeats the inner one because SQL does not keep row order through the
        // joins without it.
        sql.append(
                        " ) t order by t.order desc,t.code limit ?,?) r ")
                .append(" LEFT JOIN bd_position bp ON bp.`id` = r.positionid")
                .append(" LEFT JOIN bd_dept bd ON bd.`id` = r.deptId ORDER BY r.order desc,r.code ");
        // Offset and size are the last two params, matching the LIMIT placeholders at the end.
        params.add(startIndex);
        params.add(pageSize);
        List<StaffUnionVO> result = jdbcTemplate.query(sql.toString(), params.toArray(), (RowMapper) new StaffUnionVO());
        return result;
    }

    // Same as searchStaffsByDeptId, but only staff that are on the job or have no status.
    public List<StaffUnionVO> searchStaffsByDeptIdNew(
            String param, String deptId, int startIndex, int pageSize) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<>();
        sql.append(" SELECT r.* , bd.dept_name dept, bp.position_name positionName FROM (")
                .append("select t.* from (")
                .append(
                        " select bs.id id, null partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bs.deptid as deptId, bs.companyId companyId,")
                .append(
                        " bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
                .append(
                        " bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, bs.landline_num landlineNum, bs.age age, bs.post post, bs.position positionId, bs.is_user isUser,")
                .append(
                        " bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, bs.address address, bs.staff_type_id staffTypeId, bs.user_code userCode, bs.user_name userName, 0 property, bc.company_name company, bsp.job_start_time jobStartTime from bd_staff bs ")
                .append(
                        " left join bd_company bc on bs.companyId = bc.id left join bd_staff_partjob bsp on (bsp.staff_id = bs.id and bsp.property = 0 and bsp.cur_state = 0) ")
                .append(" where bs.dr = 0")
                .append(" and bs.tenant_id=?");
        params.add(tenantId);
        // The status condition has no placeholder, so adding it does not shift the params.
        sql.append(" and (bs.status='ONJOB' or bs.status is null or bs.status='') ");
        if (deptId != null) {
            sql.append(" and bs.deptid = ?");
            params.add(deptId);
        }

        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append(" union all")
                .append(
                        " select bs.id id, bsp.id partId, bs.creationtime creationtime, bs.lastmodifiedtime lastmodifiedtime, bs.dr dr, bs.`code` `code`, bs.`name` `name`, bs.sex sex, bs.birthday birthday, bsp.dept_id as deptId, bsp.company_id companyId,")
                .append(
                        " bs.`status` `status`, bs.native_place nativePlace, bs.education education, bs.political_status politicalStatus, bs.major major, bs.school school, bs.graduation_time graduationTime, bs.work_time workTime,")
                .append(
                        " bs.credential_code credentialCode, bs.mobilephone_num mobile, bs.sign_pic signPic, bs.landline_num landlineNum, bs.age age, bs.post post, bsp.position positionId, bs.is_user isUser,")
                .append(
                        " bs.email email, bs.staff_order `order`, bs.userid userId, bs.credential_type credentialType, bs.address address, bs.staff_type_id staffTypeId, bs.user_code userCode, bs.user_name userName, bsp.property property, bc.company_name company, bsp.job_start_time jobStartTime from bd_staff_partjob bsp inner join bd_staff bs on bsp.staff_id = bs.id")
                .append(" LEFT JOIN bd_company bc ON bc.id = bsp.`company_id`")
                .append(" where bsp.dr = 0")
                .append(" AND bs.dr = 0")
                .append(" and bs.tenant_id=? and bsp.property = 1");
        params.add(tenantId);
        if (deptId != null) {
            sql.append(" and bsp.dept_id = ?");
            params.add(deptId);
        }
        sql.append(" and (bs.status='ONJOB' or bs.status is null or bs.status='') ");
        if (param != null) {
            sql.append(
                    " and (bs.code like concat('%',?,'%') or bs.mobilephone_num like concat('%',?,'%') or bs.name like concat('%',?,'%') or bs.user_code like concat('%',?,'%'))");
            params.add(param);
            params.add(param);
            params.add(param);
            params.add(param);
        }
        sql.append(
                        " ) t order by t.order desc,t.code limit ?,?) r ")
                .append(" LEFT JOIN bd_position bp ON bp.`id` = r.positionid")
                .append(" LEFT JOIN bd_dept bd ON bd.`id` = r.deptId ORDER BY r.order desc,r.code ");
        params.add(startIndex);
        params.add(pageSize);
        List<StaffUnionVO> result = jdbcTemplate.query(sql.toString(), params.toArray(), (RowMapper) new StaffUnionVO());
        return result;
    }

	/**
	 * Find-or-create by code for the tenant, run with NESTED propagation, which means a savepoint
	 * when a transaction is already active. An existing staff gets name, mobile and address
	 * updated when they differ; a new one is built from the arguments. A user is created when the
	 * staff is new or its user cannot be found. Returns the user, possibly null, and whether an
	 * existing staff changed.
	 */
	@Transactional(propagation = Propagation.NESTED,rollbackFor = Exception.class)
	public Pair createOrUpdateStaffAndUser(String code, String name, String companyId, String deptId, String tel, String creditCode, String address,String supplierDocId, String... otherProps) {
		StaffEntity entity = dao.findByCode(code, InvocationInfoProxy.getTenantid());
		boolean needCreateUser = false;
		UserBaseVO uservo = null;
		boolean update = false;
		if (entity != null) {
			String orignalName = entity.getName();
			// Name and address are compared ignoring case; the mobile is compared exactly.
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
			if (update) {
				// The entity was loaded by the DAO in this transaction, so flush writes the setter
				// changes without a save call.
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
			entity.setStaffTypeId( staffTypeDao.findIdByStaffTypeCode("101", InvocationInfoProxy.getTenantid()));
			//获取顺序
			long maxOrderIndex = getMaxPersonOrderByDeptId(deptId);
			// New staff go last in the department, as in save.
			entity.setStaffOrder(maxOrderIndex + 1L);
			// 其他属性按键值对成对传入
			if (otherProps != null) {
				// otherProps holds key/value pairs: email, x, sex, 1 sets email to x and sex to 1.
				// An odd count makes otherProps[i + 1] run past the end and throw.
				for (int i = 0; i < otherProps.length; i += 2) {
					String key = otherProps[i];
					String value = otherProps[i + 1];
					entity.setAttributeValue(key, value);
				}
			}
			entity = dao.save(entity);
			needCreateUser = true;
		}
		// An existing staff whose user cannot be found also gets a new account. If its code is
		// already taken, createNewUser throws, and uservo stays null.
		if (needCreateUser||uservo == null) {
			try {
				// User type 7 and the supplier id are stored on the account.
				uservo = createNewUser(code, name, tel, companyId, deptId, 7, supplierDocId);
				if (uservo != null) {
					entity.setUserId(uservo.getUserId());
					entity.setIsUser(1);
					//同步用户信息
					entity.setUserCode(uservo.getUserCode());
					entity.setUserEmail(uservo.getUserEmail());
					entity.setUserName(uservo.getUserName());
					entity.setUserPhone(uservo.getUserMobile());
					// Flush writes the user fields onto the row; the entity returned by save is
					// the one being tracked.
					dao.flush();
				}
			} catch (Exception e) {
				// Failures while creating the user are printed and swallowed, so the staff row
				// stays and the returned Pair holds a null user.
				e.printStackTrace();
			}
		}

		return new Pair(uservo, update);
	}
	/**
	 * Creates an account with the staff code as user code. An existing account with that code is
	 * refused with a checked Exception before anything is saved.
	 */
	private UserBaseVO createNewUser(String code, String name, String tel, String companyId, String deptId, int userType, String supplierId) throws Exception {
		//用户编码不能重名,若有重名，抛出异常
		List<UserBaseVO> userlist = userService.findByCode(code);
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
	/**
	 * Adds or edits supplier staff and reports per entry through saveCode and saveInfo, returning
	 * the same list. Codes set here and in the helpers: 0 already present, 1 created, 3 updated,
	 * and the failure code 2 for add or 4 for edit. Entries are first validated by
	 * checkSupplierStaffInfo, and those that pass are matched to existing staff by credential
	 * number.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public List<SupplierStaffVO> supplierStaffManager(List<SupplierStaffVO> stafflist, String actionType, String isAdd) {
		// 校验传入人员信息
		
		List<String> credentialCodes = new ArrayList<>();
		String failureCode = null;
		// Staff type code 101 is assigned to created supplier staff, as in
		// createOrUpdateStaffAndUser.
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
				// No entry passed validation, so nothing is looked up or saved.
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
							// A saveCode that is already set means the entry failed validation.
							continue;
						}
						// 如果人员信息已存在，则返回，并设置返回信息，但是认为保存成功。
						if (staffsMap.containsKey(staff.getCredentialCode())) {
							// An existing staff's stored data is copied onto the entry, and the
							// entry counts as a success without saving.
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
						// On failure the entry is marked. A user id already on the entry is taken
						// to be the account created in this attempt and is deleted; if that delete
						// fails, the whole call throws and rolls back.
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
				// Collects user ids for one batch lookup, filling the entry's user id from the
				// stored staff when the entry has none.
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
								// isAdd false forbids creating unknown staff during an edit; any
								// other value creates them.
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
							// The stored staff's user must still exist for the update to proceed.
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
							// A code that is already set, for instance by updateSupplierInfo
							// before it threw, is kept.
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
		// Starts from the stored staff. Name, mobile, company, user phone and user name are always
		// overwritten; department, sex, email and user email only when given. The merged values go
		// back onto the entry, then to the account (name, email, mobile, supplier id), and finally
		// through save with an empty saveMsg, so the tenant must come from the context.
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
			// The entry now mirrors what is saved, so the caller sees the stored values.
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
			// A user-service failure marks the entry with 4 and is rethrown as a RuntimeException.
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
		// createSupplierUser returns null when both candidate codes are taken or the role binding
		// failed, and then no staff is created.
		if (null != user) {
			// The staff code comes from the bill-code service for rule id 9. Credential type 0, dr
			// 0 and isUser 1 are set before saving.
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
	/**
	 * Staff keyed by credential number; for duplicates, the later row wins.
	 */
	public Map<String, StaffVO> getStaffsMapByCredentialcodes(List<String> credentialCodes) {
		Map<String, StaffVO> resp = new HashMap<>();
		List<StaffEntity> volist =dao.getAllStaffByCredentialcodes(credentialCodes);
		if(CollectionUtils.isNotEmpty(volist)) {
			for(StaffEntity staff : volist) {
				StaffVO vo = new StaffVO();
				BeanUtils.copyProperties(staff, vo);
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
		// Returns rows, not a count: the current live job records in the company, with staff,
		// department, position and company names, ordered by property. The job join is a LEFT
		// JOIN, but its conditions in WHERE drop staff without a matching job. Column 12 must hold
		// a number, because a null property makes parseInt throw.
		String tenantId = InvocationInfoProxy.getTenantid();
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
		   .append(" AND bsp.dr = 0 AND bsp.cur_state = 0 ")
		   .append(" AND bs.tenant_id = ?")
		   .append(" AND bsp.company_id = ?");
		args.add(tenantId);
		args.add(companyId);
		if (StringUtils.isNotBlank(param)) {
			sql.append(" AND (bs.`name` like ? or bs.user_Name like ?) ");
			// The % wildcards are added in Java; any % or _ inside param still acts as a wildcard.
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
		// Paged form of getStaffAndJobPartCountByCompanyId. pageNumber counts from 1, so page 2 of
		// size 20 gives limit 20, 20. The two ints are written into the SQL text, while the other
		// values are bound.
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
		   .append(" AND bsp.dr = 0 AND bsp.cur_state = 0 ")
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

	/**
	 * Department form of getStaffAndJobPartCountByCompanyId, filtering on the job's department.
	 */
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
				.append(" AND bsp.dr = 0 AND bsp.cur_state = 0 ").append(" AND bs.tenant_id = ?")
				.append(" AND bsp.dept_id = ?");
		queryParams.add(tenantId);
		queryParams.add(deptId);
		if (StringUtils.isNotBlank(param)) {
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
				vo.setProperty(Integer.parseInt(rs.getString(12)));
				return vo;
			}
		}, queryParams.toArray());
		return vos;

	}

	/**
	 * Paged department form, with offset (pageNumber - 1) * pageSize as in the company version.
	 */
	@Override
	public List<ProjectDeptAuthStaffVO> getProjectDeptAuthStaffVOByDeptId(String deptId, String param, int pageNumber,
			int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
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
				.append(" AND bsp.dr = 0 AND bsp.cur_state = 0 ").append(" AND bs.tenant_id = ?")
				.append(" AND bsp.dept_id = ?");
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
	 * Copies the account's name, code, email and mobile onto every staff row of the user, into
	 * both the stored user fields and the staff's own email and mobile.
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
	 * Creates the supplier account, using the entry's user code, or the credential number when
	 * that code is taken, with bound flag 0 and the supplier id. After saving, it binds to the
	 * account the role createSupplierRole returns for the company coded SupplierOrg, or for the
	 * entry's company when SupplierOrg does not exist. If the binding fails, the account is
	 * deleted and null returned.
	 */
	private UserBaseVO createSupplierUser(SupplierStaffVO staff) throws Exception {
		UserBaseVO uservo = new UserBaseVO();
		String userCode = staff.getUserCode();
		// 账号已存在时改用证件号码作为账号；证件号码也已被使用则新增失败
		List<UserBaseVO> users = this.userService.findByCode(userCode);
		// Example: when the code is taken but the credential number is free, the credential number
		// becomes the account code. When both are taken, the result is failure code 2 and null.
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
			// The account is removed by hand because the exception is swallowed here.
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
		// Validates the entries in order and stops each entry at its first failed check, setting
		// the failure code and message; entries that pass every check add their credential number
		// to credentialCodes. Along the way, company ids are mapped from the external source id to
		// the internal company, departments are checked or a default one is created, and sex is
		// translated to the stored values.
		Map<String, CompanyVO> companysMap = new HashMap<>();
		Map<String, DeptVO> deptsMap = new HashMap<>();
		// The mobile must be 11 digits, starting with 1 followed by 3, 4, 5, 7 or 8: 13812345678
		// passes and 16812345678 fails.
		Pattern patternMobile = Pattern.compile("^[1][34578][0-9]{9}$", Pattern.CASE_INSENSITIVE);
		String defaultDeptName = "综合项目部";
		CompanyVO company = null;
		DeptVO dept = null;
		Map<String, String> param = new HashMap<>();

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
				// The entry's company id is an external source id. The internal company is looked
				// up by it, the original value moves to supplierId, and the entry gets the
				// internal id.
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
				if (StringUtils.isBlank(staff.getUserId())) {
					// An entry without a department and without a user gets a default department
					// from createSupplierDept for its company. It is cached under the default name
					// plus the company id, so one is requested per company per call.
					if (!deptsMap.containsKey(defaultDeptName + staff.getCompanyId())) {
						dept = deptService.createSupplierDept(company.getId(), company.getCompanyName());
						deptsMap.put(defaultDeptName + staff.getCompanyId(), dept);
					}
					staff.setDeptId(deptsMap.get(defaultDeptName + staff.getCompanyId()).getId());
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
				// The email must not belong to another live user; a single match that is the
				// entry's own user passes.
				List<UserBaseVO> emailVO = userService.findByAttributes(param, false);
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

			param.clear();
			param.put("userMobile", staff.getUserPhone());
			param.put("dr", "0");
			// The phone must not belong to another live user, with the same exception for a single
			// match that is the entry's own user.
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
				// Input 1 is stored as 0 and input 2 as 1; any other value marks the entry as
				// failed.
				switch (staff.getSex()) {
				case 1:
					staff.setSex(0);
					break;
				case 2:
					staff.setSex(1);
					break;
				// This failure does not skip the entry, so its credential number is still
				// collected; the add and edit loops then pass it over because its saveCode is set.
				default:
					staff.setSaveCode(failureCode);
					staff.setSaveInfo("供应商人员信息保存失败，人员性别参数[sex:" + staff.getSex() + "]错误。");
				}
			}
			credentialCodes.add(staff.getCredentialCode());
		}
	}

	/**
	 * Count counterpart of getNoPartStaff, with the same joins and bind order.
	 */
	public long getNoPartStaffCount(String partCompanyId, String deptId, String curCompanyId, String searchText) {
		StringBuilder sql = new StringBuilder();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}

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
							"aaa.id = t.staff_id  WHERE t.staff_id IS NULL ");


		List<Object> queryParams = new ArrayList<>();
		queryParams.add(partCompanyId);
		queryParams.add(deptId);
		queryParams.add(curCompanyId);
		queryParams.add(tenantId);
		queryParams.add(deptId);
		if (StringUtils.isNotBlank(searchText)) {
			sql.append(" AND ").append(" \t( ")
					.append(" \t\taaa.`code` LIKE CONCAT('%', ?, '%') ")
					.append(" \t\tOR aaa.`name` LIKE concat('%', ?, '%') ")
					.append(" \t) ");
			queryParams.add(searchText);
			queryParams.add(searchText);
		}
		return jdbcTemplate.queryForObject(sql.toString(), Long.class, queryParams.toArray());
	}

    /**
     * Staff matching any of the mobiles; no tenant argument is passed to the DAO.
     */
    public List<StaffVO> getStaffsByMobileForRegist(List<String> mobile) {
        List<StaffEntity> entities = dao.findStaffsByMobileForRegist(mobile);
        List<StaffVO> list = new ArrayList<>();
        StaffVO staff = null;
        for (StaffEntity entity : entities) {
            staff = new StaffVO();
            BeanUtils.copyProperties(entity, staff);
            list.add(staff);
        }
        return list;
    }

    /**
     * 流程中的保存人员信息
     * @param paramJson
     * @param tenantId
     * @param saveMsg
     * @return
     */
    public StaffVO saveStaffForRegist(JSONObject paramJson, String tenantId, JSONObject saveMsg) {
        // Save path for registration flows: JSON is turned into a StaffVO, which is then saved and
        // linked to a user with party-member checks. It does not throw: errors are written to
        // saveMsg under msg and the VO is returned, and a staff row created in this call is
        // deleted again, with its user. saveMsg must not be null on those error paths.
        StaffVO staff = JSON.toJavaObject(paramJson, StaffVO.class);
        // New means a null id. An empty string counts as existing, unlike in save, which tests for
        // blank.
        boolean isNewStaff = (staff.getId() == null);
        boolean isPositionChanged = false;

        StaffEntity entity = new StaffEntity();
        BeanUtils.copyProperties(staff, entity);
        entity.setTenantId(tenantId);

        // Position and dictionary of the incoming position, used later to drop a role when the
        // linked user changes.
        PositionVO positionVO = staff.getPositionId() != null ? positionService.findOneById(staff.getPositionId()) : null;
        PositionDictionaryVO positionDictionaryVO = (positionVO != null && positionVO.getDictionaryId() != null) ? positionDictionaryService.queryPosition(positionVO.getDictionaryId()) : null;
        StaffVO preStaff = null;

        //针对没有用户状况
        if (staff.getIsUser() == 0) {
            // A staff that is not a user loses any user id sent with it.
            staff.setUserId(null);
        }

        try {
            if (staff.getId() != null) {
                //根据id查询人员操作
                preStaff = findOne(staff.getId());
                log.error("\u6839\u636e\u4eba\u5458id\u67e5\u8be2\u4eba\u5458\u64cd\u4f5c\uff1a[{}]", preStaff.toString());
                // On a position change, the old position's dictionary role is removed from the
                // previous user here, and isPositionChanged stops the later branch from removing a
                // role again.
                if (preStaff.getPositionId() != null && !preStaff.getPositionId().equals(staff.getPositionId())) {
                    isPositionChanged = true;
                    if (preStaff.getUserId() != null) {
                        log.error("\u7528\u6237id\u4e0d\u4e3aNULL\u65f6\u6839\u636e\u5c97\u4f4did\u64cd\u4f5c\uff1a[{}]", preStaff.getUserId());
                        PositionVO prePositionVO = positionService.findOneById(preStaff.getPositionId());
                        log.error("\u7528\u6237id\u4e0d\u4e3aNULL\u65f6\u6839\u636e\u5b57\u5178id\u64cd\u4f5c\uff1a[{}]", prePositionVO.getDictionaryId());
                        if (prePositionVO.getDictionaryId() != null) {
                            PositionDictionaryVO prePositionDictionaryVO = positionDictionaryService.queryPosition(prePositionVO.getDictionaryId());
                            try {
                                log.error("\u6839\u636e\u4eba\u5458\u7684\u7528\u6237id\u548c\u5c97\u4f4did\u5220\u9664\uff1a[{}]", prePositionDictionaryVO.toString());
                                userRelationRoleService.delRoleUser(prePositionDictionaryVO.getId(), preStaff.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new Exception("\u6743\u9650\u4e2d\u5fc3\u670d\u52a1\u5f02\u5e38", e);
                            }
                        }
                    }
                }
            }

            if (!isNewStaff) {
                // Existing staff keep their stored order, or 1 when none is stored.
                Long personOrder = getPersonOrderById(staff.getId());
                entity.setStaffOrder(personOrder);
            }

            if (isNewStaff) {
                // New staff get the fixed order 9999 rather than the department maximum plus one
                // that save uses.
                entity.setStaffOrder((long) 9999);
            }

            //保存人员
            entity = dao.save(entity);
            BeanUtils.copyProperties(entity, staff);

            // Accounts whose code equals the staff code. A new account is needed only when none
            // exists, the staff should be a user, and it has no user id.
            List<UserBaseVO> userlist = userService.findByCode(staff.getCode());
            Boolean isNeedNewUser = StringUtils.isBlank(staff.getUserId()) && staff.getIsUser() == 1 && CollectionUtils.isEmpty(userlist);
            PartmemberMappingVO peByIdentifyCard = partmemberMappingServiceImpl.findOneByIdentifyCard(staff.getCredentialCode());
            if (StringUtils.isNotBlank(staff.getUserId())) {
                PartmemberMappingVO peByUid = partmemberMappingServiceImpl.findByUserId(staff.getUserId(), UserSysEnums.USERSYS_TYPE_DJ.getCode());
                // Fails when the credential number has no party-member mapping but the user has
                // one, or when the mapping belongs to another user. The message is put into
                // saveMsg here, and again by the catch below if it matches
                // ReturnCode.REGEX_CHINESE.
                if (null == peByIdentifyCard && null != peByUid || null != peByIdentifyCard && !StringUtils.equals(peByIdentifyCard.getUserId(), staff.getUserId())) {
                    //人员关联用户与身份证对应党员的关联用户不一致时
                    log.info("\u4eba\u5458\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25\uff0c\u4eba\u5458\u5173\u8054\u7528\u6237\u4e0e\u4eba\u5458\u8eab\u4efd\u8bc1\u5bf9\u5e94\u515a\u5458\u5173\u8054\u7528\u6237\u4e0d\u4e00\u81f4\u3002");
                    saveMsg.put("msg", "\u4eba\u5458\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25\uff0c\u4eba\u5458\u8eab\u4efd\u8bc1\u4e0e\u5173\u8054\u7528\u6237\u5bf9\u5e94\u515a\u5458\u8eab\u4efd\u8bc1\u4e0d\u4e00\u81f4\u3002\u3002");
                    throw new Exception("\u4eba\u5458\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25\uff0c\u4eba\u5458\u8eab\u4efd\u8bc1\u4e0e\u5173\u8054\u7528\u6237\u5bf9\u5e94\u515a\u5458\u8eab\u4efd\u8bc1\u4e0d\u4e00\u81f4\u3002");
                }
            }

            //进行校验,是否已关联党员
            if (isNewStaff) {
                UserBaseVO uservo = null;
                //新人员已被添加到党员
                if (null != peByIdentifyCard) {
                    // For a new staff whose credential number is mapped, the mapped user is
                    // linked, provided the staff should be a user and that user exists; the
                    // mapping then gets the new staff id.
                    uservo = userService.findUserById(peByIdentifyCard.getUserId());
                    if (staff.getIsUser() == 1 && uservo != null && StringUtils.isNotBlank(uservo.getUserId())) {
                        entity.setUserId(uservo.getUserId());
                        entity = dao.save(entity);
                        entity.setIsUser(1);
                        BeanUtils.copyProperties(entity, staff);
                        //保存新人员
                        peByIdentifyCard.setStaffId(entity.getId());
                        partmemberMappingServiceImpl.save(peByIdentifyCard);

                    }
                }
                //新增人员，新增用户
                if ((staff.getUserId() == null) && (staff.getIsUser() == 1)) {

                    // A taken code aborts, and the catch then deletes the new staff row.
                    if (!userlist.isEmpty()) {
                        throw new Exception("\u4eba\u5458\u751f\u6210\u7528\u6237\u9519\u8bef\uff0c\u7528\u6237\u7f16\u7801\u5df2\u5b58\u5728");
                    } else {
                        HashMap<String, String> m = new HashMap<>();
                        uservo = new UserBaseVO();
                        Map<String, String> map = new HashMap<>();
                        map.put("addUserResult", "");
                        try {
                            uservo = createNewUser(staff, uservo, map);
                        } catch (Exception e) {
                            throw new Exception("\u7528\u6237\u4e2d\u5fc3\u51fa\u9519", e);
                        }
                        // A duplicate mobile or email makes createNewUser return null with the
                        // reason in the map. The new row is then deleted and the VO returned
                        // without an exception, still holding the deleted row's id.
                        if (uservo == null || uservo.getUserId() == null) {
                            if (StringUtils.isNotBlank(map.get("addUserResult"))) {
                                saveMsg.put("msg", map.get("addUserResult"));
                            }
                            //如果创建用户失败，删除已经保存在数据库的新员工
                            if (entity.getId() != null) {
                                deleteOne(entity.getId());
                            }

                            return staff;
                        }
                        String addUserId = uservo.getUserId();
                        entity.setUserId(addUserId);
                        entity = dao.save(entity);
                        BeanUtils.copyProperties(entity, staff);
                    }
                } else if (StringUtils.isNotBlank(staff.getUserId()) && staff.getIsUser() == 1) {
                    // A mapped credential number decides which user is loaded, taking precedence
                    // over the user id sent.
                    uservo = userService.findUserById(peByIdentifyCard != null ? peByIdentifyCard.getUserId() : staff.getUserId());
                }

                // The account's code, name, email and mobile are copied onto the row. An account
                // with bound flag 0 and no supplier id is then marked 1.
                if (uservo != null && StringUtils.isNotBlank(uservo.getUserId())) {
                    entity.setUserCode(uservo.getUserCode());
                    entity.setUserName(uservo.getUserName());
                    entity.setUserEmail(uservo.getUserEmail());
                    entity.setUserPhone(uservo.getUserMobile());
                    entity = dao.save(entity);
                    /* 保存用户对象 */
                    if ("0".equals(uservo.getIsBeingBinds()) && StringUtils.isBlank(uservo.getSupplierId())) {
                        uservo.setIsBeingBinds("1");
                        userService.saveUser(uservo);
                    }

                }
                // New staff end here; the rest handles edits.
                return staff;
            }

            //编辑人员...
            UserBaseVO uservo = null;
            //需要新建用户
            if (isNeedNewUser) {
                uservo = new UserBaseVO();
                //新人员已被添加到党员
                if (null != peByIdentifyCard) {
                    // For an edit whose credential number is mapped, the mapped user id is used
                    // instead of creating an account, and uservo then holds only that id.
                    uservo.setUserId(peByIdentifyCard.getUserId());
                } else {
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("addUserResult", "");
                        uservo = createNewUser(staff, uservo, map);
                        if (StringUtils.isNotBlank(map.get("addUserResult"))) {
                            saveMsg.put("msg", map.get("addUserResult"));
                            // A clash returns without deleting anything, so the edited staff stays
                            // saved without an account.
                            return staff;
                        }
                    } catch (Exception e) {
                        throw new Exception("\u670d\u52a1\u5f02\u5e38\uff0c\u751f\u6210\u7528\u6237\u51fa\u9519\u3002", e);
                    }
                }
                staff.setUserId(uservo.getUserId());
                //若isUser为0则不关联用户
            } else if (staff.getIsUser() == 1 && StringUtils.isNotBlank(staff.getUserId())) {
                uservo = userService.findUserById(peByIdentifyCard != null ? peByIdentifyCard.getUserId() : staff.getUserId());
            }



            if (uservo != null && StringUtils.isNotBlank(uservo.getUserId())) {
                entity.setUserCode(uservo.getUserCode());
                entity.setUserName(uservo.getUserName());
                entity.setUserEmail(uservo.getUserEmail());
                // For edits, the user phone comes from the staff's mobile, not from the account.
                entity.setUserPhone(staff.getMobile());
                entity.setUserId(uservo.getUserId());
                entity = dao.save(entity);
                /* 保存用户对象 */
                if ("0".equals(uservo.getIsBeingBinds()) && StringUtils.isBlank(uservo.getSupplierId())) {
                    uservo.setIsBeingBinds("1");
                    userService.saveUser(uservo);
                }
            }

            // A replaced previous user is marked unbound. If the position did not change, that
            // user's role for the current position's dictionary is also removed.
            if (isUserChange(staff, preStaff)) {
                if (preStaff.getUserId() != null) {
                    UserBaseVO oldUservo = userService.findUserById(preStaff.getUserId());
                    if (oldUservo != null && StringUtils.isNotBlank(oldUservo.getUserId())) {
                        oldUservo.setIsBeingBinds("0");
                        userService.saveUser(oldUservo);
                    }

                    if (positionDictionaryVO != null && !isPositionChanged) {
                        try {
                            log.error("\u7f16\u8f91\u72b6\u6001\u4fdd\u5b58\u4eba\u5458\uff1a[{}]", positionDictionaryVO.toString());
                            userRelationRoleService.delRoleUser(positionDictionaryVO.getId(), preStaff.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new Exception("\u6743\u9650\u4e2d\u5fc3\u670d\u52a1\u5f02\u5e38", e);
                        }
                    }
                }
            } else if ((null != positionDictionaryVO) && isPositionChanged) {
                log.error("isPositionChanged\u5c97\u4f4d\u53d1\u751f\u53d8\u5316\uff1a[{}]", positionDictionaryVO.toString());
            }

            //保存党员与人员的关联
            if ((null != peByIdentifyCard) && (StringUtils.isBlank(peByIdentifyCard.getStaffId()) || !StringUtils.equals(peByIdentifyCard.getStaffId(), staff.getId()))) {
                // The mapping is pointed at this staff when it has no staff id or a different one.
                peByIdentifyCard.setStaffId(staff.getId());
                partmemberMappingServiceImpl.save(peByIdentifyCard);
            }

            return staff;
        } catch (Exception e) {
            // Messages matching ReturnCode.REGEX_CHINESE go into saveMsg as they are; others are
            // replaced by a fixed message.
            System.out.println("person save exception:");
            e.printStackTrace();
            if (e.getMessage() != null) {
                if (e.getMessage().matches(ReturnCode.REGEX_CHINESE.getValue())) {
                    saveMsg.put("msg", e.getMessage());
                } else {
                    saveMsg.put("msg", "\u5185\u90e8\u9519\u8bef");
                }
            }
            // Only rows created in this call are removed: the user is deleted through
            // UserCenter.delUser and the staff through deleteOne. A failure there writes another
            // fixed message.
            if (entity.getId() != null && isNewStaff) {
                try {
                    if (entity.getUserId() != null) {
                        UserCenter.delUser(entity.getUserId());
                    }
                    deleteOne(entity.getId());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    saveMsg.put("msg", "\u65b0\u5efa\u4eba\u5458\u5931\u8d25\uff0c\u4ea7\u751f\u5783\u573e\u6570\u636e");
                }
            }
        }
        return staff;
    }

    public Integer getNoActiveCount(String orgInnercode) {
        // 获取租户id

        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        int noActiveCount = dao.getNoActiveStaffCount(orgInnercode, tenantId);
        return noActiveCount;
    }

    public Integer getNoDeptStaffCount(String orgInnercode) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        int noActiveCount = dao.getNoDeptStaffCount(orgInnercode, tenantId);
        return noActiveCount;
    }

    /**
     * A page of the DAO's no-active staff under the inner code, with department and company names
     * filled per row.
     */
    public List<StaffVO> findNoActiveStaffPage(String orgInnercode, int pageNo, int pageSize) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<StaffEntity> se = new ArrayList<StaffEntity>();
        se = dao.findNoActiveStaffPage(orgInnercode, tenantId, pageNo, pageSize);
        List<StaffVO> vos = new ArrayList<StaffVO>();
        for (StaffEntity e : se) {
            StaffVO vo = new StaffVO();
            BeanUtils.copyProperties(e, vo);
            vo.setCompanyId(e.getCompanyId());
            vo.setDeptId(e.getDeptId());
            //所属部门
            if (StringUtils.isNotBlank(e.getDeptId())) {
                DeptEntity deptE = deptDao.getDept(e.getDeptId());
                if (deptE != null) {
                    vo.setDept(deptE.getDeptName());
                }
            }
            CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
            if (ce != null) {
                //所属公司
                vo.setCompany(ce.getCompanyName());
            }
            vo.setUserId(e.getUserId());
            vos.add(vo);
        }

        return vos;
    }

    /**
     * A page of the DAO's staff without a department under the inner code, with company names
     * filled per row.
     */
    public List<StaffVO> findNoDeptStaffPage(String orgInnercode, int pageNo, int pageSize) {
        List<StaffVO> vos = new ArrayList<StaffVO>();
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<StaffEntity> se = new ArrayList<StaffEntity>();
        se = dao.getNoDeptStaffPage(orgInnercode, tenantId, pageNo, pageSize);
        for (StaffEntity e : se) {
            StaffVO vo = new StaffVO();
            BeanUtils.copyProperties(e, vo);

            CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
            if (ce != null) {
                //所属公司
                vo.setCompany(ce.getCompanyName());
            }
            vo.setUserId(e.getUserId());

            vos.add(vo);
        }

        return vos;
    }

    public Integer getStaffCountByDept(String deptId) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        int ncount = dao.getStaffCountByDeptId(deptId, tenantId);
        return ncount;
    }

    /**
     * getStaffByDeptId plus department and company names for each staff.
     */
    public List<StaffVO> findStaffUserByDept(String deptId) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<StaffVO> staffVOS = getStaffByDeptId(deptId);
        for (StaffVO e : staffVOS) {

            if (StringUtils.isNotBlank(e.getDeptId())) {
                DeptEntity deptE = deptDao.getDept(e.getDeptId());
                if (deptE != null) {
                    e.setDept(deptE.getDeptName());
                }
            }
            CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
            if (ce != null) {
                //所属公司
                e.setCompany(ce.getCompanyName());
            }
        }
        return staffVOS;
    }

    /**
     * 组织团队  查询
     *
     * @param companyId
     * @param searchKey
     * @param pageNumber
     * @param pageSize
     * @param type
     * @return
     */
    public List<StaffVO> searchStaffPageForTeammgr(String companyId, String searchKey, int pageNumber, int pageSize, String type) {
        // type 0 lists staff without a department, type 1 inactive staff, and any other value all
        // staff, under companyId or under the tenant's root company when companyId is blank.
        // Department fields are filled except for type 0. Any exception is rethrown as a
        // RuntimeException with the same message.
        List<StaffVO> rows = new ArrayList<StaffVO>();
        try {
            // 获取租户id
            String tenantId = InvocationInfoProxy.getTenantid();
            if (tenantId == null) {
                throw new BusinessException("tenantId is null!");
            }
            if (StringUtils.isBlank(companyId)) {
                CompanyVO rootCompany = companyService.queryRootCompanyByTenantId(tenantId);
                companyId = rootCompany.getId();
            }
            List<StaffEntity> se = new ArrayList<StaffEntity>();
            // A row offset, not a page number: page 3 of size 20 starts at 40, and page 1 or less
            // starts at 0.
            int pageNo = (pageNumber - 1) < 0 ? 0 : (pageNumber - 1) * pageSize;
            if ("0".equals(type)) {
                se = dao.searchStaffPageForNoDept(searchKey, companyId, tenantId, pageNo, pageSize);
            } else if ("1".equals(type)) {
                se = dao.searchStaffPageForNoActive(searchKey, companyId, tenantId, pageNo, pageSize);
            } else {
                se = dao.searchStaffPageForAll(searchKey, companyId, tenantId, pageNo, pageSize);
            }

            for (StaffEntity e : se) {
                StaffVO vo = new StaffVO();
                BeanUtils.copyProperties(e, vo);
                vo.setCompanyId(e.getCompanyId());
                //所属公司
                CompanyEntity ce = companyDao.getCompanyByStaff(e.getId());
                if (ce != null) {
                    vo.setCompany(ce.getCompanyName());
                }
                vo.setUserId(e.getUserId());

                if (!"0".equals(type)) {
                    vo.setDeptId(e.getDeptId());
                    //所属部门
                    if (StringUtils.isNotBlank(e.getDeptId())) {
                        DeptEntity deptE = deptDao.getDept(e.getDeptId());
                        if (deptE != null) {
                            vo.setDept(deptE.getDeptName());
                        }
                    }
                }
                rows.add(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        }
        return rows;
    }

    /**
     * The staff id is passed on to the DAO count, so callers hand in the record being edited; null
     * is replaced by an empty string.
     */
    @Override
    public int getCodeCountByStaffId(String code, String staffId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // staffId可以是空
        if (staffId == null) {
            staffId = "";
        }
        int codeCount = dao.getCodeCountByStaffId(code, tenantId, staffId);
        return codeCount;
    }

    @Override
    public int getMobileCountByStaffId(String mobile, String staffId) {
        // 获取租户id
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // staffId可以是空
        if (staffId == null) {
            staffId = "";
        }
        int mobileCount = dao.getMobileCountByStaffId(mobile, tenantId, staffId);
        return mobileCount;
    }

    @Override
    public int getCredentialCodeCountByStaffId(String credentialCode, String staffId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // staffId可以是空
        if (staffId == null) {
            staffId = "";
        }
        int credentialCodeCount = dao.getCredentialCodeCountByStaffId(credentialCode, tenantId, staffId);
        return credentialCodeCount;
    }

    @Override
    public int getEmailCountByStaffId(String email, String staffId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        // staffId可以是空
        if (staffId == null) {
            staffId = "";
        }
        int emailCount = dao.getEmailCountByStaffId(email, tenantId, staffId);
        return emailCount;
    }

	/**
	 * 封装PartJobVO
	 */
	public List<StaffPartJobVO> findAllPartJobVOsByStaffId(String staffId) {
		List<StaffPartJobVO> resp = new ArrayList<StaffPartJobVO>();
		List<StaffPartJobEntity> entity = partJobDao.findAllPartJobVOsByStaffId(staffId);
		if(CollectionUtils.isNotEmpty(entity)) {
			for (StaffPartJobEntity e : entity) {
				StaffPartJobVO vo = new StaffPartJobVO();
				BeanUtils.copyProperties(e, vo);
				resp.add(vo);
			}
		}
		return resp;
	}
	
	
	/**
	 * Loads staff in batches of 100 ids and maps them to BdStaffVO, converting the three date
	 * fields separately.
	 */
	@Transactional
	public List<BdStaffVO> findStaffByIds(List<String> ids) {
		List<StaffEntity> eList = new ArrayList<StaffEntity>();
		List<BdStaffVO> staffVOS = new ArrayList<BdStaffVO>();
		int pageSize = 100;
		// The number of batches is the ceiling: 250 ids give 3 batches of 100, 100 and 50, and an
		// empty list gives none.
		int loop = (int) Math.ceil((float) ids.size() / (float) pageSize);
		for(int page = 0;page<loop;page++) {						// 总数 ids.size()/pageSize
			List<String> loopList = new ArrayList<String>();
			for(int i=pageSize*page;i<pageSize*(page+1) && i<ids.size();i++) {		//i:起始index pageSize*(page+1):结束index
				loopList.add(ids.get(i));
				System.out.println(i);
			}
			eList.addAll(dao.findByIds(loopList));
		}
		
		for (StaffEntity entity:eList) {
			BdStaffVO vo = new BdStaffVO();
			// The three dates are skipped by copyProperties and set as new java.util.Date values
			// from their millisecond times; null dates stay null.
			BeanUtils.copyProperties(entity, vo,new String[] {"birthday","graduationTime","workTime"});
			if(entity.getBirthday()!=null) {
				vo.setBirthday(new Date(entity.getBirthday().getTime()));
			}
			if(entity.getGraduationTime()!=null) {
				vo.setGraduationTime(new Date(entity.getGraduationTime().getTime()));
			}
			if(entity.getWorkTime()!=null) {
				vo.setWorkTime(new Date(entity.getWorkTime().getTime()));
			}
			staffVOS.add(vo);
		}
		return staffVOS;
	}


	@Override
	public List<StaffVO> getStaffsByUserList(List<String> userIds) {
		String tenantId = InvocationInfoProxy.getTenantid();
		List<StaffVO> vos = new ArrayList<StaffVO>();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		// Null or empty user ids return an empty list without querying.
		if(userIds==null || userIds.isEmpty())
			return vos;
		List<StaffEntity> staffEntities = dao.getStaffsByUserIds(userIds,tenantId);
		if(staffEntities==null || staffEntities.isEmpty())
			return vos;
		for(StaffEntity entity:staffEntities) {
			StaffVO vo = new StaffVO();
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}


	public int getCountByByCompanyIdAllNew(String companyId, List<String> userid,
			String searchText) {
		return staffUnionDao.getCountByByDeptIdAllNew(companyId, userid, searchText);
	}


	public int getCountByDeptIdAllNew(List<String> deptId, List<String> userid,
			String searchText) {
		return staffUnionDao.getCountByDeptIdAllNew(deptId, userid, searchText);
	}


	public List<StaffVO> searchStaffsByDeptIdAllNew(List<String> deptIds,
			List<String> userid, String searchText, int pageNew,int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		List<StaffVO> list = new ArrayList<>();
		if(deptIds.size()>0){
			List<StaffUnionVO> staff = staffUnionDao.getStaffByDeptIdsNew(deptIds, userid, searchText,pageNew,pageSize);
			StaffVO vo = null;
			for(StaffUnionVO entity:staff){
				vo = new StaffVO();
				BeanUtils.copyProperties(entity, vo);
				// The job's property "0" (直属) maps to 0 and any other value to 1. A null value throws.
				vo.setProperty(entity.getProperty().equals("0") ? 0 : 1);
				list.add(vo);
			}
		}
		return list;
	}


	public List<StaffVO> searchStaffsByCompanyIdAllNew(String companyId,
			List<String> userid, String searchText, int pageNew,int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		List<StaffVO> list = new ArrayList<>();
		List<StaffUnionVO> staff = staffUnionDao.getStaffByCompanyIdsAllNew(companyId, userid, searchText,pageNew,pageSize);
		StaffVO vo = null;
		for(StaffUnionVO entity:staff){
			vo = new StaffVO();
			BeanUtils.copyProperties(entity, vo);
			// Same property mapping as in searchStaffsByDeptIdAllNew above.
			vo.setProperty(entity.getProperty().equals("0") ? 0 : 1);
			list.add(vo);
		}
		return list;
	}
	
	
	/**
	 * Changes the credential number. The new number must not be registered for another staff, and
	 * a new salt and digest are computed. The entity is rebuilt from the VO and saved under the
	 * current tenant.
	 */
	public StaffVO modifyIDNumber(String staffId,String idNum) {
		StaffVO vo = this.findOne(staffId);
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		if(vo!=null) {
			int credentialCodeCount = this.getCredentialCodeCountByStaffId(idNum,staffId);
			if(credentialCodeCount>0)
				throw new RuntimeException("此人员证件信息已登记，请勿重复添加");
			vo.setCredentialCode(idNum);
			String[] salt = salt(idNum);
			vo.setSalt(salt[0]);
			vo.setCredentialMd5(salt[1]);
			StaffEntity entity = new StaffEntity();
			BeanUtils.copyProperties(vo, entity);
			entity.setTenantId(tenantId);
			dao.save(entity);
			return vo;
		}
		return null;
	}


	public StaffVO getStaffByCode(String code) {
		String tenantId = InvocationInfoProxy.getTenantid();
		StaffEntity entity = dao.getStaffByCode(code,tenantId);
		StaffVO vo = new StaffVO();
		// Spring's BeanUtils rejects a null source, so an unknown code ends in
		// IllegalArgumentException rather than null.
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}


	/**
	 * Without a company, returns the tenant's staff matching condition; with one, the staff of
	 * that company and all its child companies.
	 */
	@Override
	public List<StaffVO> getStaffByCondition(String condition, String companyId) {
		List<StaffVO> staffVO = new ArrayList<StaffVO>();
		if(companyId == null) {
			String tenantId = InvocationInfoProxy.getTenantid();
			List<StaffEntity> staffEntity = new ArrayList<StaffEntity>();
			staffEntity = dao.getStaffByConditionAndTenantId(condition,tenantId);
			for (StaffEntity entity:staffEntity) {
				StaffVO vo = new StaffVO();
				BeanUtils.copyProperties(entity, vo);
				staffVO.add(vo);
			}
		}else {
			List<StaffEntity> staffEntity = new ArrayList<StaffEntity>();
			List<CompanyVO> company = companyService.queryAllChildren(companyId);
			List<String> companyIds = new ArrayList<String>();
			for(CompanyVO vo:company) {
				companyIds.add(vo.getId());
			}
			// The company itself is added after its children.
			companyIds.add(companyId);
			staffEntity = dao.getStaffByConditionAndCompanyId(condition,companyIds);
			for (StaffEntity entity:staffEntity) {
				StaffVO vo = new StaffVO();
				BeanUtils.copyProperties(entity, vo);
				staffVO.add(vo);
			}
		}
		return staffVO;
	}
	
	
	/**
	 * 通过用户ID查询
	 * @param userId 用户ID 
	 */
	@Override
	public List<String> queryPositionIdsByUserId(String userId){
		// Position ids of the user's job records, with blank ones skipped.
		List<String> posIds = new ArrayList<String>();
		List<StaffPartJobVO> vos = this.queryStaffPartJobVOByUserId(userId);
		if(vos!=null && vos.size()>0) {
			for(StaffPartJobVO vo:vos) {
				if(StringUtils.isNotBlank(vo.getPositionId())) {
					posIds.add(vo.getPositionId());
				}
			}
		}
		return posIds;
	}
	
	
	/**
	 * 通过userId 拿到vos
	 */
	public List<StaffPartJobVO> queryStaffPartJobVOByUserId(String userId){
		// Job records of the user's first staff row. With no staff, a null staff id is passed to
		// the DAO.
		List<StaffEntity> entityList = dao.getStaffByUserId(userId);
		String staffId = null;
		if(entityList!=null && entityList.size()>0) {
			staffId = entityList.get(0).getId();
		}
		List<StaffPartJobEntity> partJobEntities = partJobDao.findAllPartJobVOsByStaffId(staffId);
		List<StaffPartJobVO> vos = new ArrayList<StaffPartJobVO>();
		if(partJobEntities!=null && partJobEntities.size()>0) {
			for(StaffPartJobEntity entity:partJobEntities) {
				StaffPartJobVO vo = new StaffPartJobVO();
				BeanUtils.copyProperties(entity, vo);
				vos.add(vo);
			}
		}
		return vos;
	}
	
	
	/**
	 * 通过用户ID查询该用户隶属的公司ID
	 * @param userId 用户ID 
	 */
	@Override
	public List<String> queryBelongCompanyIdsByUserId(String userId) {
		// Company ids of the user's job records, with blank ones skipped; duplicates stay.
		List<String> belongCompanyIds = new ArrayList<String>();
		List<StaffPartJobVO> vos = this.queryStaffPartJobVOByUserId(userId);
		if(vos!=null && vos.size()>0) {
			for(StaffPartJobVO vo:vos) {
				if(StringUtils.isNotBlank(vo.getCompanyId())) {
					belongCompanyIds.add(vo.getCompanyId());
				}
			}
		}
		return belongCompanyIds;
	}
	
	
	/**
	 * Staff matching the names, grouped in a JSON object in which every requested name is a key
	 * holding an array, empty when nothing matched. Example: A and B with two staff named A give A
	 * holding s1 and s2, and B empty. Names are queried in batches of 100, and a blank tenantId
	 * falls back to the context.
	 */
	public JSONObject findStaffsByName(List<String> names,String tenantId) {
		tenantId = StringUtils.isEmpty(tenantId) ? InvocationInfoProxy.getTenantid() : tenantId;
		JSONObject json = new JSONObject();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		List<StaffEntity> eList = new ArrayList<StaffEntity>();
		int pageSize = 100;
		int loop = (int) Math.ceil((float) names.size() / (float) pageSize);
		for(int page = 0;page<loop;page++) {						// 总数 names.size()/pageSize
			List<String> loopList = new ArrayList<String>();
			for(int i=pageSize*page;i<pageSize*(page+1) && i<names.size();i++) {		//i:起始index pageSize*(page+1):结束index
				loopList.add(names.get(i));
				json.put(names.get(i), new JSONArray());
			}
			eList.addAll(dao.findStaffsByName(loopList,tenantId));
		}
		
		for (StaffEntity entity:eList) {
			BdStaffVO vo = new BdStaffVO();
			BeanUtils.copyProperties(entity, vo,new String[] {"birthday","graduationTime","workTime"});
			if(entity.getBirthday()!=null) {
				vo.setBirthday(new Date(entity.getBirthday().getTime()));
			}
			if(entity.getGraduationTime()!=null) {
				vo.setGraduationTime(new Date(entity.getGraduationTime().getTime()));
			}
			if(entity.getWorkTime()!=null) {
				vo.setWorkTime(new Date(entity.getWorkTime().getTime()));
			}
			// A staff whose name is not exactly one of the keys has no array to go into.
			json.getJSONArray(vo.getName()).add(vo);
		}
		return json;
	}
	
	public StaffVO modifyStaffByProperty(String staffId, Map<String, Object> property) throws Exception {
		// Only these two fields may change. Any other key throws before anything is saved, so none
		// of the changes in the map is applied.
		List<String> enableUpdateFields = Arrays.asList("credentialCode","sex");
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		StaffVO vo = this.findOne(staffId);
		if(vo!=null) {
			StaffEntity entity = new StaffEntity();
			BeanUtils.copyProperties(vo, entity);
			entity.setTenantId(tenantId);
			for(String key:property.keySet()) {
				if(enableUpdateFields.contains(key)) {
					if(key.equals("credentialCode")) {
						// A new credential number must be unused by other staff, and it gets a
						// fresh salt and digest.
						int credentialCodeCount = this.getCredentialCodeCountByStaffId(property.get(key).toString(),staffId);
						if(credentialCodeCount>0) {
							throw new BusinessException("此人员证件信息已登记，请勿重复添加");
						}
						String[] salt = salt(property.get(key).toString());
						entity.setSalt(salt[0]);
						entity.setCredentialMd5(salt[1]);
					}
					// The value is set through the entity's setAttributeValue by property name.
					entity.setAttributeValue(key,property.get(key));
				}else 
					throw new BusinessException("敏感字段不允许修改！");
			}
			dao.save(entity);
			BeanUtils.copyProperties(entity, vo);
			return vo;
		}
		return null;
	}
	
	
	/**
	 * 根据职位id查询该职位的详细信息和其人员数量
	 */
	@Override
	public Map<String, Object> countStaffByPositionId(String id) {
		// Named-parameter query returning one column map: the number of live staff rows with the
		// position plus current live job records with it, and the position name.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");

		String sql = "select sum(staff_num) staffNum,(SELECT position_name from bd_position where id=:id) as positionName from "
				+ "(select count(id) staff_num from bd_staff where dr = 0 and tenant_id=:tenantId  and position = :id union all "
				+ "select count(id) staff_num from bd_staff_partjob where cur_state = 0 and dr = 0 and tenant_id=:tenantId and position = :id) t ";

		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		params.put("tenantId", tenantId);
		Map<String, Object> map = new NamedParameterJdbcTemplate(jdbcTemplate).queryForMap(sql, params);
		return map;
	}
	
	
	/**
	 * 统计兼职员工数量
	 */
	@Override
	public int countPartStaffByDept(String deptId){
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		return dao.countPartStaffByDept(deptId,tenantId);
	}


	/**
	 * 分页查询组织下的人员（隶属兼职与直属人员），并带出部门、岗位、公司名称
	 */
	@Override
	public Page<OrgStaffRefVO> getOrgStaffRef(String orgCompanyId, String searchText, int pageNumber, int pageSize,
			String orderCondition) {
		// A page of staff under an org-center entry: the current part-time rows, labelled with the
		// first literal, and the main staff rows, labelled with the second. Both come from
		// companies that are enabled, live entries with the same org_funs_id under the entry's
		// inner code, with src_id giving the company. Company, position and department names are
		// joined after paging.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId==null)
			throw new RuntimeException("TenantId is null");
		// PageRequest is 0-based, so pageNumber counts from 1.
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pageSize);
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<>(16);
		sql.append("(SELECT bsp.staff_id AS id, bs.name name, bs.code code, bs.email email, bs.education education,bs.credential_code credentialCode,bs.mobilephone_num mobilePhone, bsp.company_id companyId, bsp.dept_id deptId,bsp.position positionId,'隶属' property,bs.staff_order staff_order ");
		sql.append("FROM bd_staff_partjob bsp ");
		sql.append("inner JOIN bd_staff bs ON bsp.staff_id = bs.id ");
		sql.append("WHERE bsp.dr = 0 AND bsp.property = 1 AND bsp.cur_state = 0 and bs.dr=0 ");
		if(StringUtils.isNotEmpty(searchText)) {
			sql.append("and (bs.name like :searchText or bs.code like :searchText or bs.mobilephone_num like :searchText) ");
			params.put("searchText", "%" + searchText + "%");
		}
		sql.append("AND bsp.company_id IN (SELECT src_id FROM bd_org_center WHERE tenant_id = :tenantId ");
		sql.append("AND org_funs_id = (SELECT org_funs_id FROM bd_org_center WHERE id= :orgCompanyId) ");
		sql.append("AND enabled = 0 AND dr = 0 ");
		sql.append("AND innercode LIKE CONCAT(( ");
		sql.append("SELECT innercode FROM bd_org_center WHERE id=:orgCompanyId");
		sql.append("), '%')) ");
		sql.append("union all ");
		sql.append("SELECT bs.id AS id, bs. NAME NAME, bs. CODE CODE, bs.email email, bs.education education, bs.credential_code credentialCode,bs.mobilephone_num mobilePhone, bs.companyId companyId,  bs.deptid deptId,bs.position positionId,'直属' property,bs.staff_order staff_order ");
		sql.append("FROM bd_staff bs ");
		sql.append("WHERE bs.dr = 0 ");
		if(StringUtils.isNotEmpty(searchText)) {
			sql.append("and (bs.name like :searchText or bs.code like :searchText or bs.mobilephone_num like :searchText) ");
			params.put("searchText", "%" + searchText + "%");
		}
		sql.append("AND bs.companyId IN (SELECT src_id FROM bd_org_center WHERE tenant_id =:tenantId and ");
		sql.append("org_funs_id = (SELECT org_funs_id FROM bd_org_center WHERE id =:orgCompanyId) ");
		sql.append("AND enabled = 0 AND dr = 0 ");
		sql.append("AND innercode LIKE CONCAT((SELECT innercode FROM bd_org_center WHERE id =:orgCompanyId),'%'))");
		sql.append(") t");
		// The count is taken before any ORDER BY is appended, over the same union and params.
		String countSql = "select count(1) from " + sql.toString();
		// The ordering text must be a known column, optionally followed by asc or desc, in any
		// case; anything else falls back to staff_order descending. name desc passes; name; x does
		// not.
		boolean validOrder = StringUtils.isNotEmpty(orderCondition) && orderCondition.matches("(?i)(id|name|code|email|education|credentialCode|mobilePhone|companyId|deptId|positionId|property|staff_order)(\\s+(asc|desc))?");
		if(validOrder) {
			sql.append(" order by t." + orderCondition + " ");
		}else {
			sql.append(" order by t.staff_order desc ");
		}
		params.put("tenantId", tenantId);
		params.put("orgCompanyId", orgCompanyId);
		// Offset (pageNumber - 1) * pageSize and the size are written into the SQL: page 3 of size
		// 20 gives limit 40,20.
		StringBuilder querySql = new StringBuilder("SELECT r.*, bd.dept_name dept, bp.position_name positionName, bc.company_name companyName FROM (SELECT * from "
				+ sql.toString() + " limit " + (pageNumber - 1) * pageSize + "," + pageSize + ")r ");
		querySql.append("LEFT JOIN bd_company bc ON bc.`id` = r.companyId ");
		querySql.append("LEFT JOIN bd_position bp ON bp.`id` = r.positionId ");
		querySql.append("LEFT JOIN bd_dept bd ON bd.`id` = r.deptId ");
		if(validOrder) {
			querySql.append(" order by r." + orderCondition + " ");
		}else {
			querySql.append(" order by r.staff_order desc ");
		}
		List<OrgStaffRefVO> list = new NamedParameterJdbcTemplate(jdbcTemplate)
				.query(querySql.toString(), params, BeanPropertyRowMapper.newInstance(OrgStaffRefVO.class));
		Integer count = new NamedParameterJdbcTemplate(jdbcTemplate)
				.queryForObject(countSql, params, Integer.class);
		Page<OrgStaffRefVO> pageResult = new PageImpl<>(list, pageRequest, count.intValue());
		return pageResult;
	}

	/**
	 * The string property is parsed to an Integer. Null leaves it unset, and non-numeric text
	 * throws NumberFormatException.
	 */
	private static List<StaffVO> toStaffVOs(List<StaffUnionVO> list) {
		List<StaffVO> vos = new ArrayList<>();
		for (StaffUnionVO union : list) {
			StaffVO vo = new StaffVO();
			BeanUtils.copyProperties(union, vo, "property");
			if (union.getProperty() != null) {
				vo.setProperty(Integer.valueOf(union.getProperty()));
			}
			vos.add(vo);
		}
		return vos;
	}

	private StaffVO toStaffVO(StaffEntity entity) {
		StaffVO vo = new StaffVO();
		BeanUtils.copyProperties(entity, vo);
		return vo;
	}

	/** The tenant's live staff with the given property values and name or code containing key. */
	private Specification<StaffEntity> staffSpec(final String key, final String property, final Object values) {
		// The tenant is read when the Specification is built, not when it runs.
		final String tenantId = InvocationInfoProxy.getTenantid();
		return (root, query, cb) -> {
			List<Predicate> list = new ArrayList<>();
			list.add(cb.equal(root.get("dr"), 0));
			list.add(cb.equal(root.get("tenantId"), tenantId));
			if (values instanceof List) {
				// An empty list adds an always-false predicate, so it matches nothing rather than
				// everything: staffSpec with key x, property deptId and an empty list returns no
				// rows.
				list.add(((List<?>) values).isEmpty() ? cb.disjunction() : root.get(property).in((List<?>) values));
			} else if (property != null) {
				// A single value is compared with =. With a null property, the value is ignored.
				list.add(cb.equal(root.get(property), values));
			}
			if (StringUtils.isNotBlank(key)) {
				list.add(cb.or(cb.like(root.<String>get("name"), "%" + key + "%"), cb.like(root.<String>get("code"), "%" + key + "%")));
			}
			return cb.and(list.toArray(new Predicate[list.size()]));
		};
	}

	/**
	 * Converts a page of entities, keeping the total from the DAO.
	 */
	private Page<StaffVO> pageStaff(Specification<StaffEntity> spec, PageRequest pageable) {
		Page<StaffEntity> page = dao.findAll(spec, pageable);
		List<StaffVO> vos = new ArrayList<>();
		for (StaffEntity entity : page) {
			vos.add(toStaffVO(entity));
		}
		return new PageImpl<>(vos, pageable, page.getTotalElements());
	}

	/** Why the staff cannot be added (code or credential already used), or "" when it can. */
	@Override
	public String checkAddStaff(StaffVO staff) {
		// Checks in order: the name is present, the code is not used by another staff of the
		// tenant, and the credential number is not used by another staff. The message of the first
		// failure is returned.
		if (StringUtils.isBlank(staff.getName())) {
			return "人员姓名不能为空";
		}
		if (StringUtils.isNotBlank(staff.getCode())) {
			StaffEntity same = dao.findByCode(staff.getCode(), InvocationInfoProxy.getTenantid());
			if (same != null && !same.getId().equals(staff.getId())) {
				return "人员编码已存在";
			}
		}
		// A null id is passed on as an empty string.
		if (StringUtils.isNotBlank(staff.getCredentialCode())
				&& getCredentialCodeCountByStaffId(staff.getCredentialCode(), StringUtils.defaultString(staff.getId())) > 0) {
			return "此人员证件信息已登记，请勿重复添加";
		}
		return "";
	}

	@Override
	public StaffVO verifyAndSave(StaffVO staff) throws BusinessException {
		String msg = checkAddStaff(staff);
		if (!msg.isEmpty()) {
			throw new BusinessException(msg);
		}
		// Saved with a null saveMsg, so the tenant must be in the invocation context.
		return save(staff, null);
	}

	@Override
	public Page<StaffVO> pageStaffByCompanyIds(String key, List<String> companyIds, PageRequest pageable) {
		return pageStaff(staffSpec(key, "companyId", companyIds), pageable);
	}

	@Override
	public Page<StaffVO> pageStaffByDeptIds(String key, List<String> deptIds, PageRequest pageable) {
		return pageStaff(staffSpec(key, "deptId", deptIds), pageable);
	}

	/** As getCompanysByUserId(userId); the second argument, a role or tenant id, does not narrow it. */
	@Override
	public List<CompanyVO> getCompanysByUserId(String userId, String roleId) {
		return getCompanysByUserId(userId);
	}

	/** A page (pageNo from 1) of the user ids of the company's staff whose name or code contains name. */
	@Override
	public Page<String> pageUserIdsByCompany(String companyId, String name, int pageNo, int pageSize, String tenantId) throws BusinessException {
		PageRequest pageable = new PageRequest(Math.max(pageNo - 1, 0), pageSize);
		final Specification<StaffEntity> base = staffSpec(name, "companyId", companyId);
		// Staff without a user id are excluded, so every row yields an id. A pageNo below 1 gives
		// the first page.
		Specification<StaffEntity> spec = (root, query, cb) -> cb.and(base.toPredicate(root, query, cb), cb.isNotNull(root.get("userId")));
		Page<StaffEntity> page = dao.findAll(spec, pageable);
		List<String> ids = new ArrayList<>();
		for (StaffEntity entity : page) {
			ids.add(entity.getUserId());
		}
		return new PageImpl<>(ids, pageable, page.getTotalElements());
	}

	/**
	 * A page (pageNo from 1) of the tenant's staff changed at or after ts (a Timestamp text or epoch
	 * milliseconds), deleted ones too when flag is true.
	 */
	@Override
	public Page<StaffVO> getStaffsByTS(String ts, int pageNo, int pageSize, final String tenantId, final boolean flag) throws BusinessException {
		final Timestamp since;
		try {
			// Blank gives the epoch start, digits are read as epoch milliseconds, and other text
			// must be in Timestamp.valueOf format. Bad text, a negative number such as -5, or
			// digits too large for a long throw IllegalArgumentException (NumberFormatException is
			// one), which becomes a BusinessException.
			since = StringUtils.isBlank(ts) ? new Timestamp(0) : StringUtils.isNumeric(ts) ? new Timestamp(Long.parseLong(ts)) : Timestamp.valueOf(ts);
		} catch (IllegalArgumentException e) {
			throw new BusinessException("时间格式错误：" + ts);
		}
		Specification<StaffEntity> spec = (root, query, cb) -> {
			List<Predicate> list = new ArrayList<>();
			list.add(cb.equal(root.get("tenantId"), tenantId));
			// With flag true, deleted staff (dr not 0) are included.
			if (!flag) {
				list.add(cb.equal(root.get("dr"), 0));
			}
			// Either a modification or a creation at or after since qualifies.
			list.add(cb.or(cb.greaterThanOrEqualTo(root.<Timestamp>get("modificationTimestamp"), since),
					cb.greaterThanOrEqualTo(root.<Timestamp>get("creationTimestamp"), since)));
			return cb.and(list.toArray(new Predicate[list.size()]));
		};
		return pageStaff(spec, new PageRequest(Math.max(pageNo - 1, 0), pageSize));
	}

	/** The companies of getPartCompanysByInnercodes that lie in the subtree of companyId. */
	@Override
	public List<CompanyVO> getPartCompanysByInnercodes(List<String> innerCodes, String companyId) {
		// A null company, or one without an inner code, gives an empty prefix, so every company
		// passes.
		String prefix = companyId == null ? "" : StringUtils.defaultString(companyDao.getInnercode(companyId));
		List<CompanyVO> result = new ArrayList<>();
		for (CompanyVO vo : getPartCompanysByInnercodes(innerCodes)) {
			if (vo.getInnercode() != null && vo.getInnercode().startsWith(prefix)) {
				result.add(vo);
			}
		}
		return result;
	}

	/**
	 * Moves the staff member's main job to the department and position of targetParam (JSON with
	 * deptId and positionId); the company follows the department.
	 */
	@Override
	@Transactional
	public boolean move(String personId, String positionSeqModifyStrategy, String targetParam) throws BusinessException {
		StaffEntity staff = personId == null ? null : dao.findById(personId);
		if (staff == null) {
			throw new BusinessException("人员不存在");
		}
		JSONObject target = JSONObject.parseObject(targetParam);
		String deptId = target == null ? null : target.getString("deptId");
		DeptEntity dept = deptId == null ? null : deptDao.getDept(deptId);
		if (dept == null) {
			throw new BusinessException("目标部门不存在");
		}
		staff.setDeptId(deptId);
		// The company is taken from the target department, not from the JSON.
		staff.setCompanyId(dept.getCompanyId());
		staff.setPositionId(target.getString("positionId"));
		dao.save(staff);
		for (StaffPartJobEntity job : partJobDao.findAllByStaffId(personId)) {
			// Only the main job record (property 0) follows the move; part-time records stay where
			// they are.
			if (job.getProperty() != null && job.getProperty() == 0) {
				job.setDeptId(deptId);
				job.setCompanyId(dept.getCompanyId());
				job.setPositionId(staff.getPositionId());
				partJobDao.save(job);
			}
		}
		return true;
	}

	@Override
	public long countStaffsByDeptId(String deptId, String name, List<String> orgIds) {
		return staffUnionDao.getCountByByDeptIdAllOrg(deptId, orgIds, null, name);
	}

	/** Only live staff (dr 0) are kept, so another dr counts none. */
	@Override
	public long countStaffsByDeptId(String deptId, String name, List<String> orgIds, int dr) {
		return dr == 0 ? countStaffsByDeptId(deptId, name, orgIds) : 0;
	}

	@Override
	public List<StaffUnionVO> searchStaffsByDeptId(String deptId, String name, List<String> orgIds, int startRow, int pageSize) {
		return staffUnionDao.getStaffByDeptIdsOrg(Arrays.asList(deptId), orgIds, null, name, startRow, pageSize);
	}

	@Override
	public List<StaffUnionVO> searchStaffsByDeptId(String deptId, String name, List<String> orgIds, int startRow, int pageSize, int dr) {
		return dr == 0 ? searchStaffsByDeptId(deptId, name, orgIds, startRow, pageSize) : new ArrayList<StaffUnionVO>();
	}

	@Override
	public List<StaffUnionVO> searchStaffsByDeptId(String deptId, String name, List<String> orgIds, int startRow, int pageSize, int dr, boolean flag) {
		return searchStaffsByDeptId(deptId, name, orgIds, startRow, pageSize, dr);
	}

	/**
	 * The person of fromStaffId takes the place of toStaffId (JSON keys): its personal data and user
	 * are written onto that staff record, whose jobs stay; returns those jobs.
	 */
	@Override
	@Transactional
	public List<StaffPartJobVO> renewStaff(JSONObject toInnerPJobVO) throws BusinessException {
		StaffEntity from = dao.findById(toInnerPJobVO.getString("fromStaffId"));
		StaffEntity to = dao.findById(toInnerPJobVO.getString("toStaffId"));
		if (from == null || to == null) {
			throw new BusinessException("人员不存在");
		}
		// The excluded names keep the target's identity, tenant, deletion flag, creation time,
		// placement and order. Everything else, the user id included, is copied from the source,
		// which is left unchanged.
		BeanUtils.copyProperties(from, to, "id", "tenantId", "dr", "creationTimestamp", "companyId", "deptId", "positionId", "staffOrder");
		dao.save(to);
		List<StaffPartJobVO> jobs = new ArrayList<>();
		for (StaffPartJobEntity job : partJobDao.findAllByStaffId(to.getId())) {
			StaffPartJobVO vo = new StaffPartJobVO();
			BeanUtils.copyProperties(job, vo);
			jobs.add(vo);
		}
		return jobs;
	}

	@Override
	public StaffVO getStaffBySourceId(String sourceId) {
		// The tenant's first staff with that source id, or null. A null id returns null without
		// querying.
		List<StaffEntity> list = sourceId == null ? new ArrayList<StaffEntity>() : dao.findAll(staffSpec(null, "sourceId", sourceId));
		return list.isEmpty() ? null : toStaffVO(list.get(0));
	}

	@Override
	public StaffTypeVO saveWithVerify(StaffTypeVO staffType) throws Exception {
		// Code and name are both required. findStaffTypeByIdAndCode returning true means the code
		// is already taken.
		if (StringUtils.isBlank(staffType.getStaffTypeCode()) || StringUtils.isBlank(staffType.getStaffTypeName())) {
			throw new BusinessException("人员类别编码和名称不能为空");
		}
		if (staffTypeService.findStaffTypeByIdAndCode(staffType)) {
			throw new BusinessException("人员类别编码已存在");
		}
		staffTypeService.save(staffType);
		return staffType;
	}

	@Override
	public StaffTypeVO findStaffTypeByCode(String code) {
		return staffTypeService.findStaffTypeByCode(code);
	}

	/** Saves the staff member (checked as verifyAndSave) and then the given jobs of it. */
	@Override
	@Transactional
	public StaffVO pushStaff(StaffVO fromStaff, List<StaffPartJobVO> deptMgrStaffAndPJobs) throws Exception {
		StaffVO saved = verifyAndSave(fromStaff);
		if (deptMgrStaffAndPJobs != null) {
			for (StaffPartJobVO job : deptMgrStaffAndPJobs) {
				// Each job is tied to the saved staff's id before it is saved.
				job.setStaffId(saved.getId());
				save(job);
			}
		}
		return saved;
	}

	/**
	 * Ends the staff member's jobs (cur_state 1, end time now): those in reducePositionIds, or all of
	 * them when it is empty. False for an unknown staff.
	 */
	@Override
	@Transactional
	public boolean logoutStaff(String staffId, List<String> reducePositionIds) {
		if (staffId == null || dao.findById(staffId) == null) {
			return false;
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for (StaffPartJobEntity job : partJobDao.findAllByStaffId(staffId)) {
			// A null or empty list ends every job record of the staff, including ones already
			// ended, whose end time then moves to now.
			if (reducePositionIds == null || reducePositionIds.isEmpty() || reducePositionIds.contains(job.getPositionId())) {
				job.setCurState(1);
				job.setJobEndTime(now);
				partJobDao.save(job);
			}
		}
		return true;
	}

	/** Page pageNo (from 1, 10 rows) of the department's staff whose name or code contains name. */
	@Override
	public List<StaffUnionVO> listByDeptAndStaff(String deptId, String name, String tenantid, int pageNo) {
		// name is passed as the search text of searchStaffsByDeptId(param, deptId, start, size),
		// and page 3 starts at row 20.
		return searchStaffsByDeptId(name, deptId, Math.max(pageNo - 1, 0) * 10, 10);
	}

	@Override
	public List<StaffPartJobVO> listByIds(List<String> ids, List<Integer> drList, List<Integer> statuses) throws BusinessException {
		List<StaffPartJobVO> result = new ArrayList<>();
		if (ids == null || ids.isEmpty()) {
			return result;
		}
		// Records are filtered in memory; a null or empty filter list accepts every value.
		for (StaffPartJobEntity job : partJobDao.findAll(ids)) {
			if ((drList == null || drList.isEmpty() || drList.contains(job.getDr()))
					&& (statuses == null || statuses.isEmpty() || statuses.contains(job.getCurState()))) {
				StaffPartJobVO vo = new StaffPartJobVO();
				BeanUtils.copyProperties(job, vo);
				result.add(vo);
			}
		}
		return result;
	}

	/** The signature picture of the user's staff record; null when it has none. */
	@Override
	public String getAutographPathByUserId(String id) throws BusinessException {
		List<StaffEntity> list = dao.getStaffByUserId(id);
		return list == null || list.isEmpty() ? null : list.get(0).getSignPic();
	}

	@Override
	public Map<String, String> getAutographPathsByUserIds(List<String> ids, String tenantId) throws BusinessException {
		// Insertion order follows ids, and duplicate ids collapse into one key. One query is run
		// per id.
		Map<String, String> map = new LinkedHashMap<>();
		if (ids != null) {
			for (String id : ids) {
				map.put(id, getAutographPathByUserId(id));
			}
		}
		return map;
	}

	/**
	 * A missing key gives def; any other value is parsed from its text, so 20 and the text 20 both
	 * give 20, and non-numeric text throws NumberFormatException.
	 */
	private static int intOf(Map<String, Object> map, String key, int def) {
		Object v = map.get(key);
		return v == null ? def : Integer.parseInt(v.toString());
	}

	/**
	 * Keys of map: deptIds (a list) or companyId, funIds, excludeUserIds, searchText; for the rows also
	 * startRow and pageSize.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public long countOrgFunUser(Map<String, Object> map) {
		List<String> deptIds = (List<String>) map.get("deptIds");
		List<String> funIds = (List<String>) map.get("funIds");
		List<String> excluded = (List<String>) map.get("excludeUserIds");
		String text = (String) map.get("searchText");
		// A deptIds key, even holding an empty list, selects the department query; without it, the
		// company query runs. Values of the wrong type throw ClassCastException.
		return deptIds != null ? staffUnionDao.getCountByDeptIdAllOrg(deptIds, funIds, excluded, text)
				: staffUnionDao.countOrgFunUserByCompanyId((String) map.get("companyId"), funIds, excluded, text);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<StaffUnionVO> orgFunRelaionUserRef(Map<String, Object> map) {
		List<String> deptIds = (List<String>) map.get("deptIds");
		List<String> funIds = (List<String>) map.get("funIds");
		List<String> excluded = (List<String>) map.get("excludeUserIds");
		String text = (String) map.get("searchText");
		// Defaults are start row 0 and page size 10.
		int start = intOf(map, "startRow", 0);
		int size = intOf(map, "pageSize", 10);
		return deptIds != null ? staffUnionDao.getStaffByDeptIdsOrg(deptIds, funIds, excluded, text, start, size)
				: staffUnionDao.orgFunRelaionUserRefByCompanyId((String) map.get("companyId"), funIds, excluded, text, start, size);
	}

	@Override
	public int countOrgFunUserRefByDeptId(List<String> deptIds, List<String> orgIds, List<String> idsByRoles, String name) {
		return staffUnionDao.getCountByDeptIdAllOrg(deptIds, orgIds, idsByRoles, name);
	}

	@Override
	public List<StaffVO> orgFunRelaionUserRefByDeptIds(List<String> deptIds, List<String> orgIds, List<String> idsByRoles, String name, int page, int reasonCount) {
		// toStaffVOs converts the string property into an Integer for each row.
		return toStaffVOs(staffUnionDao.getStaffByDeptIdsOrg(deptIds, orgIds, idsByRoles, name, page, reasonCount));
	}

	@Override
	public int countOrgFunUserRefByCompanyId(String query, List<String> orgIds, List<String> idsByRoles, String name) {
		return staffUnionDao.countOrgFunUserByCompanyId(query, orgIds, idsByRoles, name);
	}

	@Override
	public List<StaffVO> orgFunRelaionUserRefByCompanyId(String query, List<String> orgIds, List<String> idsByRoles, String name, int page, int reasonCount) {
		return toStaffVOs(staffUnionDao.orgFunRelaionUserRefByCompanyId(query, orgIds, idsByRoles, name, page, reasonCount));
	}

	/** The users in charge of one of the org functions in the company (bd_org_fun_division). */
	@Override
	public List<String> getOrgFunUidsByCompanyId(String company, List<String> funIds, String tenantId) {
		if (funIds == null || funIds.isEmpty()) {
			return new ArrayList<>();
		}
		Map<String, Object> params = new HashMap<>();
		params.put("companyId", company);
		params.put("funIds", funIds);
		return new NamedParameterJdbcTemplate(jdbcTemplate).queryForList("select distinct user_id from bd_org_fun_division"
				+ " where dr = 0 and company_id = :companyId and org_fun_id in (:funIds)", params, String.class);
	}

	@Override
	public List<StaffVO> searchStaffsByCompanyIdAllOrg(String companyId, List<String> orgIds, List<String> idsByRoles, String name, int page, int reasonCount) {
		return toStaffVOs(staffUnionDao.getStaffByCompanyIdsAllOrg(companyId, orgIds, idsByRoles, name, page, reasonCount));
	}

	@Override
	public List<StaffVO> searchStaffsByDeptIdAllOrg(List<String> orgUnitIds, List<String> orgIds, List<String> idsByRoles, String name, int page, int reasonCount) {
		return toStaffVOs(staffUnionDao.getStaffByDeptIdsOrg(orgUnitIds, orgIds, idsByRoles, name, page, reasonCount));
	}

	@Override
	public int getCountByDeptIdAllOrg(List<String> orgUnitIds, List<String> orgIds, List<String> idsByRoles, String name) {
		return staffUnionDao.getCountByDeptIdAllOrg(orgUnitIds, orgIds, idsByRoles, name);
	}

	@Override
	public int getCountByByCompanyIdAllOrg(String query, List<String> orgIds, List<String> idsByRoles, String name) {
		return staffUnionDao.countOrgFunUserByCompanyId(query, orgIds, idsByRoles, name);
	}

	/** Keys of map: companyId, searchText, excludeUserIds. */
	@Override
	public int countUsersByCompanyId(Map<String, Object> map) {
		// The long count is narrowed to int.
		return (int) countOrgFunUser(map);
	}

	/** Keys of map: companyId, searchText, excludeUserIds, startRow, pageSize. */
	@Override
	public List<StaffUnionVO> queryUsersByCompanyId(Map<String, Object> map) {
		return orgFunRelaionUserRef(map);
	}

	@Override
	public int countByDeptIdAllOrg(List<String> orgUnitIds, List<String> orgIds, String name) {
		return staffUnionDao.countByDeptIdAllOrg(orgUnitIds, orgIds, name);
	}

	@Override
	public List<StaffVO> searchStaffsByDeptIdAllOrg(List<String> orgUnitIds, List<String> orgIds, String name, int page, int reasonCount) {
		return toStaffVOs(staffUnionDao.getStaffByDeptIdsOrg(orgUnitIds, orgIds, name, page, reasonCount));
	}

	@Override
	public int getCountByByCompanyIdAllOrg(String query, List<String> orgIds, String name) {
		return staffUnionDao.getCountByByCompanyIdAllOrg(query, orgIds, name);
	}

	@Override
	public List<StaffVO> searchStaffsByCompanyIdAllOrg(String query, List<String> orgIds, String name, int page, int reasonCount) {
		return toStaffVOs(staffUnionDao.getStaffByCompanyIdsAllOrg(query, orgIds, name, page, reasonCount));
	}

	/**
	 * The staff (one row per person) of the users, in the department orgUnitIds (isDept) or in the
	 * company's subtree, with name or code containing keywords.
	 */
	private String usersSql(Map<String, Object> params, String orgUnitIds, List<String> userIds, boolean isDept, String keywords) {
		// Builds the shared FROM and WHERE part and fills params as a side effect, so the count
		// and the page use identical filters. NamedParameterJdbcTemplate expands userIds into an
		// IN list. org is a department id when isDept is true, and otherwise the root of a company
		// subtree matched by inner-code prefix.
		StringBuilder sql = new StringBuilder(" from bd_staff s where s.dr = 0 and s.tenant_id = :tenantId and s.userid in (:userIds)");
		params.put("tenantId", InvocationInfoProxy.getTenantid());
		params.put("userIds", userIds);
		params.put("org", orgUnitIds);
		sql.append(isDept ? " and s.deptid = :org" : " and s.companyid in (select c.id from bd_company c where c.dr = 0"
				+ " and c.innercode like (select concat(innercode, '%') from bd_company where id = :org))");
		if (StringUtils.isNotBlank(keywords)) {
			sql.append(" and (s.name like :kw or s.code like :kw)");
			params.put("kw", "%" + keywords + "%");
		}
		return sql.toString();
	}

	@Override
	public Long countUsersWithNorepetition(String orgUnitIds, List<String> userIds, boolean isDept, String keywords) {
		// An empty id list returns 0 at once; otherwise it would expand to an empty IN list.
		if (userIds == null || userIds.isEmpty()) {
			return 0L;
		}
		Map<String, Object> params = new HashMap<>();
		String from = usersSql(params, orgUnitIds, userIds, isDept, keywords);
		return new NamedParameterJdbcTemplate(jdbcTemplate).queryForObject("select count(distinct s.id)" + from, params, Long.class);
	}

	@Override
	public List<StaffVO> queryUsersWithNorepetition(String orgUnitIds, List<String> userIds, String keywords, boolean isDept, int pageNo, int pageSize) {
		if (userIds == null || userIds.isEmpty()) {
			return new ArrayList<>();
		}
		Map<String, Object> params = new HashMap<>();
		String from = usersSql(params, orgUnitIds, userIds, isDept, keywords);
		// pageNo is used directly as the row offset, with negatives raised to 0: pageNo 20 and
		// size 10 give limit 20,10. Rows are ordered by staff_order.
		List<String> ids = new NamedParameterJdbcTemplate(jdbcTemplate).queryForList("select s.id" + from
				+ " order by s.staff_order limit " + Math.max(pageNo, 0) + "," + pageSize, params, String.class);
		List<StaffVO> vos = new ArrayList<>();
		for (String id : ids) {
			// Each id is loaded again through findOne, one query per row.
			vos.add(findOne(id));
		}
		return vos;
	}

	/**
	 * Moves the department with its sub-departments to the company parentId, together with their
	 * staff's main and part-time jobs there; returns the number of staff moved.
	 */
	@Override
	@Transactional
	public int changeOrgUnitByDept(String orgUnitId, String parentId, String tenantId) throws BusinessException {
		// The department, a non-null parent id, and the target company must all exist.
		DeptEntity dept = orgUnitId == null ? null : deptDao.getDept(orgUnitId);
		if (dept == null || parentId == null || companyDao.findOne(parentId) == null) {
			throw new BusinessException("部门或组织不存在");
		}
		Map<String, Object> params = new HashMap<>();
		params.put("companyId", parentId);
		params.put("oldCompanyId", dept.getCompanyId());
		// The department subtree is matched by inner-code prefix within the old company: a code of
		// 0003 matches 0003 and 00030001.
		params.put("innercode", dept.getInnerCode() + "%");
		NamedParameterJdbcTemplate named = new NamedParameterJdbcTemplate(jdbcTemplate);
		String depts = "select id from (select id from bd_dept where dr = 0 and company_id = :oldCompanyId and innercode like :innercode) d";
		// Staff and job records are moved before the departments because the subquery finds the
		// departments by their old company; updating the departments first would leave it matching
		// none.
		int moved = named.update("update bd_staff set companyid = :companyId where dr = 0 and deptid in (" + depts + ")", params);
		named.update("update bd_staff_partjob set company_id = :companyId where dr = 0 and dept_id in (" + depts + ")", params);
		named.update("update bd_dept set company_id = :companyId where dr = 0 and company_id = :oldCompanyId and innercode like :innercode", params);
		// Only main staff rows are counted; moved job records are not included.
		return moved;
	}

	/** Gives each organisation the company right above it by innercode as pid and pname. */
	@Override
	public List<CompanyVO> getActualParentCompany(List<CompanyVO> buOrgUnits, String tenantId) {
		for (CompanyVO vo : buOrgUnits) {
			String code = vo.getInnercode();
			// Codes of four characters or fewer are top level and keep their pid.
			if (code == null || code.length() <= 4) {
				continue;
			}
			// The parent's code is the own code minus its last four characters, so 00010002 looks
			// up 0001. One query is run per organisation, and no match leaves the VO unchanged.
			List<Map<String, Object>> parents = jdbcTemplate.queryForList("select id, company_name from bd_company where dr = 0"
					+ " and tenant_id = ? and innercode = ?", tenantId, code.substring(0, code.length() - 4));
			if (!parents.isEmpty()) {
				vo.setPid((String) parents.get(0).get("id"));
				vo.setPname((String) parents.get(0).get("company_name"));
			}
		}
		return buOrgUnits;
	}
}
