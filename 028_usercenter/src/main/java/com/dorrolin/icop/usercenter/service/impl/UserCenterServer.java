/*
 * Serves the calls of the UserCenter client against pub_tenant_user. On startup the bean registers
 * itself with UserCenter; after that, each call reads or writes users through UserDao and answers
 * a JSON text with status (1 for success, 0 for refusal), msg and, for reads and writes, a user or
 * users key. Every user placed in an answer passes through json, which drops the password and
 * salt. New users get the tenant's default password, SHA-encoded and then encoded with a fresh
 * salt and the user code. verifyUser and modifyPassword rebuild that same encoding to compare
 * passwords.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.tenant.sdk.UserCenter;
import com.galnovex.uap.tenant.sdk.PasswordPolicyUtils;
import com.dorrolin.icop.usercenter.entity.UserEntity;
import com.dorrolin.icop.usercenter.repository.UserDao;
import com.dorrolin.icop.usercenter.util.DateUtils;
import com.dorrolin.icop.usercenter.util.PasswordUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The user center that the maker's client (UserCenter) calls: the users of pub_tenant_user. A password is
 * checked as PasswordUtils stores it; a wrong one, an unknown user or a disabled one is refused.
 */
@Component
public class UserCenterServer implements UserCenter.Server {

	/** Properties that updateUser leaves alone. */
	private static final List<String> FIXED = Arrays.asList("userId", "tenantId", "userPassword", "salt", "versionNum", "dr");

	@Autowired
	private UserDao userDao;

	@Autowired
	private PasswordPolicyUtils passwordPolicyUtils;

	/**
	 * Runs once, after the DAOs are injected, so the server that UserCenter receives can already
	 * reach the database.
	 */
	@PostConstruct
	public void register() {
		UserCenter.setServer(this);
	}

	@Override
	@Transactional
	public String addUser(Map<String, String> user) {
		String userCode = user.get("userCode");
		// A blank code is refused before any lookup, and a code already stored is refused, which
		// keeps user codes unique.
		if (StringUtils.isBlank(userCode)) {
			return answer(0, "用户编码不能为空");
		}
		if (userDao.findByUserCode(userCode) != null) {
			return answer(0, "用户编码已存在");
		}
		UserEntity entity = new UserEntity();
		set(entity, user);
		// The id is always a fresh UUID and the tenant comes straight from the map (null if the
		// key is absent). Both are set after set(), which skips them as FIXED anyway.
		entity.setUserId(UUID.randomUUID().toString());
		entity.setTenantId(user.get("tenantId"));
		// typeId defaults to 3 when the key is absent. A present but non-numeric value throws
		// NumberFormatException out of the call instead of giving a status 0 answer.
		entity.setTypeId(user.containsKey("typeId") ? Integer.parseInt(user.get("typeId")) : 3);
		entity.setUserStates(1);
		entity.setSalt(PasswordUtils.getSalt());
		// checks rebuilds this same chain from an SHA value, so the salt and the user code must
		// not change unless the password is encoded again.
		entity.setUserPassword(PasswordUtils.encodePasswordByUserCode(
				PasswordUtils.encodePasswordUsingSHA(passwordPolicyUtils.getUserDefaultPassword(entity.getTenantId())),
				entity.getSalt(), userCode));
		entity.setPwdstarttime(DateUtils.getCurrectTime());
		entity.setRegisterDate(DateUtils.getCurrectTime());
		entity.setVersionNum(0L);
		return answer(1, "用户保存成功", "user", json(userDao.save(entity)));
	}

	@Override
	@Transactional
	public String delUser(String userId) {
		// Checking exists first means a missing or null id answers status 0 and never reaches
		// delete.
		if (userId == null || !userDao.exists(userId)) {
			return answer(0, "用户不存在");
		}
		userDao.delete(userId);
		return answer(1, "用户删除成功");
	}

	@Override
	public String getUserById(String userId) {
		UserEntity user = userId == null ? null : userDao.findOne(userId);
		return user == null ? answer(0, "用户不存在") : answer(1, "获取用户成功", "user", json(user));
	}

	@Override
	public String getUserByPks(String tenantId, String[] userIds) {
		JSONArray users = new JSONArray();
		// A null or empty id array answers status 1 with an empty users array. A null tenantId
		// keeps the users of every tenant; otherwise only users whose tenant matches are kept.
		if (userIds != null && userIds.length > 0) {
			for (UserEntity user : userDao.findUsersByIds(Arrays.asList(userIds))) {
				if (tenantId == null || tenantId.equals(user.getTenantId())) {
					users.add(json(user));
				}
			}
		}
		return answer(1, "获取用户成功", "users", users);
	}

	/** sort: a property of the user, else the user code ("auto"). */
	@Override
	public String getUserList(final String tenantId, String pageSize, String pageNumber, String sort) {
		// Only userCode, userName and registerDate are accepted as sort properties. Anything else,
		// including null, falls back to userCode, and Spring's Sort orders ascending by default.
		String property = sort != null && Arrays.asList("userCode", "userName", "registerDate").contains(sort) ? sort : "userCode";
		// pageNumber is 1-based and clamped at the bottom: "1" and "0" both become page index 0,
		// and "3" becomes 2. Both page values must parse as integers, or NumberFormatException
		// escapes.
		Page<UserEntity> page = userDao.findAll(new Specification<UserEntity>() {
			@Override
			public Predicate toPredicate(Root<UserEntity> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				return cb.equal(root.get("tenantId"), tenantId);
			}
		}, new PageRequest(Math.max(Integer.parseInt(pageNumber) - 1, 0), Integer.parseInt(pageSize), new Sort(property)));
		// The users key holds a one-element array that wraps content and totalPages, the shape
		// that pageOf builds.
		return answer(1, "获取用户列表成功", "users", pageOf(page.getContent(), page.getTotalPages()));
	}

