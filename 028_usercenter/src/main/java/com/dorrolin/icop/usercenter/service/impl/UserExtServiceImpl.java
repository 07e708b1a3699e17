/*
 * Keeps two kinds of rows for users of the caller's tenant. User-ext rows tie a user to an id
 * number in an outer system, and relation rows hold the user's code and outer user id for each
 * system. Queries by condition are scoped to a tenant, usually the caller's from
 * InvocationInfoProxy and sometimes one passed in, and each Specification built here also requires
 * dr 0. Rows are turned into VOs, and userDao fills in the user's code or name one row at a time.
 * Writes take the caller's tenant when the row has none.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.usercenter.entity.UserEntity;
import com.dorrolin.icop.usercenter.entity.UserExtEntity;
import com.dorrolin.icop.usercenter.entity.UserExtRelationEntity;
import com.dorrolin.icop.usercenter.entity.UserSysEntity;
import com.dorrolin.icop.usercenter.repository.UserDao;
import com.dorrolin.icop.usercenter.repository.UserExtDao;
import com.dorrolin.icop.usercenter.repository.UserExtRelationDao;
import com.dorrolin.icop.usercenter.repository.UserSysDao;
import com.dorrolin.icop.usercenter.service.IUserExtService;
import com.dorrolin.icop.usercenter.util.BeanUtils;
import com.dorrolin.icop.usercenter.vo.UserExtNewVO;
import com.dorrolin.icop.usercenter.vo.UserExtVO;
import com.dorrolin.icop.usercenter.vo.UserSysVO;
import com.dorrolin.icop.usercenter.vo.UserThirdVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户扩展信息: the outer source of the users (pub_tenant_user_ext) and their accounts in outer systems
 * (pub_tenant_user_ext_relation), within the caller's tenant.
 */
@Service
public class UserExtServiceImpl implements IUserExtService {

	@Autowired
	private UserExtDao userExtDao;

	@Autowired
	private UserExtRelationDao userExtRelationDao;

	@Autowired
	private UserSysDao userSysDao;

	/**
	 * Read only to add the user code and name to results; it never writes.
	 */
	@Autowired
	private UserDao userDao;

	@Override
	public UserExtVO addUserExt(UserExtVO vo) {
		UserExtEntity entity = new UserExtEntity();
		// The shared BeanUtils copies every matching property, nulls included, so a VO without a
		// tenant leaves the entity's tenant null until the next step fills it.
		BeanUtils.copyProperties(vo, entity);
		if (entity.getTenantId() == null) {
			entity.setTenantId(InvocationInfoProxy.getTenantid());
		}
		// The saved entity is copied back so the caller's VO carries the values the save returned,
		// such as a generated id.
		BeanUtils.copyProperties(userExtDao.save(entity), vo);
		return vo;
	}

	@Override
	public UserExtVO getOneUserExtByUserId(String userId) {
		// toVO turns a missing row into null rather than an empty VO.
		return toVO(userExtDao.getOneUserExtByUserId(userId, InvocationInfoProxy.getTenantid()));
	}

	@Override
	public List<String> getAllUserIds() {
		return userExtDao.getAllUserIds(InvocationInfoProxy.getTenantid());
	}

	@Override
	public List<UserThirdVO> getAllUsersBySysid(String sysId) {
		return toThird(userExtDao.getAllUserIdsBySysid(sysId, InvocationInfoProxy.getTenantid()));
	}

	@Override
	public List<UserExtVO> getUsersByIdNumbers(String sysId, List<String> idNumbers) {
		List<UserExtVO> vos = new ArrayList<UserExtVO>();
		// A null or empty list returns an empty result without querying the dao.
		if (idNumbers == null || idNumbers.isEmpty()) {
			return vos;
		}
		for (UserExtEntity e : userExtDao.getUsersBySysidAndIdNumbers(sysId, idNumbers, InvocationInfoProxy.getTenantid())) {
			vos.add(toVO(e));
		}
		return vos;
	}

