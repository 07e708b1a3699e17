/*
 * Maintains a role's granted apps in sm_role_app and its finer grants in sm_role_app_btn, and
 * keeps widget grants and caches in step when grants are removed. Reads go through RoleAppDao,
 * AppDao and RoleDao and copy entities into VOs with Spring BeanUtils. Batch inserts and the
 * multi-table deletes use JdbcTemplate, or a NamedParameterJdbcTemplate wrapped around it. Most
 * tenant-scoped methods read the tenant id from InvocationInfoProxy and throw when it is null.
 * Both removal paths first drop the role's "APP_AUTH_" Redis key, then delete button, widget and
 * app rows, and finally rebuild the role cache; because the class is @Transactional, a
 * RuntimeException thrown after some deletes rolls back the whole call.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.carousel.service.ICarouselService;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.orgcenter.company.vo.CompanyVO;
import com.dorrolin.icop.permission.app.entity.AppEntity;
import com.dorrolin.icop.permission.app.repository.AppDao;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.entity.RoleAppEntity;
import com.dorrolin.icop.permission.role.entity.RoleEntity;
import com.dorrolin.icop.permission.role.repository.RoleAppDao;
import com.dorrolin.icop.permission.role.repository.RoleDao;
import com.dorrolin.icop.permission.role.service.IRoleAppService;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.rolecache.RoleCacheOperations;
import com.dorrolin.icop.permission.widget.service.IRoleWidgetService;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.nosql.redis.JedisTemplate;

@Service
@Transactional
public class RoleAppServiceImpl implements IRoleAppService {

	@Autowired
	private RoleAppDao roleAppDao;

	@Autowired
	private RoleDao roleDao;

	@Autowired
	private AppDao appDao;

	/**
	 * Used only by deleteBatchByRoleIds to remove the button-level grants of whole roles.
	 */
	@Autowired
	private RoleAppBtnServiceImpl roleAppBtnServiceImpl;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private IRoleWidgetService roleWidgetService;

	@Autowired
	private IWidgetXApiService widgetXApiService;

	@Autowired
	private ICarouselService carouselService;

	@Autowired
	private IAppMenuService appMenuService;

	/**
	 * Used only to delete the per-role "APP_AUTH_" key at the start of both removal methods.
	 */
	@Autowired
	private JedisTemplate jedisTemplate;

	@Autowired
	private RoleCacheOperations roleCacheOperations;

	@Autowired
	private ICompanyService companyService;

	@Autowired
	private IAppGroupService appGroupService;

	/**
	 * Used only by deleteBatchByRoleIdAndIDs to drop cached privileges for the removed menu ids.
	 */
	@Autowired
	private PrivilegeCache privilegeCache;

	/**
	 * Returns null for null input. Otherwise it copies the VO into a new entity, saves it, and
	 * copies the entity back so the caller sees any values the save set on it.
	 */
	@Override
	public RoleAppVO save(RoleAppVO vo) {
		if (vo == null) {
			return vo;
		}

		RoleAppEntity entity = new RoleAppEntity();
		BeanUtils.copyProperties(vo, entity);
		roleAppDao.save(entity);
		BeanUtils.copyProperties(entity, vo);

		return vo;
	}

	/**
	 * Looks up the single record for the role/app pair and deletes it by id; a missing pair does
	 * nothing. vo must not be null.
	 */
	@Override
	public void delete(RoleAppVO vo) {
		RoleAppEntity entity = roleAppDao.getOneRoleAppRecord(vo.getRoleId(), vo.getAppId());
		if (entity != null) {
			roleAppDao.deleteBatch(Arrays.asList(entity.getId()));
		}
	}

	/**
	 * Removes all app grants of the given roles in the current tenant, together with their button
	 * grants, and returns the count that deleteBatch reports. A null or empty roleIds returns 0
	 * without a query, but a null tenant still throws first.
	 */
	public int deleteBatchByRoleIds(List<String> roleIds) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if (roleIds != null && roleIds.size() > 0) {
			List<RoleAppEntity> roleAppEntities = roleAppDao.getRoleAppRecordsByRoleIds(roleIds, tenantId);
			List<String> roleAppRecordIds = new ArrayList<String>();
			for (RoleAppEntity entity : roleAppEntities) {
				roleAppRecordIds.add(entity.getId());
			}
			// Button grants are deleted even when the roles have no app records.
			roleAppBtnServiceImpl.deleteBatchByRoleIds(roleIds);
			// With no matching records, deleteBatch is not called and the method returns 0.
			if (roleAppRecordIds.size() > 0) {
				return roleAppDao.deleteBatch(roleAppRecordIds);
			}
		}
		return 0;
	}

	@Override
	public RoleAppVO getOneRoleApp(String roleId, String appId) {
		RoleAppEntity entity = roleAppDao.getOneRoleAppRecord(roleId, appId);
		if (entity == null) {
			return null;
		}

		RoleAppVO vo = new RoleAppVO();
		BeanUtils.copyProperties(entity, vo);

		return vo;
	}

	public List<String> getRoleAppByRoleId(String roleId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<String> appIdList = roleAppDao.getRoleAppByRoleId(roleId, tenantId);
		return appIdList;
	}

	public List<String> getRoleAppIdsByRoleId(String roleId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		return roleAppDao.getRoleAppIdsByRoleId(roleId, tenantId);
	}

	/**
	 * A non-blank param selects the DAO overload that also filters by it; a blank or null param
	 * uses the unfiltered overload. Paging values pass through unchanged, and a null DAO result
	 * gives an empty list.
	 */
	@Override
	public List<AppVO> getAppByRoleId(String param, String roleId, int pageNumber, int pageSize) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<AppEntity> ae = null;
		if (StringUtils.isNotBlank(param)) {
			ae = appDao.getAppByRoleId(param, roleId, pageNumber, pageSize, tenantId);
		} else {
			ae = appDao.getAppByRoleId(roleId, pageNumber, pageSize, tenantId);
		}
		List<AppVO> vos = new ArrayList<AppVO>();
		if (ae != null) {
			for (AppEntity a : ae) {
				AppVO v = new AppVO();
				BeanUtils.copyProperties(a, v);
				vos.add(v);
			}
		}

		return vos;
	}

	/**
	 * Uses the same blank test on param as getAppByRoleId, so a count and its page apply matching
	 * filters.
	 */
	@Override
	public long count(String param, String roleId) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if (StringUtils.isNotBlank(param)) {
			return appDao.countByRoleId(param, roleId, tenantId);
		} else {
			return appDao.countByRoleId(roleId, tenantId);
		}
	}

	/**
	 * Revokes checked tree nodes from a role. Each node's extra map gives its type: group keys,
	 * app keys (plus their optional pkAppMenu) and button keys go into sets, which drops
	 * duplicates. Any other type is ignored. A null array only clears the Redis key and skips the
	 * cache reload.
	 */
	@SuppressWarnings("deprecation")
	public void removeBatch(RoleAppBtnTreeVO[] roleAppBtnTreeVOS, String roleId) {

		jedisTemplate.del("APP_AUTH_" + roleId);

		if (roleAppBtnTreeVOS != null) {
			Set<String> appGroupIds = new HashSet<>();
			Set<String> appIds = new HashSet<>();
			Set<String> btnIds = new HashSet<>();
			Set<String> appMenuIds = new HashSet<>();

			for (int i = 0; i < roleAppBtnTreeVOS.length; i++) {
				RoleAppBtnTreeVO appBtnTreeVO = roleAppBtnTreeVOS[i];
				@SuppressWarnings("unchecked")
				Map<String, Object> extra = (Map<String, Object>) appBtnTreeVO.getExtra();
				String type = (String) extra.get("type");
				String key = appBtnTreeVO.getKey();
				if ("group".equals(type)) {
					appGroupIds.add(key);
				}

				if ("app".equals(type)) {
					appIds.add(key);
					Object pkAppMenu = extra.get("pkAppMenu");
					if (pkAppMenu != null) {
						appMenuIds.add((String) pkAppMenu);
					}
				}

				if ("button".equals(type)) {
					btnIds.add(key);
				}
			}

			StringBuilder sql = new StringBuilder();
			NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
			MapSqlParameterSource parameters = new MapSqlParameterSource();
			sql.append(" DELETE FROM sm_role_app_btn ").append(" WHERE role_id=:roleId");
			// Each non-empty set adds one OR branch inside the parentheses. With no branches the
			// statement is never run; see the parameters check below.
			if (!appGroupIds.isEmpty() || !appIds.isEmpty() || !btnIds.isEmpty()) {
				sql.append(" AND ( ");
				StringBuilder orCondition = new StringBuilder();
				if (!appGroupIds.isEmpty()) {
					StringBuilder innerCodeSql = new StringBuilder();
					List<Object> innerCodeSqlParms = new ArrayList<Object>();
					// Fetches the inner codes of the selected groups, sorted so that a parent code
					// comes before the codes that start with it.
					innerCodeSql.append("SELECT o.innercode FROM sm_app_group o WHERE o.dr=0 AND o.id IN ( ");
					for (String appGroupId : appGroupIds) {
						innerCodeSql.append("?, ");
						innerCodeSqlParms.add(appGroupId);
					}
					// The literal after the last "?, " closes the IN list, so the list does not
					// end with a dangling comma.
					innerCodeSql.append(" '0' ) order by o.innercode ");
					List<String> innerCodeList = jdbcTemplate.queryForList(innerCodeSql.toString(), String.class,
							innerCodeSqlParms.toArray());
					// 去重
					Set<String> appGroupIdSet = new HashSet<>();
					// Collapses nested groups: a code that starts with the current prefix is
					// already covered by that prefix's LIKE query. For codes 01, 0101 and 02,
					// queries run for 01% and 02%, and 0101 is skipped. The ids of every matching
					// group, descendants included, go into one set.
					String innercode = innerCodeList.isEmpty() ? null : innerCodeList.get(0);
					for (int i = 0; i < innerCodeList.size(); i++) {
						StringBuilder idSql = new StringBuilder();
						List<Object> idSqlParms = new ArrayList<Object>();
						if (i > 0) {
							if (innerCodeList.get(i).startsWith(innercode)) {
								continue;
							}
							innercode = innerCodeList.get(i);
						}
						idSql.append(
								"SELECT o.id FROM sm_app_group o WHERE o.dr=0 AND o.innercode like concat(?, '%')");
						idSqlParms.add(innercode);
						List<String> idList = jdbcTemplate.queryForList(idSql.toString(), String.class,
								idSqlParms.toArray());
						for (String appGroupId : idList) {
							appGroupIdSet.add(appGroupId);
						}
					}
					// If the expansion found no group, the original ids are kept so the delete
					// still targets them.
					appGroupIds = appGroupIdSet.isEmpty() ? appGroupIds : appGroupIdSet;
					orCondition.append("OR app_group_id IN (:appGroupIds) ");
					parameters.addValue("appGroupIds", appGroupIds);
				}
				if (!appIds.isEmpty()) {
					orCondition.append("OR app_id IN (:appIds) ");
					parameters.addValue("appIds", appIds);
				}
				if (!btnIds.isEmpty()) {
					orCondition.append("OR btn_id IN (:btnIds) ");
					parameters.addValue("btnIds", btnIds);
				}
				// substring(2) strips the leading "OR" of the first branch; for example, "OR
				// app_id IN (:appIds) " becomes " app_id IN (:appIds) ".
				sql.append(" ").append(orCondition.substring(2)).append(" )");
			}
			// roleId is added only after this check, so the map is non-empty only when at least
			// one OR branch exists. Otherwise the DELETE would match every button row of the role,
			// so it is skipped.
			if (!parameters.getValues().isEmpty()) {
				parameters.addValue("roleId", roleId);
				namedParameterJdbcTemplate.update(sql.toString(), parameters);
			}

			// Menu ids of the expanded groups join those from app nodes, so widgets and app grants
			// under the groups are removed as well.
			if (CollectionUtils.isNotEmpty(appGroupIds)) {
				List<String> appMenuIdsByAppGroupId = appMenuService.findAppMenuIdsByGroupIds(appGroupIds);
				appMenuIds.addAll(appMenuIdsByAppGroupId);

			}
			Set<String> widgetIds = new HashSet<>();
			// Widget and app-grant cleanup runs only when apps or groups were selected and at
			// least one menu id was found.
			if ((!appIds.isEmpty() || !appGroupIds.isEmpty()) && !appMenuIds.isEmpty()) {

				// 根据菜单id删除快捷应用方式构件
				List<WidgetVO> widgetVOS = widgetXApiService.queryByPkAppMenus(appMenuIds);
				for (int i = 0; i < widgetVOS.size(); i++) {
					WidgetVO widgetVO = widgetVOS.get(i);
					widgetIds.add(widgetVO.getWidgetId());
				}
				if (!widgetVOS.isEmpty()) {
					roleWidgetService.deleteByRoleIdAndWidgetIds(roleId, widgetIds);
				}

				// Here sm_role_app rows are matched by menu id, which is why app grants are
				// removed by appMenuIds.
				deleteByRoleIdAndAppIds(roleId, appMenuIds);
			}

			// 根据图标类别删除角色菜单关系
			if (!appGroupIds.isEmpty()) {
				// Also removes the role's app grants whose menu category is one of the expanded
				// group ids, using the DELETE ... FROM ... INNER JOIN form.
				StringBuilder deleteMenuApp = new StringBuilder();
				deleteMenuApp.append(" DELETE role_app from sm_role_app role_app ").append(" INNER JOIN ( ")
						.append(" \tSELECT ").append(" \t\tapp_menu.id ").append(" \tFROM ")
						.append(" \t\tsm_app_menu app_menu, ").append(" \t\tsm_role_app role_app ")
						.append(" \tWHERE ").append(" \t\trole_app.role_id = :roleId ")
						.append(" \tAND app_menu.id = role_app.app_id ").append(" \tAND app_menu.category in (:groupIds) ")
						.append(" \tAND role_app.dr = 0 ").append(" ) t ON t.id = role_app.app_id ")
						.append(" WHERE  role_app.role_id = :roleId ");
				MapSqlParameterSource deleteMenuAppSqlParams = new MapSqlParameterSource();
				deleteMenuAppSqlParams.addValue("groupIds", appGroupIds);
				deleteMenuAppSqlParams.addValue("roleId", roleId);

				namedParameterJdbcTemplate.update(deleteMenuApp.toString(), deleteMenuAppSqlParams);

			}

			// The checked exception from the reload is rethrown unchecked, so the transaction
			// rolls back every delete above.
			try {
				roleCacheOperations.reloadRoleCache(roleId);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}

	}

	/**
	 * Deletes the role's sm_role_app rows whose app_id is in the given ids, with no filter on dr.
	 */
	private void deleteByRoleIdAndAppIds(String roleId, Collection<String> appMenuIds) {
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		String sql = "DELETE FROM sm_role_app WHERE role_id= :roleId AND app_id in(:appMenuIds)";
		MapSqlParameterSource parameters = new MapSqlParameterSource();
		parameters.addValue("roleId", roleId);
		parameters.addValue("appMenuIds", appMenuIds);
		namedParameterJdbcTemplate.update(sql, parameters);
	}

	/**
	 * Returns the app ids of the role's grants with dr=0; batchSave modifies the returned list.
	 */
	public List<String> findAppsByRole(String roleId) {
		StringBuilder sql = new StringBuilder();
		sql.append("select app_id from sm_role_app where dr=0 and role_id=?");
		return jdbcTemplate.queryForList(sql.toString(), new String[] { roleId }, String.class);
	}

	/**
	 * Inserts grants only for apps the role does not already hold. appIds must be mutable, because
	 * already granted ids are removed from the caller's collection. Blank ids are skipped, and
	 * nothing is written when none remain.
	 */
	@Override
	public void batchSave(String roleId, Collection<String> appIds) {
		// Captured once, so every row in the batch gets the same creation time.
		final Calendar cal = Calendar.getInstance();
		List<String> authIds = findAppsByRole(roleId);
		// 查询出已经授权的图标，并修改
		authIds.retainAll(appIds);

		// 去除当前勾选 是 已授权的图标
		appIds.removeAll(authIds);
		List<String> hasIds = new ArrayList<String>();
		for (String id : appIds) {
			if (StringUtils.isNotBlank(id)) {
				hasIds.add(id);
			}
		}
		if (!hasIds.isEmpty()) {
			StringBuilder sql = new StringBuilder();
			sql.append("INSERT INTO sm_role_app (").append("\tid,").append("\tdr,").append("\tcreationtime,")
					.append("\trole_id,").append("\tapp_id,").append("\ttenant_id,").append("   authorizer")
					.append(")").append("VALUES").append("\t(?, ?, ?, ?, ?, ?, ?)");

			// Copied into a final list so that the anonymous setter can read it by batch index.
			final List<String> ids = new ArrayList<String>();
			ids.addAll(hasIds);
			final String tenantId = InvocationInfoProxy.getTenantid();
			final String authorId = InvocationInfoProxy.getUserid();
			jdbcTemplate.batchUpdate(sql.toString(), new BatchPreparedStatementSetter() {

				@Override
				public void setValues(PreparedStatement ps, int i) throws SQLException {
					// A random UUID with its four hyphens removed gives each row a 32-character
					// hex id.
					ps.setString(1, UUID.randomUUID().toString().replace("-", ""));
					// New grants start with dr=0, the value findAppsByRole filters on.
					ps.setInt(2, 0);
					ps.setTimestamp(3, new Timestamp(cal.getTimeInMillis()));
					ps.setString(4, roleId);
					ps.setString(5, ids.get(i));
					ps.setString(6, tenantId);
					ps.setString(7, authorId);

				}

				@Override
				public int getBatchSize() {
					return ids.size();
				}

			});
		}

	}

	@Override
	public List<String> getAuthAppBelongGoupIds(String roleId) {
		return roleAppDao.getAuthAppBelongGoupIds(roleId);
	}

	@Override
	public List<String> getAuthAppMenuIdsByRoleId(String roleId) {
		return roleAppDao.getAuthAppMenuIdsByRoleId(roleId);
	}

	/**
	 * Finds the role ids for the app without a tenant filter, then loads those roles through
	 * getRolesByIds with the current tenant. Roles with a null or empty company id are skipped;
	 * the rest get their company name from ICompanyService. A blank appId, no role ids or no roles
	 * give an empty list.
	 */
	@Override
	public List<RoleVO> getRolesByAppId(String appId) {
		List<String> roleids = null;
		List<RoleVO> vos = new ArrayList<RoleVO>();
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		if (!StringUtils.isBlank(appId)) {
			roleids = roleAppDao.getRoleIdsByAppIdWithOutTenantId(appId);

			if (roleids == null || roleids.isEmpty()) {
				return vos;
			}
			List<RoleEntity> roleEntities = roleDao.getRolesByIds(roleids, tenantId);
			if (roleEntities == null || roleEntities.isEmpty()) {
				return vos;
			}
			for (RoleEntity entity : roleEntities) {
				RoleVO vo = new RoleVO();
				if (entity.getCompanyId() == null || entity.getCompanyId().equals("")) {
					continue;
				}
				CompanyVO companyVo = companyService.getCompany(entity.getCompanyId());
				BeanUtils.copyProperties(entity, vo);
				vo.setCompanyName(companyVo.getCompanyName());
				vos.add(vo);
			}
		}
		return vos;
	}

	/**
	 * Null entries from the DAO are skipped; the DAO result itself must not be null.
	 */
	@Override
	public List<RoleAppVO> findRoleAppByRoleId(String roleId) {
		List<RoleAppEntity> entity = roleAppDao.getRoleAppRoleId(roleId);
		List<RoleAppVO> vos = new ArrayList<RoleAppVO>();
		for (RoleAppEntity record : entity) {
			if (record == null) {
				continue;
			}
			RoleAppVO vo = new RoleAppVO();
			BeanUtils.copyProperties(record, vo);
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * Revokes groups and apps from a role by id. The caller's ids list grows, because child group
	 * ids from IAppGroupService are appended to it. Unlike removeBatch, this reloads the role
	 * cache even when ids is null.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void deleteBatchByRoleIdAndIDs(String roleId, List<String> ids) {

		jedisTemplate.del("APP_AUTH_" + roleId);

		if (ids != null) {
			NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
			StringBuilder sql = new StringBuilder();

			// 获取所有子类组ID
			List<String> groupIds = appGroupService.getChildrenIdsByGroupIds(ids);
			if (CollectionUtils.isNotEmpty(groupIds)) {
				ids.addAll(groupIds);
			}

			MapSqlParameterSource parameters = new MapSqlParameterSource();
			// The menu ids whose category is one of the ids, plus the raw ids themselves, form
			// appMenuIdsByCategory. A new list is used when the service returns nothing, so addAll
			// has a target.
			List<String> appMenuIdsByCategory = appMenuService.findAppMenuIdsByGroupIds(new HashSet<String>(ids));
			if (CollectionUtils.isEmpty(appMenuIdsByCategory)) {
				appMenuIdsByCategory = new ArrayList<String>();
			}
			appMenuIdsByCategory.addAll(ids);

			// App ids for those menus are combined with all the menu and group ids into one list
			// bound to :ids. A single DELETE then removes button rows that match any of them as
			// group, app or button id.
			List<String> appIds = appDao.queryAppIdsByPkMenuIds(appMenuIdsByCategory);
			if (CollectionUtils.isEmpty(appIds)) {
				appIds = new ArrayList<String>();
			}
			appIds.addAll(appMenuIdsByCategory);

			sql.append(" DELETE FROM sm_role_app_btn ").append(" WHERE role_id=:roleId").append(" AND ( ")
					.append("  app_group_id IN (:ids) ").append("OR app_id IN (:ids) ").append("OR btn_id IN (:ids) ) ");
			parameters.addValue("ids", appIds);
			parameters.addValue("roleId", roleId);
			namedParameterJdbcTemplate.update(sql.toString(), parameters);

			Set<String> widgetIds = new HashSet<>();

			// 根据菜单id删除快捷应用方式构件
			List<WidgetVO> widgetVOS = widgetXApiService.queryByPkAppMenus(appMenuIdsByCategory);
			for (int i = 0; i < widgetVOS.size(); i++) {
				WidgetVO widgetVO = widgetVOS.get(i);
				widgetIds.add(widgetVO.getWidgetId());
			}
			if (!widgetVOS.isEmpty()) {
				roleWidgetService.deleteByRoleIdAndWidgetIds(roleId, widgetIds);
			}

			// Deletes sm_role_app rows whose app_id is one of the group or raw ids; the next
			// statement then removes the rows whose menu category is one of them.
			deleteByRoleIdAndAppIds(roleId, ids);

			StringBuilder deleteMenuApp = new StringBuilder();
			deleteMenuApp.append(" DELETE role_app from sm_role_app role_app ").append(" INNER JOIN ( ")
					.append(" \tSELECT ").append(" \t\tapp_menu.id ").append(" \tFROM ")
					.append(" \t\tsm_app_menu app_menu, ").append(" \t\tsm_role_app role_app ").append(" \tWHERE ")
					.append(" \t\trole_app.role_id = :roleId ").append(" \tAND app_menu.id = role_app.app_id ")
					.append(" \tAND app_menu.category in (:ids) ").append(" \tAND role_app.dr = 0 ")
					.append(" ) t ON t.id = role_app.app_id ").append(" WHERE  role_app.role_id = :roleId ");
			MapSqlParameterSource deleteMenuAppSqlParams = new MapSqlParameterSource();
			deleteMenuAppSqlParams.addValue("ids", ids);
			deleteMenuAppSqlParams.addValue("roleId", roleId);
			namedParameterJdbcTemplate.update(deleteMenuApp.toString(), deleteMenuAppSqlParams);

			// Drops the role's cached privileges for every menu id gathered above.
			privilegeCache.remove(roleId, appMenuIdsByCategory);
		}
		try {
			roleCacheOperations.reloadRoleCache(roleId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * A blank tenant id switches to the DAO overload that has no tenant filter.
	 */
	@Override
	public List<String> getRoleIdsByAppId(String appId, String tenantId) {
		List<String> roleIds = null;
		if (StringUtils.isNotBlank(tenantId)) {
			roleIds = roleAppDao.getRoleIdsByAppId(appId, tenantId);
		} else {
			roleIds = roleAppDao.getRoleIdsByAppId(appId);
		}

		return roleIds;
	}
}
