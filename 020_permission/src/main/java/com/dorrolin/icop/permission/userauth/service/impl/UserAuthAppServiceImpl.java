/*
 * Builds the permission-assignment trees of application groups, applications and their buttons by
 * querying the app, menu, group, combo and role-relation tables through JdbcTemplate. For groups,
 * a role-scoped flat query is turned into a parent/child forest by buildGroupTree and
 * buildChildren. For applications, a candidate list under one group (tenant-purchased apps, or
 * every app for findAppByType) is intersected with the apps a role set is authorized for, unless
 * the caller is user type "1" or admin-limited. Button children are then attached, and entries the
 * user company already holds are optionally dropped. Every row becomes an AppGroupTreeBO through
 * BeanUtils.populate, with an extra map tagging it "app" or "button"; tenant and user ids come
 * from InvocationInfoProxy.
 */
package com.dorrolin.icop.permission.userauth.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleauth.web.bo.AppGroupTreeBO;
import com.dorrolin.icop.permission.userauth.service.IUserAuthAppService;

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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import uap.web.utils.PropertyUtil;

/**
 * Spring bean registered as "userAuthAppService"; its only instance state is the injected
 * collaborators below, so calls share nothing beyond the database and the privilege cache.
 */
@Service("userAuthAppService")
public class UserAuthAppServiceImpl implements IUserAuthAppService {

    /**
     * Used directly for positional '?' queries, and wrapped in a new NamedParameterJdbcTemplate
     * wherever a collection has to be expanded into an IN (...) list.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Source of the current user's roles when a caller passes no role id.
     */
    @Autowired
    private PrivilegeCache privilegeCache;

    /**
     * Read once, when the class is initialised, from the configuration property key.
     */
    private static final String isPublic = PropertyUtil.getPropertyByKey("ccs.cloud.status");

    /**
     * Selects the buttons of enabled, undeleted apps whose pk_app_menu equals the bound menu id.
     * a.id is aliased both as id and as key so populate fills both properties, and app_id becomes
     * pid.
     */
    private static final String APP_BTN_SQL = "select a.id,a.code,a.name,a.id as 'key',a.app_id pid from sm_app_btn a,sm_app b,sm_app_menu c  where a.app_id=b.id and b.enable_status='1' and b.pk_app_menu=c.id and c.id=? and a.dr=0 and b.dr=0";

