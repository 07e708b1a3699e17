/*
 * Builds group trees and application/button lists for role authorization. It queries the group,
 * menu, app, button and role-relation tables through one JdbcTemplate and copies each row onto an
 * AppGroupTreeBO with BeanUtils.populate. Group queries return flat rows that buildGroupTree links
 * into a forest by pid. Application queries return flat lists whose items carry an extra map
 * tagged "app" and, when buttons are requested, children tagged "button". Filtering combines combo
 * relations bought under the tenant id, role grants from findAppByAuth, the registry flag
 * adminAuthControl and exclusion lists for an authorizing role. When roleId is blank, role sets
 * come from the current user's cached roles.
 */
package com.dorrolin.icop.permission.roleauth.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleLevelApp.service.IRoleLevelRelationOrgFunsService;
import com.dorrolin.icop.permission.roleauth.service.IRoleAuthAppService;
import com.dorrolin.icop.permission.roleauth.web.bo.AppGroupTreeBO;
import com.dorrolin.icop.support.api.service.IRegConfigAPIService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import uap.web.utils.PropertyUtil;

/**
 * Registered under the bean name "roleAuthAppService", which is how other beans can look this
 * implementation up.
 */
@Service("roleAuthAppService")
public class RoleAuthAppServiceImpl implements IRoleAuthAppService {

	private Logger logger  = LoggerFactory.getLogger(this.getClass());
	
	
	
	/**
	 * Shared by every query here; the named-parameter queries wrap it in a new
	 * NamedParameterJdbcTemplate on each call.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	@Autowired
	private IRoleLevelRelationOrgFunsService roleLevelRelationOrgFunsService;
	
	/**
	 * Source of the boolean registry value "adminAuthControl", read per company id from the
	 * invocation parameters.
	 */
	@Autowired
	private IRegConfigAPIService  regConfigAPIService;
	/**
	 * Supplies the current user's roles when a caller passes no roleId.
	 */
	@Autowired
	 private PrivilegeCache privilegeCache;

	
	private  static final  String isPublic  =  PropertyUtil.getPropertyByKey("ccs.cloud.status");//是否是云产品
	
	/**
	 * Group query for one role, with two placeholders that both take the role id. The inner UNION
	 * collects menu categories from direct app grants (type 1, joined on app_id) and from group
	 * grants (type 0, joined on app_group_id). The outer join then keeps every group whose
	 * innercode is a prefix of such a category's innercode, so ancestors come too. For example, a
	 * category with innercode "0102" pulls in groups "01" and "0102". Rows are ordered by
	 * group_order, and buildGroupTree keeps that order.
	 */
	private String joinSql(){
		StringBuilder sql = new StringBuilder();
		sql.append("select DISTINCT(s.id),s.innercode innerCode,s.group_code code,s.group_name name,s.pid,s.id 'key'   from sm_app_group s,(");
		sql.append("select o.innercode  from sm_app_group o inner join ( select o.category from sm_app_menu o");
		sql.append(" inner join sm_rolelevel_app_relation a on o.id = a.app_id and a.dr=0 "); 
		sql.append("  where o.dr=0 and a.type = 1 and a.role_id =?  union select o.category from sm_app_menu o "); 
		sql.append("  inner join sm_rolelevel_app_relation a on o.category = a.app_group_id and a.dr=0 ");
		sql.append("  where o.dr=0 and a.type = 0 and a.role_id =?) ");  
		sql.append(" a on o.id = a.category )t where s.dr=0 and t.innercode like   CONCAT(s.innercode,'%') ORDER BY s.group_order asc");
		return sql.toString();
	}

	/**
	 * Buttons of the enabled apps (enable_status '1') under one menu id. pid is the button's
	 * app_id, not the menu id.
	 */
	private static final String APP_BTN_SQL ="select a.id,a.code,a.name,a.id as 'key',a.app_id pid from sm_app_btn a,sm_app b,sm_app_menu c " 
			+" where a.app_id=b.id and b.enable_status='1' and b.pk_app_menu=c.id and c.id=? and a.dr=0 and b.dr=0";
	
	/**
	 * Placeholders in order: appType, tenant id, groupId. It keeps menus of type 0 or appType
	 * whose group lies under groupId's innercode prefix and that are tied to a combo whose
	 * buyer_id matches and whose end_time is not before today's formatted date.
	 */
	private static String joinSql1(){
		StringBuilder sql = new StringBuilder();
		sql.append("select DISTINCT(o.id),o.name,o.code,o.id 'key',o.category pid from sm_app_menu o inner join sm_app_group a on o.category = a.id");
		sql.append(" inner join om_combo_app_relation b on o.id  =b.appmenu_id  ");
		sql.append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id");
		sql.append(" where (o.app_type=0 or o.app_type=?) and o.dr=0 and a.dr=0 and b.dr=0 and c.dr=0 and c.buyer_id =? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d') and   ");
		sql.append(" a.innercode like concat((select innercode from sm_app_group where id = ?) , '%') order by o.order_num asc");
		return sql.toString();
	}
	
