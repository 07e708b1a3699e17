/*
 * Manages which org funs a role is linked to through rows of sm_rolelevel_orgfuns_relation, where
 * dr 0 marks a live row and dr 1 a soft-deleted one. Links are written through the DAO and read
 * both through the DAO and through raw SQL on the JdbcTemplate. Org fun details and user names
 * come from the org-fun and user services. The candidate queries combine three sets: the org funs
 * the current user may operate (getUnionOrgFunIdByUserId), the org funs already linked to a target
 * role, and the tenant. These are passed as inIds, notInIds and tenantId to the org-fun service.
 * User and tenant ids are read from InvocationInfoProxy, so these methods need a request context.
 */
package com.dorrolin.icop.permission.roleLevelApp.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.orgcenter.orgFunDivision.service.IOrgFunDivisionServiceApi;
import com.dorrolin.icop.orgcenter.orgFuns.service.IOrgFunsService;
import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;
import com.dorrolin.icop.permission.roleLevelApp.entity.RoleLevelRelationOrgFunsEntity;
import com.dorrolin.icop.permission.roleLevelApp.repository.RoleLevelRelationOrgFunsDao;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelOrgFunsRelService;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationOrgFunsService;
import com.dorrolin.icop.permission.roleLevelApp.vo.RoleLevelRelationOrgFunVO;
import com.dorrolin.icop.support.api.service.IRegConfigAPIService;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("roleLevelRelationOrgFunsService")
public class RoleLevelRelationOrgFunsServiceImpl implements
		IRoleLevelRelationOrgFunsService, IRoleLevelOrgFunsRelService {

	private Logger logger = LoggerFactory
			.getLogger(RoleLevelRelationOrgFunsServiceImpl.class);
	@Autowired
	private IOrgFunsService orgFunsServiceImpl;

	@Autowired
	private RoleLevelRelationOrgFunsDao dao;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private IUserService userService;

	@Autowired
	private IOrgFunDivisionServiceApi orgFunDivisionService;
	
	@Autowired
	private IRegConfigAPIService regConfigAPIService;
	
	/**
	 * Code used to look up the default org fun whose id the union methods may add to their
	 * results.
	 */
	private final String ORGFUN_CODE_XINGZHENG = "9001";
	
	/**
	 * Builds one result map. content holds the live links of roleId whose org fun is returned for
	 * searchText, filled with that org fun's code and name and the authorizer's name. total is the
	 * count of matched org funs.
	 */
	@Override
	public Map<String, Object> getPageAdminRelationOrgFuns(String roleId,
			String pageNumber, String pageSize, String searchText) {

		Map<String, Object> resp = new HashMap<String, Object>();
		List<RoleLevelRelationOrgFunVO> content = new ArrayList<RoleLevelRelationOrgFunVO>();
		List<RoleLevelRelationOrgFunVO> relList = getAuthedOrgFuns(roleId);
		int total = 0;
		if (CollectionUtils.isNotEmpty(relList)) {
			List<String> orgFunIds = new ArrayList<String>();
			List<String> userIds = new ArrayList<String>();
			// 获取已有引入的业务单元IDS
			for (RoleLevelRelationOrgFunVO vo : relList) {
				orgFunIds.add(vo.getOrgFunId());
				userIds.add(vo.getAuthorizer());
			}
			// 查询业务单元列表
			List<OrgFunsVo> orgFunList = orgFunsServiceImpl.findByProerties(
					orgFunIds, searchText);

			Map<String, UserBaseVO> userMap = userService
					.findUsersMapByUserIds(userIds);
			if (CollectionUtils.isNotEmpty(orgFunList)) {
				// total counts org funs found, not links added; the two are equal only when each
				// org fun id appears in one live link of the role.
				total = orgFunList.size();
				// 业务单元与关联表数据拼装结果
				Map<String, OrgFunsVo> orgFunMap = new HashMap<String, OrgFunsVo>();
				for (OrgFunsVo orgFun : orgFunList) {
					orgFunMap.put(orgFun.getId(), orgFun);
				}
				// 设置关联数据并组装
				OrgFunsVo orgfuns = null;
				// Iterates the links rather than the org funs, so content keeps the auth_time
				// order from getAuthedOrgFuns, and links whose org fun was filtered out by
				// searchText are dropped.
				for (RoleLevelRelationOrgFunVO vo : relList) {
					orgfuns = orgFunMap.get(vo.getOrgFunId());
					if (null != orgfuns) {
						vo.setOrgFunCode(orgfuns.getCode());
						vo.setOrgFunName(orgfuns.getName());
						vo.setAuthorizerName(userMap
								.get(vo.getAuthorizer()).getUserName());
						content.add(vo);
					}
				}
			}
		}

		resp.put("content", content);
		resp.put("total", total);

		return resp;
	}

	/**
	 * Reads the live links of one role by plain SQL, oldest auth_time first; only id, orgfun_id,
	 * role_id, auth_user_id and auth_time are mapped onto each VO.
	 */
	public List<RoleLevelRelationOrgFunVO> getAuthedOrgFuns(String roleId) {
		String sql = " SELECT s.* FROM sm_rolelevel_orgfuns_relation s WHERE s.role_id = ? AND s.dr= 0 ORDER BY s.auth_time";
		List<String> params = new ArrayList<String>();
		params.add(roleId);
		return jdbcTemplate.query(sql, params.toArray(),
				new RowMapper<RoleLevelRelationOrgFunVO>() {

					@Override
					public RoleLevelRelationOrgFunVO mapRow(ResultSet rs, int rowNum)
							throws SQLException {
						RoleLevelRelationOrgFunVO vo = new RoleLevelRelationOrgFunVO();
						vo.setId(rs.getString("id"));
						vo.setOrgFunId(rs.getString("orgfun_id"));
						vo.setRoleId(rs.getString("role_id"));
						vo.setAuthorizer(rs.getString("auth_user_id"));
						vo.setAuthTime(rs.getString("auth_time"));
						return vo;
					}
				});
	}

	@Override
	public List<String> getAuthedOrgFunsIds(List<String> roleIds) {
		return dao.getAuthedOrgFunsIds(roleIds);
	}

	/**
	 * Inserts one new live link per id in orgFunIds, all stamped with the current user as
	 * authorizer and the current tenant, in one transaction. No lookup of existing links is made,
	 * so saving the same id twice stores two rows.
	 */
	@Override
	@Transactional
	public void saveAdminRoleRelationOrgFuns(String roleId,
			List<String> orgFunIds) {
		List<RoleLevelRelationOrgFunsEntity> elist = new ArrayList<RoleLevelRelationOrgFunsEntity>();
		String userId = InvocationInfoProxy.getUserid();
		String tenantId = InvocationInfoProxy.getTenantid();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (String orgFunId : orgFunIds) {
			RoleLevelRelationOrgFunsEntity e = new RoleLevelRelationOrgFunsEntity();
			e.setDr(0);
			e.setRoleId(roleId);
			e.setAuthorizer(userId);
			e.setOrgFunId(orgFunId);
			// auth_time keeps only the day in yyyy-MM-dd form, while the two timestamps keep the
			// full time.
			e.setAuthTime(sdf.format(new Date()));
			e.setCreationTimestamp(new Timestamp(new Date().getTime()));
			e.setModificationTimestamp(new Timestamp(new Date().getTime()));
			e.setTenantId(tenantId);
			elist.add(e);
		}
		dao.save(elist);
	}

	/**
	 * Soft-deletes the links with the given ids by setting dr to 1 and saving them back in one
	 * transaction; ids with no row are simply not found and not changed.
	 */
	@Override
	@Transactional
	public void delAdminRelationOrgFuns(List<String> idList) {
		List<RoleLevelRelationOrgFunsEntity> list = dao.findAll(idList);
		if (CollectionUtils.isNotEmpty(list)) {
			for (RoleLevelRelationOrgFunsEntity e : list) {
				e.setDr(1);
			}
		}
		dao.save(list);
	}

	/**
	 * Lists org funs the current user could still link to the role named by condition's roleId;
	 * condition must be JSON object text. Example: the user may operate A, B and C and the role
	 * already has B, so inIds is [A, C] and notInIds is [B]. If the role already had all three, an
	 * empty list is returned without querying.
	 */
	@Override
	public List<OrgFunsVo> queryAllOrgFunsByProperties(int pageNumber,
			int pageSize, String condition, String searchText) {
		Map<String, String> conditionMap = JSONObject.parseObject(condition,
				Map.class);
		String tenantId = InvocationInfoProxy.getTenantid();
		List<String> orgFunIds = getUnionOrgFunIdByUserId(InvocationInfoProxy
				.getUserid());
		Map<String, Object> queryMap = new HashMap<String, Object>();
		List<String> orgFunIdsByRoleId = new ArrayList<String>();
		// roleId is looked up only when present and not blank; its current links become notInIds.
		if (null != conditionMap.get("roleId")
				&& StringUtils.isNotBlank(conditionMap.get("roleId")
						.toString())) {
			List<String> roleIds = new ArrayList<String>();
			roleIds.add(conditionMap.get("roleId"));
			orgFunIdsByRoleId = getAuthedOrgFunsIds(roleIds);
		}
		if (CollectionUtils.isNotEmpty(orgFunIdsByRoleId)) {
			queryMap.put("notInIds", orgFunIdsByRoleId);
		}
		queryMap.put("tenantId", tenantId);
		queryMap.put("searchText", searchText);
		// When the user's set is empty no inIds filter is added, so the search covers the whole
		// tenant minus notInIds.
		if (CollectionUtils.isNotEmpty(orgFunIds)) {
			if (CollectionUtils.isNotEmpty(orgFunIdsByRoleId)) {
				orgFunIds.removeAll(orgFunIdsByRoleId);
			}
			if (CollectionUtils.isNotEmpty(orgFunIds)) {
				queryMap.put("inIds", orgFunIds);
			} else {
				return new ArrayList<OrgFunsVo>();
			}
		}
		return orgFunsServiceImpl.queryAllByProperties(queryMap);
	}

	@Override
	public List<String> getAllOrgFunIdByUserId(String userId) {
		StringBuffer sql = new StringBuffer();
		// Collects distinct org funs linked, through live rows, to any live role with
		// role_category 2 that the user holds through a live row of sm_role_user_relation.
		sql.append(" SELECT DISTINCT(a.orgfun_id) FROM sm_rolelevel_orgfuns_relation a ")
				.append(" INNER JOIN sm_role_user_relation b ")
				.append(" ON a.role_id = b.role_id AND b.user_id = ? AND b.dr = 0")
				.append(" INNER JOIN sm_role r ON b.role_id = r.id and r.role_category = 2 and r.dr = 0")
				.append(" WHERE a.dr = 0");
		List<String> params = new ArrayList<String>();
		params.add(userId);
		return jdbcTemplate.queryForList(sql.toString(), params.toArray(),
				String.class);
	}

	@Override
	public List<String> getAllOrgFunIdByRoleId(String roleId) {
		List<String> roleIds = new ArrayList<String>();
		roleIds.add(roleId);
		return dao.getAuthedOrgFunsIds(roleIds);
	}

	/**
	 * Starts from the org funs of currentRoleId when given, else from those of the user's
	 * operation roles, then may append the default org fun id and the marker "0". If
	 * getNoOrgFunAuthRoleIdsByUid finds nothing, only "0" is added, and only when the list already
	 * holds the default id. Otherwise the default id and "0" are both added whenever that id is
	 * not blank.
	 */
	@Override
	public List<String> getUnionOrgFunIdByUserId(String userid,String currentRoleId) {
		//获取没有业务单元授权操作权限的角色ids
		List<String> noAutholeIds = getNoOrgFunAuthRoleIdsByUid(userid);
		//返回结果
		List<String> resp = new ArrayList<String>();
		OrgFunsVo defaultOrgFuns = orgFunsServiceImpl
		.getOrgFunsByCode(ORGFUN_CODE_XINGZHENG);
		if(StringUtils.isNotBlank(currentRoleId)){
			resp = getAllOrgFunIdByRoleId(currentRoleId);
		}else{
			resp = getOperationRoleOrgFunIdsByUId(userid);
		}
		//当存在除默认业务单元操作权角色时，添加默认业务单元至支持的业务单元
		if(CollectionUtils.isEmpty(noAutholeIds)){
			if(resp.contains(defaultOrgFuns.getId())){//若存在默认业务单元的操作权，返回所有业务单元
				resp.add("0");
			}
		}else{//可操作默认业务单元
			if(StringUtils.isNotBlank(defaultOrgFuns.getId())){
				resp.add(defaultOrgFuns.getId());
				//获取管理员所有业务单元调整权限
				resp.add("0");	
			}	
		}
		return resp;
	}

	/**
	 * Same rules as the two-argument form with no current role, so it always starts from the
	 * user's operation roles.
	 */
	@Override
	public List<String> getUnionOrgFunIdByUserId(String userid) {
		//获取没有业务单元授权操作权限的角色ids
		List<String> noAutholeIds = getNoOrgFunAuthRoleIdsByUid(userid);
		//返回结果
		List<String> resp = new ArrayList<String>();
		OrgFunsVo defaultOrgFuns = orgFunsServiceImpl
		.getOrgFunsByCode(ORGFUN_CODE_XINGZHENG);
		resp = getOperationRoleOrgFunIdsByUId(userid);
		//当存在除默认业务单元操作权角色时，添加默认业务单元至支持的业务单元
		if(CollectionUtils.isEmpty(noAutholeIds)){
			if(resp.contains(defaultOrgFuns.getId())){//若存在默认业务单元的操作权，返回所有业务单元
				resp.add("0");
			}
		}else{//可操作默认业务单元
			if(StringUtils.isNotBlank(defaultOrgFuns.getId())){
				resp.add(defaultOrgFuns.getId());
				//获取管理员所有业务单元调整权限
				resp.add("0");	
			}	
		}
		return resp;
	}
	
	private List<String> getOperationRoleOrgFunIdsByUId(String userid) {
		return dao.getOperationRoleOrgFunIdsByUId(userid);
	}

	/**
	 * Returns the DAO's single-String getAuthedOrgFunsIds for the user; the union methods branch
	 * on whether this list is empty.
	 */
	private List<String> getNoOrgFunAuthRoleIdsByUid(String userid) {
		return dao.getAuthedOrgFunsIds(userid);
	}

	/**
	 * Like the other overload, but the user's set can be skipped. The isAdminAuthLevel argument is
	 * replaced by condition's isAdminAuthLevel, which is false when absent.
	 */
	@Override
	public List<OrgFunsVo> queryAllOrgFunsByProperties(int pageNumber,
			int pageSize, String condition, String searchText,boolean isAdminAuthLevel) {
		Map<String, Object> conditionMap = JSONObject.parseObject(condition,
				Map.class);
		String tenantId = InvocationInfoProxy.getTenantid();
		List<String> orgFunIds = new ArrayList<String>();
		isAdminAuthLevel = null != conditionMap.get("isAdminAuthLevel") ? (boolean)conditionMap
				.get("isAdminAuthLevel") : false;
		String userType = null != conditionMap.get("userType") ? conditionMap.get("userType").toString() : null;
		//获取租户注册信息配置-adminAuthControl,控制租户管理员是否上收管理员的权限
		boolean adminAuthControl = true;
		try {
			adminAuthControl = regConfigAPIService.getBooleanConfigValue(InvocationInfoProxy.getParameter("companyId"),"adminAuthControl");
		} catch (Exception e) {
			logger.error("根据编码【{adminAuthControl}】查询配置参数异常,",e);
		}
		// The user's set is built unless the call is admin-level and either the config is on or
		// userType is "1". Example: isAdminAuthLevel true, config false, userType "2" gives a
		// restricted list. With the config true, orgFunIds stays empty and no inIds is sent.
		if(!(isAdminAuthLevel && (adminAuthControl || "1".equals(userType)))){
			// authedRoleId, when present, makes the starting set that role's org funs instead of
			// the user's operation roles.
			String currentRoleId = null != conditionMap.get("authedRoleId") ? conditionMap
					.get("authedRoleId").toString() : null;
			orgFunIds = getUnionOrgFunIdByUserId(InvocationInfoProxy
				.getUserid(),currentRoleId);
		}
		Map<String, Object> queryMap = new HashMap<String, Object>();
		List<String> orgFunIdsByRoleId = new ArrayList<String>();
		if (null != conditionMap.get("roleId")
				&& StringUtils.isNotBlank(conditionMap.get("roleId")
						.toString())) {
			List<String> roleIds = new ArrayList<String>();
			roleIds.add(conditionMap.get("roleId").toString());
			orgFunIdsByRoleId = getAuthedOrgFunsIds(roleIds);
		}
		if (CollectionUtils.isNotEmpty(orgFunIdsByRoleId)) {
			queryMap.put("notInIds", orgFunIdsByRoleId);
		}
		queryMap.put("tenantId", tenantId);
		queryMap.put("searchText", searchText);
		if (CollectionUtils.isNotEmpty(orgFunIds)) {
			if (CollectionUtils.isNotEmpty(orgFunIdsByRoleId)) {
				orgFunIds.removeAll(orgFunIdsByRoleId);
			}
			if (CollectionUtils.isNotEmpty(orgFunIds)) {
				queryMap.put("inIds", orgFunIds);
			} else {
				return new ArrayList<OrgFunsVo>();
			}
		}
		return orgFunsServiceImpl.queryAllByProperties(queryMap);
	}

	/**
	 * Delegates to the one-argument union, so the result may carry the default id and the "0"
	 * marker.
	 */
	public List<String> getManageableOrgFunIdByUserId(String userId) {
		return getUnionOrgFunIdByUserId(userId);
	}

	/**
	 * Same result as getAuthedOrgFunsIds, with no extra filtering.
	 */
	public List<String> getAuthedOrgFunsIdsByRoleIds(List<String> roleIds) {
		return getAuthedOrgFunsIds(roleIds);
	}

}
