/*
 * Keeps per-user privilege data in Redis and answers which app menus and which organisations a
 * user may reach. Four key families hold it: role to a set of app ids, user to a hash of role id
 * to role JSON, user to a set of directly linked company ids, and user plus company to a set of
 * app ids; one further global hash holds button URLs. The put methods fill these keys and the
 * remove and clear methods prune them by exact key or by KEYS pattern. Readers combine them:
 * getAppOrgIds merges an admin company, all companies for apps with auth 0, companies of roles
 * granted the app and directly linked companies granted the app. Role-based lookups return nothing
 * until the user's roles have been written with put(userRoles, userId).
 */
package com.dorrolin.icop.permission.privilege.cache;

import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyAppVO;
import com.alibaba.fastjson.JSON;
import com.galnovex.iuap.cache.CacheManager;
import com.galnovex.iuap.cache.CacheManager.JedisActionNoResult;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.orgcenter.staff.service.StaffService;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyBO;
import com.dorrolin.icop.usercenter.service.IUserMgrService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserMgrVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springside.modules.nosql.redis.JedisTemplate;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

/**
 * 功能描述：cache一组操作放到一个service中
 *
 */
@Component
public class RedisPrivilegeCache implements PrivilegeCache {

	/**
	 * Set of app menu ids granted to one role, e.g. role r1 uses key "role_app_privilege:r1".
	 */
	private static final String ROLE_APP_CACHE_PREFIX = "role_app_privilege:";
	// 用户关联公司的应用权限
	private static final String USER_COMPANY_APP_CACHE_PREFIX = "user_company_app_privilege:";
	/**
	 * Set of company ids the user is directly linked to; its members are the company ids used to
	 * build the user-company app keys.
	 */
	private static final String USER_COMPANY_CACHE_PREFIX = "user_company_privilege:";
	/**
	 * Hash per user whose field names are role ids and whose values are the roles serialised with
	 * fastjson.
	 */
	private static final String USER_ROLE_CACHE = "user_role_privilege:";
	/**
	 * One global hash, not per user, written only by putAppBtn.
	 */
	private static final String APP_BTN_URL_KEY = "__GLOBAL_BTN_URLS__";
	
	@Autowired
	private CacheManager cacheManager;
	@Autowired
	private StaffService staffService;
	@Autowired
	private IUserService userStaffService;
	@Autowired
	private IUserMgrService userMgrService;
	@Autowired
	private IAppMenuService appMenuService;
	@Autowired
	private RedisTemplate<String, Object> redisTemplate;

	private String roleAppKey(String roleId) {
		return ROLE_APP_CACHE_PREFIX + roleId;
	}

	private String userRoleKey(String userId) {
		return USER_ROLE_CACHE + userId;
	}

	private String userCompanyAppKey(String userId, String companyId) {
		// E.g. user u1 and company c9 give "user_company_app_privilege:u1:c9"; readers rebuild
		// this key from the company set, so both sides must use the same company id string.
		return USER_COMPANY_APP_CACHE_PREFIX + userId + ":" + companyId;
	}

	private String userCompanyKey(String userId) {
		return USER_COMPANY_CACHE_PREFIX + userId;
	}

	/**
	 * Role ids are the field names of the user's role hash; a missing hash yields an empty list
	 * rather than null, so callers can iterate directly.
	 */
	private List<String> getUserRoleIds(String userId) {
		String key = userRoleKey(userId);
		return cacheManager.execute(new CacheManager.JedisAction<List<String>>() {
			@Override
			public List<String> action(Jedis jedis) {
				List<String> r = new ArrayList<>();
				Set<String> roleIds = jedis.hkeys(key);
				if (CollectionUtils.isNotEmpty(roleIds)) {
					r.addAll(roleIds);
				}
				return r;
			}
		});
	}