	@Override
	@Transactional
	public String modifyPassword(String systemId, String userCode, String password, String newPassword) {
		UserEntity user = userCode == null ? null : userDao.findByUserCode(userCode);
		// Here the old password arrives in plain text and is SHA-encoded first, whereas verifyUser
		// expects a value that is already SHA-encoded. An unknown user and a wrong password give
		// the same answer.
		if (user == null || !checks(user, PasswordUtils.encodePasswordUsingSHA(password))) {
			return answer(0, "用户名或密码错误");
		}
		// The new password is tested only after the old one has been verified.
		if (StringUtils.isBlank(newPassword)) {
			return answer(0, "新密码不能为空");
		}
		// The salt is kept; only the encoded password is replaced.
		user.setUserPassword(PasswordUtils.encodePasswordByUserCode(PasswordUtils.encodePasswordUsingSHA(newPassword),
				user.getSalt(), user.getUserCode()));
		user.setPwdstarttime(DateUtils.getCurrectTime());
		userDao.save(user);
		return answer(1, "密码修改成功");
	}

	@Override
	public String searchUserByUserCode(String userCode, String tenantId, String pageSize, String pageNumber, String sort) {
		UserEntity user = userCode == null ? null : userDao.findByUserCode(userCode);
		List<UserEntity> content = new ArrayList<UserEntity>();
		// Matches the code exactly, so the answer holds at most one user, and totalPages is fixed
		// at 1. A user of another tenant is left out unless tenantId is null.
		if (user != null && (tenantId == null || tenantId.equals(user.getTenantId()))) {
			content.add(user);
		}
		return answer(1, "获取用户成功", "users", pageOf(content, 1));
	}

	@Override
	@Transactional
	public String updateUser(String tenantId, Map<String, String> user) {
		UserEntity entity = user.get("userId") == null ? null : userDao.findOne(user.get("userId"));
		// A user of another tenant answers the same as a missing one, so callers cannot tell the
		// two cases apart.
		if (entity == null || (tenantId != null && !tenantId.equals(entity.getTenantId()))) {
			return answer(0, "用户不存在");
		}
		// A changed code must not belong to any stored user. Sending the current code, or no code,
		// skips this lookup.
		if (user.get("userCode") != null && !user.get("userCode").equals(entity.getUserCode())
				&& userDao.findByUserCode(user.get("userCode")) != null) {
			return answer(0, "用户编码已存在");
		}
		set(entity, user);
		// set has copied only writable String properties that are not in FIXED, so id, tenant,
		// password, salt and version cannot be changed here, and numeric properties such as typeId
		// are ignored.
		return answer(1, "用户更新成功", "user", json(userDao.save(entity)));
	}

	@Override
	public String verifyUser(String userCode, String shaPassword, String systemId) {
		UserEntity user = userCode == null ? null : userDao.findByUserCode(userCode);
		if (user == null || !checks(user, shaPassword)) {
			return answer(0, "用户名或密码错误");
		}
		// The password is checked before the state, so a disabled user who gives a wrong password
		// gets the password message. userStates 0 is the only value treated as disabled.
		if (user.getUserStates() == 0) {
			return answer(0, "用户已被停用");
		}
		return answer(1, "认证成功", "user", json(user));
	}

	private boolean checks(UserEntity user, String shaPassword) {
		// A null SHA value or a null stored password fails the check instead of throwing.
		// Otherwise the encoding is rebuilt from the SHA value, the salt and the code, and
		// compared with equals.
		return shaPassword != null && user.getUserPassword() != null && user.getUserPassword()
				.equals(PasswordUtils.encodePasswordByUserCode(shaPassword, user.getSalt(), user.getUserCode()));
	}

	/** Sets the text properties of the user that the map names, but for those that stay fixed. */
	private static void set(UserEntity entity, Map<String, String> values) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(entity);
		for (Map.Entry<String, String> e : values.entrySet()) {
			// A key that names no property, names a non-String one, or is in FIXED is skipped
			// without notice. For example, {"userName":"A","salt":"x","bogus":"y"} sets only
			// userName, and a key mapped to null clears that property.
			if (!FIXED.contains(e.getKey()) && bean.isWritableProperty(e.getKey())
					&& bean.getPropertyType(e.getKey()) == String.class) {
				bean.setPropertyValue(e.getKey(), e.getValue());
			}
		}
	}

	/**
	 * getUserList and searchUserByUserCode both answer in this shape: [{content: [...users],
	 * totalPages: n}].
	 */
	private static JSONArray pageOf(List<UserEntity> users, int totalPages) {
		JSONArray content = new JSONArray();
		for (UserEntity user : users) {
			content.add(json(user));
		}
		JSONObject page = new JSONObject();
		page.put("content", content);
		page.put("totalPages", totalPages);
		JSONArray pages = new JSONArray();
		pages.add(page);
		return pages;
	}

	/** The user without its password and salt. */
	private static JSONObject json(UserEntity user) {
		// toJSON builds the object from the entity's getters. Removing these two keys here keeps
		// stored hashes and salts out of every answer the class sends.
		JSONObject json = (JSONObject) JSONObject.toJSON(user);
		json.remove("userPassword");
		json.remove("salt");
		return json;
	}

	private static String answer(int status, String msg) {
		return answer(status, msg, null, null);
	}

	/**
	 * Builds every reply of this class. status and msg are always present, and the extra key is
	 * added only when one is given.
	 */
	private static String answer(int status, String msg, String key, Object value) {
		JSONObject json = new JSONObject();
		json.put("status", status);
		json.put("msg", msg);
		if (key != null) {
			json.put(key, value);
		}
		return json.toJSONString();
	}
}