	/**
	 * Five placeholders in order: roleId, groupId, appType, roleId, appType. The first branch
	 * takes menus in groups granted to the role (type 0) inside the groupId subtree. The second
	 * takes menus granted directly (type 1) with no subtree limit. UNION merges identical rows.
	 */
	private static String joinSql2(){
		StringBuilder sql = new StringBuilder();
		sql.append("select o.id,o.name,o.code,o.id 'key',o.category pid  from sm_app_menu o INNER JOIN (");
		sql.append("select DISTINCT(a.id),a.group_name,a.pid from sm_app_group a INNER JOIN sm_rolelevel_app_relation b on a.id=b.app_group_id where   ");
		sql.append(" a.dr=0 and b.dr=0 and type=0 and role_id=? and  a.innercode like concat((select innercode from sm_app_group where id = ?), '%') ");
		sql.append(" ) t on o.category=t.id where o.dr=0 and (o.app_type=0 or o.app_type=?) UNION   ");
		sql.append(" select o.id,o.name,o.code,o.id 'key',o.category pid from sm_app_menu o ");
		sql.append(" inner join sm_rolelevel_app_relation a on o.id = a.app_id where o.dr=0 and a.type = 1 ");
		sql.append(" and role_id=? and (o.app_type=0 or o.app_type=?) ");
		return sql.toString();
	}
	/**
	 * Placeholders in order: appType, belong_status value, groupId. Menus are limited by type,
	 * belong_status and group subtree, and ordered by order_num.
	 */
	private static String joinSql3(){
		StringBuilder sql = new StringBuilder();
		sql.append("select o.id,o.name,o.code,o.id 'key',o.category pid from sm_app_menu o inner join sm_app_group a on o.category = a.id ");
		sql.append("where (o.app_type=0 or o.app_type=?) and (o.belong_status=0 or o.belong_status=?) and o.dr=0 and a.dr=0 and a.innercode like concat((select innercode from sm_app_group where id =?) , '%') order by o.order_num asc");
		return sql.toString();
	}
	
	/**
	 * Turns an inline argument list into the Object[] that JdbcTemplate binds in order.
	 */
	public Object[] setParams(Object... params){
		return params;
	}
	