	/**
	 * Returns the members of the user's company set, or an empty list when the key is absent.
	 */
	private List<String> getUserDirectOrgIds(String userId) {
		String key = userCompanyKey(userId);
		return cacheManager.execute(new CacheManager.JedisAction<List<String>>() {
			@Override
			public List<String> action(Jedis jedis) {
				List<String> r = new ArrayList<>();
				Set<String> companyIds = jedis.smembers(key);
				if (CollectionUtils.isNotEmpty(companyIds)) {
					r.addAll(companyIds);
				}
				return r;
			}
		});
	}

	@Override
	public List<RoleVO> getUserRoles(final String userId) {
		// The role ids read first only gate the parse: with no fields the result is empty. Each
		// hash value is parsed back into a RoleVO, in the iteration order of the map from hgetAll
		// rather than insertion order.
		List<String> roleIds = getUserRoleIds(userId);
		String key = userRoleKey(userId);
		return cacheManager.execute(new CacheManager.JedisAction<List<RoleVO>>() {
			@Override
			public List<RoleVO> action(Jedis jedis) {
				List<RoleVO> r = new ArrayList<>();
				Map<String, String> roles = jedis.hgetAll(key);
				if (CollectionUtils.isNotEmpty(roleIds)) {
					for (Entry<String, String> entry : roles.entrySet()) {
						RoleVO roleVO = JSON.parseObject(entry.getValue(), RoleVO.class);
						r.add(roleVO);
					}
				}
				return r;
			}
		});
	}


	/**
	 * The four sources are appended one after another and duplicates across them are kept, e.g. a
	 * company added as admin company that is also directly linked appears twice.
	 */
	@Override
	public List<String> getAppOrgIds(final String userId, final String appId) {
		List<String> appOrgIds = new ArrayList<String>();
		// 如果为管理员，特殊处理
		this.fillAdminOrgId(userId, appId, appOrgIds);
		// 如果该应用不需要授权，特殊处理
		this.fillNotNeedAuthApp(userId, appId, appOrgIds);
		// 角色对该应用进行授权
		appOrgIds.addAll(getRoleAuthAppOrgs(userId, appId));
		// 用户所属公司对该应用进行授权
		appOrgIds.addAll(getUserAuthAppOrgs(userId, appId));
		return appOrgIds;
	}

	/**
	 * Same merge as getAppOrgIds, except the role part reads company ids stored on the role itself
	 * instead of asking the staff service.
	 */
	@Override
	public List<String> getAppOrgIdsNoJob(final String userId, final String appId) {
		List<String> appOrgIds = new ArrayList<String>();
		// 如果为管理员，特殊处理
		this.fillAdminOrgId(userId, appId, appOrgIds);
		// 如果该应用不需要授权，特殊处理
		this.fillNotNeedAuthApp(userId, appId, appOrgIds);
		// 角色对该应用进行授权
		appOrgIds.addAll(getRoleAuthAppOrgsNoJob(userId, appId));
		// 用户所属公司对该应用进行授权
		appOrgIds.addAll(getUserAuthAppOrgs(userId, appId));
		return appOrgIds;
	}

	/**
	 * One Redis call per directly linked company, keeping the company when its app set contains
	 * appId; e.g. companies c1 and c2 with app a only in u1:c2 gives [c2].
	 */
	@Override
	public List<String> getUserAuthAppOrgs(final String userId, final String appId) {
		final List<String> appOrgIds = new ArrayList<String>();
		List<String> orgIds = getUserDirectOrgIds(userId);
		for (final String orgId : orgIds) {
			final String appRoleKey = userCompanyAppKey(userId, orgId);
			cacheManager.execute(new JedisActionNoResult() {
				@Override
				public void action(Jedis jedis) {
					if (jedis.sismember(appRoleKey, appId))
						appOrgIds.add(orgId);
				}
			});
		}
		return appOrgIds;
	}

