/*
 * Keeps a multi-level role permission template's grants as rows of sm_rolelevel_auth_tpl_app, each
 * holding a group id, an app id and an optional button id. save flattens a JSON tree through loop,
 * keeps button rows instead of a bare app row, calls deleteByTplIds for the template and
 * batch-inserts the result. removeBatch soft-deletes by setting dr to 1, and reads use only dr=0
 * rows. querySlice joins names and rebuilds the group→app→button tree; getRoleAuthTplApp returns a
 * flat list. saveRoleTplApps copies business template rows not yet present. save and
 * getRoleAuthTplApp need a tenant id from InvocationInfoProxy.
 */
package com.dorrolin.icop.permission.roleleveltpl.service.impl;

import com.alibaba.fastjson.JSON;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplAppEntity;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplAppService;
import com.dorrolin.icop.permission.roleleveltpl.entity.RoleLevelAuthTplAppEntity;
import com.dorrolin.icop.permission.roleleveltpl.respository.RoleLevelAuthTplAppDAO;
import com.dorrolin.icop.permission.roleleveltpl.service.RoleLevelAuthTplAppService;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplAppBO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class RoleLevelAuthTplAppServiceImpl implements RoleLevelAuthTplAppService {

	/**
	 * Used for deleteByTplIds, the dr=0 reads and the entity save in saveRoleTplApps.
	 */
	@Autowired
	private RoleLevelAuthTplAppDAO tplAppDAO;
	/**
	 * Runs the hand-written SQL: the batch insert, querySlice, and, wrapped in a
	 * NamedParameterJdbcTemplate, the soft delete.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	/**
	 * Supplies the business role template rows that saveRoleTplApps copies.
	 */
	@Autowired
	private IRoleAuthTplAppService roleAuthTplAppService;

	@Override
	public void save(String tplId, String data) {
		// Null, empty or whitespace data returns before the delete, so the template keeps its
		// current rows.
		if (!StringUtils.isNotBlank(data)) {
			return;
		}
		// Checked before any delete, so a missing tenant throws with the stored rows unchanged.
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		//解析树结构
		List<RoleAppBtnTreeVO> tree = JSON.parseArray(data, RoleAppBtnTreeVO.class);
		//返回实体
		List<RoleLevelAuthTplAppEntity> tplAppEntities = new ArrayList<>();
		//循环去获取实体信息
		loop(tree, tplAppEntities, tplId, null);
		//去除重复数据
		List<RoleLevelAuthTplAppEntity> toSaveEntities = new ArrayList<>();
		// Bare app rows are keyed by app id, so duplicate app nodes collapse into the last one
		// seen.
		Map<String, RoleLevelAuthTplAppEntity> appEntityMap = new HashMap<>();
		Set<String> notToSaveAppIds = new HashSet<>();
		for (int i = 0; i < tplAppEntities.size(); i++) {
			RoleLevelAuthTplAppEntity appEntity = tplAppEntities.get(i);
			// A row with a button is always kept, and its app id marks the bare app row for
			// dropping; button rows are not deduplicated.
			if (StringUtils.isNotBlank(appEntity.getBtnId())) {
				toSaveEntities.add(appEntity);
				notToSaveAppIds.add(appEntity.getAppId());
			} else {
				appEntityMap.put(appEntity.getAppId(), appEntity);
			}
		}
		// Example: entities [app A, button b1 of A, button b2 of A, app C] leave b1 and b2 for A
		// but keep C's bare row, because C has no button.
		for (String appId : notToSaveAppIds) {
			appEntityMap.remove(appId);
		}
		for (Map.Entry<String, RoleLevelAuthTplAppEntity> entry : appEntityMap.entrySet()) {
			toSaveEntities.add(entry.getValue());
		}
		//删除已有的
		tplAppDAO.deleteByTplIds(new String[]{tplId});
		//保存
		for (int i = 0; i < toSaveEntities.size(); i++) {
			RoleLevelAuthTplAppEntity appEntity = toSaveEntities.get(i);
			appEntity.setTenantId(tenantId);
			Timestamp ts = new Timestamp(new Date().getTime());
			appEntity.setCreationTimestamp(ts);
			appEntity.setDr(0);
		}
		//用自行编写的保存逻辑
		if (!toSaveEntities.isEmpty()) {
			StringBuilder sql = new StringBuilder();
			sql.append("INSERT INTO sm_rolelevel_auth_tpl_app ")
				.append(" (id, tpl_id, app_group_id, app_id, btn_id, ts, dr, creationtime, tenant_id) ")
				.append(" VALUES")
				.append(" (?, ?, ?, ?, ?, ?, ?, ?, ?) ");
			jdbcTemplate.batchUpdate(sql.toString(), new BatchPreparedStatementSetter() {
				public void setValues(PreparedStatement ps, int i) throws SQLException {
					RoleLevelAuthTplAppEntity appEntity = toSaveEntities.get(i);
					// Each row gets a 32-character hex id: the 36-character random UUID string
					// minus its four dashes.
					ps.setString(1, UUID.randomUUID().toString().replace("-", ""));
					ps.setString(2, appEntity.getTplId());
					ps.setString(3, appEntity.getAppGroupId());
					ps.setString(4, appEntity.getAppId());
					ps.setString(5, appEntity.getBtnId());
					// ts and creationtime are bound from the current time as a timestamp, not
					// from the entity fields.
					ps.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
					// dr 0 marks a live row; removeBatch sets 1 and the reads filter on 0.
					ps.setInt(7, 0);
					ps.setTimestamp(8, new Timestamp(System.currentTimeMillis()));
					// tenantId is the value checked at the top of save, captured here by the
					// anonymous setter.
					ps.setString(9, tenantId);
				}
				// The batch size equals the list size, so setValues is called for each index from
				// 0 to size-1.
				public int getBatchSize() {
					return toSaveEntities.size();
				}
			});
		}
	}

	/**
	 * 循环实体
	 * @param treeRespons
	 * @param authTplAppEntities
	 * @param tplId
	 * @param appGroupId
	 */
	private void loop(List<RoleAppBtnTreeVO> treeRespons, List<RoleLevelAuthTplAppEntity> authTplAppEntities, String tplId, String appGroupId) {
		// 内部方法，不做非空校验了
		int len = treeRespons.size();
		// Depth-first walk. A group node reassigns appGroupId, and the new value holds for later
		// siblings in the same list as well as for the node's children.
		for (int i = 0; i < len; i++) {
			RoleAppBtnTreeVO roleAppBtnTreeVO = treeRespons.get(i);
			// extra must be non-null and hold a "type" entry; nodes of any other type add no
			// entity, but their children are still walked.
			Map<String, String> extra = (Map<String, String>) roleAppBtnTreeVO.getExtra();
			String type = extra.get("type");
			if ("group".equals(type)) {
				appGroupId = roleAppBtnTreeVO.getKey();
			}
			if ("app".equals(type)) {
				RoleLevelAuthTplAppEntity appEntity = new RoleLevelAuthTplAppEntity();
				appEntity.setAppId(roleAppBtnTreeVO.getKey());
				appEntity.setTplId(tplId);
				appEntity.setAppGroupId(appGroupId);
				authTplAppEntities.add(appEntity);
			}
			// A button takes its app id from extra's "appId" rather than from the enclosing app
			// node; its group is the current appGroupId.
			if ("button".equals(type)) {
				RoleLevelAuthTplAppEntity appEntity = new RoleLevelAuthTplAppEntity();
				appEntity.setBtnId(roleAppBtnTreeVO.getKey());
				appEntity.setTplId(tplId);
				//设置按钮属于哪个应用
				appEntity.setAppId(extra.get("appId"));
				appEntity.setAppGroupId(appGroupId);
				authTplAppEntities.add(appEntity);
			}
			List<RoleAppBtnTreeVO> children = roleAppBtnTreeVO.getChildren();
			if (children == null || children.isEmpty()) {
				continue;
			}
			// Example: [group G1 → app A → button b] yields app A in G1, then button b in G1 with
			// the app id from b's extra.
			loop(children, authTplAppEntities, tplId, appGroupId);
		}
	}

	@Override
	public void removeBatch(RoleAppBtnTreeVO[] roleAppBtnTreeVOS, String tplId) {

		// Only a null array returns here; an empty array builds the SQL but reaches no update,
		// because the parameter check below sees no id sets.
		if (roleAppBtnTreeVOS == null) {
			return;
		}
		Set<String> appGroupIds = new HashSet<>();
		Set<String> appIds = new HashSet<>();
		Set<String> btnIds = new HashSet<>();
		// A node's key goes into the set that matches its extra "type"; other types are ignored.
		for (int i = 0; i < roleAppBtnTreeVOS.length; i++) {
			RoleAppBtnTreeVO appBtnTreeVO = roleAppBtnTreeVOS[i];
			Map<String, Object> extra = (Map<String, Object>) appBtnTreeVO.getExtra();
			String type = (String) extra.get("type");
			String key = appBtnTreeVO.getKey();
			if ("group".equals(type)) {
				appGroupIds.add(key);
			}
			if ("app".equals(type)) {
				appIds.add(key);
			}
			if ("button".equals(type)) {
				btnIds.add(key);
			}
		}
		/**
		 * UPDATE sm_rolelevel_auth_tpl_app
		 * SET dr = 1, ts=:ts, lastmodifiedtime=:ts
		 * WHERE tpl_id=:tplId
		 * AND ( app_group_id IN (:appGroupIds)
		 * OR app_id IN (:appIds)
		 * OR btn_id IN (:btnIds) )
		 */
		StringBuilder sql = new StringBuilder();
		// The named template expands each Set bound to an IN placeholder into one bind value per
		// element.
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		MapSqlParameterSource parameters = new MapSqlParameterSource();

		sql.append(" UPDATE ")
			.append(" \tsm_rolelevel_auth_tpl_app ")
			.append(" set ").append(" dr = 1,")
			.append("ts=:ts,")
			.append(" lastmodifiedtime=:ts")
			.append(" WHERE tpl_id=:tplId");
		// Removing a group marks every row of the template that carries that group id, including
		// its app and button rows.
		if (!appGroupIds.isEmpty() || !appIds.isEmpty() || !btnIds.isEmpty()) {
			sql.append(" AND ( ");
			StringBuilder orCondition = new StringBuilder();
			if (!appGroupIds.isEmpty()) {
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
			// Each fragment starts with "OR "; substring(2) drops the first "OR". Example: appIds
			// and btnIds only → "OR app_id IN (:appIds) OR btn_id IN (:btnIds) " becomes " app_id
			// IN (:appIds) OR btn_id IN (:btnIds) ".
			sql.append(" ").append(orCondition.substring(2)).append(" )");
		}
		// tplId and ts are added only after this check, so the update runs only when at least one
		// id set was filled. Without it the bare WHERE tpl_id clause would soft-delete the whole
		// template.
		if (!parameters.getValues().isEmpty()) {
			parameters.addValue("tplId", tplId);
			parameters.addValue("ts", new Date());
			namedParameterJdbcTemplate.update(sql.toString(), parameters);
		}
	}

	@Override
	public List<RoleAppBtnTreeVO> querySlice(String tplId, String word) {
		List<RoleLevelAuthTplAppBO> appBOS = new ArrayList<>();
		// 按权限模板id查询应用分组、应用、按钮，再关联应用表（app）、应用分组表（ag）、应用按钮表（ab）取得名称等信息
		StringBuilder sql = new StringBuilder();
		// Bind order follows the placeholders: tplId in the subquery first, then the word three
		// times for the outer filter.
		List<String> params = new ArrayList<>();
		params.add(tplId);
		sql.append(" SELECT ")
			.append(" \tt.id, ")
			.append(" \tt.tpl_id, ")
			.append(" t.app_group_id, ")
			.append(" \tt.app_id, ")
			.append(" \tt.btn_id, ")
			.append(" \tt.description, ")
			.append(" \tt.ts, ")
			.append(" \tt.dr, ")
			.append(" \tt.creationtime, ")
			.append(" \tt.lastmodifiedtime, ")
			.append(" \tt.tenant_id, ")
			.append(" \tapp.`name` app_name, ")
			.append(" \tapp.description app_description, ")
			.append(" ag.id app_group_id, ")
			.append(" \tag.group_name app_group_name, ")
			.append(" \tab.`name` btn_name ")
			.append(" FROM ")
			.append(" \t( ")
			.append(" \t\tSELECT ")
			.append(" \t\t\tta.id, ")
			.append(" \t\t\tta.tpl_id, ")
			.append(" ta.app_group_id, ")
			.append(" \t\t\tta.app_id, ")
			.append(" \t\t\tta.btn_id, ")
			.append(" \t\t\tta.description, ")
			.append(" \t\t\tta.ts, ")
			.append(" \t\t\tta.dr, ")
			.append(" \t\t\tta.creationtime, ")
			.append(" \t\t\tta.lastmodifiedtime, ")
			.append(" \t\t\tta.tenant_id ")
			.append(" \t\tFROM ")
			.append(" \t\t\tsm_rolelevel_auth_tpl_app ta ")
			.append(" \t\tWHERE ")
			.append(" \t\t\tta.dr = 0 ")
			.append(" \t\tAND ta.tpl_id = ? ")
			.append(" \t\tORDER BY ")
			.append(" \t\t\tta.creationtime DESC ")
			.append(" \t) t ")
			.append(" LEFT JOIN sm_app app ON app.id = t.app_id ")
			.append(" LEFT JOIN sm_app_group ag ON ag.id = t.app_group_id ")
			.append(" LEFT JOIN sm_app_btn ab ON ab.id = t.btn_id ");
		// The word matches app code, app name or group name, and never a button name. Rows whose
		// app or group has no joined row match only through the side that did join.
		if (StringUtils.isNotBlank(word)) {
			sql.append(" where app.code like concat('%', ?, '%') or app.name like concat('%', ?, '%') ");
			sql.append(" or ag.group_name like concat('%', ? , '%')");
			params.add(word);
			params.add(word);
			params.add(word);
		}
		appBOS = jdbcTemplate.query(sql.toString(), new RowMapper<RoleLevelAuthTplAppBO>() {
			@Override
			public RoleLevelAuthTplAppBO mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleLevelAuthTplAppBO bo = new RoleLevelAuthTplAppBO();
				// Two result columns are named app_group_id. JDBC returns the first matching
				// column, so groupAppGroupId below is the stored t.app_group_id even when
				// sm_app_group has no row.
				bo.setId(rs.getString("id"));
				bo.setAppId(rs.getString("app_id"));
				bo.setAppName(rs.getString("app_name"));
				bo.setAppCatName(rs.getString("app_group_name"));
				bo.setBtnName(rs.getString("btn_name"));
				bo.setBtnId(rs.getString("btn_id"));
				bo.setAppGroupId(rs.getString("app_group_id"));
				bo.setDescription(rs.getString("app_description"));
				return bo;
			}
		}, params.toArray());
		// 组装Tree
		List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = new ArrayList<>();
		// Group and app nodes are shared across rows, so several rows of one group or app fill a
		// single node. Groups appear in the order their first row arrives.
		Map<String, RoleAppBtnTreeVO> groupMap = new HashMap<>();
		Map<String, RoleAppBtnTreeVO> appMap = new HashMap<>();
		// 组装的时候需要注意顺序
		int len = appBOS.size();
		for (int i = 0; i < len; i++) {
			RoleLevelAuthTplAppBO tplAppBO = appBOS.get(i);
			String groupId = tplAppBO.getAppGroupId();
			String appId = tplAppBO.getAppId();
			String btnId = tplAppBO.getBtnId();
			String appDescription = tplAppBO.getDescription();
			RoleAppBtnTreeVO group = groupMap.get(groupId);
			if (group == null) {
				group = new RoleAppBtnTreeVO();
				// Example: group "g1" gets id "g1_true" and parent true; its name sits in extra,
				// not in setName.
				group.setId(groupId + "_true");
				group.setKey(groupId);
				group.setParent(true);
				Map<String, Object> extra = new HashMap<>();
				extra.put("type", "group");
				extra.put("name", tplAppBO.getAppCatName());
				group.setExtra(extra);
				groupMap.put(groupId, group);
				roleAppBtnTreeVOS.add(group);
			}
			// Apps are keyed by app id alone, so an app found under two groups hangs only under
			// the group of its first row.
			RoleAppBtnTreeVO app = appMap.get(appId);
			if (app == null) {
				app = new RoleAppBtnTreeVO();
				app.setName(tplAppBO.getAppName());
				app.setId(appId + "_false");
				app.setKey(appId);
				app.setParent(false);
				Map<String, Object> extra = new HashMap<>();
				extra.put("type", "app");
				extra.put("description", appDescription);
				app.setExtra(extra);
				appMap.put(appId, app);
				group.addChild(app);
			}
			// A button row adds a child and turns its app into a parent. Example: app "a1" starts
			// as "a1_false" and becomes "a1_true". Duplicate button rows give duplicate children.
			if (StringUtils.isNotBlank(btnId)) {
				RoleAppBtnTreeVO btn = new RoleAppBtnTreeVO();
				btn.setName(tplAppBO.getBtnName());
				btn.setId(btnId + "_false");
				btn.setKey(btnId);
				btn.setParent(false);
				Map<String, Object> extra = new HashMap<>();
				extra.put("type", "button");
				btn.setExtra(extra);
				app.setId(app.getKey() + "_true");
				app.setParent(true);
				app.addChild(btn);
			}
		}
		return roleAppBtnTreeVOS;
	}

	@Override
	public List<RoleLevelAuthTplAppEntity> queryByTplIds(String[] tplIds) {
		// Passes dr 0, the value that save and saveRoleTplApps write for live rows.
		return tplAppDAO.queryByTplIdInAndDr(tplIds, 0);
	}

	@Override
	public List<RoleAppBtnVO> getRoleAuthTplApp(String[] tplIds) {
		String tenantId = InvocationInfoProxy.getTenantid();
		if (tenantId == null) {
			throw new RuntimeException("TenantId is null");
		}
		List<RoleLevelAuthTplAppEntity> entities = tplAppDAO.queryByTplIdInAndDr(tplIds, 0);
		// A null list from the DAO gives a null result, not an empty list.
		if (entities == null) {
			return null;
		}

		List<RoleLevelAuthTplAppEntity> notBtn = new ArrayList<>();
		List<RoleLevelAuthTplAppEntity> yesBtn = new ArrayList<>();
		// This split tests for null, unlike save's isNotBlank, so an empty-string button id counts
		// as a button here.
		for (RoleLevelAuthTplAppEntity entity : entities) {
			if (entity.getBtnId() != null) {
				yesBtn.add(entity);
			} else {
				notBtn.add(entity);
			}
		}
		// A bare app row is dropped when any button row carries the same app id, the same rule
		// save applies before inserting.
		Iterator<RoleLevelAuthTplAppEntity> notBtnIterator = notBtn.iterator();
		while (notBtnIterator.hasNext()) {
			RoleLevelAuthTplAppEntity notEntity = notBtnIterator.next();
			for (RoleLevelAuthTplAppEntity yesEntity : yesBtn) {
				if (StringUtils.equals(notEntity.getAppId(), yesEntity.getAppId())) {
					notBtnIterator.remove();
					break;
				}
			}
		}
		// Result order: the button rows in query order, then the remaining bare app rows.
		yesBtn.addAll(notBtn);
		List<RoleAppBtnVO> result = new ArrayList<>();
		for (RoleLevelAuthTplAppEntity po : yesBtn) {
			RoleAppBtnVO vo = new RoleAppBtnVO();
			// Spring's copyProperties copies each property that has the same name and a getter on
			// the entity and a setter on the VO.
			BeanUtils.copyProperties(po, vo);
			result.add(vo);
		}
		return result;
	}

	@Override
	public void saveRoleTplApps(String[] roleTplIds, String roleLevelTplId) {
		//查询业务权限模板关联的应用按钮
		List<RoleAuthTplAppEntity> roleAuthTplAppEntities = roleAuthTplAppService.findByTplIds(roleTplIds);
		//如果多级权限下已经分配了
		List<RoleLevelAuthTplAppEntity> authTplAppEntities = tplAppDAO.queryByTplIdInAndDr(new String[]{roleLevelTplId}, 0);
		//定义一个表明已经分配过的应用id的set集合，一会要拿这个和上面业务权限复用的应用按钮的id比较
		Set<String> levelTplAppIds = new HashSet<>();
		//循环保存的多级权限的应用按钮
		for (int i = 0; i < authTplAppEntities.size(); i++) {
			//拿去一个
			RoleLevelAuthTplAppEntity appEntity = authTplAppEntities.get(i);
			//获取应用按钮id
			String btnId = appEntity.getBtnId();
			//定义一个key，来存好应用按钮id，应用id，应用分组id的拼接信息。注意：如果应用按钮id不为空则拼接，加“@btn_id”，如果为空直接“”
			String key = appEntity.getAppGroupId() + "@" + appEntity.getAppId() + (StringUtils.isBlank(btnId) ? "" : "@" + btnId);
			// Keys look like "g1@a1" for a bare app row and "g1@a1@b1" for a button row. The set
			// keeps growing while business rows are copied, so a key that appears in several
			// business templates is copied once.
			levelTplAppIds.add(key);
		}
		//如果获取的业务权限中的应用列表不为空
		if (!roleAuthTplAppEntities.isEmpty()) {
			//定义一个集合首先，存储为分配的多级角色应用按钮实体
			List<RoleLevelAuthTplAppEntity> persistenceLevelTplApps = new ArrayList<>();
			//循环获取角色权限模板应用按钮表中的内容
			for (int i = 0; i < roleAuthTplAppEntities.size(); i++) {
				//拿去一个
				RoleAuthTplAppEntity roleAuthTplAppEntity = roleAuthTplAppEntities.get(i);
				//获取应用按钮id
				String btnId = roleAuthTplAppEntity.getBtnId();
				//应用分组id
				String groupId = roleAuthTplAppEntity.getAppGroupId();
				//应用id
				String appId = roleAuthTplAppEntity.getAppId();
				//定义一个key，来存好应用按钮id，应用id，应用分组id的拼接信息。注意：如果应用按钮id不为空则拼接，加“@btn_id”，如果为空直接“”
				String key = groupId + "@" + appId + (StringUtils.isBlank(btnId) ? "" : "@" + btnId);
				//如果这个key在多级角色应用中不存在
				if (levelTplAppIds.add(key)) {
					//创建一个多级权限应用按钮实体，用来保存新增的权限数据
					RoleLevelAuthTplAppEntity tplAppEntity = new RoleLevelAuthTplAppEntity();
					//将相关的属性设置进多级权限应用按钮实体
					tplAppEntity.setTplId(roleLevelTplId);
					// The group, app and button ids are copied unchanged from the business
					// template row; only the template id changes to roleLevelTplId.
					tplAppEntity.setAppGroupId(groupId);
					tplAppEntity.setAppId(appId);
					tplAppEntity.setBtnId(btnId);
					tplAppEntity.setDr(0);
					//注意这被是保存表示，需要创建时间
					tplAppEntity.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
					//将其存入到persistenceLevelTplApps集合中
					persistenceLevelTplApps.add(tplAppEntity);
				}
				//保存数据
				if (!persistenceLevelTplApps.isEmpty()) {
					tplAppDAO.save(persistenceLevelTplApps);
				}
			}
		}
	}

}
