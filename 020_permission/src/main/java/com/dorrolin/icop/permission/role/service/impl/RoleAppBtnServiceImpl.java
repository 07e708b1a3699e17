/*
 * Builds and stores the links between roles, app menus and buttons, and answers which app groups,
 * apps and buttons a role or user may reach. The read paths run native SQL through
 * NamedParameterJdbcTemplate and fold the flat rows into trees of groups, apps and buttons. Parent
 * groups are found by cutting innercodes four characters at a time, and TreeUtil nests the
 * collected groups. savePermission flattens a client tree into PermissionVO records, inserts only
 * grants not already stored, then updates the role-menu, widget and cache stores. Most methods
 * read tenant and user from InvocationInfoProxy, and the property ccs.cloud.status switches
 * queries between the "global" catalog and the caller's tenant.
 */
package com.dorrolin.icop.permission.role.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.iuap.tenant.sdk.RoleAppCenter;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.vo.tree.SuperTreeVO;
import com.dorrolin.icop.database.repository.EntityJdbcDelete;
import com.dorrolin.icop.database.repository.EntityJdbcInsert;
import com.dorrolin.icop.database.repository.EntityJdbcUpdate;
import com.dorrolin.icop.permission.app.entity.AppBtnEntity;
import com.dorrolin.icop.permission.app.entity.AppEntity;
import com.dorrolin.icop.permission.app.repository.AppBtnDao;
import com.dorrolin.icop.permission.app.repository.AppDao;
import com.dorrolin.icop.permission.app.service.IAppGroupService;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppBtnVO;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.mobileapp.service.MobileAppService;
import com.dorrolin.icop.permission.mobileapp.web.bo.MobileAppBO;
import com.dorrolin.icop.permission.privilege.app.AppBtnPrivilege;
import com.dorrolin.icop.permission.privilege.cache.PrivilegeCache;
import com.dorrolin.icop.permission.role.entity.RoleAppBtnEntity;
import com.dorrolin.icop.permission.role.repository.RoleAppBtnDao;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.permission.role.service.IRoleAppService;
import com.dorrolin.icop.permission.role.service.RoleService;
import com.dorrolin.icop.permission.role.service.UserRelationRoleService;
import com.dorrolin.icop.permission.role.utils.TreeUtil;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.role.vo.UserRelationRoleVO;
import com.dorrolin.icop.permission.rolecache.RoleCacheOperations;
import com.dorrolin.icop.permission.widget.service.IRoleWidgetService;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.nosql.redis.JedisTemplate;

import uap.web.utils.PropertyUtil;

/**
 * Spring bean named roleAppBtnService. It keeps no mutable state of its own: every method works
 * from the injected collaborators below plus the tenant and user that InvocationInfoProxy holds
 * for the current call, so each call builds its queries, maps and lists as locals.
 */
@Service("roleAppBtnService")
public class RoleAppBtnServiceImpl implements IRoleAppBtnService {
    /**
     * Written to only by savePermission, around the batch insert of new grant rows.
     */
    private static final Logger LOGGER = Logger.getLogger(RoleAppBtnServiceImpl.class);

    @Autowired
    private RoleAppBtnDao roleAppBtnDao;

    @Autowired
    private AppBtnDao appBtnDao;

    @Autowired
    private EntityJdbcInsert entityJdbcInsert;

    @Autowired
    private EntityJdbcUpdate entityJdbcUpdate;

    @Autowired
    private EntityJdbcDelete entityJdbcDelete;

    /**
     * Used directly for positional-parameter queries and batch inserts, and wrapped in a new
     * NamedParameterJdbcTemplate wherever a query uses :name parameters or expands a collection
     * into an IN list.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private AppDao appDao;

    /**
     * Resolves a widget code to its app menu in getBtnsPermission, and lists the widgets tied to a
     * set of menus in savePermission.
     */
    @Autowired
    private IWidgetXApiService widgetXApiService;

    @Autowired
    private IRoleWidgetService roleWidgetService;

    @Autowired
    private IRoleAppService roleAppService;

    @Autowired
    private UserRelationRoleService userRelationRoleService;

    /**
     * Used only to delete the key "APP_AUTH_" + roleId at the start of savePermission.
     */
    @Autowired
    private JedisTemplate jedisTemplate;

    @Autowired
    private MobileAppService mobileAppService;

    /**
     * Supplies every app group of the tenant. The tree builders index these by id and by innercode
     * to find each group's ancestors.
     */
    @Autowired
    private IAppGroupService groupService;

    /**
     * Reloaded for the role at the end of savePermission, after the database writes and the
     * privilege cache update.
     */
    @Autowired
    private RoleCacheOperations roleCacheOperations;

    /**
     * Receives the role's set of menu ids after savePermission, and answers the org ids and
     * privileged menu ids that the lookup methods near the end ask for.
     */
    @Autowired
    private PrivilegeCache privilegeCache;

    /**
     * Computes the buttons in the six-argument getBtnsPermission from a menu id, the current user
     * and an org id.
     */
    @Autowired
    private AppBtnPrivilege appBtnPrivilege;

    @Autowired
    private IAppMenuService appMenuService;

    @Autowired
    private RoleService roleService;

    @Autowired
    private IAppService appService;

    /**
     * Returns the role tree for the current tenant: group nodes holding app nodes, and app nodes
     * holding button nodes when showBtn is true. The groups are then nested under their ancestor
     * groups. A missing tenant throws RuntimeException before roleIds is checked. A null or empty
     * roleIds returns an empty list without querying. searchWord, when not blank, narrows the rows
     * by button, menu or group name.
     */
    public List<RoleAppBtnTreeVO> getPermissionAppTree(Collection<String> roleIds, String searchWord, boolean showBtn) {

        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = new ArrayList<>();
        // Returning here keeps the query from running with an empty collection bound to the two IN
        // (:roleIds) clauses.
        if (roleIds == null || roleIds.isEmpty()) {
            return roleAppBtnTreeVOS;
        }
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT ");
        // One row per granted menu and granted button. The inner join on sm_role_app keeps only
        // menus granted to one of the roles. The button tables are left-joined, so a menu with no
        // granted button yields a single row with a null btn_id, and a menu with three granted
        // buttons yields three rows. IFNULL makes app_id fall back to the menu id when the menu
        // has no live sm_app row.
        sql.append(" am.id app_menu_id, am.order_num as app_order_num,")
                .append(" app_group.id group_id, ")
                .append(" app_group.group_name, ")
                .append(" app_group.group_order as group_order,")
                .append(" IFNULL(app.id, am.id) app_id, ")
                .append(" am.`name` app_name, ")
                .append(" app.description app_description, ")
                .append(" rab.creationtime, ")
                .append(" rab.btn_id, ")
                .append(" btn.`name` btn_name, btn.order_tag,btn.code,")
                .append("  u.user_name btnAuthorName,")
                .append("  role_app.creationtime authAppTime,")
                .append("  u2.user_name appAuthorName")
                .append(" FROM ")
                .append(" sm_app_menu am ")
                .append(" INNER JOIN sm_app_group app_group ON app_group.id = am.category ")
                .append(" INNER JOIN sm_role_app role_app ON role_app.app_id = am.id AND role_app.dr = 0 AND role_app.tenant_id =:tenantId and role_app.role_id in (:roleIds)")
                .append(" LEFT JOIN pub_tenant_user u2 ON role_app.authorizer = u2.user_id and u2.dr =0 ")
                .append(" LEFT JOIN sm_app app ON app.pk_app_menu = am.id AND app.dr = 0 ")
                .append(" LEFT JOIN sm_role_app_btn rab ON rab.app_id = app.id AND rab.dr = 0 and rab.role_id in (:roleIds)")
                .append(" LEFT JOIN sm_app_btn btn ON rab.btn_id = btn.id AND btn.dr = 0 ")
                .append(" LEFT JOIN pub_tenant_user u ON rab.authorizer = u.user_id and u.dr = 0")
                .append(" WHERE am.dr = 0");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("tenantId", tenantId);
        params.addValue("roleIds", roleIds);
        // The search keeps a row when the button name or menu name contains the word, or when the
        // row's group lies at or under a group whose name contains it. The EXISTS test checks that
        // the row group's innercode starts with a matching group's innercode. For example, if
        // group "0001" matches by name, an app in group "00010003" passes because "00010003"
        // starts with "0001".
        if (StringUtils.isNotBlank(searchWord)) {
            sql.append(" AND ( ")
                    .append(" 	btn. NAME LIKE concat('%', :searchWord, '%') ")
                    .append(" 	OR am. NAME LIKE concat('%', :searchWord, '%') ")
                    .append(" 	OR EXISTS ( ")
                    .append(" 		SELECT DISTINCT ")
                    .append(" 			g.id, ")
                    .append(" 			g.group_code, ")
                    .append(" 			g.group_name ")
                    .append(" 		FROM ")
                    .append(" 			sm_app_group g, ")
                    .append(" 			( ")
                    .append(" 				SELECT ")
                    .append(" 					t.innercode ")
                    .append(" 				FROM ")
                    .append(" 					sm_app_group t ")
                    .append(" 				WHERE ")
                    .append(" 					t.group_name LIKE concat('%', :searchWord, '%') ")
                    .append(" 			) t ")
                    .append(" 		WHERE ")
                    .append(" 			g.innercode LIKE CONCAT(t.innercode, '%') ")
                    .append(" 		AND app_group.innercode = g.innercode ")
                    .append(" 		AND g.dr = 0 ")
                    .append(" 	) ")
                    .append(" ) ");

            params.addValue("searchWord", searchWord);
        }
        // This order sets the order in which groups and apps are first seen below, and so the
        // order of nodes in each list. Buttons are appended in row order, so they end up sorted by
        // order_tag and then code under their app.
        sql.append(" order by app_group.group_order,app_group.group_code,am.order_num,am.code,btn.order_tag,btn.code");
        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(sql.toString(), params);
        // Each row reuses the group and app nodes created by the first row that carried the same
        // id. groupIds gets one entry per row, so it holds repeats that the later pass skips
        // through its innerCodes set.
        Map<String, RoleAppBtnTreeVO> groupMap = new HashMap<>();
        Map<String, RoleAppBtnTreeVO> appMap = new HashMap<>();
        List<String> groupIds = new ArrayList<>();

        // A new formatter for each call. SimpleDateFormat is not thread-safe, so it must not
        // become a shared field of this singleton bean.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        int len = results.size();
        for (int i = 0; i < len; i++) {
            Map<String, Object> result = results.get(i);
            String groupId = (String) result.get("group_id");
            String groupName = (String) result.get("group_name");
            String appId = (String) result.get("app_id");
            String appName = (String) result.get("app_name");
            String appDescription = (String) result.get("app_description");
            Timestamp creationTime = (Timestamp) result.get("creationtime");
            String btnId = (String) result.get("btn_id");
            String btnName = (String) result.get("btn_name");
            Object appOrderNumObj = result.get("app_order_num");
            Object groupOrderObj = result.get("group_order");

            Timestamp authT = (java.sql.Timestamp) result.get("authAppTime");
            String appAuthorName = (String) result.get("appAuthorName");

            // The app's grant time comes from the sm_role_app row and the button's grant time from
            // the sm_role_app_btn row. Both become "yyyy-MM-dd" strings, or null when the row has
            // no such value, as on a row with no button.
            String appAuthTime = null != authT ? sdf.format(authT) : null;
            String btnAuthTime = null != creationTime ? sdf.format(creationTime) : null;

            String btnAuthorName = (String) result.get("btnAuthorName");

            // Makes app_order_num an Integer whatever type the driver returned. An Integer is used
            // as is, a Long is narrowed with intValue, and a String is parsed. A null, an empty
            // string or text that will not parse gives Integer.MAX_VALUE, so such apps sort after
            // numbered ones: Long 12 gives 12, "abc" gives 2147483647.
            Integer appOrderNum;
            if (appOrderNumObj != null) {
                if (appOrderNumObj instanceof Integer) {
                    appOrderNum = (Integer) appOrderNumObj;
                } else if (appOrderNumObj instanceof Long) {
                    appOrderNum = ((Long) appOrderNumObj).intValue();
                } else {
                    String appOrderStr = (String) appOrderNumObj;
                    try {
                        appOrderNum = NumberUtils.createInteger(appOrderStr);
                    } catch (Exception e) {
                        appOrderNum = Integer.MAX_VALUE;
                    }
                }
            } else {
                appOrderNum = Integer.MAX_VALUE;
            }

            // Same normalisation for group_order. Missing or unparseable values become
            // Integer.MAX_VALUE, placing the group after ordered ones.
            Integer groupOrder;
            if (groupOrderObj != null) {
                if (groupOrderObj instanceof Integer) {
                    groupOrder = (Integer) groupOrderObj;
                } else if (groupOrderObj instanceof Long) {
                    groupOrder = ((Long) groupOrderObj).intValue();
                } else {
                    String groupOrderStr = (String) groupOrderObj;
                    try {
                        groupOrder = NumberUtils.createInteger(groupOrderStr);
                    } catch (Exception e) {
                        groupOrder = Integer.MAX_VALUE;
                    }
                }
            } else {
                groupOrder = Integer.MAX_VALUE;
            }
            String pkAppMenu = (String) result.get("app_menu_id");
            // The timestamp comes from the button grant row. Joda treats a null instant as the
            // current moment, so a row without a button stamps its new group and app nodes with
            // today's date.
            DateTime dateTime = new DateTime(creationTime);
            groupIds.add(groupId);

            // The first row of a group creates its node. The id is the group id plus "_true"
            // (group "g1" gets id "g1_true") and the key is the bare group id, which
            // savePermission's loop later reads back as the group id. The group's creationTime is
            // taken from this first row.
            RoleAppBtnTreeVO group = groupMap.get(groupId);
            if (group == null) {
                group = new RoleAppBtnTreeVO();
                group.setId(groupId + "_true");
                group.setKey(groupId);
                group.setParent(true);
                group.setName(groupName);
                group.setOrderNum(groupOrder);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "group");
                extra.put("name", groupName);
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                group.setExtra(extra);
                groupMap.put(groupId, group);
                roleAppBtnTreeVOS.add(group);
            }
            // App nodes are keyed in appMap by app id, but their key is the menu id. The id starts
            // as the app id plus "_false", marking a leaf. The menu id is also stored in extra as
            // pkAppMenu, which savePermission reads back.
            RoleAppBtnTreeVO app = appMap.get(appId);
            if (app == null) {
                app = new RoleAppBtnTreeVO();
                app.setName(appName);
                app.setId(appId + "_false");
                app.setKey(pkAppMenu);
                app.setParent(false);
                app.setOrderNum(appOrderNum);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "app");
                extra.put("description", appDescription);
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                extra.put("pkAppMenu", pkAppMenu);
                extra.put("authTime", appAuthTime);
                extra.put("authorName", appAuthorName);
                app.setExtra(extra);
                appMap.put(appId, app);
                group.addChild(app);
            }