	/**
	 * For each role granted the app, companies are resolved by the staff service from user, role
	 * id, source auth type and the role's company id; contains checks on the list keep each
	 * company once.
	 */
	@Override
	public List<String> getRoleAuthAppOrgs(final String userId, final String appId) {
		List<String> appOrgIds = new ArrayList<String>();
		// 拿到用户所属的角色
		List<RoleVO> roleVOs = getAppMenuBelongRole(userId, appId);
		for (RoleVO role : roleVOs) {
			List<CompanyVO> companyVos = staffService.getCompaniesByUserIdAndRoleId(userId, role.getId(),
					role.getSourceAuthType(), role.getCompanyId());
			if (companyVos != null && companyVos.size() > 0) {
				for (CompanyVO companyVo : companyVos) {
					// 去重后添加到列表中
					if (!appOrgIds.contains(companyVo.getId())) {
						appOrgIds.add(companyVo.getId());
					}
				}
			}
		}

		return appOrgIds;
	}
	/**
	 * Splits the role's comma-separated company id string as is, e.g. "c1,c2,c1" gives [c1, c2];
	 * parts are not trimmed and roles with a blank string contribute nothing.
	 */
	@Override
	public List<String> getRoleAuthAppOrgsNoJob(final String userId, final String appId) {
		List<String> appOrgIds = new ArrayList<String>();
		// 拿到用户所属的角色
		List<RoleVO> roleVOs = getAppMenuBelongRole(userId, appId);
		for (RoleVO role : roleVOs) {

			String companyIds = role.getCompanyId();
				if(StringUtils.isNotBlank(companyIds)){
					String[] companyArr = companyIds.split(",");
					for(String companyId:companyArr){
						// 去重后添加到列表中
						if (!appOrgIds.contains(companyId)) {
							appOrgIds.add(companyId);
						}
					}

				}

		}

		return appOrgIds;
	}

	/**
	 * Keeps the user's cached roles whose role-app set contains the given id, one Redis call per
	 * role.
	 */
	private List<RoleVO> getAppMenuBelongRole(final String userId, String appMenuId) {
		final List<RoleVO> roleVOS = new ArrayList<>();
		List<RoleVO> userRoles = getUserRoles(userId);
		for (final RoleVO role : userRoles) {
			final String appRoleKey = roleAppKey(role.getId());
			cacheManager.execute(new JedisActionNoResult() {
				@Override
				public void action(Jedis jedis) {
					if (jedis.sismember(appRoleKey, appMenuId))
						roleVOS.add(role);
				}
			});

		}
		return roleVOS;
	}

	/**
	 * Roles with a blank company id get no map entry at all, while a role with a non-blank id for
	 * which the staff service returns nothing still gets an empty list.
	 */
	@Override
	public Map<String, List<String>> getRoleOrgs(final String userId) {
		final Map<String, List<String>> result = new HashMap<>();
		List<RoleVO> roles = getUserRoles(userId);
		for (final RoleVO role : roles) {

					String companyIds = role.getCompanyId();
					if (StringUtils.isNotBlank(companyIds)) {
						List<CompanyVO> companyVos = staffService.getCompaniesByUserIdAndRoleId(userId, role.getId(),
								role.getSourceAuthType(), role.getCompanyId());
						List<String> orgIds = result.computeIfAbsent(role.getId(), k -> new ArrayList<>());
						if (companyVos != null && companyVos.size() > 0) {
							for (CompanyVO companyVo : companyVos) {
								// 去重后添加到列表中
								if (!orgIds.contains(companyVo.getId())) {
									orgIds.add(companyVo.getId());
								}
							}
						}
					}

		}
		return result;
	}
	/**
	 * Same map shape as getRoleOrgs, but the company ids come from splitting the role's own
	 * comma-separated string.
	 */
	@Override
	public Map<String, List<String>> getRoleOrgsNoJob(final String userId) {
		final Map<String, List<String>> result = new HashMap<>();
		List<RoleVO> roles = getUserRoles(userId);
		for (final RoleVO role : roles) {
			String companyIds = role.getCompanyId();
				if(StringUtils.isNotBlank(companyIds)){
					List<String> orgIds = result.computeIfAbsent(role.getId(), k -> new ArrayList<>());
					String[] companyArr = companyIds.split(",");
					for(String companyId:companyArr){
						// 去重后添加到列表中
						if (!orgIds.contains(companyId)) {
							orgIds.add(companyId);
						}
					}
				}
		}

		return result;
	}
	/**
	 * A user with type id 1 counts as admin; for apps of type 0 or 1 the company from the user's
	 * manager record is added.
	 */
	private void fillAdminOrgId(String userId, String appId, List<String> appOrgIds) {
		UserBaseVO userVo = userStaffService.findUserById(userId);
		// 判断为管理员
		if (1 == userVo.getTypeId()) {
			AppMenuVO appMenu = appMenuService.findByPk(appId);
			if (appMenu != null && (1 == appMenu.getAppType()
					|| 0 == appMenu.getAppType())) {
				UserMgrVO companyId = userMgrService.getUserMgrByUserId(userId);
				appOrgIds.add(companyId.getCompanyId());
			}
		}
	}