    /**
     * Group tree for one role. The inner union collects the categories of menus granted directly
     * (type 1, matched on app_id) and the categories granted as whole groups (type 0, matched on
     * app_group_id). The outer join then keeps every group whose innercode is a prefix of such a
     * category's innercode, meaning the category group and all its ancestors. For example, a
     * category with innercode "0001002" brings in groups "0001" and "0001002". DISTINCT folds
     * ancestors shared by several categories, and both placeholders take the role id.
     */
    private String joinSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("select DISTINCT(s.id),s.innercode innerCode,s.group_code code,s.group_name name,s.pid,s.id 'key' ");
        sql.append("  from sm_app_group s,(");
        sql.append("select o.innercode  from sm_app_group o inner join");
        sql.append(" ( select o.category from sm_app_menu o");
        sql.append(" inner join sm_rolelevel_app_relation a on o.id = a.app_id and a.dr=0 ");
        sql.append("  where o.dr=0 and a.type = 1 and a.role_id =? ");
        sql.append(" union select o.category from sm_app_menu o ");
        sql.append("  inner join sm_rolelevel_app_relation a on o.category = a.app_group_id and a.dr=0 ");
        sql.append("  where o.dr=0 and a.type = 0 and a.role_id =?) ");
        sql.append(" a on o.id = a.category )t");
        sql.append(" where s.dr=0 and t.innercode like   CONCAT(s.innercode,'%')");
        sql.append(" ORDER BY s.group_order asc");
        return sql.toString();
    }

    /**
     * Apps in combos the tenant (buyer_id) has bought whose end_time is not before today's date
     * string, restricted to the subtree of the given group by innercode prefix. app_type must be 0
     * or the bound value, and belong_status 0 or the bound value. The placeholders are, in order:
     * app type, belong status, tenant id, group id. DISTINCT removes apps sold in more than one
     * combo.
     */
    private static String joinSql1() {
        StringBuilder sql = new StringBuilder();
        sql.append("select DISTINCT(o.id),o.name,o.code,o.id 'key',o.category pid from sm_app_menu o inner join sm_app_group a on o.category = a.id");
        sql.append(" inner join om_combo_app_relation b on o.id  =b.appmenu_id  ");
        sql.append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id");
        sql.append(" where (o.app_type=0 or o.app_type=?) and (o.belong_status=0 or o.belong_status=?) and o.dr=0 and a.dr=0 and b.dr=0 and c.dr=0 and c.buyer_id =? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d') and   ");
        sql.append(" a.innercode like concat((select innercode from sm_app_group where id = ?) , '%') order by o.order_num asc");
        return sql.toString();
    }

    /**
     * Apps a single role is authorized for. The first branch takes every app whose category is a
     * group granted to the role with type 0 inside the given group's subtree. The second branch
     * takes apps granted directly with type 1, with no group restriction. The placeholders are
     * role id, group id, role id, and UNION removes rows produced by both branches.
     */
    private static String joinSql2() {
        StringBuilder sql = new StringBuilder();
        sql.append("select o.id,o.name,o.code,o.id 'key',o.category pid  from sm_app_menu o INNER JOIN (");
        sql.append("select DISTINCT(a.id),a.group_name,a.pid from sm_app_group a INNER JOIN sm_rolelevel_app_relation b on a.id=b.app_group_id where   ");
        sql.append(" a.dr=0 and b.dr=0 and type=0 and role_id=? and  a.innercode like concat((select innercode from sm_app_group where id = ?), '%') ");
        sql.append(" ) t on o.category=t.id where o.dr=0 UNION   ");
        sql.append(" select o.id,o.name,o.code,o.id 'key',o.category pid from sm_app_menu o ");
        sql.append(" inner join sm_rolelevel_app_relation a on o.id = a.app_id where o.dr=0 and a.type = 1 ");
        sql.append(" and role_id=?");

        return sql.toString();
    }

    /**
     * Same app-type, belong-status and subtree filter as joinSql1, but without the tenant combo
     * joins, so apps are listed whether or not they were bought.
     */
    private static String joinSql3() {
        StringBuilder sql = new StringBuilder();
        sql.append("select o.id,o.name,o.code,o.id 'key',o.category pid from sm_app_menu o inner join sm_app_group a on o.category = a.id ");
        sql.append("where (o.app_type=0 or o.app_type=?) and (o.belong_status=0 or o.belong_status=?) and o.dr=0 and a.dr=0 and a.innercode like concat((select innercode from sm_app_group where id =?) , '%') order by o.order_num asc");
        return sql.toString();
    }

    /**
     * Turns its varargs into the Object[] that JdbcTemplate expects, so call sites can list
     * positional parameters inline.
     */
    public Object[] setParams(Object... params) {
        return params;
    }

    /**
     * 查询权限范围下所有节点
     *
     * @param roleId
     * @return
     */
    @Override
    public List<AppGroupTreeBO> findGroupByRoleID(String roleId) {
        // The role id is bound twice, once for each branch of the union in joinSql. Rows are
        // mapped by column label (id, innerCode, code, name, pid, key).
        List<Map<String, Object>> bos = jdbcTemplate.queryForList(joinSql(), setParams(roleId, roleId));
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
        // The flat, group_order-sorted list becomes a forest rooted at groups with a blank pid.
        return buildGroupTree(rs);
    }

    @Override
    public List<AppGroupTreeBO> findAppByGroupId(Boolean showBtn, String userType, String roleId, String groupId,
                                                 Boolean filterAuthApps, String userComId, Boolean isAdminAuthLimit) {
        List<AppGroupTreeBO> rs = null;
        // userType and showBtn must not be null, because equals and unboxing would throw. Only
        // user type "1" without buttons takes the short path, which returns the tenant's purchased
        // apps unchecked against any role. Every other case goes through the role and button
        // filtering.
        if (userType.equals("1") && !showBtn) {
            rs = findAppByGroupId(groupId, filterAuthApps, userComId, isAdminAuthLimit, null);
        } else {
            rs = findAppAndBtn(showBtn, userType, roleId, groupId, filterAuthApps, userComId, isAdminAuthLimit);
        }
        return rs;
    }

    private List<AppGroupTreeBO> findAppAndBtn(Boolean showBtn, String userType, String roleId, String groupId,
                                               Boolean filterAuthApps, String userComId, Boolean isAdminAuthLimit) {
        // Candidates are the tenant's purchased apps under the group; the role check below only
        // narrows this list.
        List<AppGroupTreeBO> bos1 = findAppByGroupId(groupId, filterAuthApps, userComId, isAdminAuthLimit, roleId);
        Map<String, AppGroupTreeBO> bos2 = null;
        Set<String> roleIds = new HashSet<>();
        // A blank role id falls back to every operating role of the current user, so the
        // authorization map may span several roles.
        if (StringUtils.isBlank(roleId)) {
            roleIds = getUserOperRoleIds();
        } else {
            roleIds.add(roleId);
        }
        // bos2 stays null for user type "1". The loop condition tests userType first, so it is
        // never dereferenced in that case.
        if (!userType.equals("1")) {  // admin不验证
            bos2 = findAppByAuth(roleIds, groupId);
        }
        List<AppGroupTreeBO> rs = new ArrayList<>();
        List<String> authedBtnIds = null;
        List<String> authedAppMenuIds = null;
        // The user-company lists are loaded only when filtering is requested, a user company id is
        // given, admin limiting is off and there is at least one candidate. Otherwise both stay
        // null and nothing is dropped for being already granted.
        if (filterAuthApps && StringUtils.isNoneBlank(userComId) && !isAdminAuthLimit && CollectionUtils.isNotEmpty(bos1)) {
            List<String> appMenuIds = new ArrayList<>();
            for (AppGroupTreeBO m : bos1) {
                appMenuIds.add(m.getId());
            }
            authedBtnIds = this.getAuthedBtnIds(appMenuIds, userComId);
            authedAppMenuIds = this.getAuthedAppMenuIds(userComId);
        }
        // actualChid lives outside the loop, but every branch that reaches setChildren assigns it
        // first, so no value carries over to the next app.
        List<AppGroupTreeBO> actualChid = null;
        for (AppGroupTreeBO b : bos1) {
            // An app is kept if the caller is user type "1", admin limiting is on, or the app id
            // is a key of the role authorization map.
            if (userType.equals("1") || isAdminAuthLimit || bos2.containsKey(b.getId())) {
                if (showBtn) {
                    List<AppGroupTreeBO> children = findBtnByGroupId(b.getId(), filterAuthApps, userComId);
                    // With a non-empty granted-button list, only buttons not yet granted remain.
                    // For example, buttons {b1,b2} with granted {b1} leave [b2], while granted
                    // {b1,b2} leave nothing and the whole app is skipped.
                    if (CollectionUtils.isNotEmpty(authedBtnIds)) {
                        if (CollectionUtils.isNotEmpty(children)) {
                            actualChid = new ArrayList<>();
                            for (AppGroupTreeBO c : children) {
                                if (!authedBtnIds.contains(c.getId())) {
                                    actualChid.add(c);
                                }
                            }
                            if (CollectionUtils.isEmpty(actualChid)) {
                                continue;
                            }
                        } else {
                            actualChid = null;
                        }
                    } else {
                        actualChid = children;
                    }
                    // An app without buttons is skipped when the user company already holds the
                    // app itself.
                    if (CollectionUtils.isEmpty(children)) {
                        if (authedAppMenuIds != null && authedAppMenuIds.contains(b.getId())) {
                            continue;
                        }
                    }
                    // An empty child list is normalised to null, so the node is rendered as a leaf
                    // rather than as a group with no entries.
                    if (CollectionUtils.isEmpty(actualChid)) {
                        actualChid = null;
                    }
                    b.setChildren(actualChid);
                }
                // The extra map is rebuilt per app; this replaces the one already set by
                // findAppByGroupId with identical content.
                Map<String, String> extra = new HashMap<>();
                extra.put("type", "app");
                extra.put("pkAppMenu", b.getId());
                b.setExtra(extra);
                rs.add(b);
            }
        }
        return rs;
    }

    private Map<String, AppGroupTreeBO> findAppByAuth(Set<String> roleIds, String groupId) {
        // With no roles at all, an empty map is returned. This avoids an empty IN list and makes
        // every non-admin app fail the containsKey check.
        if (CollectionUtils.isEmpty(roleIds)) {
            return new HashMap<>();
        }
        StringBuilder sql = new StringBuilder();
        Map<String, Object> paramMap = new HashMap<>();
        sql.append("select o.id,o.name,o.code,o.id 'key',o.category pid  from sm_app_menu o INNER JOIN (");
        sql.append("select DISTINCT(a.id),a.group_name,a.pid from sm_app_group a INNER JOIN sm_rolelevel_app_relation b on a.id=b.app_group_id where   ");
        // Same structure as joinSql2, but role_id is matched against a whole set of roles through
        // a named IN list.
        sql.append(" a.dr=0 and b.dr=0 and type=0 and role_id in (:roleIds) and  a.innercode like concat((select innercode from sm_app_group where id = :groupId), '%') ");
        sql.append(" ) t on o.category=t.id where o.dr=0 UNION   ");
        sql.append(" select o.id,o.name,o.code,o.id 'key',o.category pid from sm_app_menu o ");
        sql.append(" inner join sm_rolelevel_app_relation a on o.id = a.app_id where o.dr=0 and a.type = 1 ");
        sql.append(" and role_id in (:roleIds)");
        paramMap.put("roleIds", roleIds);
        paramMap.put("groupId", groupId);
        // NamedParameterJdbcTemplate expands the roleIds collection into one placeholder per
        // element, which the plain '?' form cannot do.
        NamedParameterJdbcTemplate namedJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        List<Map<String, Object>> bos = namedJdbcTemplate.queryForList(sql.toString(), paramMap);
        Map<String, AppGroupTreeBO> rs = new HashMap<>();
        for (int i = 0; i < bos.size(); i++) {
            AppGroupTreeBO bo = new AppGroupTreeBO();
            try {
                BeanUtils.populate(bo, bos.get(i));
                // The map is keyed by app id. A row that fails to populate is logged and left out,
                // so that app counts as unauthorized.
                rs.put(bo.getId(), bo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    private Set<String> getUserOperRoleIds() {
        Set<String> resp = new HashSet<>();
        // Roles come from the privilege cache for the user id of the current invocation; an empty
        // result yields an empty set.
        List<RoleVO> roles = privilegeCache.getUserRoles(InvocationInfoProxy.getUserid());
        for (RoleVO role : roles) {
            if (2 == role.getCategory().intValue()) {  // 只为运营角色
                resp.add(role.getId());
            }
        }
        return resp;
    }

    /**
     * Reads the app ids a user company already holds. Callers compare these against menu ids from
     * sm_app_menu.
     */
    private List<String> getAuthedAppMenuIds(String userComId) {
        String sql = "SELECT s.app_id FROM sm_user_company_app s WHERE s.user_company_id = ? AND s.dr = 0";
        final List<String> resp = new ArrayList<>();
        // The extractor appends into the captured final list and returns null; the value of query
        // is ignored, and the result is read from resp afterwards.
        jdbcTemplate.query(sql, new String[]{userComId}, new ResultSetExtractor<String>() {
            @Override
            public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                while (rs.next()) {
                    resp.add(rs.getString("app_id"));
                }
                return null;
            }
        });
        return resp;
    }

    /**
     * Tenant id is taken from the invocation context rather than from a parameter. Results are
     * sorted by order_num, which is the order nodes appear in the tree.
     */
    private List<AppGroupTreeBO> findAppByGroupId(String groupId, Boolean filterAuthApps, String userComId, Boolean isAdminAuthLimit, String roleId) {
        StringBuffer sql = new StringBuffer();
        sql.append("select DISTINCT(o.id),o.name,o.code,o.id 'key',o.category pid from sm_app_menu o inner join sm_app_group a on o.category = a.id");
        sql.append(" inner join om_combo_app_relation b on o.id  =b.appmenu_id  ");
        sql.append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id");
        sql.append(" where o.dr=0 and a.dr=0 and b.dr=0 and c.dr=0 and c.buyer_id =? and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d') and   ");
        sql.append(" a.innercode like concat((select innercode from sm_app_group where id = ?) , '%') ");
        List<String> params = new ArrayList<>();
        params.add(InvocationInfoProxy.getTenantid());
        params.add(groupId);
        sql.append(" order by o.order_num asc");
        List<Map<String, Object>> bos = jdbcTemplate.queryForList(sql.toString(), params.toArray());
        List<AppGroupTreeBO> rs = new ArrayList<>();
        for (int i = 0; i < bos.size(); i++) {
            AppGroupTreeBO bo = new AppGroupTreeBO();
            try {
                BeanUtils.populate(bo, bos.get(i));
                // extra is set inside the try, so a row that fails to populate is still returned
                // but without the app tag.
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

    public List<AppGroupTreeBO> findAppAndBtn(Boolean showBtn, String userType, String roleId, String groupId, String appType, String roleProperty) {
        // Single-role variant: candidates follow the app-type and belong-status filters of
        // joinSql1, and no user-company filtering is applied.
        List<AppGroupTreeBO> bos1 = findAppByGroupId(groupId, appType, roleProperty);

        Map<String, AppGroupTreeBO> bos2 = null;
        if (!userType.equals("1")) {//admin不验证
            // As in the private overload, bos2 is null only for user type "1", and the condition
            // below checks userType before bos2.
            bos2 = findAppByAuth(roleId, groupId);
        }
        List<AppGroupTreeBO> rs = new ArrayList<>();
        for (AppGroupTreeBO b : bos1) {
            if (userType.equals("1") || bos2.containsKey(b.getId())) {
                if (showBtn) {
                    // A null result from findBtnByGroupId leaves the app as a leaf.
                    b.setChildren(findBtnByGroupId(b.getId()));
                }
                Map<String, String> extra = new HashMap<>();
                extra.put("type", "app");
                extra.put("pkAppMenu", b.getId());
                b.setExtra(extra);
                rs.add(b);
            }
        }
        return rs;
    }

    public List<AppGroupTreeBO> findBtnByGroupId(String menuId) {
        // Every button row is attached to the single menu id.
        List<Map<String, Object>> bos = jdbcTemplate.queryForList(APP_BTN_SQL, setParams(menuId));
        List<AppGroupTreeBO> rs = new ArrayList<>();
        // One extra map instance is shared by all button nodes of this call, and its appId comes
        // from the first row's pid. A change to one node's extra therefore shows on all of them.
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
        // Returns null rather than an empty list, which callers rely on to mark an app as having
        // no buttons.
        return rs.size() == 0 ? null : rs;
    }

    public List<AppGroupTreeBO> findAppByGroupId(String groupId, String appType, String roleProperty) {
        // The array order must match joinSql1's placeholders: app type, belong status, tenant id,
        // group id.
        List<Map<String, Object>> bos = jdbcTemplate.queryForList(joinSql1(), new Object[]{appType, roleProperty, InvocationInfoProxy.getTenantid(), groupId});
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

    public Map<String, AppGroupTreeBO> findAppByAuth(String roleId, String groupId) {
        // The role id fills the first and the third placeholder of joinSql2, and the group id the
        // second.
        List<Map<String, Object>> bos = jdbcTemplate.queryForList(joinSql2(), setParams(roleId, groupId, roleId));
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

    public static List<AppGroupTreeBO> buildGroupTree(List<AppGroupTreeBO> rs) {
        // Roots are nodes with a blank pid, each expanded recursively. A node whose non-blank pid
        // matches no id in the list never appears. Example: A (no pid), B (pid A), C (pid B) gives
        // [A[B[C]]].
        List<AppGroupTreeBO> bos = new ArrayList<>();
        for (AppGroupTreeBO b : rs) {
            if (StringUtils.isBlank(b.getPid())) {
                bos.add(buildChildren(b, rs));
            }
        }
        return bos;
    }

    public static AppGroupTreeBO buildChildren(AppGroupTreeBO bo, List<AppGroupTreeBO> bos) {
        // Scans the whole list for direct children, so building the tree costs a quadratic number
        // of comparisons. Children keep the input order. The nodes passed in are mutated and
        // returned, not copied.
        for (AppGroupTreeBO b : bos) {
            if (bo.getId().equals(b.getPid())) {
                // The children list is created lazily, so leaves keep a null children value.
                if (bo.getChildren() == null) {
                    bo.setChildren(new ArrayList<AppGroupTreeBO>());
                }
                bo.getChildren().add(buildChildren(b, bos));
            }
        }
        return bo;
    }

    @Override
    public List<AppGroupTreeBO> findAppByType(Boolean showBtn, String userType, String roleId, String groupId,
                                              Boolean filterAuthApps, String userComId, Boolean isAdminAuthLimit) {
        StringBuilder sql = new StringBuilder();
        List<String> params = new ArrayList<>();
        // Candidates are every undeleted app in the group's subtree, regardless of tenant
        // purchases or app type, unlike findAppByGroupId.
        sql.append("select o.id,o.name,o.code,o.id 'key',o.category pid from sm_app_menu ")
                .append("o inner join sm_app_group a on o.category = a.id ")
                .append("where o.dr=0 and a.dr=0 and a.innercode like ")
                .append(" concat((select innercode from sm_app_group where id =?) , '%') ");
        params.add(groupId);
        sql.append(" order by o.order_num asc");
        List<Map<String, Object>> bos = jdbcTemplate.queryForList(sql.toString(), params.toArray());
        List<String> authedBtnIds = null;
        List<String> authedAppMenuIds = null;
        if (filterAuthApps && StringUtils.isNotBlank(userComId) && !isAdminAuthLimit && CollectionUtils.isNotEmpty(bos)) {
            List<String> appMenuIds = new ArrayList<>();
            for (Map<String, Object> m : bos) {
                // Menu ids are read from the raw rows because mapping to beans happens later,
                // inside the loop.
                appMenuIds.add(m.get("id").toString());
            }
            authedBtnIds = this.getAuthedBtnIds(appMenuIds, userComId);
            authedAppMenuIds = this.getAuthedAppMenuIds(userComId);
        }
        Map<String, AppGroupTreeBO> bos2 = null;
        List<AppGroupTreeBO> rs = new ArrayList<>();
        // The empty branch leaves bos2 null for user type "1" or admin limiting; the loop then
        // never reads it.
        if (StringUtils.equals("1", userType) || isAdminAuthLimit) {//admin不验证
            ;
        } else {
            Set<String> roleIds = new HashSet<>();
            if (StringUtils.isBlank(roleId)) {
                roleIds = getUserOperRoleIds();
            } else {
                roleIds.add(roleId);
            }
            bos2 = findAppByAuth(roleIds, groupId);
            // A non-admin caller with no authorized apps gets an empty list at once, before any
            // button queries run.
            if (bos2 == null || bos2.size() == 0) {
                return rs;
            }
        }
        List<AppGroupTreeBO> actualChid = null;
        for (int i = 0; i < bos.size(); i++) {
            // The try wraps the whole iteration, so a row whose population or button lookup throws
            // is logged and left out of the result.
            try {
                AppGroupTreeBO bo = new AppGroupTreeBO();
                BeanUtils.populate(bo, bos.get(i));
                if (userType.equals("1") || isAdminAuthLimit || bos2.containsKey(bo.getId())) {
                    if (showBtn) {
                        // The button filtering that follows mirrors findAppAndBtn: granted buttons
                        // are removed, an app whose buttons are all granted is dropped, and a
                        // button-less app the company already holds is skipped.
                        List<AppGroupTreeBO> children = findBtnByGroupId(bo.getId(), filterAuthApps, userComId);
                        if (CollectionUtils.isNotEmpty(authedBtnIds)) {
                            if (CollectionUtils.isNotEmpty(children)) {
                                actualChid = new ArrayList<>();
                                for (AppGroupTreeBO b : children) {
                                    if (!authedBtnIds.contains(b.getId())) {
                                        actualChid.add(b);
                                    }
                                }
                                if (CollectionUtils.isEmpty(actualChid)) {
                                    continue;
                                }
                            } else {
                                actualChid = null;
                            }
                        } else {
                            actualChid = children;
                        }
                        if (CollectionUtils.isEmpty(children)) {
                            if (authedAppMenuIds != null && authedAppMenuIds.contains(bo.getId())) {
                                continue;
                            }
                        }
                        if (CollectionUtils.isEmpty(actualChid)) {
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
    /**
     * 获取用户已经授权的按钮ID
     *
     * @param appMenuIds
     * @param userComId
     * @return
     */
    private List<String> getAuthedBtnIds(List<String> appMenuIds, String userComId) {
        // Buttons are linked to menus through sm_app.pk_app_menu. The only callers pass a
        // non-empty appMenuIds, because both guard on there being at least one candidate app.
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT DISTINCT c.btn_id FROM sm_user_company_app_btn c ")
                .append(" INNER JOIN sm_app s on c.app_id = s.id ")
                .append(" WHERE c.user_company_id = :userComId AND s.pk_app_menu in (:appMenuIds) ")
                .append(" AND s.dr = 0 AND c.dr = 0");
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("userComId", userComId);
        params.addValue("appMenuIds", appMenuIds);
        final List<String> resp = new ArrayList<>();
        // The results are collected into resp through the extractor, and the DISTINCT in the query
        // keeps each button id once.
        namedParameterJdbcTemplate.query(sql.toString(), params, new ResultSetExtractor<String>() {
            @Override
            public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                while (rs.next()) {
                    resp.add(rs.getString("btn_id"));
                }
                return null;
            }
        });
        return resp;
    }

    /**
     * 根据应用树叶子节点ID查询出下属按钮
     *
     * @param id
     * @param filterAuthApps
     * @param userComId
     * @return
     */
    private List<AppGroupTreeBO> findBtnByGroupId(String id, Boolean filterAuthApps, String userComId) {
        // The query matches APP_BTN_SQL, built inline: it returns the buttons of enabled apps
        // attached to menu id, with one extra map shared by all of them. The result is null when
        // there are no rows.
        StringBuffer sql = new StringBuffer();
        List<String> params = new ArrayList<>();
        sql.append(" select a.id,a.code,a.name,a.id as 'key',a.app_id pid ")
                .append(" from sm_app_btn a,sm_app b,sm_app_menu c  ")
                .append(" where a.app_id=b.id and b.enable_status='1' ")
                .append(" and b.pk_app_menu=c.id and c.id=? and a.dr=0 and b.dr=0");
        params.add(id);
        List<Map<String, Object>> bos = jdbcTemplate.queryForList(sql.toString(), params.toArray());
        List<AppGroupTreeBO> rs = new ArrayList<>();
        Map<String, String> extra = new HashMap<>();
        extra.put("type", "button");
        // appId is taken from the first row only; with no rows it is null, and the null return
        // below makes it irrelevant.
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

}
