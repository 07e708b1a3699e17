/*
 * Stores a role authorization template's app and button grants in sm_role_auth_tpl_app and
 * presents them as a tree. getRoleAuthTplAppTree reads the template's live rows (dr = 0), joined
 * to app, group and button names, and folds them into group → app → button nodes.
 * saveRoleAuthTplApp goes the other way: loop flattens a JSON tree into entities, and the
 * template's rows for the current tenant are then replaced inside one transaction. The tenant id
 * comes from InvocationInfoProxy in each method. An app-only row is dropped whenever the same app
 * also has button rows, both when saving and when reading through getRoleAuthTplApp.
 */
package com.dorrolin.icop.permission.roleauthtpl.service.impl;

import com.alibaba.fastjson.JSON;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.entity.AppEntity;
import com.dorrolin.icop.permission.app.repository.AppDao;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplAppEntity;
import com.dorrolin.icop.permission.roleauthtpl.repository.RoleAuthTplAppDao;
import com.dorrolin.icop.permission.roleauthtpl.service.IRoleAuthTplAppService;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.RoleLevelAuthTplAppBO;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleAuthTplAppServiceImpl implements IRoleAuthTplAppService{

	@Autowired
	private RoleAuthTplAppDao dao;
	
	@Autowired
    private JdbcTemplate jdbcTemplate;
	
	@Autowired
    private AppDao appDao;

	/**
	 * 获取角色模板下的应用树
	 * @param tplId
	 * @param searchText
	 * @return
	 */
	@Override
	public List<RoleAppBtnTreeVO> getRoleAuthTplAppTree(String tplId, String searchText) {
		// The empty list is only a placeholder; the query result replaces it.
		List<RoleLevelAuthTplAppBO> appBOS = new ArrayList<>();
		StringBuilder sql = new StringBuilder()
			    .append(" SELECT ")
			    .append(" 	t.id, ")
			    .append(" 	t.tpl_id, ")
			    .append(" t.app_group_id, ")
			    .append(" 	t.app_id, ")
			    .append(" 	t.btn_id, ")
				.append(" 	app.description, ")
			    .append(" 	t.dr, ")
			    .append(" 	t.creationtime, ")
			    .append(" 	t.lastmodifiedtime, ")
			    .append(" 	t.tenant_id, ")
			    .append(" 	app.`name` app_name, ")
			    .append(" ag.id app_group_id, ")
			    .append(" 	ag.group_name app_group_name, ")
			    .append(" 	ab.`name` btn_name ")
			    .append(" FROM ")
			    .append(" 	( ")
			    .append(" 		SELECT ")
			    .append(" 			ta.id, ")
			    .append(" 			ta.tpl_id, ")
			    .append(" ta.app_group_id, ")
			    .append(" 			ta.app_id, ")
			    .append(" 			ta.btn_id, ")
			    .append(" 			ta.dr, ")
			    .append(" 			ta.creationtime, ")
			    .append(" 			ta.lastmodifiedtime, ")
			    .append(" 			ta.tenant_id ")
			    .append(" 		FROM ")
			    .append(" 			sm_role_auth_tpl_app ta ")
			    .append(" 		WHERE ")
			    .append(" 			ta.dr = 0 ")
			    .append(" 		AND ta.tpl_id = ? ")
			    .append(" 		ORDER BY ")
			    .append(" 			ta.creationtime DESC ")
			    .append(" 	) t ")
			    .append(" LEFT JOIN sm_app app ON app.id = t.app_id ")
			    .append(" LEFT JOIN sm_app_group ag ON ag.id = t.app_group_id ")
			    .append(" LEFT JOIN sm_app_btn ab ON ab.id = t.btn_id ");
		// Parameter order matches the placeholders: tplId for the inner select first, then
		// searchText three times for app code, app name and group name.
		List<String> params = new ArrayList<>();
		params.add(tplId);
		if (StringUtils.isNotBlank(searchText)) {
			// This WHERE filters the outer joined result, so the template is chosen first and the
			// search then matches any of the three LEFT JOINed names; for example "hr" keeps a row
			// whose app name is "hr-portal".
			sql.append(" where app.code like concat('%', ?, '%') or app.name like concat('%', ?, '%') ");
			sql.append(" or ag.group_name like concat('%', ? , '%')");
			params.add(searchText);
			params.add(searchText);
			params.add(searchText);
		}
		// Only the id, app, group, button and description columns are mapped; tpl_id, dr, tenant
		// and the timestamps are selected but not read.
		appBOS = jdbcTemplate.query(sql.toString(), new RowMapper<RoleLevelAuthTplAppBO>() {
			@Override
			public RoleLevelAuthTplAppBO mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleLevelAuthTplAppBO bo = new RoleLevelAuthTplAppBO();
				bo.setId(rs.getString("id"));
				bo.setAppId(rs.getString("app_id"));
				bo.setAppName(rs.getString("app_name"));
				bo.setAppCatName(rs.getString("app_group_name"));
				bo.setBtnName(rs.getString("btn_name"));
				bo.setBtnId(rs.getString("btn_id"));
				bo.setAppGroupId(rs.getString("app_group_id"));
				bo.setDescription(rs.getString("description"));
				return bo;
			}
		}, params.toArray());
		List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = new ArrayList<>();
		// Both maps are keyed by raw id, so a group or app that appears on many rows (one per
		// button) gets one node; the top-level order follows the first row seen for each group.
		Map<String, RoleAppBtnTreeVO> groupMap = new HashMap<>();
		Map<String, RoleAppBtnTreeVO> appMap = new HashMap<>();
		for(int i = 0, len = appBOS.size(); i < len; i++){
			RoleLevelAuthTplAppBO tplAppBO = appBOS.get(i);
			String groupId = tplAppBO.getAppGroupId();
			String appId = tplAppBO.getAppId();
			String btnId = tplAppBO.getBtnId();
			String appDescription = tplAppBO.getDescription();
			RoleAppBtnTreeVO group = groupMap.get(groupId);
			if(group == null){
				group = new RoleAppBtnTreeVO();
				// The "_true" suffix on id marks a node with children, while key keeps the plain
				// id; group nodes are always parents.
				group.setId(groupId + "_true");
				group.setKey(groupId);
				group.setParent(true);
				Map<String, Object> extra = new HashMap<>();
				extra.put("type","group" );
				extra.put("name", tplAppBO.getAppCatName());
				group.setExtra(extra);
				groupMap.put(groupId, group);
				roleAppBtnTreeVOS.add(group);
			}
			// appMap is keyed only by app id, so an app found under two groups is attached just to
			// the first group seen.
			RoleAppBtnTreeVO app = appMap.get(appId);
			if(app == null){
				app = new RoleAppBtnTreeVO();
				app.setName(tplAppBO.getAppName());
				// An app starts as a leaf ("_false") and is switched to "_true" once a button is
				// attached below.
				app.setId(appId + "_false");
				app.setKey(appId);
				app.setParent(false);
				Map<String, Object> extra = new HashMap<>();
				extra.put("type","app");
				extra.put("description",appDescription);
				app.setExtra(extra);
				appMap.put(appId, app);
				group.addChild(app);
			}
			// A row without a button is an app-only grant and adds nothing here. Each button row
			// adds a new node, e.g. rows (g1,a1,b1) and (g1,a1,b2) give group g1 → app "a1_true" →
			// buttons b1 and b2.
			if(StringUtils.isNotBlank(btnId)){
				RoleAppBtnTreeVO btn = new RoleAppBtnTreeVO();
				btn.setName(tplAppBO.getBtnName());
				btn.setId(btnId + "_false");
				btn.setKey(btnId);
				btn.setParent(false);
				Map<String, Object> extra = new HashMap<>();
				extra.put("type","button");
				btn.setExtra(extra);
				app.setId(app.getKey() + "_true");
				app.setParent(true);
				app.addChild(btn);
			}
		}
		return roleAppBtnTreeVOS;
	}

	@Override
	@Transactional
	public void saveRoleAuthTplApp(String tplId, String data) throws Exception {
		// A blank data string leaves the template's existing rows untouched, because the delete
		// below is never reached.
		if(StringUtils.isNotBlank(data)){
			// The tenant is checked before anything is deleted, since both the delete and the
			// inserts are scoped by it.
			String tenantId = InvocationInfoProxy.getTenantid();
			if(tenantId == null){
				throw new RuntimeException("TenantId is null");
			}
			List<RoleAppBtnTreeVO> tree = JSON.parseArray(data, RoleAppBtnTreeVO.class);
			List<RoleAuthTplAppEntity> tplAppEntities = new ArrayList<>();
			loop(tree, tplAppEntities, tplId,null);
            //过滤留按钮的应用
			List<RoleAuthTplAppEntity> toSaveEntities = new ArrayList<>();
            Map<String, RoleAuthTplAppEntity> appEntityMap = new HashMap<>();
            Set<String> notToSaveAppIds = new HashSet<>();
			// Button rows are always kept and their app ids recorded; app-only rows are keyed by
			// app id, so repeated app-only rows for one app collapse to the last one.
			for (int i = 0; i < tplAppEntities.size(); i++) {
			    RoleAuthTplAppEntity appEntity = tplAppEntities.get(i);
			    if(StringUtils.isNotBlank(appEntity.getBtnId())){
			        toSaveEntities.add(appEntity);
			        notToSaveAppIds.add(appEntity.getAppId());
                }else{
			        appEntityMap.put(appEntity.getAppId(),appEntity);
                }
            }
			//如果有留按钮的数据，则将留应用的数据过滤掉
            for (String appId : notToSaveAppIds) {
                appEntityMap.remove(appId);
            }
            for (Map.Entry<String, RoleAuthTplAppEntity> entry : appEntityMap.entrySet()) {
                toSaveEntities.add(entry.getValue());
            }
			// All of the template's rows for this tenant are deleted before the insert, so a save
			// replaces the previous grants rather than adding to them.
			dao.deleteRoleAuthTplAppByTplId(tplId, tenantId);
			for (int i = 0; i < toSaveEntities.size(); i++) {
				RoleAuthTplAppEntity appEntity = toSaveEntities.get(i);
				appEntity.setTenantId(tenantId);
				Timestamp ts = new Timestamp(new Date().getTime());
				appEntity.setCreationTimestamp(ts);
				appEntity.setDr(0);
			}
			// If the tree held no app or button nodes, the list is empty and the save only clears
			// the template.
			if(!toSaveEntities.isEmpty()){
				StringBuilder sql = new StringBuilder();
				sql.append("INSERT INTO sm_role_auth_tpl_app ")
						.append(" (id, tpl_id, app_group_id, app_id, btn_id,dr, creationtime, tenant_id,lastmodifiedtime) ")
						.append(" VALUES")
						.append(" (?, ?, ?, ?, ?, ?, ?, ?, ?) ");
				// Each row gets a fresh UUID with dashes removed as its id; dr is written as 0,
				// and creation and modification times are both set to the current time at binding.
				jdbcTemplate.batchUpdate(sql.toString(), new BatchPreparedStatementSetter() {
					@Override
					public void setValues(PreparedStatement ps, int i) throws SQLException {
						RoleAuthTplAppEntity appEntity = toSaveEntities.get(i);
						ps.setString(1, UUID.randomUUID().toString().replace("-", ""));
						ps.setString(2, appEntity.getTplId());
						ps.setString(3, appEntity.getAppGroupId());
						ps.setString(4, appEntity.getAppId());
						ps.setString(5, appEntity.getBtnId());
						ps.setInt(6, 0);
						ps.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
						ps.setString(8, tenantId);
						ps.setTimestamp(9, new Timestamp(System.currentTimeMillis()));
					}
					@Override
					public int getBatchSize() {
						return toSaveEntities.size();
					}
				});
			}
		}
	}

	/**
	 * Walks the tree depth first. appGroupId is carried down to descendants, and a "group" node
	 * also sets it for the siblings after it in the same list. A button takes its app id from
	 * extra "appId", not from its parent node. Nodes of any other type only recurse, and a node
	 * whose extra is null throws a NullPointerException.
	 */
	private void loop(List<RoleAppBtnTreeVO> treeRespons, List<RoleAuthTplAppEntity> authTplAppEntities, String tplId, String appGroupId){
		for(int i = 0, len = treeRespons.size(); i < len; i++){
			RoleAppBtnTreeVO roleAppBtnTreeVO = treeRespons.get(i);
			Map<String, String> extra = (Map)roleAppBtnTreeVO.getExtra();
			String type = extra.get("type");
			if("group".equals(type)){
				appGroupId = roleAppBtnTreeVO.getKey();
			}
			if("app".equals(type)){
				RoleAuthTplAppEntity appEntity = new RoleAuthTplAppEntity();
				appEntity.setAppId(roleAppBtnTreeVO.getKey());
				appEntity.setTplId(tplId);
				appEntity.setAppGroupId(appGroupId);
				authTplAppEntities.add(appEntity);
			}
			if("button".equals(type)){
				RoleAuthTplAppEntity appEntity = new RoleAuthTplAppEntity();
				appEntity.setBtnId(roleAppBtnTreeVO.getKey());
				appEntity.setTplId(tplId);
				appEntity.setAppId(extra.get("appId"));
				appEntity.setAppGroupId(appGroupId);
				authTplAppEntities.add(appEntity);
			}
			List<RoleAppBtnTreeVO> children = roleAppBtnTreeVO.getChildren();
			if(children != null && !children.isEmpty()){
				loop(children, authTplAppEntities, tplId, appGroupId);
			}
		}
	}

	/**
	 * Holds a role id, app id and button id together with a flag for whether the entry has
	 * children.
	 */
	class PermissionVO implements Serializable {
		private static final long serialVersionUID = 8788594868372423266L;
		private String roleId;
		private String appId;
		private String buttonId;
		private boolean hasChildren;

		public String getRoleId() {
			return roleId;
		}
		public void setRoleId(String roleId) {
			this.roleId = roleId;
		}
		public String getAppId() {
			return appId;
		}
		public void setAppId(String appId) {
			this.appId = appId;
		}
		public String getButtonId() {
			return buttonId;
		}
		public void setButtonId(String buttonId) {
			this.buttonId = buttonId;
		}
		public boolean isHasChildren() {
			return hasChildren;
		}

		/**
		 * hasChildren is false only for null or an empty string; any other value, including "0" or
		 * Boolean.FALSE, sets it true.
		 */
		public void setHasChildren(Object obj) {
			if(obj == null || obj.equals("")){
				this.hasChildren=false;
			}else{
				this.hasChildren=true;
			}
		}
	}

	@Override
	@Transactional
	public void delete(RoleAppBtnTreeVO[] vos,String tplId) {
		// A set is used so a key reached twice, directly and through its group, is passed only
		// once.
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < vos.length; i ++){
            RoleAppBtnTreeVO appBtnTreeVO = vos[i];
            // extra must be present and hold "type"; a node with a null extra throws a
            // NullPointerException here.
            Map<String,Object> extra = (Map )appBtnTreeVO.getExtra();
            String type = (String)extra.get("type");
            String key = appBtnTreeVO.getKey();
            // A group node is expanded to every app the AppDao returns for that group and tenant;
            // app and button nodes add their own key, so the id list mixes app and button ids.
            if("group".equals(type)){
                List<AppEntity> apps = appDao.getAppsByGroup(key,InvocationInfoProxy.getTenantid());
                for (AppEntity app : apps) {
                    ids.add(app.getId());
                }
            }else {
                ids.add(key);
            }
        }
        List<String> appIds = new ArrayList<String>();
        appIds.addAll(ids);
        dao.deleteRoleAuthTplAppByAppIdOrBtnId(tplId,InvocationInfoProxy.getTenantid(),appIds);

	}

	/**
	 * 获取角色模板下的应用
	 * @param tplIds
	 * @return
	 */
	@Override
	public List<RoleAppBtnVO> getRoleAuthTplApp(String[] tplIds) {
		// The tenant is required because the DAO lookup is scoped by it.
		String tenantId = InvocationInfoProxy.getTenantid();
		if(tenantId == null){
			throw new RuntimeException("TenantId is null");
		}
		List<RoleAuthTplAppEntity> entities = dao.getAppBtnByTplId(Arrays.asList(tplIds),tenantId);
		// A null DAO result is passed through as null, while an empty list yields an empty result.
		if(entities == null){
			return null;
		}
		List<RoleAuthTplAppEntity> notBtn = new ArrayList<>();
		List<RoleAuthTplAppEntity> yesBtn = new ArrayList<>();
		for (RoleAuthTplAppEntity entity : entities) {
			if(entity.getBtnId() != null){
				yesBtn.add(entity);
			}else{
				notBtn.add(entity);
			}
		}
		// Removes each app-only row whose app id matches any button row, e.g. rows (a1), (a1, b1),
		// (a2) give (a1, b1) and (a2).
		Iterator<RoleAuthTplAppEntity> notIterator = notBtn.iterator();
		while (notIterator.hasNext()){
			RoleAuthTplAppEntity notEntity = notIterator.next();
			for (RoleAuthTplAppEntity yesEntity : yesBtn){
				if(Objects.equals(notEntity.getAppId(), yesEntity.getAppId())){
					notIterator.remove();
					break;
				}
			}
		}
		// Result order is button rows first, then the remaining app-only rows.
		yesBtn.addAll(notBtn);
		List<RoleAppBtnVO> listResult = new ArrayList<>();
		for (RoleAuthTplAppEntity po : yesBtn) {
			RoleAppBtnVO vo = new RoleAppBtnVO();
			// BeanUtils copies the properties whose names and types match between entity and VO.
			BeanUtils.copyProperties(po,vo);
			listResult.add(vo);
		}
		return listResult;
	}

	@Override
	public List<RoleAuthTplAppEntity> findByTplIds(String[] tplIds) {
		// Unlike getRoleAuthTplApp, there is no tenant check and no filtering here; rows come back
		// as the DAO returns them.
		return  dao.getAppBtnByTplId(Arrays.asList(tplIds),InvocationInfoProxy.getTenantid());
	}
}