	/**
	 * Comparing with Integer.valueOf(0).equals means a null auth value counts as needing
	 * authorisation, so nothing is added for it.
	 */
	private void fillNotNeedAuthApp(String userId, String appId, List<String> appOrgIds) {
		AppMenuVO appMenu = appMenuService.findByPk(appId);
		// 如果该应用不需要授权，则应将该应用对该用户的所有公司权限都加进去，不用对用属公司进行授权
		if (appMenu != null && Integer.valueOf(0).equals(appMenu.getAuth())) {
			List<CompanyVO> companys = staffService.getCompanysByUserId(userId);
			for (CompanyVO vo : companys) {
				appOrgIds.add(vo.getId());
			}
		}
	}

	/**
	 * Two pipelines, first over each role's app set and then over each user-company app set;
	 * results are read only after sync, since a pipelined Response holds no value before it. The
	 * HashSet collapses ids granted through both paths.
	 */
	@Override
	public Set<String> getPrivilegedAppMenuId(final String userId) {
		final Set<String> appMenuIds = new HashSet<>();
		final List<String> roleIds = getUserRoleIds(userId);
		final List<String> orgIds = getUserDirectOrgIds(userId);

		cacheManager.piplineExecute(new JedisTemplate.PipelineActionNoResult() {
			@Override
			public void action(Pipeline pipeline) {
				List<Response<Set<String>>> responses = new ArrayList<>();
				for (String roleId : roleIds) {
					String key = roleAppKey(roleId);
					Response<Set<String>> response = pipeline.smembers(key);
					responses.add(response);
				}
				pipeline.sync();
				for (Response<Set<String>> response : responses) {
					Set<String> keys = response.get();
					appMenuIds.addAll(keys);
				}
			}
		});

		cacheManager.piplineExecute(new JedisTemplate.PipelineActionNoResult() {
			@Override
			public void action(Pipeline pipeline) {
				List<Response<Set<String>>> responses = new ArrayList<>();
				for (String s : orgIds) {
					String key = userCompanyAppKey(userId, s);
					Response<Set<String>> response = pipeline.smembers(key);
					responses.add(response);
				}
				pipeline.sync();
				for (Response<Set<String>> response : responses) {
					Set<String> keys = response.get();
					appMenuIds.addAll(keys);
				}
			}
		});

		return appMenuIds;
	}

	/**
	 * Only a role present in the user's cached role hash is read; otherwise the empty set is
	 * returned.
	 */
	@Override
	public Set<String> getPrivilegedAppMenuId(String userId,String roleId){
		Set<String> appMenuIds = new HashSet<>();

		List<String> roleIds = getUserRoleIds(userId);
		if(roleIds.contains(roleId)){
			final String key = roleAppKey(roleId);
			appMenuIds = cacheManager.execute(new CacheManager.JedisAction<Set<String>>() {
				@Override
				public Set<String> action(Jedis jedis) {
					return jedis.smembers(key);
				}
			});
		}
		return appMenuIds;
	}