	/**
	 * @Title findGroupByRoleID
	 * @Description // 根据角色ID查应用分组
	 * @param roleId
	 * @return  */
	@Override
	public List<AppGroupTreeBO> findGroupByRoleID(String roleId){
		// roleId is passed twice because joinSql has one placeholder per UNION branch.
		List<Map<String, Object>> bos = jdbcTemplate.queryForList(joinSql(), setParams(roleId, roleId));
		List<AppGroupTreeBO> rs = new ArrayList<>();
		for (int i = 0; i < bos.size(); i++) {
			AppGroupTreeBO bo = new AppGroupTreeBO();
			try {
				// populate copies map entries into bean properties of the same name, so the SQL
				// aliases (innerCode, code, name, pid, key) must match property names. A failure
				// is only printed, and the partly filled bean is still added.
				BeanUtils.populate(bo, bos.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			rs.add(bo);
		}
		// Only rows with a blank pid become roots; a group whose parent row is missing from the
		// result is not reachable in the returned tree.
		return buildGroupTree(rs);
	}
	
	/*
	 * 根据分组ID查询应用
	 */
	@Override
	public List<AppGroupTreeBO> findAppByGroupId(Boolean showBtn,String userType, String roleId,String groupId,String appType,String roleProperty,Boolean filterAuthApps,String authRoleId,Boolean isAdminAuthLimit) {
		List<AppGroupTreeBO> rs =null;
		try {
			// A null userType or showBtn throws inside this try and ends in the empty list from
			// the catch.
			if(userType.equals("1") && !showBtn) {
				// roleId is passed as null here, so if the private lookup needs a role set it
				// falls back to the current user's roles.
				rs=findAppByGroupId(groupId, appType, roleProperty,filterAuthApps,authRoleId,isAdminAuthLimit,null);//功能子节点查询方法
			}else {
				/**
				 * 存在按钮或用户类型：2及其他
				 */
				rs= findAppAndBtn(showBtn,userType,roleId,groupId, appType, roleProperty,filterAuthApps,authRoleId,isAdminAuthLimit);

			}
		} catch (Exception e) {
			// Every failure, SQL errors included, is logged and turned into an empty list, so
			// callers see the same result as "no apps".
			logger.error("根据分组Id查询应用异常，",e);
			return new ArrayList<>();

		}
		return rs;
	}

	/*
	 * 根据分组ID查询应用和按钮
	 */
	private List<AppGroupTreeBO> findAppAndBtn(Boolean showBtn, String userType, String roleId,String groupId,String appType, String roleProperty,Boolean filterAuthApps,String authRoleId,Boolean isAdminAuthLimit) throws Exception {
		//根据分组ID查询应用信息
		List<AppGroupTreeBO> bos1 = findAppByGroupId(groupId, appType, roleProperty,filterAuthApps,authRoleId,isAdminAuthLimit,roleId);
		// bos2 stays null for userType "1" and under the admin limit; the loop repeats the same
		// test before reading it.
		Map<String, AppGroupTreeBO> bos2=null;
		Boolean adminAuthControl=false;

		if(adminAuthControl) {
			adminAuthControl=regConfigAPIService.getBooleanConfigValue(InvocationInfoProxy.getParameter("companyId"),"adminAuthControl");
		}
		// A blank roleId switches to all category-2 roles of the current user; otherwise only the
		// given role is used.
		Set<String> roleIds = new HashSet<>();
        if (StringUtils.isBlank(roleId)) {
            roleIds = getUserOperRoleIds();
        } else {
            roleIds.add(roleId);
        }
		
		// With adminAuthControl false, this reduces to: userType is not "1" and isAdminAuthLimit
		// is false.
		if(!userType.equals("1") && !(isAdminAuthLimit && !adminAuthControl)) {
			bos2 = findAppByAuth(roleIds,groupId,appType, roleProperty,isAdminAuthLimit);
		}

		List<AppGroupTreeBO> rs = new ArrayList<>();
		List<String> authedBtnIds = null;
		List<String> authedAppMenuIds = null;
		// Exclusion lists load only when filtering is on, authRoleId is non-blank, the admin limit
		// is off and at least one app was found, which keeps the IN list in getAuthedBtnIds
		// non-empty.
		if(filterAuthApps && StringUtils.isNoneBlank(authRoleId) && !isAdminAuthLimit && CollectionUtils.isNotEmpty(bos1)) {
			List<String> appMenuIds = new ArrayList<String>();
			for(AppGroupTreeBO m : bos1) {
				appMenuIds.add(m.getId());
			}
			authedBtnIds = getAuthedBtnIds(appMenuIds,authRoleId);
			authedAppMenuIds = getAuthedAppMenuIds(authRoleId);
		}


		// Declared outside the loop, but every showBtn path assigns it before it is read, so no
		// value leaks from one app to the next.
		List<AppGroupTreeBO> actualChid=null;
		for (AppGroupTreeBO b : bos1) {
			if(!userType.equals("1") &&! (isAdminAuthLimit && !adminAuthControl)) {
				//不包含应用信息,跳出本次循环

				if(!bos2.containsKey(b.getId())) {
					continue;
				}
			}
			// Example: an app with buttons b1 and b2 and authedBtnIds {b1} keeps only b2. With
			// authedBtnIds {b1, b2}, actualChid ends up empty and the whole app is skipped.
			if (showBtn) {
				List<AppGroupTreeBO> children = findBtnByGroupId(b.getId(), filterAuthApps,authRoleId);
				if(CollectionUtils.isNotEmpty(authedBtnIds)) {
					if(CollectionUtils.isNotEmpty(children)) {
						actualChid = new ArrayList<>();
						for(AppGroupTreeBO c : children) {
							if(authedBtnIds.contains(c.getId())) {
								continue;
							}
							actualChid.add(c);
						}
						if(CollectionUtils.isEmpty(actualChid)) {
							continue;
						}
					}else {
						actualChid = null;
					}
				}else {
					actualChid = children;
				}

				// An app with no buttons is dropped when its id is among the app ids that
				// sm_role_app holds for authRoleId.
				if(CollectionUtils.isEmpty(children) && authedAppMenuIds != null && authedAppMenuIds.contains(b.getId())) {
					continue;
				}

				// An empty child list is normalized to null, so clients see either null or a
				// non-empty list.
				if(CollectionUtils.isEmpty(actualChid)) {
					actualChid = null;
				}
				b.setChildren(actualChid);
 
			}
			// Each app gets its own extra map; pkAppMenu repeats the menu id.
			Map<String, String> extra = new HashMap<>();
			extra.put("type", "app");
            extra.put("pkAppMenu", b.getId());
            b.setExtra(extra);
            rs.add(b);
		}
		//返回应用和按钮组装后的有序列表
		return rs;
	}
	
	  /**
	   * Reads the user's roles from the cache by the invocation user id. It keeps ids only of
	   * roles whose category equals 2 and skips null roles and null categories. The result is
	   * empty when no role qualifies.
	   */
	  private Set<String> getUserOperRoleIds() {
	        Set<String> resp = new HashSet<>();
	        List<RoleVO> roles = privilegeCache.getUserRoles(InvocationInfoProxy.getUserid());
	        for (RoleVO role : roles) {
	            if(role == null || role.getCategory() == null) {
	                continue;
	            }
	            if(2 == role.getCategory().intValue()) {
	                resp.add(role.getId());
	            }
	        }
	        return resp;
	    }
	/*
	 * @Title findAppByAuth
	 * @param roleIds
	 * @param groupId
	 * @param appType
	 * @param roleProperty
	 * @param isAdminAuthLimit
	 * @return
	 */
	private Map<String, AppGroupTreeBO> findAppByAuth(Set<String> roleIds,String groupId, String appType,  String roleProperty,Boolean isAdminAuthLimit) {
	    
        // An empty role set returns an empty map without querying, so callers that check
        // containsKey keep no app.
        if(CollectionUtils.isEmpty(roleIds)) {
            return new HashMap<>();
        }
        Map<String, Object> paramMap = new HashMap<>();
        
        StringBuffer sql = new StringBuffer();
        // Same shape as joinSql2, but :roleIds is a collection that NamedParameterJdbcTemplate
        // expands into an IN list. The same name can appear in both branches and binds the same
        // set.
        sql.append("select o.id,o.name,o.code,o.id 'key',o.category pid  from sm_app_menu o INNER JOIN (")
            .append("select DISTINCT(a.id),a.group_name,a.pid from sm_app_group a INNER JOIN sm_rolelevel_app_relation b on a.id=b.app_group_id where   ")
            .append(" a.dr=0 and b.dr=0 and type=0 and role_id in (:roleIds) and  a.innercode like concat((select innercode from sm_app_group where id = :groupId), '%') ")
            .append(" ) t on o.category=t.id where o.dr=0 ");
        // The appType clauses and their parameter below are added under the same condition. A
        // placeholder without a value would fail at bind time.
        if(!isAdminAuthLimit) {
            sql.append(" and (o.app_type=0 or o.app_type= :appType)  "); 
        }
        sql.append(" UNION ")
            .append(" select o.id,o.name,o.code,o.id 'key',o.category pid from sm_app_menu o ")
            .append(" inner join sm_rolelevel_app_relation a on o.id = a.app_id where o.dr=0 and a.type = 1 ")
            .append(" and role_id in (:roleIds) ");
        if(!isAdminAuthLimit) {
            sql.append(" and (o.app_type=0 or o.app_type= :appType) "); 
        }
        
        paramMap.put("roleIds", roleIds);
        if(!isAdminAuthLimit) {
            paramMap.put("appType", appType);
        }
        paramMap.put("groupId", groupId);
        NamedParameterJdbcTemplate namedJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        // One map holds all bind values; :groupId is always present because the first branch
        // always uses it.
        List<Map<String, Object>> bos = namedJdbcTemplate.queryForList(sql.toString(), paramMap);
        Map<String, AppGroupTreeBO> rs = new HashMap<>();
        for (int i = 0; i < bos.size(); i++) {
            AppGroupTreeBO bo = new AppGroupTreeBO();
            try {
                BeanUtils.populate(bo, bos.get(i));
                // Rows are keyed by menu id. A menu reached through both branches with different
                // columns yields two rows, and the later one overwrites the earlier one.
                rs.put(bo.getId(), bo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rs;
	}
	
	/*
	 * 根据角色id获取排除掉的功能id
	 */
	private List<String> getAuthedAppMenuIds(String authRoleId) {
		// App ids stored for authRoleId in sm_role_app. Callers compare them with menu ids to hide
		// already-authorized apps that have no buttons.
		String sql = "SELECT s.app_id FROM sm_role_app s WHERE s.role_id = ? AND s.dr = 0";
		List<String> resp = new ArrayList<>();
		// The extractor fills resp as a side effect and returns null, so the query's own return
		// value is ignored.
		jdbcTemplate.query(sql, new String[] {authRoleId}, new ResultSetExtractor<String>() {

			@Override
			public String extractData(ResultSet rs) throws SQLException, DataAccessException {
				while(rs.next()) {
					resp.add(rs.getString("app_id"));
				}
				return null;
			}
		});
		return resp;
	}

	/**
	 * 根据分组ID查询应用
	 * @param groupId
	 * @param appType
	 * @param roleProperty
	 * @return
	 */
	private List<AppGroupTreeBO> findAppByGroupId(String groupId, String appType, String roleProperty, Boolean filterAuthApps, String authRoleId, Boolean isAdminAuthLimit, String roleId) throws Exception {
		// Base query for menus tied to a combo bought under the tenant id and lying in the groupId
		// subtree. Optional clauses are appended in the same order as their params.add calls,
		// which keeps placeholders and values aligned.
		StringBuffer sql = new StringBuffer();
        sql.append("select DISTINCT(o.id),o.name,o.code,o.id 'key',o.category pid from sm_app_menu o inner join sm_app_group a on o.category = a.id");
        sql.append(" inner join om_combo_app_relation b on o.id  =b.appmenu_id  ");
        sql.append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id");
        sql.append(" where o.dr=0 and a.dr=0 and b.dr=0 and c.dr=0 and c.buyer_id =? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d') and   ");
        sql.append(" a.innercode like concat((select innercode from sm_app_group where id = ?) , '%') ");

        List<String> params = new ArrayList<String>();
        params.add(InvocationInfoProxy.getTenantid());
        params.add(groupId);
        // Stays true unless the admin limit is on, in which case the registry value decides.
        Boolean adminAuthControl=true;
        // Comparing a Boolean with a boolean literal unboxes it, so a null isAdminAuthLimit throws
        // a NullPointerException.
        if(isAdminAuthLimit == true) {
    		adminAuthControl=regConfigAPIService.getBooleanConfigValue(InvocationInfoProxy.getParameter("companyId"),"adminAuthControl");
    	}
        if(isAdminAuthLimit == false) {
			// isAuthAble is treated as 0 when null, so only menus explicitly flagged 1 pass.
			sql.append(" AND (o.app_type=0 or o.app_type=?) and ifnull(o.isAuthAble, 0) = 1 ");
			params.add(appType);
		}
        // The SQL NOT IN exclusion applies only under the admin limit. The Java-side button
        // exclusion (in findAppAndBtn and findAppByType) applies only without it, so the two never combine.
        if(filterAuthApps && StringUtils.isNoneBlank(authRoleId) && isAdminAuthLimit) {
			sql.append(" AND o.id NOT IN ( SELECT s.app_id FROM sm_rolelevel_app_relation s WHERE s.role_id = ? AND s.type =1 AND s.dr = 0)");
			params.add(authRoleId);
		}
		sql.append(" order by o.order_num asc");
        // Rows come back ordered by order_num, and the loop keeps that order.
        List<Map<String, Object>> bos = jdbcTemplate.queryForList(sql.toString(),params.toArray());
        List<AppGroupTreeBO> rs = new ArrayList<>();
        Map<String, AppGroupTreeBO> authMap = null;
        if(!adminAuthControl || isAdminAuthLimit == false) {
        	Set<String> roleIds = new HashSet<>();
        	if (StringUtils.isBlank(roleId)) {
        		roleIds = getUserOperRoleIds();
        	} else {
        		roleIds.add(roleId);
        	}
        	// false is passed so the role lookup always applies the appType clauses, whatever the
        	// caller's admin flag.
        	authMap = findAppByAuth(roleIds, groupId, appType, roleProperty, false);
        }
        for (int i = 0; i < bos.size(); i++) {
        	// authMap is read only when adminAuthControl is false, and in that case the block above
        	// always filled it, so no null is reached here. When isAdminAuthLimit is false,
        	// adminAuthControl stays true and every row passes.
        	if(adminAuthControl || authMap.containsKey(bos.get(i).get("id"))) {
        		AppGroupTreeBO bo = new AppGroupTreeBO();
                try {
                    // extra is set inside the try, so a row that fails to populate is still added
                    // but without an extra map.
                    BeanUtils.populate(bo, bos.get(i));
                    Map<String, String> extra = new HashMap<>();
        			extra.put("type", "app");
                    extra.put("pkAppMenu", bo.getId());
                    bo.setExtra(extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rs.add(bo);	
        	}
        	
        }
        return rs;
	}
	
	/**
	 * 根据应用分组ID查询应用和按钮
	 * @param showBtn
	 * @param userType
	 * @param roleId
	 * @param groupId
	 * @param appType
	 * @param roleProperty
	 * @return
	 */
	public List<AppGroupTreeBO> findAppAndBtn(Boolean showBtn, String userType, String roleId,String groupId,String appType, String roleProperty) {

		// Simpler path with no exclusion lists or admin flag. It uses joinSql1 for tenant apps and
		// joinSql2 for a single role's grants.
		List<AppGroupTreeBO> bos1 = findAppByGroupId(groupId, appType, roleProperty);
		Map<String, AppGroupTreeBO> bos2=null;
		if(!userType.equals("1")) {
			// bos2 is filled exactly when the loop reads it, because both use the same userType
			// test.
			bos2 = findAppByAuth(roleId,groupId,appType, roleProperty);
		}
		List<AppGroupTreeBO> rs = new ArrayList<>();

		for (AppGroupTreeBO b : bos1) {
			if(!userType.equals("1")) {
				if(!bos2.containsKey(b.getId())) {//不包含应用信息
					continue;
				}
			}

			if (showBtn) {
				// children is null when the menu has no enabled-app buttons.
				b.setChildren(findBtnByGroupId(b.getId()));
			}
			Map<String, String> extra = new HashMap<>();
			extra.put("type", "app");
            extra.put("pkAppMenu", b.getId());
            b.setExtra(extra);
            rs.add(b);
		}
		return rs;
	}
	
	/**
	 * Public one-argument button lookup; it returns null rather than an empty list when nothing
	 * matches.
	 */
	public List<AppGroupTreeBO> findBtnByGroupId(String menuId) {
		List<Map<String, Object>> bos = jdbcTemplate.queryForList(APP_BTN_SQL, setParams(menuId));
		List<AppGroupTreeBO> rs = new ArrayList<>();
		// One extra map is shared by all buttons of this call, so changing it on one button
		// changes all of them. appId is taken from the first row's pid only.
		Map<String, String> extra = new HashMap<>();
		extra.put("type", "button");
		extra.put("appId", bos != null && bos.size() > 0 ? bos.get(0).get("pid").toString() : null);
		for (int i = 0; i < bos.size(); i++) {
			AppGroupTreeBO bo = new AppGroupTreeBO();
			try {
				BeanUtils.populate(bo, bos.get(i));
				bo.setExtra(extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
			rs.add(bo);
		}
		return rs.size() == 0 ? null : rs;
	}
	
	public List<AppGroupTreeBO> findAppByGroupId(String groupId, String appType, String roleProperty) {
		// Bind order must match joinSql1's placeholders: appType, tenant id, groupId.
		List<Map<String, Object>> bos = jdbcTemplate.queryForList(joinSql1(), new Object[] {appType,InvocationInfoProxy.getTenantid(),groupId});
		List<AppGroupTreeBO> rs = new ArrayList<>();
		for (int i = 0; i < bos.size(); i++) {
			AppGroupTreeBO bo = new AppGroupTreeBO();
			try {
				BeanUtils.populate(bo, bos.get(i));
				Map<String, String> extra = new HashMap<>();
				extra.put("type", "app");
	            extra.put("pkAppMenu", bo.getId());
	            bo.setExtra(extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
			rs.add(bo);
		}
		return rs;
	}
	

	/**
	 * 根据用户角色授权
	 * @param roleId 角色ID
	 * @param groupId
	 * @param appType
	 * @param roleProperty
	 * @return
	 */
	public Map<String, AppGroupTreeBO> findAppByAuth(String roleId, String groupId, String appType, String roleProperty) {
		// Values follow joinSql2's five placeholders: role, group and type for the first branch,
		// then role and type for the second.
		List<Map<String, Object>> bos = jdbcTemplate.queryForList(joinSql2(), setParams(roleId,groupId,appType,roleId,appType));
		Map<String, AppGroupTreeBO> rs = new HashMap<>();
		for (int i = 0; i < bos.size(); i++) {
			AppGroupTreeBO bo = new AppGroupTreeBO();
			try {
				BeanUtils.populate(bo, bos.get(i));
				rs.put(bo.getId(), bo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rs;
	}
	/**
	 * 组装树形数据
	 * @param rs
	 * @return
	 */
	public static List<AppGroupTreeBO> buildGroupTree(List<AppGroupTreeBO> rs) {
		// Each root is built recursively from the full list, so a row can also appear nested under
		// every parent whose id equals its pid.
		List<AppGroupTreeBO> bos = new ArrayList<>();
		for (AppGroupTreeBO b : rs) {
			if (StringUtils.isBlank(b.getPid())) {
				bos.add(buildChildren(b, rs));
			}
		}
		return bos;
	}
	/**
	 * 构造子节点
	 * @param bo
	 * @param bos
	 * @return
	 */
	public static AppGroupTreeBO buildChildren(AppGroupTreeBO bo, List<AppGroupTreeBO> bos) {
		// Scans the whole list for each node, so cost grows with the square of the row count. pid
		// links must not form a cycle, or the recursion never ends. Example: A (blank pid), B (pid
		// A), C (pid B) gives A→[B→[C]]. Leaves keep a null children list, and the beans passed in
		// are modified in place.
		for (AppGroupTreeBO b : bos) {
			if (bo.getId().equals(b.getPid())) {
				if (bo.getChildren() == null) {
					bo.setChildren(new ArrayList<AppGroupTreeBO>());
				}
				bo.getChildren().add(buildChildren(b, bos));
			}
		}
		return bo;
	}
	
	/* 
	 * @Title: findAppByType 
	 * @Description: 根据分组,应用类型,角色ID返回应用信息  是否返回按钮信息 showBtn
	 * @param showBtn
	 * @param userType
	 * @param roleId
	 * @param groupId
	 * @param appType
	 * @param roleProperty
	 * @param filterAuthApps
	 * @param authRoleId
	 * @param isAdminAuthLimit
	 * @return 
	 */
	@Override
	public List<AppGroupTreeBO> findAppByType(Boolean showBtn, String userType, String roleId, String groupId,
			String appType, String roleProperty, Boolean filterAuthApps, String authRoleId, Boolean isAdminAuthLimit) {
		//排除授权的按钮
		StringBuilder sql = new StringBuilder();
        // Unlike findAppByGroupId, this query has no combo or tenant join; only the group subtree
        // and the optional clauses limit the menus.
        List<String> params = new ArrayList<String>();
			sql.append("select o.id,o.name,o.code,o.id 'key',o.category pid from sm_app_menu ")
			.append("o inner join sm_app_group a on o.category = a.id ")
			.append("where o.dr=0 and a.dr=0 and a.innercode like ")
			.append(" concat((select innercode from sm_app_group where id =?) , '%') ");
            params.add(groupId);
			// Unboxes isAdminAuthLimit, so a null value throws here, outside any try.
			if(isAdminAuthLimit == false) {
				sql.append(" AND (o.app_type=0 or o.app_type=?) AND ifnull(o.isAuthAble, 0) = 1  ");
				params.add(appType);
			}
			if(filterAuthApps && StringUtils.isNotBlank(authRoleId) && isAdminAuthLimit) {
				sql.append(" AND o.id NOT IN ( SELECT s.app_id FROM sm_rolelevel_app_relation s WHERE s.role_id = ? AND s.type =1 AND s.dr = 0)");
				params.add(authRoleId);
			}
			sql.append(" order by o.order_num asc");
			// Placeholders in order: groupId, then appType if the admin limit is off, then
			// authRoleId if the NOT IN clause was added.
			List<Map<String, Object>> bos = jdbcTemplate.queryForList(sql.toString(), params.toArray());
			
			List<String> authedBtnIds = null;
			List<String> authedAppMenuIds = null;
			// Exclusion lists take the menu ids straight from the raw rows; a row with a null id
			// would throw on toString.
			if(filterAuthApps && StringUtils.isNotBlank(authRoleId) && !isAdminAuthLimit && CollectionUtils.isNotEmpty(bos)) {
				List<String> appMenuIds = new ArrayList<String>();
				for(Map<String, Object> m : bos) {
					appMenuIds.add(m.get("id").toString());
				}
				authedBtnIds = getAuthedBtnIds(appMenuIds,authRoleId);
				authedAppMenuIds = getAuthedAppMenuIds(authRoleId);
			}
			
			Map<String, AppGroupTreeBO> bos2=null;
			List<AppGroupTreeBO> rs = new ArrayList<>();
			// If reading the registry value fails, the error is logged and adminAuthControl stays
			// true, which lets every row pass the later test.
			Boolean adminAuthControl=true;
			if(isAdminAuthLimit == true) {
				try {
					adminAuthControl=regConfigAPIService.getBooleanConfigValue(InvocationInfoProxy.getParameter("companyId"),"adminAuthControl");
				} catch (Exception e1) {
					logger.error("根据编码【{adminAuthControl}】查询配置参数异常,",e1);
				}
			}
			Set<String> roleIds = new HashSet<>();
			if (StringUtils.isBlank(roleId)) {
			    roleIds = getUserOperRoleIds();
	        } else {
	            roleIds.add(roleId);
	        }
			
			// For userType other than "1", the role map is needed unless both the admin limit and
			// the registry flag are on. An empty map ends the call early with an empty list.
			if(!"1".equals(userType)) {
				if(!isAdminAuthLimit || !adminAuthControl) {
					bos2 = findAppByAuth(roleIds, groupId, appType, roleProperty,isAdminAuthLimit);
					if(bos2 == null || bos2.size() == 0) {
						return rs;
					}
				}
			}
			
			List<AppGroupTreeBO> actualChid = null;
			for (int i = 0; i < bos.size(); i++) {
				// The try wraps the whole row, so a populate failure or a button lookup failure
				// skips only that row's app.
				try {
					AppGroupTreeBO bo = new AppGroupTreeBO();
					BeanUtils.populate(bo, bos.get(i));
					
					// && binds tighter than ||. bos2 is filled whenever the first two tests fail
					// (above), so containsKey is never called on null.
					if(userType.equals("1") || isAdminAuthLimit && adminAuthControl || bos2.containsKey(bo.getId())){//包含应用信息
						if (showBtn) {
							List<AppGroupTreeBO> children = findBtnByGroupId(bo.getId(), filterAuthApps, authRoleId);
							if(CollectionUtils.isNotEmpty(authedBtnIds)) {
								if(CollectionUtils.isNotEmpty(children)) {
									actualChid = new ArrayList<>();
									for(AppGroupTreeBO b : children ) {
										if(authedBtnIds.contains(b.getId())) {
											continue;
										}
										actualChid.add(b);
									}
									if(CollectionUtils.isEmpty(actualChid)) {
										// continue inside the try moves to the next row: an app
										// whose buttons were all excluded is dropped.
										continue;
									}
								}else {
									actualChid = null;
								}
							}else {
								actualChid = children;
							}
							
							//当过滤应用开下且按钮不存在时且当前应用为已授权应用 则过滤该应用(否则不显示按钮控制有效,过滤失效)
							if(CollectionUtils.isEmpty(children) && authedAppMenuIds != null && authedAppMenuIds.contains(bo.getId())) {
								continue;
							}
							
							// Empty child lists become null, as in findAppAndBtn.
							if(CollectionUtils.isEmpty(actualChid)) {
								actualChid = null;
							}
							bo.setChildren(actualChid);
						}
						Map<String, String> extra = new HashMap<>();
						extra.put("type", "app");
						extra.put("pkAppMenu", bo.getId());
						bo.setExtra(extra);
						rs.add(bo); 	
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}						
			}
			return rs;
		
	}
	/*
	 * 过滤授权的按钮id(即需要排除的按钮Id)
	 * （条件：1）该（扩展）角色管理的所有应用下的按钮；2）该（扩展）角色下）
	 */
	private List<String> getAuthedBtnIds(List<String> appMenuIds, String authRoleId) {
		// Distinct button ids that sm_role_app_btn holds for authRoleId on apps whose pk_app_menu
		// is in the given menu list. Callers remove these ids from each app's children.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT c.btn_id FROM sm_role_app_btn c ")
			.append(" INNER JOIN sm_app s on c.app_id = s.id ")
			.append(" WHERE c.role_id = :authRoleId AND s.pk_app_menu in (:appMenuIds) ")
			.append(" AND s.dr = 0 AND c.dr = 0");
		NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("authRoleId", authRoleId);
		params.addValue("appMenuIds", appMenuIds);
		List<String> resp = new ArrayList<String>();
		// Results are gathered into resp by the extractor; the extractor's null return is not
		// used.
		namedParameterJdbcTemplate.query(sql.toString(), params, new ResultSetExtractor<String>() {
			@Override
			public String extractData(ResultSet rs) throws SQLException, DataAccessException {
				while(rs.next()) {
					resp.add(rs.getString("btn_id"));
				}
				return null;
		}});
		return resp;
	}
	/**
	 * Runs the same SQL as APP_BTN_SQL and builds the same shared "button" extra map. It returns
	 * null when no rows match.
	 */
	private List<AppGroupTreeBO> findBtnByGroupId(String id,Boolean filterAuthApps, String authRoleId) {	
		StringBuffer sql = new StringBuffer();
        List<String> params = new ArrayList<String>();
		sql.append(" select a.id,a.code,a.name,a.id as 'key',a.app_id pid ")
			.append(" from sm_app_btn a,sm_app b,sm_app_menu c  ")
			.append(" where a.app_id=b.id and b.enable_status='1' ")
			.append(" and b.pk_app_menu=c.id and c.id=? and a.dr=0 and b.dr=0");
        params.add(id);
		List<Map<String, Object>> bos = jdbcTemplate.queryForList(sql.toString(), params.toArray());
		List<AppGroupTreeBO> rs = new ArrayList<>();
		Map<String, String> extra = new HashMap<>();
		extra.put("type", "button");
		extra.put("appId", bos != null && bos.size() > 0 ? bos.get(0).get("pid").toString() : null);
		for (int i = 0; i < bos.size(); i++) {
			AppGroupTreeBO bo = new AppGroupTreeBO();
			try {
				BeanUtils.populate(bo, bos.get(i));
				bo.setExtra(extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
			rs.add(bo);
		}
		return rs.size() == 0 ? null : rs;
	}

    /**
     * A blank roleId means all category-2 roles of the current user, and an empty set returns an
     * empty list at once. When onlyAuthedApps is false, both direct and group grants count through
     * findGroupByRoleIDs. When it is true, only direct app grants (type 1) count. A null
     * onlyAuthedApps throws when unboxed.
     */
    @Override
    public List<AppGroupTreeBO> findGroupByRoleID(String roleId, Boolean onlyAuthedApps) {

        Set<String> roleIds = new HashSet<>();
        if (StringUtils.isBlank(roleId)) {
            roleIds = getUserOperRoleIds();
            if (CollectionUtils.isEmpty(roleIds)) {
                return new ArrayList<>();
            }
        } else {
            roleIds.add(roleId);
        }

        if (!onlyAuthedApps) {
            return findGroupByRoleIDs(roleIds);
        }
        Map<String, Object> paramMap = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        // Same prefix-match shape as joinSql but with a single type-1 branch, so groups granted as
        // a whole contribute nothing here.
        sql.append("select DISTINCT(s.id),s.innercode innerCode,s.group_code code,s.group_name name,s.pid,s.id 'key'   from sm_app_group s,(");
        sql.append("select o.innercode  from sm_app_group o inner join ( select o.category from sm_app_menu o");
        sql.append(" inner join sm_rolelevel_app_relation a on o.id = a.app_id and a.dr=0 ");
        sql.append("  where o.dr=0 and a.type = 1 and a.role_id in (:roleIds) ) ");
        sql.append(" a on o.id = a.category )t where s.dr=0 and t.innercode like   CONCAT(s.innercode,'%') ORDER BY s.group_order asc");

        paramMap.put("roleIds", roleIds);
        NamedParameterJdbcTemplate namedJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        List<Map<String, Object>> bos = namedJdbcTemplate.queryForList(sql.toString(), paramMap);
        List<AppGroupTreeBO> rs = new ArrayList<>();
        for (int i = 0; i < bos.size(); i++) {
            AppGroupTreeBO bo = new AppGroupTreeBO();
            try {
                BeanUtils.populate(bo, bos.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            rs.add(bo);
        }
        return buildGroupTree(rs);
    
    }
	
    /**
     * Multi-role form of joinSql: :roleIds appears in both UNION branches and binds the same set.
     * The rows are then linked into a tree.
     */
    private List<AppGroupTreeBO> findGroupByRoleIDs(Set<String> roleIds) {
		StringBuilder sql = new StringBuilder();
		sql.append("select DISTINCT(s.id),s.innercode innerCode,s.group_code code,s.group_name name,s.pid,s.id 'key'   from sm_app_group s,(");
		sql.append("select o.innercode  from sm_app_group o inner join ( select o.category from sm_app_menu o");
		sql.append(" inner join sm_rolelevel_app_relation a on o.id = a.app_id and a.dr=0 "); 
		sql.append("  where o.dr=0 and a.type = 1 and a.role_id in (:roleIds)  union select o.category from sm_app_menu o "); 
		sql.append("  inner join sm_rolelevel_app_relation a on o.category = a.app_group_id and a.dr=0 ");
		sql.append("  where o.dr=0 and a.type = 0 and a.role_id in (:roleIds) ) ");  
		sql.append(" a on o.id = a.category )t where s.dr=0 and t.innercode like   CONCAT(s.innercode,'%') ORDER BY s.group_order asc");
		
		Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("roleIds", roleIds);
		NamedParameterJdbcTemplate namedJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        List<Map<String, Object>> bos = namedJdbcTemplate.queryForList(sql.toString(), paramMap);
		List<AppGroupTreeBO> rs = new ArrayList<>();
		for (int i = 0; i < bos.size(); i++) {
			AppGroupTreeBO bo = new AppGroupTreeBO();
			try {
				BeanUtils.populate(bo, bos.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			rs.add(bo);
		}
		return buildGroupTree(rs);
	}
}