            //控制是否包含按钮数据
            if (showBtn && StringUtils.isNotBlank(btnId)) {
                RoleAppBtnTreeVO btn = new RoleAppBtnTreeVO();
                btn.setName(btnName);
                btn.setId(btnId + "_false");
                btn.setKey(btnId);
                btn.setParent(false);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "button");
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                extra.put("authTime", btnAuthTime);
                extra.put("authorName", btnAuthorName);
                btn.setExtra(extra);
                app.setId(app.getKey() + "_true");
                app.setParent(true);
                app.addChild(btn);
            }
        }

        // Indexes every tenant group by id, to map each row's group to its record, and by
        // innercode, for pickupAppGroup's ancestor walk.
        List<AppGroupVO> tenantAllGroup = groupService.getTenantAllGroup();
        Map<String, AppGroupTreeVO> appGroupTreeVOs = new HashMap<>();
        Map<String, AppGroupTreeVO> innnerCodeAppGroupTrees = new HashMap<>();
        for (AppGroupVO groupVO : tenantAllGroup) {
            AppGroupTreeVO treeVO = new AppGroupTreeVO();
            treeVO.setId(groupVO.getId());
            treeVO.setGroupName(groupVO.getGroupName());
            treeVO.setGroupCode(groupVO.getGroupCode());
            treeVO.setGroupOrder(groupVO.getGroupOrder());
            treeVO.setpGroupId(groupVO.getpGroupId());
            treeVO.setInnercode(groupVO.getInnercode());
            appGroupTreeVOs.put(treeVO.getId(), treeVO);
            innnerCodeAppGroupTrees.put(treeVO.getInnercode(), treeVO);
        }

        // For each group seen in the rows, sorts its app nodes by orderNum. It then adds the group
        // and every ancestor found by innercode to the flat list given to TreeUtil, each innercode
        // at most once.
        List<AppGroupTreeVO> finalAppGroupTreeVos = new ArrayList<>();
        Set<String> innerCodes = new HashSet<>();
        for (int i = 0; i < groupIds.size(); i++) {
            String groupId = groupIds.get(i);
            AppGroupTreeVO treeVO = appGroupTreeVOs.get(groupId);
            RoleAppBtnTreeVO roleAppBtnTreeVO = groupMap.get(groupId);
            List<RoleAppBtnTreeVO> children = roleAppBtnTreeVO.getChildren();
            if (children != null && !children.isEmpty()) {
                // Orders app nodes by orderNum, a null value first. The apps built above always
                // carry a number, with Integer.MAX_VALUE for a missing one, so apps without an
                // order come last.
                children.sort(new Comparator<RoleAppBtnTreeVO>() {
                    @Override
                    public int compare(RoleAppBtnTreeVO o1, RoleAppBtnTreeVO o2) {
                        Integer groupOrder1 = o1.getOrderNum();
                        Integer groupOrder2 = o2.getOrderNum();

                        if (groupOrder1 == null) {
                            return -1;
                        } else if (groupOrder2 == null) {
                            return 1;
                        } else {
                            return groupOrder1.compareTo(groupOrder2);
                        }
                    }
                });
            }
            // A group id that getTenantAllGroup does not return is skipped. The result is built
            // only from these group records, so that group's apps are left out of the returned
            // tree.
            if (treeVO != null) {
                //查询所有对应同一组的节点,直到根节点
                String innercode = treeVO.getInnercode();
                if (!innerCodes.contains(innercode)) {
                    finalAppGroupTreeVos.add(treeVO);
                    innerCodes.add(treeVO.getInnercode());
                    // pickupAppGroup returns the group itself first and then its ancestors up to
                    // the root. The group was just recorded in innerCodes, so only the ancestors
                    // not already placed are added.
                    List<AppGroupTreeVO> appGroupTreeVOS = pickupAppGroup(treeVO.getInnercode(), innnerCodeAppGroupTrees);
                    for (int j = 0; j < appGroupTreeVOS.size(); j++) {
                        AppGroupTreeVO appGroupTreeVO = appGroupTreeVOS.get(j);
                        if (!innerCodes.contains(appGroupTreeVO.getInnercode())) {
                            finalAppGroupTreeVos.add(appGroupTreeVO);
                            innerCodes.add(appGroupTreeVO.getInnercode());
                        }
                    }
                }
            }
        }

        // TreeUtil.getTree takes the flat group list. Its result is used as the top level, with
        // subgroups reached through getChildren in generateTreeRef.
        ArrayList<AppGroupTreeVO> treeVos = TreeUtil.getTree(finalAppGroupTreeVos);
        //根据groupOrder属性进行自然排序
        treeVos.sort(new Comparator<AppGroupTreeVO>() {
            @Override
            public int compare(AppGroupTreeVO o1, AppGroupTreeVO o2) {
                Integer groupOrder1 = o1.getGroupOrder();
                Integer groupOrder2 = o2.getGroupOrder();
                if (groupOrder1 == null) {
                    return -1;
                } else if (groupOrder2 == null) {
                    return 1;
                } else {
                    return groupOrder1.compareTo(groupOrder2);
                }
            }
        });
        // The returned list comes from generateTreeRef, which reuses the nodes in groupMap that
        // hold apps. The flat roleAppBtnTreeVOS list built in the row loop is not returned.
        return generateTreeRef(treeVos, groupMap);
    }

    /**
     * 获取用户匹配授权的树
     *
     * @param roleId
     * @param searchName
     * @return
     */
    @Override
    public List<RoleAppBtnTreeVO> getPermissionAppTree(String roleId, String searchName) {
        List<String> roleIds = new ArrayList<>(1);
        roleIds.add(roleId);
        return this.getPermissionAppTree(roleIds, searchName, true);
    }

    /**
     * Turns the group hierarchy into RoleAppBtnTreeVO nodes, depth first. A group that already has
     * a node in groupMap, and with it its app children, reuses that node. An ancestor group with
     * no granted apps gets a bare group node with no creationTime, which is also put into
     * groupMap. Each group's subgroup nodes are built by recursion and added with addChildren. A
     * null or empty list returns an empty list.
     */
    private List<RoleAppBtnTreeVO> generateTreeRef(List<AppGroupTreeVO> treeVOS, Map<String, RoleAppBtnTreeVO> groupMap) {
        List<RoleAppBtnTreeVO> result = new ArrayList<>();
        if (treeVOS == null || treeVOS.size() <= 0) {
            return result;
        }
        for (int i = 0; i < treeVOS.size(); i++) {
            AppGroupTreeVO treeVO = treeVOS.get(i);
            RoleAppBtnTreeVO roleAppBtnTreeVO = groupMap.get(treeVO.getId());
            if (roleAppBtnTreeVO == null) {
                roleAppBtnTreeVO = new RoleAppBtnTreeVO();
                roleAppBtnTreeVO.setName(treeVO.getGroupName());
                roleAppBtnTreeVO.setKey(treeVO.getId());
                roleAppBtnTreeVO.setId(treeVO.getId() + "_true");
                roleAppBtnTreeVO.setParent(true);
                Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("type", "group");
                extra.put("name", treeVO.getGroupName());
                roleAppBtnTreeVO.setExtra(extra);
                groupMap.put(treeVO.getId(), roleAppBtnTreeVO);
            }
            // Children come back typed as SuperTreeVO and are cast one by one, so every child must
            // be an AppGroupTreeVO.
            List<SuperTreeVO> children = treeVO.getChildren();
            if (children != null) {
                List<AppGroupTreeVO> treeVoChildren = new ArrayList<>();
                for (int j = 0; j < children.size(); j++) {
                    treeVoChildren.add((AppGroupTreeVO) children.get(j));
                }
                List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = generateTreeRef(treeVoChildren, groupMap);
                roleAppBtnTreeVO.addChildren(roleAppBtnTreeVOS);
            }
            result.add(roleAppBtnTreeVO);
        }
        return result;

    }

    /**
     * Copies the VO onto a new entity, saves it through the DAO, and copies the entity back so the
     * caller sees whatever the save set on it.
     */
    @Override
    public RoleAppBtnVO save(RoleAppBtnVO vo) {
        RoleAppBtnEntity entity = new RoleAppBtnEntity();
        BeanUtils.copyProperties(vo, entity);
        roleAppBtnDao.save(entity);
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }


    @Override
    public void deleteRoleAppBtnById(String id) {
        // Deletes one record by wrapping its id in a one-element list for the batch delete.
        roleAppBtnDao.deleteBatch(Arrays.asList(id));
    }

    /**
     * Deletes every grant record of the given roles in the current tenant. It loads the records
     * first, through getRoleAppBtnRecordsByRoleIds, and then deletes them by record id. It returns
     * the DAO's count, or 0 for null or empty input or when no records exist. A missing tenant
     * throws during the lookup.
     */
    public int deleteBatchByRoleIds(List<String> roleIds) {
        if (null == roleIds || roleIds.size() == 0) {
            return 0;
        }
        List<String> roleAppBtnRecordIds = new ArrayList<>();
        List<RoleAppBtnVO> roleAppBtnVos = this.getRoleAppBtnRecordsByRoleIds(roleIds);
        for (RoleAppBtnVO vo : roleAppBtnVos) {
            roleAppBtnRecordIds.add(vo.getId());
        }
        if (roleAppBtnRecordIds.size() > 0) {
            return roleAppBtnDao.deleteBatch(roleAppBtnRecordIds);
        }
        return 0;
    }

    /**
     * Returns the first record the DAO finds for the role, app and button in the current tenant,
     * or null when there is none. A missing tenant throws RuntimeException.
     */
    @Override
    public RoleAppBtnVO getOneRoleAppBtnRecord(String roleId, String appId, String btnId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleAppBtnEntity> list = roleAppBtnDao.getOneRoleAppBtnRecord(roleId, appId, btnId, tenantId);
        RoleAppBtnEntity entity = (list != null && list.size() > 0) ? list.get(0) : null;
        if (entity == null) {
            return null;
        }
        RoleAppBtnVO vo = new RoleAppBtnVO();
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }

    /**
     * Role-and-app form of the lookup above, again taking only the first record found and
     * returning null when none exists.
     */
    public RoleAppBtnVO getOneRoleAppBtnRecord(String roleId, String appId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleAppBtnEntity> list = roleAppBtnDao.getOneRoleAppBtnRecord(roleId, appId, tenantId);
        RoleAppBtnEntity entity = (list != null && list.size() > 0) ? list.get(0) : null;
        if (entity == null) {
            return null;
        }
        RoleAppBtnVO vo = new RoleAppBtnVO();
        BeanUtils.copyProperties(entity, vo);
        return vo;
    }


    /**
     * True when the DAO returns at least one record for the role and app in the current tenant. It
     * uses the same query as getRoleAppRecord but only checks for emptiness.
     */
    public boolean isExistRoleAppRecord(String roleId, String appId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleAppBtnEntity> records = roleAppBtnDao.getAllRoleAppRecords(roleId, appId, tenantId);
        if (records == null || records.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Converts every record of the role and app in the current tenant into a VO, skipping null
     * entries in the DAO's list.
     */
    @Override
    public List<RoleAppBtnVO> getRoleAppRecord(String roleId, String appId) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleAppBtnEntity> records = roleAppBtnDao.getAllRoleAppRecords(roleId, appId, tenantId);
        List<RoleAppBtnVO> vos = new ArrayList<RoleAppBtnVO>();
        for (RoleAppBtnEntity record : records) {
            if (record == null) {
                continue;
            }
            RoleAppBtnVO vo = new RoleAppBtnVO();
            BeanUtils.copyProperties(record, vo);
            vos.add(vo);
        }
        return vos;
    }


    /**
     * Looks records up by app code instead of app id, and passes no tenant to the DAO.
     */
    public List<RoleAppBtnVO> getRoleAppRecord2(String roleId, String appCode) {
        List<RoleAppBtnEntity> records = roleAppBtnDao.getAllRoleAppRecords2(roleId, appCode);
        List<RoleAppBtnVO> vos = new ArrayList<>();
        for (RoleAppBtnEntity record : records) {
            if (record == null) {
                continue;
            }
            RoleAppBtnVO vo = new RoleAppBtnVO();
            BeanUtils.copyProperties(record, vo);
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Converts all records of the role into VOs. A null list from the DAO gives an empty list. No
     * tenant is passed here.
     */
    @Override
    public List<RoleAppBtnVO> getAllRoleRecord(String roleId) {
        List<RoleAppBtnVO> vos = new ArrayList<RoleAppBtnVO>();
        List<RoleAppBtnEntity> entities = roleAppBtnDao.getAllRoleRecords(roleId);
        if (entities == null) {
            return vos;
        }
        for (RoleAppBtnEntity entity : entities) {
            RoleAppBtnVO vo = new RoleAppBtnVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
    }

    //获取菜单的权限按钮
    public List<AppBtnVO> getBtnsPermission(String roleId, String appCode, String pageCode) {
        List<AppBtnVO> btnVoList = new ArrayList<AppBtnVO>();
        List<AppBtnEntity> appBtnEntities = null;
        //兼容老应用
        if ("oldapp".equals(pageCode)) {
			AppEntity appEntity = this.appDao.findOldAppBean(appCode);
            if (appEntity != null && 1 == appEntity.getEnableStatus()) {
                appBtnEntities = this.appBtnDao.queryOldBtnsPermission(roleId, appCode);
            }
        } else {
            AppEntity appEntity = this.appDao.findAppBean(appCode, pageCode);
            if (appEntity != null && 1 == appEntity.getEnableStatus()) {
                appBtnEntities = this.appBtnDao.queryBtnsPermission(roleId, appCode, pageCode);
            }
        }
        if (appBtnEntities != null && appBtnEntities.size() > 0) {
            for (AppBtnEntity entity : appBtnEntities) {
                AppBtnVO bvo = new AppBtnVO();
                BeanUtils.copyProperties(entity, bvo);
                btnVoList.add(bvo);
            }
        }
        return btnVoList;
    }

    /*
     * 根据角色和应用判断该用户，是否拥有按钮权限
     */
    public List<AppBtnVO> getBtnsPermission(String roleId, String appCode, String pageCode, String widgetCode, String portalAppCode) {
        List<AppBtnVO> btnVoList = new ArrayList<AppBtnVO>();
        List<AppBtnEntity> appBtnEntities = null;
        //兼容老应用
        if ("oldapp".equals(pageCode)) {
			AppEntity appEntity = this.appDao.findOldAppBean(appCode);
            if (appEntity != null && 1 == appEntity.getEnableStatus()) {
                appBtnEntities = this.appBtnDao.queryOldBtnsPermission(roleId, appCode);
            }
        } else {
			AppEntity appEntity = null;
            String queryType = "";
            // In "public" mode app and button data live under the tenant "global", so both the
            // portal lookup and the tenant_id filter on buttons use it. Otherwise the caller's
            // tenant is used.
            String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
            String tenantId = null;
            if ("public".equals(ccsCloudStatus)) {
                tenantId = "global";
            } else {
                tenantId = InvocationInfoProxy.getTenantid();
            }
            if (StringUtils.isNotEmpty(portalAppCode)) {
                appEntity = this.appDao.findAppByCode(portalAppCode, tenantId);
                queryType = "portalAppCode";
            }
            if (appEntity == null && StringUtils.isNotEmpty(widgetCode)) {
                WidgetVO widgetVo = this.widgetXApiService.findWidgetByCode(widgetCode);
                if (widgetVo != null) {
                    List<AppEntity> appEntities = this.appDao.findByAppMenuId(widgetVo.getPkAppMenu());
                    if (appEntities != null && appEntities.size() > 0) {
                        appEntity = appEntities.get(0);
                    }
                    queryType = "widgetCode";
                }
            }
            if (appEntity == null) {
                appEntity = this.appDao.findAppBean(appCode, pageCode);
                queryType = "frontAppCode";
            }
            if (appEntity != null && 1 == appEntity.getEnableStatus()) {

            	StringBuilder sql = new StringBuilder();
            	// route is '1' when the left join finds a live sm_role_app_btn row of this role
            	// for the button, and '0' otherwise. So granted and ungranted buttons are both
            	// listed and the caller reads the flag.
            	sql.append(" SELECT DISTINCT ")
            		.append(" 	o.id, ")
            		.append(" 	o.code, ")
            		.append(" 	o.description, ")
            		.append(" 	o.dr, ")
            		.append(" 	o.name, ")
            		.append(" 	o.url, ")
            		.append(" 	CASE ")
            		.append(" WHEN (a.id IS NULL OR a.id = '') THEN ")
            		.append(" 	'0' ")
            		.append(" ELSE ")
            		.append(" 	'1' ")
            		.append(" END AS route, ")
            		.append("  o.btn_source_id, ")
            		.append("  o.front_pagecode, ")
            		.append("  o.front_page_name, ")
            		.append("  o.app_id, ")
            		.append("  o.creationtime, ")
            		.append("  o.lastmodifiedtime, ")
            		.append("  o.tenant_id ")
            		.append(" FROM ")
            		.append(" 	sm_app_btn o ")
            		.append(" LEFT JOIN sm_role_app_btn a ON o.id = a.btn_id ")
            		.append(" AND a.dr = 0 ")
            		.append(" AND a.role_id = :roleId ")
            		.append(" LEFT JOIN sm_app b ON o.app_id = b.id ")
            		.append(" AND b.dr = 0 ")
            		.append(" WHERE ")
            		.append(" 	o.dr = 0 ");

            	// The extra condition matches the step that found the app: the portal app code, or
            	// the widget code on sm_app. The appCode/pageCode step adds nothing beyond the
            	// filter below.
            	if ("portalAppCode".equals(queryType)) {
            		sql.append(" AND b.`code` = :portalAppCode ");
                } else if ("widgetCode".equals(queryType)) {
                	sql.append(" AND b.widget_code = :widgetCode ");
                }

                // The front app code and page code filters apply whichever step found the app.
                sql.append(" AND b.front_appcode =:appCode AND o.front_pagecode =:pageCode ");
                sql.append(" and o.tenant_id=:tenantId");
                
                NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
                MapSqlParameterSource params = new MapSqlParameterSource();
                params.addValue("roleId", roleId);
                params.addValue("appCode", appCode);
                params.addValue("pageCode", pageCode);
                // All six values are bound on every call. Names that the built SQL does not use
                // are simply not read by NamedParameterJdbcTemplate.
                params.addValue("widgetCode", widgetCode);
                params.addValue("portalAppCode", portalAppCode);
                params.addValue("tenantId", tenantId);
                
                // Only id, code, description, dr, name, url and route are copied into the entity.
                // The other selected columns stay unset on the returned buttons.
                appBtnEntities = namedParameterJdbcTemplate.query(sql.toString(), params, new RowMapper<AppBtnEntity>() {
					@Override
					public AppBtnEntity mapRow(ResultSet rs, int rowNum) throws SQLException {
						AppBtnEntity entity = new AppBtnEntity();
						entity.setId(rs.getString("id"));
						entity.setCode(rs.getString("code"));
						entity.setDescription(rs.getString("description"));
						entity.setDr(rs.getInt("dr"));
						entity.setName(rs.getString("name"));
						entity.setUrl(rs.getString("url"));
						entity.setRoute(rs.getString("route"));
						return entity;
					}
                });
            }
        }

        //对按钮增加当前租户viewMode
        StringBuffer sqlBuffer=new StringBuffer();
        // The tenant's password level supplies viewMode for every returned button. limit 0,1 keeps
        // the query to one row, and no row leaves viewMode null. The tenant here
        // is always the invocation tenant, even in public mode.
        sqlBuffer.append(" select a.* from pub_passwordlevel a ");
        sqlBuffer.append(" inner join pub_tenant b on a.pwdlevel_id = b.tenant_pwdpolicy ");
        sqlBuffer.append(" where b.tenant_id = ? ");
        sqlBuffer.append(" limit 0,1");
        List<String> viewModes=jdbcTemplate.query(sqlBuffer.toString(),new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                String viewMode=rs.getString("view_mode");
                return viewMode;
            }
        },new Object[]{InvocationInfoProxy.getTenantid()});
        String viewMode = viewModes.isEmpty() ? null : viewModes.get(0);

        // Every button, from either the legacy path or the query path, gets the tenant's view
        // mode. A null or blank value, for example "", becomes "hidden".
        if (appBtnEntities != null && appBtnEntities.size() > 0) {
            for (AppBtnEntity entity : appBtnEntities) {
                AppBtnVO bvo = new AppBtnVO();
                BeanUtils.copyProperties(entity, bvo);

                if(StringUtils.isNotBlank(viewMode)){
                    bvo.setViewMode(viewMode);
                }else{
                    //没有查询到密码规则,默认隐藏密码
                    bvo.setViewMode("hidden");
                }


                btnVoList.add(bvo);
            }
        }
        return btnVoList;
    }

    /**
     * Resolves the app the same way as the five-argument form, but keeps no queryType. Any
     * resolved app, whatever its enableStatus, has its buttons computed by appBtnPrivilege from
     * the app's menu id, the current user and orgId. If no app is found, the list stays empty
     * before the view mode step.
     */
    public List<AppBtnVO> getBtnsPermission(String roleId, String appCode, String pageCode, String widgetCode, String portalAppCode, String orgId) {
        List<AppBtnVO> appBtnVOS = new ArrayList<>();
        AppEntity appEntity = null;
        if ("oldapp".equals(pageCode)) {
            appEntity = this.appDao.findOldAppBean(appCode);
        } else {
            String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
            String tenantId = null;
            if ("public".equals(ccsCloudStatus)) {
                tenantId = "global";
            } else {
                tenantId = InvocationInfoProxy.getTenantid();
            }
            if (StringUtils.isNotEmpty(portalAppCode)) {
                appEntity = this.appDao.findAppByCode(portalAppCode, tenantId);
            }

            if (appEntity == null && StringUtils.isNotEmpty(widgetCode)) {
                WidgetVO widgetVo = this.widgetXApiService.findWidgetByCode(widgetCode);
                if (widgetVo != null) {
                    List<AppEntity> appEntities = this.appDao.findByAppMenuId(widgetVo.getPkAppMenu());
                    if (appEntities != null && appEntities.size() > 0) {
                        appEntity = appEntities.get(0);
                    }
                }
            }

            if (appEntity == null) {
                appEntity = this.appDao.findAppBean(appCode, pageCode);
            }
        }
        if (appEntity != null) {
            appBtnVOS = this.appBtnPrivilege.query(appEntity.getPkAppMenu(), InvocationInfoProxy.getUserid(), orgId);
        }

        //对按钮增加当前租户viewMode
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" select a.* from pub_passwordlevel a ");
        sqlBuffer.append(" inner join pub_tenant b on a.pwdlevel_id = b.tenant_pwdpolicy ");
        sqlBuffer.append(" where b.tenant_id = ? ");
        sqlBuffer.append(" limit 0,1");
        // Uses the same viewMode rule as above: at most one row is read, and a missing or blank
        // value gives "hidden".
        List<String> viewModes = jdbcTemplate.query(sqlBuffer.toString(), new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                String viewMode = rs.getString("view_mode");
                return viewMode;
            }
        }, new Object[]{InvocationInfoProxy.getTenantid()});
        String viewMode = viewModes.isEmpty() ? null : viewModes.get(0);

        // The loop sets the view mode on the VOs from appBtnPrivilege in place. Nothing is copied.
        if (appBtnVOS != null && appBtnVOS.size() > 0) {
            for (AppBtnVO vo : appBtnVOS) {
                if (StringUtils.isNotBlank(viewMode)) {
                    vo.setViewMode(viewMode);
                } else {
                    vo.setViewMode("hidden");
                }
            }
        }

        return appBtnVOS;
    }

    //角色授权和取消授权时，向UAP发送对应的信息
    public boolean uapAppInit(String roleId, List<String> appIds) {
        boolean flag = false;
        try {
            RoleVO role = roleService.findOneRole(roleId);

            JSONObject roleApp = new JSONObject();
            roleApp.put("tenantId", "YOUR_TENANT_ID");
            roleApp.put("systemCode", "icop");

            roleApp.put("roleId", role.getId());
            roleApp.put("roleCode", role.getRoleCode());

            JSONArray apps = new JSONArray();
            for (String appId : appIds) {
                AppVO appvo = appService.findOne(appId);
                JSONObject app = new JSONObject();
                app.put("permissionId", appvo.getId());
                app.put("permissionCode", appvo.getCode());
                app.put("permissionType", "1");
                app.put("ts", String.valueOf(System.currentTimeMillis()));
                apps.add(app);
            }
            roleApp.put("apps", apps);

            String retStr = RoleAppCenter.roleApp(roleApp.toJSONString());
            JSONObject ret = JSONObject.parseObject(retStr);
            System.out.println(ret);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Sends RoleAppCenter.deleRoleApp the role id of the first VO and the app id of every VO, so
     * all VOs are expected to share one role. Null or empty input sends nothing and still returns
     * true. Exceptions are printed and give false.
     */
    public boolean uapAppDelete(List<RoleAppBtnVO> vos) {
        boolean flag = false;
        try {
            JSONObject roleApp = new JSONObject();
            if (vos != null && vos.size() > 0) {
                roleApp.put("roleId", vos.get(0).getRoleId());
                JSONArray appIds = new JSONArray();
                for (RoleAppBtnVO vo : vos) {
                    appIds.add(vo.getAppId());
                }
                roleApp.put("appIds", appIds);
                String retStr = RoleAppCenter.deleRoleApp(roleApp.toJSONString());
                JSONObject ret = JSONObject.parseObject(retStr);
                System.out.println(ret);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void deleteRoleAppBtnByRoleId(String roleId) {
        // Deletes every record of the role through the DAO. No tenant is passed.
        roleAppBtnDao.deleteRoleAppBtnByRoleId(roleId);
    }

    /**
     * Returns the current tenant's grant records for all the given roles as VOs, or an empty list
     * when the DAO returns null. A missing tenant throws RuntimeException.
     */
    public List<RoleAppBtnVO> getRoleAppBtnRecordsByRoleIds(List<String> roleIds) {

        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }

        List<RoleAppBtnVO> vos = new ArrayList<RoleAppBtnVO>();
        List<RoleAppBtnEntity> entities = roleAppBtnDao.getRecordsByRoleIds(roleIds, tenantId);
        if (entities == null) {
            return vos;
        }
        for (RoleAppBtnEntity entity : entities) {
            RoleAppBtnVO vo = new RoleAppBtnVO();
            BeanUtils.copyProperties(entity, vo);
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Deletes the given record ids and returns the DAO's count, or 0 for an empty list. ids must
     * not be null.
     */
    @Override
    public int deleteBatchByIds(List<String> ids) {
        if (ids.size() > 0) {
            return roleAppBtnDao.deleteBatch(ids);
        }
        return 0;
    }

    @Override
    @Transactional
    public void saveBatchVos(List<RoleAppBtnVO> vos) {
        if (vos.size() > 0) {
            List<RoleAppBtnEntity> entities = new ArrayList<RoleAppBtnEntity>();
            for (RoleAppBtnVO vo : vos) {
                RoleAppBtnEntity entity = new RoleAppBtnEntity();
                BeanUtils.copyProperties(vo, entity);
                entity.setTenantId(InvocationInfoProxy.getTenantid());
                entities.add(entity);
            }
            entityJdbcInsert.insert(entities, RoleAppBtnEntity.class);
        }
    }

    @Override
    @Transactional
    public void updateBatchVos(List<RoleAppBtnVO> vos) {
        if (vos.size() > 0) {
            List<RoleAppBtnEntity> entities = new ArrayList<RoleAppBtnEntity>();
            for (RoleAppBtnVO vo : vos) {
                RoleAppBtnEntity entity = new RoleAppBtnEntity();
                BeanUtils.copyProperties(vo, entity);
                entities.add(entity);
            }
            entityJdbcUpdate.update(entities, RoleAppBtnEntity.class);
        }
    }

    @Override
    @Transactional
    public void deleteRoleAppBtns(String roleId, String appId) {
        roleAppBtnDao.deleteRoleAppBtns(roleId, appId);
    }

    /**
     * 获取某个角色下的所有按钮
     * dr=0
     *
     * @param roleId
     * @return
     */
    public List<String> findBtnsByRole(String roleId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select btn_id from sm_role_app_btn where dr=0 and role_id=? and btn_id is not null");
        return jdbcTemplate.queryForList(sql.toString(), new String[]{roleId}, String.class);
    }

    /**
     * 获取某个角色下的所有菜单
     * dr=0
     * @param roleId
     * @return
     */
    public List<String> findAppsByRole(String roleId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select app_id from sm_role_app_btn where dr=0 and role_id=? and btn_id is null");
        return jdbcTemplate.queryForList(sql.toString(), new String[]{roleId}, String.class);
    }

    /**
     * 角色选择功能点，data为页面返回的功能树(RoleAppBtnTreeVO列表的JSON)及选中情况。
     * 该功能做了三件事：
     * 1、保存角色授权记录到sm_role_app_btn表，一条记录代表一个权限，一颗树解析出所有的子节点进行保存。
     * 2、保存应用授权记录。
     * 3、保存部件授权记录。
     * @param roleId
     * @param data
     */
    @Override
    @Transactional
    public void savePermission(String roleId, String data) throws BusinessException {
        // The Redis key is removed before data is checked, so it is cleared even when the call
        // goes on to throw.
        jedisTemplate.del("APP_AUTH_" + roleId);
        Map<String,String> authApps = new HashMap<>();
        if (StringUtils.isNotBlank(data)) {
            String tenantId = InvocationInfoProxy.getTenantid();
            if (tenantId == null) {
                throw new RuntimeException("TenantId is null");
            }
            // The JSON must be an array of RoleAppBtnTreeVO nodes, each with an extra map whose
            // "type" is group, app or button. Other types are only walked for their children.
            List<RoleAppBtnTreeVO> tree = JSON.parseArray(data, RoleAppBtnTreeVO.class);
            List<PermissionVO> permissionVOS = new ArrayList<>();
            this.loop(tree, permissionVOS, roleId, null);

            List<PermissionVO> toSaveEntities = new ArrayList<>();
            Map<String, PermissionVO> appEntityMap = new HashMap<>();
            // allPkAppMenus holds every non-blank menu id in the tree and feeds the widget and
            // mobile-app lookups. toSavePkAppMenus holds only the menus of new grants plus those
            // widget and mobile menus.
            Set<String> allPkAppMenus = new HashSet<>(), toSavePkAppMenus = new HashSet<>();
            //存在的按钮列表
            List<String> btnIds = this.findBtnsByRole(roleId);
            //存在的应用列表
            List<String> appIds = this.findAppsByRole(roleId);
            for (int i = 0; i < permissionVOS.size(); i++) {
                PermissionVO permissionVO = permissionVOS.get(i);
                // A button is new when its id is absent from the role's existing button ids,
                // across all apps of the role. With stored ["b1"] and tree buttons b1 and b2, only
                // b2 is queued for insertion.
                if (StringUtils.isNotBlank(permissionVO.getButtonId())) {
                    if(CollectionUtils.isEmpty(btnIds) || !btnIds.contains(permissionVO.getButtonId())){
                        toSaveEntities.add(permissionVO);
                        toSavePkAppMenus.add(permissionVO.getPkAppMenu());
                    }
                } else if (!permissionVO.isNoSmApp() && (CollectionUtils.isEmpty(appIds) || !appIds.contains(permissionVO.getAppId()))) {
                    appEntityMap.put(permissionVO.getAppId(), permissionVO);
                    toSavePkAppMenus.add(permissionVO.getPkAppMenu());
                }
                String pkAppMenu = permissionVO.getPkAppMenu();
                if (StringUtils.isNotBlank(pkAppMenu)) {
                    allPkAppMenus.add(pkAppMenu);
                    authApps.put(pkAppMenu, pkAppMenu);
                }
            }
            // Queued apps with a blank app id are dropped here, after their menus were already
            // added to toSavePkAppMenus.
            for(Map.Entry<String, PermissionVO> entry : appEntityMap.entrySet()){
                if(StringUtils.isNotBlank(entry.getValue().getAppId())){
                    toSaveEntities.add(entry.getValue());
                }
            }
            LOGGER.info("准备删除角色 [" + roleId + "] 下的应用按钮权限");
            LOGGER.info("成功删除角色 [" + roleId + "] 下的应用按钮权限");
            Set<String> widgetIds = new HashSet<>();
            // Widgets and mobile apps found for any menu in the tree, new or already granted, add
            // their menus to the role-menu set. The widget ids are kept for saveBatch.
            if (!allPkAppMenus.isEmpty()) {
                List<WidgetVO> widgetVOS = widgetXApiService.queryByPkAppMenus(allPkAppMenus);
                for (int i = 0; i < widgetVOS.size(); i++) {
                    WidgetVO widgetVO = widgetVOS.get(i);
                    toSavePkAppMenus.add(widgetVO.getPkAppMenu());
                    widgetIds.add(widgetVO.getWidgetId());
                }
                List<MobileAppBO> mobileAppBOS = mobileAppService.queryByPkAppMenus(allPkAppMenus);
                if (!mobileAppBOS.isEmpty()) {
                    for (int i = 0; i < mobileAppBOS.size(); i++) {
                        toSavePkAppMenus.add(mobileAppBOS.get(i).getPkAppMenu());
                    }
                }
            }
            //保存累计应用菜单
            roleAppService.batchSave(roleId, toSavePkAppMenus);
            StringBuilder sql = new StringBuilder();
            // The nine placeholders are bound in this column order by setValues below.
            sql.append("INSERT INTO sm_role_app_btn (id, dr, creationtime, role_id, app_id, btn_id,app_group_id, tenant_id, authorizer) ");
            sql.append(" VALUES ");
            sql.append(" (?, ?, ?, ?, ?, ?,?,?, ?) ");
            if(!toSaveEntities.isEmpty()){
                String authorId = InvocationInfoProxy.getUserid();
                LOGGER.info("开始保存角色 [" + roleId + "] 下的应用按钮权限");
                // One Calendar read before the batch gives every inserted row the same
                // creationtime. Each id is a random UUID with its four dashes removed, which
                // leaves 32 hex characters.
                Calendar cal = Calendar.getInstance();
                jdbcTemplate.batchUpdate(sql.toString(), new BatchPreparedStatementSetter() {
                    public void setValues(PreparedStatement ps, int i) throws SQLException {
                        PermissionVO vo = toSaveEntities.get(i);
                        ps.setString(1, UUID.randomUUID().toString().replace("-", ""));
                        ps.setInt(2, 0);
                        ps.setTimestamp(3, new java.sql.Timestamp(cal.getTimeInMillis()));
                        ps.setString(4, vo.getRoleId());
                        ps.setString(5, vo.getAppId());
                        ps.setString(6, vo.getButtonId());
                        ps.setString(7, vo.getAppGroupId());
                        // Tenant and authorizer come from the current invocation. The role id is
                        // the one loop copied onto each entry.
                        ps.setString(8, tenantId);
                        ps.setString(9, authorId);
                    }

                    public int getBatchSize() {
                        return toSaveEntities.size();
                    }
                });
                LOGGER.info("成功保存角色 [" + roleId + "] 下的应用按钮权限");
            }

            if (!widgetIds.isEmpty()) {
                List<String> widgetArray = new ArrayList<>();
                widgetArray.addAll(widgetIds);
                roleWidgetService.saveBatch(widgetArray, roleId);
            }
            // Button entries carry no pkAppMenu, so they put null into the set. It is removed
            // before the set goes into the privilege cache.
            toSavePkAppMenus.remove(null);
            //角色权限菜单信息缓存
            privilegeCache.put(roleId,toSavePkAppMenus);

            try {
                // Rebuilds the role's cache after the database writes. An encoding failure is
                // printed and rethrown as BusinessException.
                roleCacheOperations.reloadRoleCache(roleId);//将权限信息保存到缓存
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                throw new BusinessException(e);
            }


        } else {
            throw new BusinessException("请先选择功能点");
        }
    }



    /**
     * Walks the client tree depth first and appends one PermissionVO per app or button node. A
     * group node's key replaces appGroupId, and the replaced value is passed down to its children.
     * App entries take their menu id from extra.pkAppMenu and their flag from extra.no_sm_app:
     * Boolean.valueOf gives true only for "true" in any case, and a missing value gives false.
     * Button entries take their app id from extra.appId and leave pkAppMenu null.
     */
    private void loop(List<RoleAppBtnTreeVO> treeRespons, List<PermissionVO> permissionVOs, String roleId, String appGroupId) {
        int len = treeRespons.size();
        for (int i = 0; i < len; i++) {
            RoleAppBtnTreeVO roleAppBtnTreeVO = treeRespons.get(i);
            Map<String, String> extra = (Map) roleAppBtnTreeVO.getExtra();
            String type = extra.get("type");
            if ("group".equals(type)) {
                appGroupId = roleAppBtnTreeVO.getKey();
            }
            if ("app".equals(type)) {
                PermissionVO permissionVO = new PermissionVO();
                permissionVO.setAppId(roleAppBtnTreeVO.getKey());
                permissionVO.setRoleId(roleId);
                permissionVO.setAppGroupId(appGroupId);
                permissionVO.setPkAppMenu(extra.get("pkAppMenu"));
                String no_sm_app = extra.get("no_sm_app");
                permissionVO.setNoSmApp(Boolean.valueOf(no_sm_app));
                permissionVOs.add(permissionVO);
            }
            if ("button".equals(type)) {
                PermissionVO permissionVO = new PermissionVO();
                permissionVO.setButtonId(roleAppBtnTreeVO.getKey());
                permissionVO.setRoleId(roleId);
                permissionVO.setAppId(extra.get("appId"));
                permissionVO.setAppGroupId(appGroupId);
                permissionVOs.add(permissionVO);
            }

            List<RoleAppBtnTreeVO> children = roleAppBtnTreeVO.getChildren();
            if (children != null && !children.isEmpty()) {
                this.loop(children, permissionVOs, roleId, appGroupId);
            }
        }
    }

    /**
     * Flattened form of one selected app or button node, as produced by loop and consumed by
     * savePermission. buttonId is null for app entries, and pkAppMenu is null for button entries.
     */
    class PermissionVO implements Serializable {
        private static final long serialVersionUID = 8788594868372423266L;
        private String roleId;
        private String appId;
        private String buttonId;
        private String appGroupId;
        private String pkAppMenu;
        private boolean hasChildren;
        private boolean noSmApp;
        private String authorizer;

        public String getAuthorizer() {
            return authorizer;
        }

        public void setAuthorizer(String authorizer) {
            this.authorizer = authorizer;
        }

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
         * Takes any object. Null and the empty string give false; anything else, including "x" or
         * Boolean.FALSE, gives true.
         */
        public void setHasChildren(Object obj) {
            if (obj != null && !obj.equals("")) {
                this.hasChildren = true;
            } else {
                this.hasChildren = false;
            }
        }

        public String getAppGroupId() {
            return appGroupId;
        }

        public void setAppGroupId(String appGroupId) {
            this.appGroupId = appGroupId;
        }

        public String getPkAppMenu() {
            return pkAppMenu;
        }

        public void setPkAppMenu(String pkAppMenu) {
            this.pkAppMenu = pkAppMenu;
        }

        public boolean isNoSmApp() {
            return noSmApp;
        }

        public void setNoSmApp(boolean noSmApp) {
            this.noSmApp = noSmApp;
        }
    }

    /**
     * Returns the group tree of apps the role may open: the apps its menus were granted (auth 1),
     * united with apps whose menu needs no grant (auth 0). Role category 1 selects app type 2 and
     * any other category type 1. Property "outer" selects belong status 2 and anything else 1.
     * Menus with type or status 0 suit every role. Returns null when no app qualifies.
     */
    public ArrayList<AppGroupTreeVO> queryAuthorityAppGroups(String roleId) {
        RoleVO roleVO = roleService.findOneRole(roleId);
        Integer roleCategory = roleVO.getCategory();
        String roleProperty = roleVO.getRoleProperty();
        Integer appType = 1,belongStatus = 1;
        if(roleCategory != null && roleCategory == 1){
            appType = 2;
        }
        if("outer".equals(roleProperty)){
            belongStatus = 2;
        }
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT DISTINCT  ");
        sql.append(" 	o.*, a.category menu_category,  ");
        sql.append(" 	a.order_num AS menu_order,  ");
        sql.append(" 	1 AS auth,a.open_mode as openMode  ");
        sql.append(" FROM sm_app o  ");
        sql.append(" INNER JOIN sm_app_menu a ON o.pk_app_menu = a.id AND a.dr = 0    ");
        sql.append(" INNER JOIN sm_role_app b ON a.id = b.app_id AND b.dr = 0 AND b.role_id = :roleId  ");
        sql.append(" WHERE o.dr = 0 ");

        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        // A non-global tenant in "public" mode draws ungranted apps from the global catalog,
        // limited to combos the tenant bought whose end_time is today or later. Otherwise the
        // tenant's own auth-0 menus are used.
        if ("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())) {

            sql.append(" UNION ");
            sql.append(" SELECT app.*, menu.category menu_category,  ");
            sql.append(" 	menu.order_num AS menu_order,     ");
            sql.append(" 	menu.auth AS auth ,menu.open_mode as openMode ");
            sql.append(" FROM sm_app app  ");
            sql.append(" INNER JOIN sm_app_menu menu ON menu.id = app.pk_app_menu AND menu.dr = 0  AND menu.tenant_id = 'global'  ");
            sql.append(" AND (menu.app_type = 0 OR menu.app_type = :appType)     ");
            sql.append(" AND (menu.belong_status = 0 OR menu.belong_status = :belongStatus)   ");
            sql.append(" inner join om_combo_app_relation b on menu.id = b.appmenu_id and b.dr = 0");
            sql.append(" inner join om_tenant_combo_relation c on b.combo_id = c.combo_id");
            sql.append("  where app.dr = 0 AND c.buyer_id = :tenantId and c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')");
            // With no GROUP BY, this HAVING acts as a row filter that keeps only catalog menus
            // needing no grant.
            sql.append(" HAVING menu.auth = 0  ");
        } else {
            sql.append(" UNION	");
            sql.append(" SELECT  ");
            sql.append(" app.*, menu.category menu_category,  ");
            sql.append(" menu.order_num AS menu_order,  ");
            sql.append(" menu.auth,menu.open_mode as openMode");
            sql.append(" FROM sm_app app  ");
            sql.append(" INNER JOIN sm_app_menu menu ON menu.id = app.pk_app_menu AND menu.dr = 0 ");
            sql.append(" and menu.auth = 0 and menu.tenant_id = :tenantId ");
            sql.append(" AND (menu.app_type = 0 OR menu.app_type = :appType)  ");
            sql.append(" AND (menu.belong_status = 0 OR menu.belong_status = :belongStatus) ");
            sql.append(" WHERE app.dr = 0   ");
        }
        // Orders the whole union by menu order. buildAppGroupTreeVOS then re-sorts apps within
        // each group by the same value.
        sql.append(" ORDER BY menu_order");

        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        parameterSource.addValue("roleId", roleId);
        parameterSource.addValue("tenantId", InvocationInfoProxy.getTenantid());
        parameterSource.addValue("appType", appType);
        parameterSource.addValue("belongStatus", belongStatus);

        List<AppVO> appList = this.queryAppVOs(sql, parameterSource);
        return this.buildAppGroupTreeVOS(appList);
    }


    /**
     * Groups apps by their menu category, in first-seen order, and attaches each group's apps to
     * that group and to the ancestor records that TreeUtil nests. Null or empty input returns
     * null, not an empty list. A repeated app id is dropped only when its group already has a
     * list; the first app of a group always starts that list.
     */
    private ArrayList<AppGroupTreeVO> buildAppGroupTreeVOS(List<AppVO> appList) {

        List<String> groupIds = null;
        Map<String, List<AppVO>> appVoMap = new HashMap<String, List<AppVO>>();
        if (appList != null && appList.size() > 0) {
            groupIds = new ArrayList<>(appList.size());
            List<String> appIds = new ArrayList<>();
            for (AppVO appVo : appList) {
                if (!groupIds.contains(appVo.getGroupId())) {
                    groupIds.add(appVo.getGroupId());
                }
                if (appVoMap.get(appVo.getGroupId()) != null) {
                    if (!appIds.contains(appVo.getId())) {
                        appVoMap.get(appVo.getGroupId()).add(appVo);
                    }
                } else {
                    List<AppVO> appVoList = new ArrayList<AppVO>();
                    appVoList.add(appVo);
                    appVoMap.put(appVo.getGroupId(), appVoList);
                }

                appIds.add(appVo.getId());
            }
        } else {
            return null;
        }

        // Same two indexes as in getPermissionAppTree: group by id for direct lookup, group by
        // innercode for the ancestor walk.
        List<AppGroupVO> tenantAllGroup = groupService.getTenantAllGroup();

        Map<String, AppGroupTreeVO> appGroupTreeVOs = new HashMap<>();
        Map<String, AppGroupTreeVO> innnerCodeAppGroupTrees = new HashMap<>();
        for (AppGroupVO appGroupVO : tenantAllGroup) {
            AppGroupTreeVO treeVO = new AppGroupTreeVO();
            treeVO.setId(appGroupVO.getId());
            treeVO.setGroupName(appGroupVO.getGroupName());
            treeVO.setGroupCode(appGroupVO.getGroupCode());
            treeVO.setGroupOrder(appGroupVO.getGroupOrder());
            treeVO.setpGroupId(appGroupVO.getpGroupId());
            treeVO.setInnercode(appGroupVO.getInnercode());

            appGroupTreeVOs.put(treeVO.getId(), treeVO);
            innnerCodeAppGroupTrees.put(treeVO.getInnercode(), treeVO);
        }
        List<AppGroupTreeVO> finalAppGroupTreeVos = new ArrayList<AppGroupTreeVO>();
        Set<String> innerCodes = new HashSet<>();

        // Each group that receives apps is added once, with its apps sorted. Its ancestors are
        // then added once each, carrying their own apps from appVoMap, or null when they have
        // none. Group ids unknown to the tenant are skipped together with their apps.
        for (int i = 0; i < groupIds.size(); i++) {
            String groupId = groupIds.get(i);
            AppGroupTreeVO treeVO = appGroupTreeVOs.get(groupId);
            if (treeVO != null) {
                //查询所有对应同一组的菜单,直到根节点
                String innercode = treeVO.getInnercode();
                if (!innerCodes.contains(innercode)) {
                    List<AppVO> appVOS = appVoMap.get(treeVO.getId());
                    // sortProp is read with getInt, so a SQL NULL menu_order becomes 0 and such
                    // apps sort first. The null branches below only matter for VOs built
                    // elsewhere.
                    appVOS.sort(new Comparator<AppVO>() {
                        @Override
                        public int compare(AppVO o1, AppVO o2) {
                            Integer sort1 = o1.getSortProp();
                            Integer sort2 = o2.getSortProp();
                            if (sort1 == null) {
                                return -1;
                            } else if (sort2 == null) {
                                return 1;
                            } else {
                                return sort1.compareTo(sort2);
                            }
                        }
                    });
                    treeVO.setAppVOS(appVOS);
                    finalAppGroupTreeVos.add(treeVO);
                    innerCodes.add(treeVO.getInnercode());
                }
                // Called even when the group itself was already placed, so ancestors reached only
                // through a later group are still picked up; innerCodes stops repeats.
                List<AppGroupTreeVO> appGroupTreeVOS = this.pickupAppGroup(innercode, innnerCodeAppGroupTrees);
                for (int j = 0; j < appGroupTreeVOS.size(); j++) {
                    AppGroupTreeVO appGroupTreeVO = appGroupTreeVOS.get(j);
                    if (!innerCodes.contains(appGroupTreeVO.getInnercode())) {
                        appGroupTreeVO.setAppVOS(appVoMap.get(appGroupTreeVO.getId()));
                        finalAppGroupTreeVos.add(appGroupTreeVO);
                        innerCodes.add(appGroupTreeVO.getInnercode());
                    }
                }
            }
        }

        // Nests the collected groups and orders the top level by groupOrder, a null value first,
        // as in getPermissionAppTree.
        ArrayList<AppGroupTreeVO> treeVos = TreeUtil.getTree(finalAppGroupTreeVos);
        //根据groupOrder属性进行自然排序
        treeVos.sort(new Comparator<AppGroupTreeVO>() {
            @Override
            public int compare(AppGroupTreeVO o1, AppGroupTreeVO o2) {
                Integer groupOrder1 = o1.getGroupOrder();
                Integer groupOrder2 = o2.getGroupOrder();
                if (groupOrder1 == null) {
                    return -1;
                } else if (groupOrder2 == null) {
                    return 1;
                } else {
                    return groupOrder1.compareTo(groupOrder2);
                }
            }
        });
        return treeVos;
    }


    /**
     * Lists the group whose innercode is given and then each ancestor, by dropping four characters
     * per step and keeping only codes present in the map. "000100020003" looks up itself, then
     * "00010002", then "0001". Innercode lengths must be multiples of four: a six-character code
     * would reach a negative substring end and throw. An empty or null code gives an empty list.
     */
    private List<AppGroupTreeVO> pickupAppGroup(String innerCode, Map<String, AppGroupTreeVO> appGroupTreeVOMap) {
        List<AppGroupTreeVO> appGroupTreeVOS = new ArrayList<>();
        if (StringUtils.isNotEmpty(innerCode)) {
            while (innerCode.length() > 0) {

                AppGroupTreeVO treeVO = appGroupTreeVOMap.get(innerCode);
                if (treeVO != null) {
                    appGroupTreeVOS.add(treeVO);
                }

                innerCode = innerCode.substring(0, innerCode.length() - 4);
            }

        }
        return appGroupTreeVOS;
    }


    /**
     * Maps button id to app id for every record of the role. App-level rows have a null button id,
     * so they share the single null key and the last one read wins.
     */
    public Map<String, String> getMapIdByRoleId(String roleId) {
        Map<String, String> map = new HashMap<String, String>();
        List<RoleAppBtnEntity> entities = roleAppBtnDao.getAllRoleRecords(roleId);
        if (entities == null) {
            return map;
        }
        for (RoleAppBtnEntity entity : entities) {
            map.put(entity.getBtnId(), entity.getAppId());
        }
        return map;
    }

    @Override
    @Transactional
    public void saveBatch(List<RoleAppBtnVO> tplApp, String roleId) {
        if (tplApp.size() > 0) {
            String tenantId = InvocationInfoProxy.getTenantid();
            if (null == tenantId) {
                throw new RuntimeException("TenantId is null");
            }
            List<RoleAppBtnEntity> addlist = new ArrayList<>();
            List<RoleAppBtnEntity> dellist = new ArrayList<>();
            for (RoleAppBtnVO vo : tplApp) {
                RoleAppBtnEntity entity = new RoleAppBtnEntity();
                BeanUtils.copyProperties(vo, entity);
                entity.setRoleId(roleId);
                entity.setTenantId(tenantId);
                if (entity.getBtnId() == null) {
                    List<RoleAppBtnEntity> list = roleAppBtnDao.getBntByAppIdAndRoleId(entity.getAppId(), roleId, tenantId);
                    if (list.size() == 0) {
                        addlist.add(entity);
                    }
                } else {
                    RoleAppBtnEntity myBtn = roleAppBtnDao.getBntByAppIdAndRoleId(entity.getAppId(), entity.getBtnId(), roleId, tenantId);
                    if (myBtn == null) {
                        addlist.add(entity);
                    } else {
                        RoleAppBtnEntity delBtn = roleAppBtnDao.getBntByAppIdAndRoleId(entity.getAppId(), null, roleId, tenantId);
                        if (delBtn != null) {
                            dellist.add(delBtn);
                        }
                    }

                }
            }
            entityJdbcDelete.delete(dellist, RoleAppBtnEntity.class);
            entityJdbcInsert.insert(addlist, RoleAppBtnEntity.class);
        }

    }

    @Override
    public List<String> getRoleApps(String[] roleIds) {
        String tenantId = InvocationInfoProxy.getTenantid();
        if (tenantId == null) {
            throw new RuntimeException("TenantId is null");
        }
        List<RoleAppBtnEntity> list = roleAppBtnDao.getRecordsByRoleIds(Arrays.asList(roleIds), tenantId);
        if (list == null) return null;
        List<RoleAppBtnEntity> notBtn = new ArrayList<RoleAppBtnEntity>();
        List<RoleAppBtnEntity> yesBtn = new ArrayList<RoleAppBtnEntity>();
        for (RoleAppBtnEntity entity : list) {
            if (entity.getBtnId() != null) {
                yesBtn.add(entity);
            } else {
                notBtn.add(entity);
            }
        }
        // 去掉已有按钮记录的应用的无按钮记录
        for (Iterator<RoleAppBtnEntity> iterator = notBtn.iterator(); iterator.hasNext(); ) {
            RoleAppBtnEntity notEntity = iterator.next();
            for (RoleAppBtnEntity yesEntity : yesBtn) {
                if (StringUtils.equals(notEntity.getAppId(), yesEntity.getAppId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        yesBtn.addAll(notBtn);

        List<String> listResult = new ArrayList<String>();
        for (RoleAppBtnEntity po : yesBtn) {
            listResult.add(po.getId());
        }
        return listResult;
    }

    @Override
    public List<RoleAppBtnTreeVO> getRoleAppTreeByIds(List<String> ids, String search) {
        StringBuffer sql = new StringBuffer();
        Map<String, Object> params = new HashMap<>();
        sql.append(" SELECT ")
                .append(" 	t.group_id group_id, ")
                .append(" 	t.group_name, ")
                .append(" 	t.app_id, ")
                .append(" 	t.app_code, ")
                .append(" 	t.app_name, ")
                .append(" 	t.app_description, ")
                .append(" 	t.creationtime, ")
                .append(" 	t.btn_id, ")
                .append(" 	btn.`name` btn_name, ")
                .append(" 	btn.description btn_description ")
                .append(" FROM ")
                .append(" 	( ")
                .append(" 		SELECT ")
                .append(" 			app_group.id group_id, ")
                .append(" 			app_group.group_name, ")
                .append(" 			app.id app_id, ")
                .append(" 			app.code app_code, ")
                .append(" 			app.`name` app_name, ")
                .append(" 			app.description app_description, ")
                .append(" 			rab.creationtime, ")
                .append(" 			rab.btn_id ")
                .append(" 		FROM ")
                .append(" 			sm_role_app_btn rab, ")
                .append(" 			sm_app app, ")
                .append(" 			sm_app_group app_group ")
                .append(" 		WHERE ")
                .append(" 			rab.app_id = app.id ")
                .append(" 		AND app.group_id = app_group.id ")
                .append(" 		AND rab.dr = '0' ")
                .append(" 		AND rab.id in (:ids) ");
        if (search != null && !"".equals(search)) {
            sql.append(" AND (rab.name like :search or rab.code like :search) ");
            params.put("search", search);
        }

        sql.append(" 	) t ")
                .append(" LEFT JOIN sm_app_btn btn ON t.btn_id = btn.id ");
        params.put("ids", ids);

        List<Map<String, Object>> results = new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sql.toString(), params);
        List<RoleAppBtnTreeVO> roleAppBtnTreeVOS = new ArrayList<>();
        Map<String, RoleAppBtnTreeVO> groupMap = new HashMap<>();
        Map<String, RoleAppBtnTreeVO> appMap = new HashMap<>();

        int len = results.size();
        for (int i = 0; i < len; i++) {
            Map<String, Object> result = results.get(i);
            String groupId = (String) result.get("group_id");
            String groupName = (String) result.get("group_name");
            String appId = (String) result.get("app_id");
            String appCode = (String) result.get("app_code");
            String appName = (String) result.get("app_name");
            String appDescription = (String) result.get("app_description");
            Timestamp creationTime = (Timestamp) result.get("creationtime");
            String btnId = (String) result.get("btn_id");
            String btnName = (String) result.get("btn_name");
            String btnDescription = (String) result.get("btn_description");
            // A null creationtime becomes the current moment in Joda, so such nodes show today's
            // date.
            DateTime dateTime = new DateTime(creationTime);

            RoleAppBtnTreeVO group = groupMap.get(groupId);
            if (group == null) {
                group = new RoleAppBtnTreeVO();
                group.setName(groupName);
                group.setId(groupId + "_true");
                group.setKey(groupId);
                group.setParent(true);
                Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("type", "group");
                extra.put("name", groupName);
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                group.setExtra(extra);
                groupMap.put(groupId, group);
                roleAppBtnTreeVOS.add(group);
            }
            RoleAppBtnTreeVO app = appMap.get(appId);
            if (app == null) {
                app = new RoleAppBtnTreeVO();
                app.setName(appName);
                app.setId(appId + "_false");
                app.setCode(appCode);
                app.setKey(appId);
                app.setParent(false);
                Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("type", "app");
                extra.put("description", appDescription);
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                app.setExtra(extra);
                appMap.put(appId, app);
                group.addChild(app);
            }
            // Every row carrying a button adds a node and turns its app into a parent whose id
            // becomes the app id plus "_true".
            if (StringUtils.isNotBlank(btnId)) {
                RoleAppBtnTreeVO btn = new RoleAppBtnTreeVO();
                btn.setName(btnName);
                btn.setId(btnId + "_false");
                btn.setKey(btnId);
                btn.setParent(false);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "button");
                extra.put("description", btnDescription);
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                btn.setExtra(extra);
                app.setId(app.getKey() + "_true");
                app.setParent(true);
                app.addChild(btn);
            }
        }
        return roleAppBtnTreeVOS;
    }

    @Override
    public List<RoleAppBtnTreeVO> getLoginUserPermissionAppTree(String roleId) {
        if (StringUtils.isNotBlank(roleId)) {
            List<String> roleIds = new ArrayList<>();
            roleIds.add(roleId);
            return this.getPermissionAppTree(roleIds, null, false);
        }
        return new ArrayList<RoleAppBtnTreeVO>();
    }

    @Override
    public List<RoleAppVO> findRoleAppByRoleId(String roleId) {
        // Passes straight through to the role-app service.
        return roleAppService.findRoleAppByRoleId(roleId);
    }

    @Override
    public void saveRoleAppVO(RoleAppVO vo) {
        roleAppService.save(vo);
    }

    @Override
    public UserRelationRoleVO addWorkbenchTenant(String userId, Integer property, String companyId, String companyName, String roleId, String tenantId) {
        return userRelationRoleService.addWorkbenchTenant(userId,property,companyId,companyName,roleId,tenantId);
    }


    public UserRelationRoleVO addWorkbench(String userId, Integer property, String companyId, String companyName, String roleId, String source) {
        return userRelationRoleService.addWorkbench(userId,property,companyId,companyName,roleId,source);
    }

    @Override
    public List<AppVO> queryNoPermissionApp(String tenantId) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        StringBuilder sql = new StringBuilder();
        if ("public".equals(ccsCloudStatus) && !"global".equals(tenantId)) {
            sql.append(" SELECT app.*, menu.category menu_category,menu.order_num menu_order,menu.auth AS auth, menu.open_mode as openMode ");
            sql.append(" FROM sm_app_menu menu ");
            sql.append(" INNER JOIN om_combo_app_relation b ON menu.id = b.appmenu_id  AND b.dr = 0 ");
            sql.append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id ");
            sql.append(" INNER JOIN sm_app app ON menu.id = app.pk_app_menu and app.dr = 0 ");
            sql.append(" inner join sm_app_menu app_menu on app.pk_app_menu = app_menu.id and app_menu.dr=0 ");
            sql.append(" WHERE menu.dr = 0 AND menu.auth = 0 AND menu.tenant_id = 'global' ");
            sql.append(" AND c.buyer_id =:tenantId AND c.end_time >= DATE_FORMAT( now( ), '%Y-%m-%d' ) ");
        } else {
            sql.append(" SELECT app.*, ")
                    .append(" 	menu.category menu_category, ")
                    .append(" 	menu.order_num menu_order, ")
                    .append(" 	menu.auth AS auth, ")
                    .append(" 	menu.open_mode as openMode ")
                    .append(" FROM ")
                    .append(" 	sm_app_menu menu, ")
                    .append(" 	sm_app app ")
                    .append(" WHERE ")
                    .append(" 	menu.dr = 0 ")
                    .append(" 	AND menu.auth = 0 ")
                    .append(" 	AND menu.tenant_id = :tenantId ")
                    .append(" and app.pk_app_menu = menu.id").append(" and app.dr = 0");
        }
        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        parameterSource.addValue("tenantId", tenantId);
        return this.queryAppVOs(sql, parameterSource);
    }

    @Override
    public List<AppMenuVO> queryNoPermissionAppMenus() {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        StringBuilder sql = new StringBuilder();
        if ("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())) {
            sql.append(" SELECT menu.* ");
            sql.append(" FROM sm_app_menu menu ");
            sql.append(" INNER JOIN om_combo_app_relation b ON menu.id = b.appmenu_id  AND b.dr = 0 ");
            sql.append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id ");
            sql.append(" WHERE menu.dr = 0 AND menu.auth = 0 AND menu.tenant_id = 'global' ");
            sql.append(" AND c.buyer_id =:tenantId AND c.end_time >= DATE_FORMAT( now( ), '%Y-%m-%d' ) ");
        } else {
            sql.append(" SELECT menu.* ")
              .append(" FROM ")
              .append(" 	sm_app_menu menu ")
              .append(" WHERE ")
              .append(" 	menu.dr = 0 ")
              .append(" 	AND menu.auth = 0 ")
              .append(" 	AND menu.tenant_id = :tenantId ");
        }
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        parameterSource.addValue("tenantId", InvocationInfoProxy.getTenantid());
        return namedParameterJdbcTemplate.query(sql.toString(), parameterSource, new RowMapper<AppMenuVO>() {
            @Override
            public AppMenuVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppMenuVO vo = new AppMenuVO();
                vo.setId(rs.getString("id"));
                vo.setCode(rs.getString("code"));
                vo.setName(rs.getString("name"));
                vo.setCategory(rs.getString("category"));
                return vo;
            }
        });
    }

    /**
     * Asks the privilege cache for the current user's org ids on one menu.
     */
    public List<String> getAppOrgIds(String appMenuId) {
        List<String> orgIds = this.privilegeCache.getAppOrgIds(InvocationInfoProxy.getUserid(), appMenuId);
        return orgIds;
    }

    /**
     * Same lookup through the cache's variant without jobs, for the current user.
     */
    public List<String> getAppOrgIdsNoJob(String appMenuId) {
        List<String> orgIds = this.privilegeCache.getAppOrgIdsNoJob(InvocationInfoProxy.getUserid(), appMenuId);
        return orgIds;
    }

    /**
     * 权限树首层查询,返回角色具备权限的顶级应用分组
     * @param roleId
     * @return
     */
    private List<RoleAppBtnTreeVO> getPermissionAppHeader(String roleId){
        List<RoleAppBtnTreeVO> treeList = new ArrayList<>();
        /* 查询角色下具有权限的应用菜单所属分组innerCode */
        StringBuffer roleAppSqlBuffer = new StringBuffer();
        roleAppSqlBuffer.append(" select distinct b.innercode from sm_role_app o ");
        roleAppSqlBuffer.append(" inner join sm_app_menu a on o.app_id = a.id and a.dr=0 ");
        roleAppSqlBuffer.append(" inner join sm_app_group b on a.category = b.id and b.dr=0 ");
        roleAppSqlBuffer.append(" where o.role_id =:roleId and o.dr=0 ");

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("roleId", roleId);
        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(roleAppSqlBuffer.toString(), params);
        List<String> authApps = new ArrayList<>();
        if (results!=null && results.size() > 0) {
            for (Map<String, Object> resultMap : results) {
                if(resultMap.get("innercode") != null) {
                    authApps.add(resultMap.get("innercode").toString());
                }
            }
        }
        if(authApps.size()>0){
            /* 查询顶级应用分组 */
            String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
            String tenantId = null;
            if ("public".equals(ccsCloudStatus)) {
                tenantId = "global";
            } else {
                tenantId = InvocationInfoProxy.getTenantid();
            }
            String headerGroupSql = "select o.* from sm_app_group o where o.tenant_id =:tenantId and o.dr=0 and (o.pid is null or o.pid = '') ";
            MapSqlParameterSource headerGroupParams = new MapSqlParameterSource();
            headerGroupParams.addValue("tenantId", tenantId );
            List<Map<String, Object>> headerGroupResult = namedParameterJdbcTemplate.queryForList(headerGroupSql, headerGroupParams);
            if (headerGroupResult!=null && headerGroupResult.size() > 0) {
                for (Map<String, Object> resultMap : headerGroupResult) {
                    String headerGroupInnerCode= (String) resultMap.get("innercode");
                    boolean isContinue = false;
                    for(String auth:authApps){
                        if(auth.startsWith(headerGroupInnerCode)){
                            isContinue = true;
                            break;
                        }
                    }
                    if(isContinue) {
                        RoleAppBtnTreeVO appBtnTreeVo = new RoleAppBtnTreeVO();
                        // Group nodes are parents with an empty children list, ready for the
                        // client to request the next level with type "group". group_order is
                        // parsed from its text form, and a null value leaves orderNum unset.
                        appBtnTreeVo.setId(resultMap.get("id") + "_true");
                        appBtnTreeVo.setKey((String) resultMap.get("id"));
                        appBtnTreeVo.setParent(true);
                        appBtnTreeVo.setName((String) resultMap.get("group_name"));
                        appBtnTreeVo.setChildren(new ArrayList<>());
                        if (resultMap.get("group_order") != null) {
                            appBtnTreeVo.setOrderNum(Integer.parseInt(resultMap.get("group_order").toString()));
                        }
                        Map<String, Object> extra = new HashMap<String, Object>();
                        extra.put("type", "group");
                        extra.put("name", (String) resultMap.get("group_name"));
                        extra.put("creationTime", new SimpleDateFormat("yyyy-MM-dd").format(resultMap.get("creationtime")));
                        appBtnTreeVo.setExtra(extra);
                        treeList.add(appBtnTreeVo);
                    }
                }
            }
            return treeList;
        }
        return null;
    }

    /**
     * 应用树查询应用
     * @param roleId
     * @param selectId
     * @return
     */
    private List<RoleAppBtnTreeVO> getPermissionApps(String roleId,String selectId){
        StringBuffer permissionAppSql = new StringBuffer();
        permissionAppSql.append(" select o.id,o.code,o.name,o.order_num,o.creationtime, a.creationtime authTime, u.user_name as authName, ");
        permissionAppSql.append(" case when (  ");
        permissionAppSql.append("   select a.id from sm_role_app_btn a ");
        permissionAppSql.append("   inner join sm_app b on a.app_id = b.id and b.dr = 0 ");
        permissionAppSql.append("   inner join sm_app_btn t on a.btn_id = t.id and t.dr = 0 ");
        permissionAppSql.append("   where a.role_id =:roleId and a.dr=0 and b.pk_app_menu = o.id limit 0,1 ");
        permissionAppSql.append("  ) is null then 1 else 0 end isleaf  ");
        permissionAppSql.append("  from sm_app_menu o  ");
        permissionAppSql.append("  inner join sm_role_app a on o.id = a.app_id and a.dr=0  ");
        permissionAppSql.append("  left join  pub_tenant_user u on a.authorizer = u.user_id and u.dr = 0  ");
        permissionAppSql.append("  where a.role_id =:roleId and o.category =:selectId and o.dr=0 ");
        permissionAppSql.append("  order by o.order_num,o.creationtime ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("roleId", roleId);
        params.addValue("roleId", roleId);
        params.addValue("selectId", selectId);

        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // authTime and authorName describe the sm_role_app grant and the user who made it.
        // order_num is read with getInt, so NULL becomes 0.
        List<RoleAppBtnTreeVO> treeList = namedParameterJdbcTemplate.query(permissionAppSql.toString(), params, new RowMapper<RoleAppBtnTreeVO>() {
            @Override
            public RoleAppBtnTreeVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                RoleAppBtnTreeVO appBtnTreeVo = new RoleAppBtnTreeVO();
                appBtnTreeVo.setId(rs.getString("id")+"_true");
                appBtnTreeVo.setKey(rs.getString("id"));
                String isLeaf = rs.getString("isleaf");
                if("1".equals(isLeaf)) {//是叶子
                    appBtnTreeVo.setParent(false);
                }else {
                    appBtnTreeVo.setParent(true); // 不是叶子设置children为空列表
                    appBtnTreeVo.setChildren(new ArrayList<>());
                }
                appBtnTreeVo.setName(rs.getString("name"));
                appBtnTreeVo.setParentId(selectId);
                appBtnTreeVo.setOrderNum(rs.getInt("order_num"));
                Timestamp authT = rs.getTimestamp("authTime");

                Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("type", "app");
                extra.put("name", rs.getString("name"));
                extra.put("authTime", null!=authT?sdf.format(authT):null);
                extra.put("authorName", rs.getString("authName"));
                extra.put("creationTime", new SimpleDateFormat("yyyy-MM-dd").format(rs.getDate("creationtime")));
                appBtnTreeVo.setExtra(extra);
                return  appBtnTreeVo;
            }
        });
        return treeList;
    }

    /**
     * 应用树查询应用分组
     * @param roleId
     * @param selectId
     * @return
     */
    private List<RoleAppBtnTreeVO> getPermissionGroups(String roleId,String selectId){
        /* 查询角色下具有权限的应用菜单所属分组innerCode */
        StringBuffer roleAppSqlBuffer = new StringBuffer();
        roleAppSqlBuffer.append(" select b.innercode from sm_role_app o ");
        roleAppSqlBuffer.append(" inner join sm_app_menu a on o.app_id = a.id and a.dr=0 ");
        roleAppSqlBuffer.append(" inner join sm_app_group b on a.category = b.id and b.dr=0 ");
        roleAppSqlBuffer.append(" where o.role_id =:roleId and o.dr=0 ");
        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("roleId", roleId);
        List<Map<String, Object>> results = namedParameterJdbcTemplate.queryForList(roleAppSqlBuffer.toString(), params);
        List<String> authApps = new ArrayList<>();
        if (results!=null && results.size() > 0) {
            for (Map<String, Object> resultMap : results) {
                if(resultMap.get("innercode") != null) {
                    authApps.add(resultMap.get("innercode").toString());
                }
            }
        }
        List<RoleAppBtnTreeVO> permissionGroups = new ArrayList<>();
        String childGroupSql = "select o.* from sm_app_group o where o.dr=0 and o.pid=:selectId order by o.group_order,o.creationtime";
        MapSqlParameterSource paramsGroup = new MapSqlParameterSource();
        paramsGroup.addValue("selectId", selectId);
        List<Map<String, Object>> groupResult = namedParameterJdbcTemplate.queryForList(childGroupSql, paramsGroup);
        if (groupResult!=null && groupResult.size() > 0) {
            for (Map<String, Object> resultMap : groupResult) {
                String headerGroupInnerCode= resultMap.get("innercode").toString();
                boolean isContinue = false;
                for(String auth:authApps){
                    if(auth.startsWith(headerGroupInnerCode)){
                        isContinue = true;
                        break;
                    }
                }
                if(isContinue) {
                    RoleAppBtnTreeVO appBtnTreeVo = new RoleAppBtnTreeVO();
                    appBtnTreeVo.setId(resultMap.get("id") + "_true");
                    appBtnTreeVo.setKey(resultMap.get("id").toString());
                    // These group nodes are marked as parent, and each gets an empty children
                    // list.
                    appBtnTreeVo.setParent(true);
                    appBtnTreeVo.setName(resultMap.get("group_name").toString());
                    appBtnTreeVo.setParentId(selectId);
                    appBtnTreeVo.setChildren(new ArrayList<>());
                    if (resultMap.get("group_order") != null) {
                        appBtnTreeVo.setOrderNum(Integer.parseInt(String.valueOf(resultMap.get("group_order"))));
                    }
                    DateTime dateTime = new DateTime(resultMap.get("creationtime"));
                    Map<String, Object> extra = new HashMap<String, Object>();
                    extra.put("type", "group");
                    extra.put("name", resultMap.get("group_name").toString());
                    extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                    appBtnTreeVo.setExtra(extra);
                    permissionGroups.add(appBtnTreeVo);
                }
            }
        }
        return permissionGroups;
    }

    /**
     * 按钮树查询按钮
     * @param roleId
     * @param selectId
     * @return
     */
    private List<RoleAppBtnTreeVO> getPermissionBtns(String roleId,String selectId){
        List<RoleAppBtnTreeVO> roleAppBtnTree = new ArrayList<>();
        StringBuffer permissionBtnSql = new StringBuffer();
        permissionBtnSql.append(" select o.*, a.creationtime as authTime, u.user_name as authName ");
        permissionBtnSql.append(" from sm_app_btn o ");
        permissionBtnSql.append(" inner join sm_role_app_btn a on o.id = a.btn_id and a.dr = 0 ");
        permissionBtnSql.append(" inner join sm_app b on a.app_id = b.id and b.dr=0 ");
        permissionBtnSql.append(" left join pub_tenant_user u on a.authorizer = u.user_id and u.dr = 0 ");
        permissionBtnSql.append(" where a.role_id =:roleId and b.pk_app_menu =:selectId and o.dr=0 ");
        permissionBtnSql.append(" order by o.order_tag,o.creationtime ");


        NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(this.jdbcTemplate);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("roleId", roleId);
        params.addValue("selectId", selectId);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        List<Map<String, Object>> groupResult = namedParameterJdbcTemplate.queryForList(permissionBtnSql.toString(), params);
        if (groupResult!=null && groupResult.size() > 0) {
            for (Map<String, Object> resultMap : groupResult) {
                RoleAppBtnTreeVO appBtnTreeVo = new RoleAppBtnTreeVO();
                appBtnTreeVo.setId(resultMap.get("id")+"_true");
                appBtnTreeVo.setKey(resultMap.get("id").toString());
                appBtnTreeVo.setParent(true);
                appBtnTreeVo.setName(resultMap.get("name").toString());
                appBtnTreeVo.setParentId(selectId);
                if(resultMap.get("order_tag")!=null) {
                    appBtnTreeVo.setOrderNum(Integer.parseInt(String.valueOf(resultMap.get("order_tag"))));
                }
                Timestamp authT = null!=resultMap.get("authTime")?(Timestamp)resultMap.get("authTime"):null;
                DateTime dateTime = new DateTime(resultMap.get("creationtime"));
                Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("type", "btn");
                extra.put("name", resultMap.get("name").toString());
                extra.put("creationTime", dateTime.toString("yyyy-MM-dd"));
                extra.put("authTime", null!=authT?sdf.format(authT):null);
                extra.put("authorName", null != resultMap.get("authName") ? resultMap.get("authName").toString() : null);
                appBtnTreeVo.setExtra(extra);
                roleAppBtnTree.add(appBtnTreeVo);
            }
        }
        return roleAppBtnTree;
    }

    /**
     * 根据已经授权菜单获取分组树
     *
     * @param roleId
     * @param selectId
     * @param selectType
     * @return
     */
    @Override
    public List<RoleAppBtnTreeVO> getPermissionAppTreeLazy(String roleId, String selectId, String selectType) {
        List<RoleAppBtnTreeVO> resultTree = new ArrayList<>();
        if (StringUtils.isBlank(selectId)) {
            /* 查询首页头部应用菜单分组 */
            List<RoleAppBtnTreeVO> treeList = this.getPermissionAppHeader(roleId);
            if (treeList!=null && treeList.size() > 0) {
                resultTree.addAll(treeList);
            }

        } else {
            if ("group".equals(selectType)){
                /* 查询应用菜单列表，先应用菜单后应用分组 */
                List<RoleAppBtnTreeVO> appTreeList = this.getPermissionApps(roleId,selectId);
                if(appTreeList!=null && appTreeList.size()>0) {
                    resultTree.addAll(appTreeList);
                }

                /* 查询应用菜单分组列表 */
                List<RoleAppBtnTreeVO> groupTreeList = this.getPermissionGroups(roleId,selectId);
                if(groupTreeList!=null && groupTreeList.size()>0) {
                    resultTree.addAll(groupTreeList);
                }

            }else if("app".equals(selectType)) {
                /* 查询按钮操作列表 */
                List<RoleAppBtnTreeVO> appTreeList = this.getPermissionBtns(roleId,selectId);
                if(appTreeList!=null && appTreeList.size()>0) {
                    resultTree.addAll(appTreeList);
                }

            }
        }


        return resultTree;
    }

    /*查询用户有权限的应用分组*/
    public List<AppGroupVO> queryAuthorizedAppGroup(List<RoleVO> roleVOs, String isRoleLayout,String systemId) {
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        List<String> innerCodes;
        if(StringUtils.isBlank(systemId)) {
            Set<Integer> appTypes = new HashSet<>();
            Set<Integer> belongStatuses = new HashSet<>();
            List<String> roleIds = new ArrayList<>();
            // appTypes and belongStatuses collect one value per role, so mixed roles widen the
            // filters. Roles of category 1 and of category null give appTypes {1, 2}.
            for (int i = 0; i < roleVOs.size(); i++) {
                RoleVO roleVO = roleVOs.get(i);
                roleIds.add(roleVO.getId());
                Integer roleCategory = roleVO.getCategory();
                String roleProperty = roleVO.getRoleProperty();
                if (roleCategory != null && roleCategory == 1) {
                    appTypes.add(2);
                } else {
                    appTypes.add(1);
                }
                if ("outer".equals(roleProperty)) {
                    belongStatuses.add(2);
                } else {
                    belongStatuses.add(1);
                }
            }


            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT DISTINCT app_group.innercode  ");
            sql.append(" FROM sm_app_menu app_menu ");
            sql.append(" INNER JOIN sm_app app ON app_menu.id = app.pk_app_menu AND app.dr =0 ");
            sql.append(" INNER JOIN sm_role_app role_app ON app_menu.id = role_app.app_id AND role_app.dr = 0  ");
            sql.append(" INNER JOIN sm_app_group app_group  ON app_group.id = app_menu.category AND app_group.dr = 0 ");
            // A non-global tenant in "public" mode only counts granted global menus that sit in a
            // combo it bought whose end_time is today or later; otherwise the menus must belong to
            // the tenant.
            if ("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())) {
                sql.append(" INNER JOIN om_combo_app_relation b ON app_menu.id = b.appmenu_id AND b.dr = 0  ");
                sql.append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id AND c.dr=0  ");
            }
            sql.append(" WHERE role_app.role_id IN (:roleIds) AND app_menu.dr = 0  ");
            if ("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())) {
                sql.append(" AND app_menu.tenant_id='global' AND c.buyer_id =:tenantId AND c.end_time >= DATE_FORMAT( now( ), '%Y-%m-%d' )  ");
            } else {
                sql.append(" AND app_menu.tenant_id=:tenantId ");
            }
            if ("n".equals(isRoleLayout)) {
                sql.append(" UNION ");
                sql.append(" SELECT DISTINCT ")
                        .append(" 	app_group.innercode  ")
                        .append(" FROM ")
                        .append(" 	sm_app_menu app_menu, ")
                        .append(" 	sm_app_group app_group, ")
                        .append(" 	sm_user_company user_company, ")
                        .append(" 	sm_user_company_app user_company_app  ")
                        .append(" WHERE ")
                        .append(" 	user_company.user_id = :userId  ")
                        .append(" 	AND user_company_app.user_company_id = user_company.id  ")
                        .append(" 	AND app_group.id = app_menu.category  ")
                        .append(" 	AND user_company_app.app_id = app_menu.id  ")
                        .append(" 	AND app_group.dr = 0  ")
                        .append(" 	AND app_group.dr = 0  ")
                        .append(" 	AND app_menu.dr = 0  ")
                        .append(" 	AND user_company.dr = 0  ")
                        .append(" 	AND user_company_app.dr = 0 ");
            }
            if ("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())) {
                sql.append(" UNION");
                sql.append(" SELECT DISTINCT ")
                        .append(" app_group.innercode ")
                        .append(" FROM ")
                        .append(" 	sm_app_menu menu ")
                        .append(" 	INNER JOIN sm_app app ON menu.id = app.pk_app_menu AND app.dr =0 ")
                        .append(" 	INNER JOIN om_combo_app_relation b ON menu.id = b.appmenu_id AND b.dr = 0 ")
                        .append(" 	INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id ")
                        .append(" 	INNER JOIN sm_app_group app_group ON app_group.id = menu.category  ")
                        .append(" 	AND app_group.dr = 0  ")
                        .append(" 	AND app_group.pid is null ")
                        .append(" WHERE ")
                        .append(" 	menu.dr = 0  ")
                        .append(" 	AND menu.auth = 0  ")
                        .append(" 	AND menu.tenant_id = 'global'  ")
                        .append(" 	AND ( menu.app_type = 0 OR menu.app_type in (:appTypes) )  ")
                        .append(" 	AND ( menu.belong_status = 0 OR menu.belong_status in (:belongStatuses) )  ")
                        .append(" 	AND c.buyer_id = :tenantId  ")
                        .append(" 	AND c.end_time >= DATE_FORMAT( now( ), '%Y-%m-%d' ) ");
            } else {
                sql.append(" UNION");
                sql.append(" SELECT DISTINCT ")
                        .append(" app_group.innercode ")
                        .append(" FROM ")
                        .append(" 	sm_app_menu menu, ")
                .append("   sm_app app, ")
                        .append(" 	sm_app_group app_group  ")
                        .append(" WHERE ")
                        .append(" 	menu.dr = 0 AND app.dr = 0 ")
                .append("   AND menu.id = app.pk_app_menu ")
                        .append(" 	AND menu.auth = 0  ")
                        .append(" 	AND menu.tenant_id = :tenantId  ")
                        .append(" 	AND ( menu.app_type = 0 OR menu.app_type in (:appTypes) )  ")
                        .append(" 	AND ( menu.belong_status = 0 OR menu.belong_status in (:belongStatuses) )  ")
                        .append(" 	AND app_group.id = menu.category  ")
                        .append(" 	AND app_group.dr = 0 ")
                        .append(" 	AND app_group.pid is null ");
            }
            sql.append(" order by innercode ");

            MapSqlParameterSource parameterSource = new MapSqlParameterSource();
            parameterSource.addValue("roleIds", roleIds);
            parameterSource.addValue("tenantId", InvocationInfoProxy.getTenantid());
            parameterSource.addValue("appTypes", appTypes);
            parameterSource.addValue("belongStatuses", belongStatuses);
            parameterSource.addValue("userId", InvocationInfoProxy.getUserid());
            innerCodes = new NamedParameterJdbcTemplate(this.jdbcTemplate).query(sql.toString(), parameterSource, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return rs.getString("innercode");
                }
            });
        }else{
            innerCodes = new ArrayList<>();
            List<AppGroupVO> appGroups = this.appMenuService.queryAuthAppGroupsBySystem(InvocationInfoProxy.getUserid(), systemId);
            for(AppGroupVO vo: appGroups){
                innerCodes.add(vo.getInnercode());

            }
        }
        // Reduces the codes to those not starting with the last kept code, which shortens the OR
        // list below without changing which top groups match. Sorted ["0001", "00010002", "0003",
        // "00030001"] becomes ["0001", "0003"]. The systemId list arrives unsorted, so fewer codes
        // may be dropped there, but every dropped code still shares its top group with a kept one.
        List<String> inncodelist = new ArrayList<String>();
        if(innerCodes.isEmpty()){
            return new ArrayList<>();
        }

        String innercode = innerCodes.get(0);
        inncodelist.add(innercode);
        for(int j=0;j<innerCodes.size();j++){
        	if(!innerCodes.get(j).startsWith(innercode)){
        		innercode = innerCodes.get(j);
        		inncodelist.add(innercode);
        	}
        }

        StringBuffer headSql = new StringBuffer();
        MapSqlParameterSource headParams = new MapSqlParameterSource();
        headSql.append(" SELECT o.id,o.group_code,o.group_name from sm_app_group o ");
        headSql.append(" WHERE 1=1 AND o.dr=0 AND length(o.innercode) = 4 ");
        if ("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())) {
            headSql.append(" AND o.tenant_id = 'global' ");
        }else {
            headSql.append(" AND o.tenant_id = :tenantId ");
            headParams.addValue("tenantId", InvocationInfoProxy.getTenantid());
        }
        // One bound parameter per kept code. The test holds when a top group's innercode is a
        // prefix of the code, so kept "00030001" matches group "0003".
        if(inncodelist.size()>0){
            headSql.append(" AND ( ");
            for(int i=0;i<inncodelist.size();i++){
                headSql.append("  :innercode" + i + " like concat(o.innercode,'%') ");
                headParams.addValue("innercode" + i, inncodelist.get(i));
                if(i<inncodelist.size()-1){
                    headSql.append(" or ");
                }
            }
            headSql.append(" )  ");
        }
        headSql.append(" ORDER BY o.group_order ");
        return new NamedParameterJdbcTemplate(this.jdbcTemplate).query(headSql.toString(), headParams, new RowMapper<AppGroupVO>() {
            @Override
            public AppGroupVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppGroupVO groupVo = new AppGroupVO();
                groupVo.setId(rs.getString("id"));
                groupVo.setGroupCode(rs.getString("group_code"));
                groupVo.setGroupName(rs.getString("group_name"));
                return groupVo;
            }
        });
    }

    /**
     * 查询已授权应用分组下应用功能，移动应用，页面链接
     * groupId分组id必传
     * @param roleVOs
     * @return
     */
    public List<AppGroupTreeVO> queryAuthorizedAppTree(String isRoleLayout,String groupId,List<RoleVO> roleVOs,String systemId){
        Set<Integer> appTypes = new HashSet<>();
        Set<Integer> belongStatuses = new HashSet<>();
        List<String> roleIds = new ArrayList<>();
        for (int i = 0; i < roleVOs.size(); i++) {
            RoleVO roleVO = roleVOs.get(i);
            roleIds.add(roleVO.getId());
            Integer roleCategory = roleVO.getCategory();
            String roleProperty = roleVO.getRoleProperty();
            // Same per-role widening of app types and belong statuses as in
            // queryAuthorizedAppGroup.
            if (roleCategory != null && roleCategory == 1) {
                appTypes.add(2);
            } else {
                appTypes.add(1);
            }
            if ("outer".equals(roleProperty)) {
                belongStatuses.add(2);
            } else {
                belongStatuses.add(1);
            }
        }
        String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
        AppGroupVO appGroupVo = groupService.findOne(groupId);
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT DISTINCT o.* FROM ") .append(" ( ");
        sql.append(" SELECT app.*,app_menu.category menu_category,app_menu.order_num menu_order,1 AS auth,app_menu.open_mode as openMode ");
        sql.append(" FROM sm_app app ");
        sql.append(" inner join sm_app_menu app_menu on app.pk_app_menu = app_menu.id AND app.dr = 0 ");
        sql.append(" inner join sm_role_app role_app on app_menu.id = role_app.app_id AND role_app.dr = 0 ");
        if ("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())) {
            sql.append(" INNER JOIN om_combo_app_relation b ON app_menu.id = b.appmenu_id AND b.dr = 0 ");
            sql.append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id AND c.dr=0 ");
        }
        sql.append(" WHERE role_app.role_id IN (:roleIds)  AND app_menu.dr = 0  ");
        sql.append(" and app_menu.category in ( ");
        sql.append(" select id from sm_app_group where innercode like concat('"+appGroupVo.getInnercode()+"' ,'%') order by innercode ");
        sql.append(" ) ");
        if ("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())) {
            sql.append(" AND app.tenant_id='global' AND c.buyer_id =:tenantId AND c.end_time >= DATE_FORMAT( now( ), '%Y-%m-%d' ) ");
        }else {
            sql.append(" AND app.tenant_id =:tenantId");
        }
        if ("n".equals(isRoleLayout)) {
            sql.append(" UNION ");
            sql.append(" SELECT app.*,app_menu.category menu_category,app_menu.order_num menu_order,1 AS auth,app_menu.open_mode AS openMode ");
            sql.append(" FROM sm_app app ");
            sql.append(" inner join sm_app_menu app_menu on app.pk_app_menu = app_menu.id and app_menu.dr=0 ");
            sql.append(" inner join sm_user_company_app user_company_app on user_company_app.app_id = app_menu.id and user_company_app.dr=0 ");
            sql.append(" inner join sm_user_company user_company on user_company_app.user_company_id = user_company.id and user_company.dr=0 ");
            sql.append(" WHERE user_company.user_id=:userId AND app_menu.category in (  ");
            sql.append("    select id from sm_app_group where innercode like concat('"+appGroupVo.getInnercode()+"' ,'%') order by innercode  ");
            sql.append(" ) and app.dr=0 ");
        }
        if ("public".equals(ccsCloudStatus) && !"global".equals(InvocationInfoProxy.getTenantid())) {

            sql.append(" UNION");
            sql.append(" SELECT app.*, menu.category menu_category,menu.order_num menu_order,menu.auth AS auth, menu.open_mode as openMode ");
            sql.append(" FROM sm_app_menu menu ");
            sql.append(" INNER JOIN om_combo_app_relation b ON menu.id = b.appmenu_id  AND b.dr = 0 ");
            sql.append(" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id ");

            sql.append(" INNER JOIN sm_app app ON menu.id = app.pk_app_menu and app.dr = 0 ");
            sql.append(" inner join sm_app_menu app_menu on app.pk_app_menu = app_menu.id and app_menu.dr=0 ");
            sql.append(" WHERE menu.dr = 0 AND menu.auth = 0 AND menu.tenant_id = 'global' ");
            sql.append(" AND app_menu.category in ( ");
            sql.append(" select id from sm_app_group where innercode like concat('"+appGroupVo.getInnercode()+"' ,'%') order by innercode ");
            sql.append(" ) AND ( menu.app_type = 0 OR menu.app_type in (:appTypes) )  ");
            sql.append(" AND ( menu.belong_status = 0 OR menu.belong_status in (:belongStatuses) )   ");
            sql.append(" AND c.buyer_id =:tenantId AND c.end_time >= DATE_FORMAT( now( ), '%Y-%m-%d' ) ");
        }else {

            sql.append(" UNION");
            sql.append(" SELECT app.*, ")
                    .append(" 	menu.category menu_category, ")
                    .append(" 	menu.order_num menu_order, ")
                    .append(" 	menu.auth AS auth, ")
                    .append(" 	menu.open_mode as openMode ")
                    .append(" FROM ")
                    .append(" 	sm_app_menu menu, ")
                    .append(" 	sm_app app ")
                    .append(" WHERE ")
                    .append(" 	menu.dr = 0 ")
                    .append(" 	AND menu.auth = 0 ")
                    .append(" 	AND menu.tenant_id = :tenantId ")
                    .append(" AND menu.category in ( ")
                    .append(" select id from sm_app_group where innercode like concat('"+appGroupVo.getInnercode()+"' ,'%') order by innercode ")
                    .append(" ) ")
                    .append(" 	AND ( menu.app_type = 0 OR menu.app_type in (:appTypes) )  ")
                    .append(" 	AND ( menu.belong_status = 0 OR menu.belong_status in (:belongStatuses) )  ")
                    .append(" and app.pk_app_menu = menu.id").append(" and app.dr = 0");
        }
        sql.append(" ) o ");
        sql.append(" order by o.menu_category,o.menu_order ");

        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        parameterSource.addValue("roleIds", roleIds);
        parameterSource.addValue("userId", InvocationInfoProxy.getUserid());
        parameterSource.addValue("tenantId", InvocationInfoProxy.getTenantid());
        parameterSource.addValue("appTypes", appTypes);
        parameterSource.addValue("belongStatuses", belongStatuses);
        List<AppVO> appVOS = this.queryAppVOs(sql, parameterSource);
        // The system filter runs in memory on the merged list, comparing each app's pk_app_menu
        // with the user's menu ids for that system.
        if(StringUtils.isNotBlank(systemId)){
            Set<String> appMenuIds = this.appMenuService.queryUserAuthAppMenuIdsBySystem(InvocationInfoProxy.getUserid(),systemId);
            List<AppVO> appsOfSystem = new ArrayList<>();
            for(AppVO vo : appVOS){
                if(appMenuIds.contains(vo.getPkAppMenu())){
                    appsOfSystem.add(vo);
                }
            }
            appVOS = appsOfSystem;
        }
        return this.buildAppGroupTreeVOS(appVOS);
    }
    //资源中心搜索已授权应用
    public List<AppGroupTreeVO> searchAuthorizedAppTree(String keyword,String roleId,String systemId,String userId,String tenantId){
        List<AppGroupTreeVO> appGroupTreeVOS = new ArrayList<>();
        if(StringUtils.isNotBlank(keyword)){
            String ccsCloudStatus = PropertyUtil.getPropertyByKey("ccs.cloud.status");
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ")
                    .append(" 	app.*, ")
                    .append(" 	menu.category menu_category, ")
                    .append(" 	menu.order_num menu_order, ")
                    .append(" 	menu.auth AS auth, ")
                    .append(" 	menu.open_mode AS openMode  ")
                    .append(" FROM ")
                    .append(" 	sm_app app, ")
                    .append(" 	sm_app_menu menu  ")
                    .append(" WHERE ")
                    .append(" 	app.pk_app_menu = menu.id  ")
                    .append(" 	AND app.dr = 0  ")
                    .append(" 	AND menu.dr = 0  ")
                    .append(" 	AND ( app.NAME LIKE CONCAT('%', :keyword ,'%') OR app.`code` LIKE CONCAT('%', :keyword, '%') )  ")
                    .append(" 	AND menu.tenant_id = :tenantId ");
            MapSqlParameterSource parameterSource = new MapSqlParameterSource();
            parameterSource.addValue("keyword", keyword);
            parameterSource.addValue("tenantId", "public".equals(ccsCloudStatus)?"global":tenantId);
            List<AppVO> appVOS = this.queryAppVOs(sql, parameterSource);
            Set<String> privilegedAppMenus;
            if(StringUtils.isNotBlank(roleId)){//角色权限
                privilegedAppMenus = this.privilegeCache.getPrivilegedAppMenuId(userId,roleId);
            }else if(StringUtils.isNotBlank(systemId)){//系统权限
                privilegedAppMenus = this.appMenuService.queryUserAuthAppMenuIdsBySystem(userId,systemId);
            }else{
                privilegedAppMenus = this.privilegeCache.getPrivilegedAppMenuId(userId);
            }
            // Ungranted apps are matched by app id and privileged ones by menu id, so an app
            // qualifies through either set.
            List<AppVO> noPermissionApps = this.queryNoPermissionApp(tenantId);
            Set<String> noPermissionAppIds = new HashSet<>();
            for(int i=0;i<noPermissionApps.size();i++){
                noPermissionAppIds.add(noPermissionApps.get(i).getId());
            }
            List<AppVO> privilegedApps = new ArrayList<>();
            for(int i=0;i<appVOS.size();i++){
                AppVO appVO = appVOS.get(i);
                if(privilegedAppMenus.contains(appVO.getPkAppMenu()) || noPermissionAppIds.contains(appVO.getId())){
                    privilegedApps.add(appVO);
                }
            }
            appGroupTreeVOS = this.buildAppGroupTreeVOS(privilegedApps);
        }
        return appGroupTreeVOS;
    }
    /**
     * Shared mapper for app queries. Every SQL passed in must supply the sm_app columns read here
     * plus the aliases menu_order, menu_category and openMode. groupId takes the menu's category,
     * not the app's own group. getInt turns NULL menu_order and enable_status into 0.
     */
    private List<AppVO> queryAppVOs(StringBuilder sql, MapSqlParameterSource parameterSource) {
        return new NamedParameterJdbcTemplate(this.jdbcTemplate).query(sql.toString(), parameterSource, new RowMapper<AppVO>() {
            @Override
            public AppVO mapRow(ResultSet rs, int rowNum) throws SQLException {
                AppVO app = new AppVO();
                app.setId(rs.getString("id"));
                app.setCode(rs.getString("code"));
                app.setName(rs.getString("name"));
                app.setDescription(rs.getString("description"));
                app.setPortraitUrl(rs.getString("portrait_url"));
                app.setSortProp(rs.getInt("menu_order"));
                app.setColorProp(rs.getString("color_prop"));
                app.setBelongStatus(rs.getString("belong_status"));
                app.setLinkType(rs.getString("link_type"));
                app.setEnableStatus(rs.getInt("enable_status"));
                app.setWidgetCode(rs.getString("widget_code"));
                app.setProjectUrl(rs.getString("project_url"));
                app.setAppType(rs.getString("app_type"));
                app.setGroupId(rs.getString("menu_category"));
                app.setPkAppMenu(rs.getString("pk_app_menu"));
                app.setFrontAppCode(rs.getString("front_appcode"));
                app.setOpenMode(rs.getString("openMode"));
                return app;
            }
        });
    }
}