	/**
	 * Adds run inside MULTI/EXEC so they apply together; existing members stay, so sets only grow
	 * here and shrink only through remove or clear.
	 */
	@Override
	public void put(List<RoleAppVO> roleApps) {
		cacheManager.piplineExecute(pipeline -> {
			pipeline.multi();
			for (RoleAppVO vo : roleApps) {
				String key = roleAppKey(vo.getRoleId());
				pipeline.sadd(key, vo.getAppId());
			}
			pipeline.exec();
		});
	}

	/**
	 * hset overwrites the field for a role id already cached but leaves other cached roles in
	 * place; clearUserRoles drops the whole hash.
	 */
	@Override
	public void put(final Collection<RoleVO> userRoles, String userId) {
		final String key = userRoleKey(userId);
		cacheManager.piplineExecute(pipeline -> {
			pipeline.multi();
			for (RoleVO role : userRoles) {
				pipeline.hset(key, role.getId(), JSON.toJSONString(role));
			}
			pipeline.exec();
		});

	}

	/**
	 * Builds the same key that userCompanyKey builds, adding each company to its user's set.
	 */
	@Override
	public void put(final Collection<UserCompanyBO> userCompanyBOS) {
		cacheManager.piplineExecute(pipeline -> {
			pipeline.multi();
			for(UserCompanyBO bo : userCompanyBOS) {
				String key = USER_COMPANY_CACHE_PREFIX + bo.getUserId();
				pipeline.sadd(key, bo.getCompanyId());
			}
			pipeline.exec();
		});
	}

	/**
	 * Every id goes to the same role key; these adds are pipelined without MULTI.
	 */
	@Override
	public void put(final String roleId, final Collection<String> appMenuIds) {
		cacheManager.piplineExecute(pipeline -> {
			for (String menuId : appMenuIds) {
				String key = roleAppKey(roleId);
				pipeline.sadd(key, menuId);
			}
		});
	}

	@Override
	public void putUserCompanyApp(final List<UserCompanyAppVO> userCompanyApps) {
		cacheManager.piplineExecute(pipeline -> {
			pipeline.multi();
			for (UserCompanyAppVO vo : userCompanyApps) {
				String key = userCompanyAppKey(vo.getUserId(), vo.getCompanyId());
				pipeline.sadd(key, vo.getAppId());
			}
			pipeline.exec();
		});
	}

	/**
	 * Blank menu ids are skipped so no empty member is stored.
	 */
	@Override
	public void put(final UserCompanyBO userCompany, final Collection<String> appMenuIds) {
		cacheManager.piplineExecute(pipeline -> {
			for (String menuId : appMenuIds) {
				if (StringUtils.isNotBlank(menuId)) {
					String key = userCompanyAppKey(userCompany.getUserId(), userCompany.getCompanyId());
					pipeline.sadd(key, menuId);
				}
			}
		});
	}

	/**
	 * Drops the app id from every role-app set and every user-company app set found by pattern, so
	 * its cost grows with the number of matching keys.
	 */
	@Override
	public void remove(AppMenuVO appMenu) {
		String pattern = ROLE_APP_CACHE_PREFIX + "*";
		hashRemove(pattern, appMenu.getId());
		pattern = USER_COMPANY_APP_CACHE_PREFIX + "*";
		hashRemove(pattern, appMenu.getId());
	}

	/**
	 * KEYS lists the matching keys in one call, then each key gets its own srem call.
	 */
	private void hashRemove(final String pattern, final String field) {
		Set<String> keys = cacheManager.execute((CacheManager.JedisAction<Set<String>>) jedis -> jedis.keys(pattern) );
		if (CollectionUtils.isNotEmpty(keys)) {
			for (final String key : keys) {
				cacheManager.execute(new JedisActionNoResult() {
					@Override
					public void action(Jedis jedis) {
						// 这些key都是set类型
						jedis.srem(key, field);
					}
				});
			}
		}
	}

	/**
	 * A null or empty collection does nothing; otherwise each id is removed in its own call.
	 */
	@Override
	public void remove(final String roleId, Collection<String> appMenuIds) {
		if (CollectionUtils.isNotEmpty(appMenuIds)) {
			for (final String appMenu : appMenuIds) {
					final String roleAppKey = roleAppKey(roleId);
					cacheManager.execute((JedisActionNoResult) jedis -> jedis.srem(roleAppKey, appMenu));
			}
		}
	}