	@Override
	@Transactional
	public void updateBatch(List<UserExtVO> list) {
		for (UserExtVO vo : list) {
			// Rows with an id that exists are updated, while rows without an id, or whose id is
			// not found, are inserted as new. The @Transactional on the method makes the whole
			// list succeed or fail together.
			UserExtEntity entity = vo.getId() == null ? null : userExtDao.findOne(vo.getId());
			if (entity == null) {
				entity = new UserExtEntity();
			}
			// The stored tenant is read before the copy because the copy overwrites it with the
			// VO's value. For example, a stored row of tenant t1 and a VO with any tenant are
			// saved again under t1. A new row gets the caller's tenant.
			String tenantId = entity.getTenantId();
			BeanUtils.copyProperties(vo, entity);
			entity.setTenantId(tenantId != null ? tenantId : InvocationInfoProxy.getTenantid());
			userExtDao.save(entity);
		}
	}

	/** userCode and userName of the user that the id number stands for in the system. */
	@Override
	public Map<String, String> getUsersByCode(String sysId, String idNumber) {
		Map<String, String> map = new HashMap<String, String>();
		List<UserExtEntity> exts = userExtDao.getUsersBySysidAndIdNumbers(sysId, Collections.singletonList(idNumber),
				InvocationInfoProxy.getTenantid());
		// Only the first matching row is used. The map stays empty when no row matches or its user
		// record is gone.
		if (!exts.isEmpty()) {
			UserEntity user = userDao.findOne(exts.get(0).getUserId());
			if (user != null) {
				map.put("userCode", user.getUserCode());
				map.put("userName", user.getUserName());
			}
		}
		return map;
	}