	/**
	 * One srem call per app menu id on the single user-company key.
	 */
	@Override
	public void remove(final UserCompanyBO userCompany, Collection<String> appMenuIds) {

		for (final String appMenuId : appMenuIds) {
			final String key = userCompanyAppKey(userCompany.getUserId(), userCompany.getCompanyId());
			cacheManager.execute((JedisActionNoResult) jedis -> jedis.srem(key, appMenuId));
		}
	}

	/**
	 * For each pair the company leaves the user's company set and the whole user-company app set
	 * is deleted, so getUserAuthAppOrgs stops seeing that company; the user's role hash is
	 * untouched.
	 */
	@Override
	public void remove(Collection<UserCompanyBO> userCompanies) {


		List<String> userCompanyAppKeys = new ArrayList<>();
		for (final UserCompanyBO userCompany : userCompanies) {

			final String userCompanyKey = userCompanyKey(userCompany.getUserId());
			final String userCompanyAppKey = userCompanyAppKey(userCompany.getUserId(), userCompany.getCompanyId());

			cacheManager.execute(new JedisActionNoResult() {
				@Override
				public void action(Jedis jedis) {
					jedis.srem(userCompanyKey, userCompany.getCompanyId());
					jedis.del(userCompanyAppKey);
				}
			});
		}

	}

	@Override
	public void clearUserRoles(String userId) {
		final String key = userRoleKey(userId);
		cacheManager.execute(new JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				jedis.del(key);
			}
		});
	}

	/**
	 * Role-app, user-company-app and user-company keys are cleared; user role hashes stay and are
	 * removed per user through clearUserRoles.
	 */
	@Override
	public void clear() {
		// 清除角色应用菜单缓存
		String roleAppCachePattern = ROLE_APP_CACHE_PREFIX + "*";
		batchRemoveKey(roleAppCachePattern);
		// 清除用户公司应用菜单缓存
		String userCompanyAppCachePattern = USER_COMPANY_APP_CACHE_PREFIX + "*";
		batchRemoveKey(userCompanyAppCachePattern);
		String userCompanyCachePattern = USER_COMPANY_CACHE_PREFIX + "*";
		batchRemoveKey(userCompanyCachePattern);
	}

	/**
	 * Finds keys with a KEYS pattern and hands them to the collection overload.
	 */
	private void batchRemoveKey(String pattern) {
		Set<String> keys = cacheManager.execute((CacheManager.JedisAction<Set<String>>) jedis -> jedis.keys(pattern));
		batchRemoveKey(keys);
	}

	/**
	 * All keys go into one DEL inside MULTI/EXEC; the early return avoids sending DEL with no
	 * keys, which Redis rejects.
	 */
	private void batchRemoveKey(Collection<String> keys) {
		if (keys == null || keys.isEmpty()) {
			return;
		}
		final String[] tmps = new String[keys.size()];
		keys.toArray(tmps);

		cacheManager.piplineExecute(new JedisTemplate.PipelineActionNoResult() {
			@Override
			public void action(Pipeline pipeline) {
				pipeline.multi();
				pipeline.del(tmps);
				pipeline.exec();
			}
		});
	}

	/**
	 * 将按钮保存到redis中
	 * @param result
	 */
	@Override
	public void putAppBtn(List<Map<String, String>> result) {
		// Each map entry is written as one hash field through RedisTemplate, one call per entry; a
		// later entry with the same key overwrites an earlier one.
		for(Map<String, String>item:result){
			for(Entry<String, String> entry:item.entrySet()){
				redisTemplate.opsForHash().put(APP_BTN_URL_KEY, entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Returns the field names of the user's cached role hash.
	 */
	@Override
	public List<String> getAllRoleIdsByUserId(String userid) {
		return getUserRoleIds(userid);
	}
}