	/** The outer rows of one user in one system. */
	@Override
	public List<UserThirdVO> getUser(final String userId, final String sysId) {
		// The tenant is read in the calling method and captured, so the predicate does not depend
		// on when the dao calls toPredicate.
		final String tenantId = InvocationInfoProxy.getTenantid();
		return toThird(userExtDao.findAll(new Specification<UserExtEntity>() {
			@Override
			public Predicate toPredicate(Root<UserExtEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				return cb.and(cb.equal(root.get("userId"), userId), cb.equal(root.get("sysid"), sysId),
						cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("dr"), 0));
			}
		}));
	}

	/** code → name of the systems with the code. */
	@Override
	public Map<String, String> getSysByCode(String sysCode) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (UserSysEntity sys : userExtDao.getSysByCode(sysCode, InvocationInfoProxy.getTenantid())) {
			// The LinkedHashMap keeps the dao's order. If two systems share a code, the later name
			// replaces the earlier one.
			map.put(sys.getCode(), sys.getName());
		}
		return map;
	}

	/** Number of outer accounts whose user code or outer account holds the name, in the system when given. */
	@Override
	public int getCountUserExt(String name, String sysId) {
		return (int) userExtRelationDao.count(relations(name, sysId, Collections.singletonList(InvocationInfoProxy.getTenantid())));
	}

	@Override
	public int getCountUserExt(String sysId, List<String> tenantIds) throws BusinessException {
		// An empty tenant list is rejected, because the IN filter in relations would otherwise
		// have nothing to match.
		if (tenantIds == null || tenantIds.isEmpty()) {
			throw new BusinessException("tenantIds is empty");
		}
		// No name filter is applied here. A blank sysId counts across all systems of the given
		// tenants.
		return (int) userExtRelationDao.count(relations(null, sysId, tenantIds));
	}

	/** One page (pageNo from 1) of outer accounts, as getCountUserExt(name, sysId) counts them. */
	@Override
	public List<UserExtNewVO> pageUserExt(int pageNo, int pageSize, String name, String sysId) {
		return pageUserExt(pageNo, pageSize, name, sysId, Collections.singletonList(InvocationInfoProxy.getTenantid()));
	}

	@Override
	public List<UserExtNewVO> pageUserExt(int pageNo, int pageSize, String sysId, List<String> tenantIds) {
		return pageUserExt(pageNo, pageSize, null, sysId, tenantIds);
	}

	private List<UserExtNewVO> pageUserExt(int pageNo, int pageSize, String name, String sysId, List<String> tenantIds) {
		// pageNo counts from 1 and PageRequest from 0, and anything below 1 gives the first page.
		// For example, pageNo 3 with pageSize 20 becomes PageRequest(2, 20), which is rows 40–59
		// ordered by code ascending. Spring's PageRequest rejects a pageSize below 1.
		Page<UserExtRelationEntity> page = userExtRelationDao.findAll(relations(name, sysId, tenantIds),
				new PageRequest(Math.max(pageNo - 1, 0), pageSize, new Sort("code")));
		List<UserExtNewVO> vos = new ArrayList<UserExtNewVO>();
		for (UserExtRelationEntity e : page) {
			vos.add(toNewVO(e));
		}
		return vos;
	}

	@Override
	public UserExtNewVO findUserExt(String id) {
		// The lookup is by primary key alone, with no tenant or dr condition. The result is null
		// when not found.
		UserExtRelationEntity e = userExtRelationDao.findOne(id);
		return e == null ? null : toNewVO(e);
	}

	@Override
	public UserSysVO getSysInfoBycode(String sysCode) {
		// When the tenant has several systems with the code, the dao's first one wins. The result
		// is null when there are none.
		List<UserSysEntity> list = userSysDao.findSysByCode(sysCode, InvocationInfoProxy.getTenantid());
		if (list.isEmpty()) {
			return null;
		}
		UserSysVO vo = new UserSysVO();
		BeanUtils.copyProperties(list.get(0), vo);
		return vo;
	}

	/** The user's account in the system: its relation id, user code and outer user id. */
	@Override
	public Map<String, Object> getTonoInfo(String tenantId, String sysId, String userId, String sysCode) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The tenant comes from the argument, not the context. Without a sysId, the userId
		// argument is matched as a user code together with sysCode.
		UserExtRelationEntity e = StringUtils.isNotBlank(sysId)
				? userExtRelationDao.findByUserIdAndSysId(userId, sysId, tenantId)
				: userExtRelationDao.findByUserCodeAndSysCode(userId, sysCode, tenantId);
		if (e != null) {
			map.put("id", e.getId());
			map.put("userCode", e.getCode());
			map.put("targetUserId", e.getTarget_userid());
		}
		// An empty map, not null, means no account was found.
		return map;
	}

	/** The outer user ids of the users of the system: user id → outer user id. */
	@Override
	public Map<String, Object> getUsersByCodes(final String sysId, final List<String> userIds) throws BusinessException {
		// A blank sysId throws before the empty-list check, so it fails even when no user ids are
		// given.
		if (StringUtils.isBlank(sysId)) {
			throw new BusinessException("sysId is empty");
		}
		Map<String, Object> map = new HashMap<String, Object>();
		if (userIds == null || userIds.isEmpty()) {
			return map;
		}
		final String tenantId = InvocationInfoProxy.getTenantid();
		for (UserExtRelationEntity e : userExtRelationDao.findAll(new Specification<UserExtRelationEntity>() {
			@Override
			public Predicate toPredicate(Root<UserExtRelationEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				return cb.and(cb.equal(root.get("sysid"), sysId), root.get("userId").in(userIds),
						cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("dr"), 0));
			}
		})) {
			// The map is keyed by user id. If a user has several live rows in the system, the last
			// row iterated decides the value.
			map.put(e.getUserId(), e.getTarget_userid());
		}
		return map;
	}

	@Override
	public UserThirdVO getExtUser(String targetAccount, String targetSysCode, String userId) {
		// The second search argument is always passed as null.
		UserExtRelationEntity e = userExtRelationDao.findByTargetAndSysCode(targetAccount, null, targetSysCode,
				InvocationInfoProxy.getTenantid());
		// A null userId skips the owner check. A given userId that differs from the row's owner
		// yields null, the same as no match.
		if (e == null || (userId != null && !userId.equals(e.getUserId()))) {
			return null;
		}
		UserThirdVO vo = new UserThirdVO();
		vo.setUserid(e.getUserId());
		vo.setCode(e.getCode());
		vo.setSysid(e.getSysid());
		vo.setFlag(e.getFlag() == null ? null : String.valueOf(e.getFlag()));
		return vo;
	}

	@Override
	public String getThirdUserIdByIcopUserId(String tenantId, String userId, String sysId) throws BusinessException {
		// The tenant is the argument's. A missing relation throws instead of returning null.
		UserExtRelationEntity e = userExtRelationDao.findByUserIdAndSysId(userId, sysId, tenantId);
		if (e == null) {
			throw new BusinessException("用户未关联外部系统账号");
		}
		return e.getTarget_userid();
	}

	@Override
	public String getIcopUserIdByThirdUserId(String tenantId, String thirdUserId, String sysId) throws BusinessException {
		// The blank-sysId check and the tenant scoping both happen inside getUserIdByExtCodes.
		// When several rows match, only the first user id is returned.
		List<String> ids = getUserIdByExtCodes(sysId, Collections.singletonList(thirdUserId), tenantId);
		if (ids.isEmpty()) {
			throw new BusinessException("外部系统账号未关联用户");
		}
		return ids.get(0);
	}

	@Override
	public List<String> getUserIdByExtCodes(final String sysId, final List<String> extIdCodes, final String tenantId)
			throws BusinessException {
		if (StringUtils.isBlank(sysId)) {
			throw new BusinessException("sysId is empty");
		}
		List<String> ids = new ArrayList<String>();
		if (extIdCodes == null || extIdCodes.isEmpty()) {
			return ids;
		}
		for (UserExtRelationEntity e : userExtRelationDao.findAll(new Specification<UserExtRelationEntity>() {
			@Override
			public Predicate toPredicate(Root<UserExtRelationEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				// Matches on target_userid, the outer user id. The list gets one entry per
				// matching row, in the order the query returns them, so a user can appear more
				// than once.
				return cb.and(cb.equal(root.get("sysid"), sysId), root.get("target_userid").in(extIdCodes),
						cb.equal(root.get("tenantId"), tenantId), cb.equal(root.get("dr"), 0));
			}
		})) {
			ids.add(e.getUserId());
		}
		return ids;
	}

	private Specification<UserExtRelationEntity> relations(final String name, final String sysId, final List<String> tenantIds) {
		return new Specification<UserExtRelationEntity>() {
			@Override
			public Predicate toPredicate(Root<UserExtRelationEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				List<Predicate> ps = new ArrayList<Predicate>();
				// Deleted rows (dr not 0) and rows outside the given tenants are always excluded.
				// sysId and name narrow the result only when they are not blank.
				ps.add(cb.equal(root.get("dr"), 0));
				ps.add(root.get("tenantId").in(tenantIds));
				if (StringUtils.isNotBlank(sysId)) {
					ps.add(cb.equal(root.get("sysid"), sysId));
				}
				if (StringUtils.isNotBlank(name)) {
					// A substring match on either the user code or the outer user id. For example,
					// name "li" matches code "zhangli" or outer id "li01". A % or _ inside name
					// acts as a LIKE wildcard.
					ps.add(cb.or(cb.like(root.<String>get("code"), "%" + name + "%"),
							cb.like(root.<String>get("target_userid"), "%" + name + "%")));
				}
				return cb.and(ps.toArray(new Predicate[ps.size()]));
			}
		};
	}

	private UserExtNewVO toNewVO(UserExtRelationEntity e) {
		UserExtNewVO vo = new UserExtNewVO();
		vo.setId(e.getId());
		vo.setDr(e.getDr());
		vo.setUserId(e.getUserId());
		vo.setUserCode(e.getCode());
		vo.setSysid(e.getSysid());
		vo.setSysCode(e.getSyscode());
		vo.setTargetUserid(e.getTarget_userid());
		vo.setTenantId(e.getTenantId());
		// Each row costs one userDao lookup. The userName stays unset when the row has no userId
		// or the user is gone.
		UserEntity user = e.getUserId() == null ? null : userDao.findOne(e.getUserId());
		if (user != null) {
			vo.setUserName(user.getUserName());
		}
		return vo;
	}

	private UserExtVO toVO(UserExtEntity e) {
		if (e == null) {
			return null;
		}
		UserExtVO vo = new UserExtVO();
		// Property names must match between entity and VO for the copy to carry them.
		BeanUtils.copyProperties(e, vo);
		return vo;
	}

	/** The outer users of the rows, with the name and code of their users. */
	private List<UserThirdVO> toThird(List<UserExtEntity> exts) {
		List<UserThirdVO> vos = new ArrayList<UserThirdVO>();
		for (UserExtEntity e : exts) {
			UserThirdVO vo = new UserThirdVO();
			vo.setUserid(e.getUserId());
			vo.setIdnumber(e.getIdNumber());
			vo.setSysid(e.getSysid());
			vo.setDr(String.valueOf(e.getDr()));
			// A null flag stays null instead of becoming the string "null".
			vo.setFlag(e.getFlag() == null ? null : String.valueOf(e.getFlag()));
			UserEntity user = e.getUserId() == null ? null : userDao.findOne(e.getUserId());
			if (user != null) {
				// Code and name come from the user record, not from the ext row.
				vo.setCode(user.getUserCode());
				vo.setName(user.getUserName());
			}
			vos.add(vo);
		}
		return vos;
	}
}
